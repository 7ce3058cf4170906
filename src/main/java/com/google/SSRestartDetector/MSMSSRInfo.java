/*
 * Gathers the details of an MSM subsystem restart from sysfs files and system properties. The
 * constructor first finds the subsystem's sysfs directory and caches it in a static map shared by
 * all instances. It finds that directory by searching the subsystem root for a file named name
 * whose first line is the subsystem name. The timestamp, reason and count readers then open files
 * in the cached directory, so the lookup must come before them. Build versions come from
 * properties chosen by subsystem name, and the Parcel constructor skips all of this to restore
 * saved fields.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MSMSSRInfo extends SSRInfo {

    /**
     * Static cache from subsystem name to its sysfs directory, shared by every instance and
     * subclass. The constructor locks it so that the check and the insert happen together.
     */
    private static HashMap<String, String> mSubsystemPaths = new HashMap<String, String>();
    private static final String TAG = "MSMSSRInfo";
    private static String mMSMSSRBasebandVersionProperty = "gsm.version.baseband";
    private static String mMSMSSRSLPIVersionProperty = "vendor.sys.slpi.firmware.version";
    private static String mMSMWlanFirmwareVersionProperty = "vendor.wlan.firmware.version";
    private static String mMSMSSRSubsystemRoot = "/sys/bus/msm_subsys/devices";
    private static final String MSM_WLAN_CRASH_SIGNATURE = "wlan_process";
    /**
     * When set, this property replaces the default sysfs root as the place where the search
     * starts.
     */
    private static String mMSMSSRSubsystemRootProperty = "debug.ssrdump.ss_root";
    private static String mMSMSSRSubsystemNameFile = "name";
    private static String mMSMSSRSubsystemCrashReasonFile = "crash_reason";
    private static String mMSMSSRSubsystemCrashCountFile = "crash_count";
    private static String mMSMSSRSubsystemCrashTimeFile = "crash_timestamp";
    /**
     * When set, this property takes precedence over the crash_timestamp file.
     */
    private static String mMSMSSRTimeStampProperty = "vendor.debug.ssrdump.timestamp";

    public static final Parcelable.Creator<MSMSSRInfo> CREATOR
            = new Parcelable.Creator<MSMSSRInfo>() {
        @Override
        public MSMSSRInfo createFromParcel(Parcel parcel) {
            return new MSMSSRInfo(parcel);
        }

        @Override
        public MSMSSRInfo[] newArray(int size) {
            return new MSMSSRInfo[size];
        }
    };

    public MSMSSRInfo(String ss, String ramdump) {
        this.mSubsystem = ss;
        synchronized (mSubsystemPaths) {
            // A failed search stores null, and get cannot tell that from an absent key. The next
            // instance for the same subsystem therefore searches again.
            if (mSubsystemPaths != null && (
                        mSubsystemPaths.get(this.mSubsystem) == null)) {
                mSubsystemPaths.put(this.mSubsystem, getSubSystemPath(getSubsystemRoot(),
                        mMSMSSRSubsystemNameFile, this.mSubsystem));
            }
        }
        this.mRamdumpFile = ramdump;
        // These reads use the cached directory. If it is null, new File(null, name) treats the
        // bare file name as a relative path.
        this.mTimeStamp = getCrashTimeStamp();
        this.mCrashReason = getReason(mMSMSSRSubsystemCrashReasonFile);
        this.mCrashCount = getCrashCount(mMSMSSRSubsystemCrashCountFile);
        this.mBuildVersion = getBuildVersionInfo();
        // Only a reason that contains wlan_process gets the WLAN firmware version as extra build
        // information. Any other reason, including a null one, gets an empty string.
        if (!TextUtils.isEmpty(mCrashReason)
                && mCrashReason.contains(MSM_WLAN_CRASH_SIGNATURE)) {
            this.mExtraBuildVersion = SystemProperties.get(
                    mMSMWlanFirmwareVersionProperty, "");
        } else {
            this.mExtraBuildVersion = "";
        }
    }

    public MSMSSRInfo(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Modem and esoc0 share the baseband property and slpi has its own. Any other subsystem
     * reports "unavailable", as does a listed one whose property is unset.
     */
    private String getBuildVersionInfo() {
        String strBuildVersion = "unavailable";
        if (this.mSubsystem.equals("modem")
                || this.mSubsystem.equals("esoc0")) {
            strBuildVersion = SystemProperties.get(
                        mMSMSSRBasebandVersionProperty, strBuildVersion);
        } else if (this.mSubsystem.equals("slpi")) {
            strBuildVersion = SystemProperties.get(mMSMSSRSLPIVersionProperty,
                        strBuildVersion);
        }
        return strBuildVersion;
    }

    private String getSubsystemRoot() {
        return SystemProperties.get(mMSMSSRSubsystemRootProperty,
                mMSMSSRSubsystemRoot);
    }

    /**
     * Returns the parent directory of the first matching name file. For example, a match at
     * <root>/x/name holding "modem" gives <root>/x. It returns null when nothing matches. Which
     * match comes first depends on the order of directory listings.
     */
    private String getSubSystemPath(String Path, String FileName,
            String FileContent) {
        Log.d(TAG, "getSubSystemPath " + Path + " " + FileName + " "
                + FileContent);
        FileFinder ff = new FileFinder();
        ArrayList<String> result = ff.getFileWithContent(Path,
                FileName, FileContent);
        // A subsystem lives in one location, so the first match is used
        if (result == null || result.size() == 0)
            return null;
        File file = new File(result.get(0));
        return file.getParent();
    }

    /**
     * Returns the first line of the given file in the cached directory, or null when the file is
     * empty, missing or unreadable.
     */
    private String getReason(String sub_system_crash_reason) {
        File crashReason = new File(mSubsystemPaths.get(
                this.mSubsystem), sub_system_crash_reason);
        String result = null;
        try (BufferedReader br = new BufferedReader(
                    new FileReader(crashReason))) {
            result = br.readLine();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * The property is used unless it is unset, which shows up here as the "unavailable" default.
     * Only then is the crash_timestamp file read.
     */
    private String getCrashTimeStamp() {
        String timeStamp = SystemProperties.get(
                    mMSMSSRTimeStampProperty, "unavailable");
        if (!"unavailable".equals(timeStamp)) {
            return timeStamp;
        }

        File crashTime = new File(mSubsystemPaths.get(
                this.mSubsystem), mMSMSSRSubsystemCrashTimeFile);
        String result = null;
        try (BufferedReader br = new BufferedReader(
                    new FileReader(crashTime))) {
            result = br.readLine();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * parseInt of a null line, from an empty file, also throws NumberFormatException. A number
     * beyond int range fails the same way, so both give 0.
     */
    private long getCrashCount(String sub_system_crash_count) {
        File crashCount = new File(mSubsystemPaths.get(
                this.mSubsystem), sub_system_crash_count);
        String result = null;
        int intResult = 0;
        try (BufferedReader br = new BufferedReader(
                    new FileReader(crashCount))) {
            result = br.readLine();
            // Read failures, and a file that holds no number, give a count of 0.
            intResult = Integer.parseInt(result);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException " + e.getMessage());
            return 0;
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.getMessage());
            return 0;
        } catch (NumberFormatException e) {
            Log.d(TAG, "NumberFormatException " + e.getMessage());
            return 0;
        }

        return intResult;
    }

    /**
     * The cached sysfs directory for this subsystem, or null if the search found none.
     */
    public String getSubSystemPath() {
        return mSubsystemPaths.get(this.mSubsystem);
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
