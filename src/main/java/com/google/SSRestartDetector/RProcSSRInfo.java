/*
 * Builds a crash record for a subsystem reported under a "remoteproc-" name by normalizing the
 * name, finding that subsystem's directory under a configurable root, and reading crash timestamp,
 * reason and count files from it. The directory is kept in a static map shared by all instances,
 * keyed by normalized name, and the constructor fills that entry before any reader runs, since
 * every reader resolves its file through it. Parcel-built instances skip the lookup and restore
 * their fields from the parcel instead.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

class RProcSSRInfo extends SSRInfo {
  @Override
  public int describeContents() {return 0;}
  private static final String LOG_TAG = "RProcSSRInfo";
  /**
   * Static so the directory search result is shared across instances; the first path stored for a
   * name is kept.
   */
  private static final HashMap<String, String> mSubsystemPaths = new HashMap<>();
  RProcSSRInfo(String info, String ramdump) {
    // Example: "remoteproc-adsp" becomes "adsp", while "remoteproc-mss" becomes "mss" and then
    // "modem" below.
    mSubsystem = info.replace("remoteproc-", "");
    /* The modem subsystem is reported as mss */
    if (mSubsystem.equals("mss")) {
      mSubsystem = "modem";
    }
    // Guards the shared map against constructors running on several threads at once.
    synchronized (mSubsystemPaths) {
      // The lookup argument is evaluated on every construction and uses the raw info string (e.g.
      // "remoteproc-mss"), but only the first result is stored.
      mSubsystemPaths.putIfAbsent(
          mSubsystem, getSubSystemPath(getSubsystemRoot(), info));
    }

    mRamdumpFile = ramdump;
    // These readers must run after the map entry above exists; each one falls back to null or 0
    // when its file is missing or unreadable.
    mTimeStamp = getCrashTimeStamp();
    mCrashReason = getReason("crash_reason");
    mCrashCount = getCrashCount("crash_count");
    mBuildVersion = getBuildVersionInfo();
    mExtraBuildVersion = "";
    mPageSize = RuntimeConstants.getPageSize();
  }

  RProcSSRInfo(Parcel in) {
    readFromParcel(in);
  }

  private String getBuildVersionInfo() {
    // The baseband version applies only to the modem and esoc0 subsystems; any other subsystem
    // reports "unavailable".
    if (mSubsystem.equals("modem") || mSubsystem.equals("esoc0")) {
      return SystemProperties.get("gsm.version.baseband", "unavailable");
    }
    return "unavailable";
  }

  private String getSubsystemRoot() {
    // The root can be overridden by a system property; otherwise the default platform directory is
    // searched.
    return SystemProperties.get("debug.ssrdump.ss_root", "/sys/devices/platform/soc");
  }

  private String getSubSystemPath(String ssRoot, String subSystem) {
    Log.d(LOG_TAG, "getSubSystemPath " + ssRoot + " " + subSystem);
    return new FileFinder().getDirNameContainsStr(ssRoot, subSystem);
  }

  /**
   * Returns the first line of the named file in the subsystem directory, or null when it cannot be
   * read.
   */
  private String getReason(String fileName) {
    String line = null;
    Log.d(LOG_TAG, "getReason " + mSubsystem + " " + mSubsystemPaths.get(mSubsystem));
    try {
      File file = new File(mSubsystemPaths.get(mSubsystem), fileName);
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        line = reader.readLine();
      }
    } catch (FileNotFoundException e) {
      Log.d(LOG_TAG, "FileNotFoundException " + e.getMessage());
    } catch (IOException e) {
      Log.d(LOG_TAG, "IOException " + e.getMessage());
    } catch (NullPointerException e) {
      Log.d(LOG_TAG, "NullPointerException " + e.getMessage());
    }
    return line;
  }

  private String getCrashTimeStamp() {
    // A timestamp set in the system property wins over the file; "unavailable" means the property
    // is unset.
    String timeStamp = SystemProperties.get("vendor.debug.ssrdump.timestamp", "unavailable");
    if (timeStamp.equals("unavailable") == false) {
      return timeStamp;
    }
    try {
      File file = new File(mSubsystemPaths.get(mSubsystem), "crash_timestamp");
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        timeStamp = reader.readLine();
      }
    } catch (FileNotFoundException e) {
      Log.d(LOG_TAG, "FileNotFoundException " + e.getMessage());
      timeStamp = null;
    } catch (IOException e) {
      Log.d(LOG_TAG, "IOException " + e.getMessage());
      timeStamp = null;
    } catch (NullPointerException e) {
      Log.d(LOG_TAG, "NullPointerException " + e.getMessage());
      timeStamp = null;
    }
    return timeStamp;
  }

  /**
   * Returns 0 when the file cannot be opened or read, or holds no number.
   */
  private long getCrashCount(String filename) {
    int crashCount = 0;
    try {
      File file = new File(mSubsystemPaths.get(mSubsystem), filename);
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        crashCount = Integer.parseInt(reader.readLine());
      }
    } catch (FileNotFoundException e) {
      Log.d(LOG_TAG, "FileNotFoundException " + e.getMessage());
    } catch (IOException e) {
      Log.d(LOG_TAG, "IOException " + e.getMessage());
    } catch (NullPointerException e) {
      Log.d(LOG_TAG, "NullPointerException " + e.getMessage());
    } catch (NumberFormatException e) {
      Log.d(LOG_TAG, "NumberFormatException " + e.getMessage());
    }
    return crashCount;
  }

  @Override
  public String getSubSystemPath() {
    // May be null if the directory search found nothing for this subsystem.
    return mSubsystemPaths.get(mSubsystem);
  }

  public static final Parcelable.Creator<RProcSSRInfo> CREATOR =
    new Parcelable.Creator<RProcSSRInfo>() {
      @Override
      public RProcSSRInfo createFromParcel(Parcel in) {
        return new RProcSSRInfo(in);
      }

      @Override
      public RProcSSRInfo[] newArray(int size) {
        return new RProcSSRInfo[size];
      }
    };
}
