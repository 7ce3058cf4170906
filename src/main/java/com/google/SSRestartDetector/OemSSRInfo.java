/*
 * Builds a subsystem restart record from a crashinfo text file. The constructor reads the build
 * type first, because the ramdump name and the SoC id depend on it. It then takes the version from
 * the overridable getBuildVersionInfo. readCrashInfo parses the timestamp and a subsystem name
 * from the file name, then reads key:value lines for the crash reason and count. The subsystem
 * parsed from the file name only shapes the coredump name; mSubsystem keeps the constructor
 * argument.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OemSSRInfo extends SSRInfo {

    private static final String TAG = "OemSSRInfo";
    /**
     * Base dump folder, which the property below can replace. Crashinfo files are read directly
     * from it and coredumps from its coredump/ subfolder. Paths are joined by concatenation, so a
     * replacement value needs its trailing slash.
     */
    private static String coredumpPath = "/data/vendor/ssrdump/";
    private static String coredumpPathSubFolder = "coredump/";
    private static String coredumpPathProperty = "vendor.debug.ssrdump.path";
    private static String mOemSSRSubsystemCrashReason = "crash_reason";
    private static String mOemSSRSubsystemCrashCount = "crash_count";
    private static final String BUILD_TYPE_PROPERTY = "ro.build.type";
    private static final String USER_BUILD = "user";
    private static final String BOOT_HW_SOC_ID = "ro.boot.hw.soc.id";

    public static final Parcelable.Creator<OemSSRInfo> CREATOR
            = new Parcelable.Creator<OemSSRInfo>() {
        public OemSSRInfo createFromParcel(Parcel in) {
            return new OemSSRInfo(in);
        }

        public OemSSRInfo[] newArray(int size) {
            return new OemSSRInfo[size];
        }
    };
    /**
     * Defaults to user when the property is unset. It must be set before readCrashInfo, because
     * getRamdumpFile and the SoC id check compare it with user.
     */
    private String mBuildType = null;

    public OemSSRInfo(String ss, String crashinfo) {
        mBuildType = SystemProperties.get(BUILD_TYPE_PROPERTY, USER_BUILD);
        mSubsystem = ss;
        mBuildVersion = getBuildVersionInfo();
        mExtraBuildVersion = "";
        // Runs last, since it depends on mBuildType and on mSubsystem already being set.
        readCrashInfo(crashinfo);
    }

    public OemSSRInfo(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Checks for the file <dump folder>coredump/<mRamdumpFile>. The folder comes from the property
     * when it is set.
     */
    private boolean isCoredumpExist() {
        boolean isCoredumpExist = false;
        String coredumpPathProp = SystemProperties.get(
                coredumpPathProperty, coredumpPath);
        String fullCoredumpPath = coredumpPathProp + coredumpPathSubFolder;
        String coredumpFile = fullCoredumpPath + mRamdumpFile;

        File cdFile = new File(coredumpFile);
        if (cdFile.exists()) {
            isCoredumpExist = true;
        }

        return isCoredumpExist;
    }

    public String getBuildVersionInfo() {
        String strBuildVersion = "unavailable";
        return strBuildVersion;
    }

    private void updateInfoByFileName(String crashinfo) {
        // For crashinfo_<name>_<date>_<time>.txt, group 1 is <name> and group 2 the date and time.
        // Because .+ is greedy but the date part is fixed, a name such as a_b is captured whole.
        String fileNamePattern = "^crashinfo_(.+)_(\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}).txt$";
        String subsystem = "unavailable";
        String dateTime = null;

        Pattern pattern = Pattern.compile(fileNamePattern);
        Matcher matcher = pattern.matcher(crashinfo);

        // On no match, the timestamp stays null and the subsystem stays "unavailable".
        // getRamdumpFile then gives null, except on user builds.
        if (matcher.find()) {
            subsystem = matcher.group(1);
            dateTime = matcher.group(2);
        } else {
            Log.d(TAG, "File name is not matched " + crashinfo);
        }

        mTimeStamp = dateTime;
        mRamdumpFile = getRamdumpFile(subsystem, dateTime);

        // The existence check is skipped when no ramdump name could be built.
        if (mRamdumpFile != null && (!isCoredumpExist())) {
            Log.e(TAG, "Coredump " + mRamdumpFile + " not found");
        }
    }

    private void readCrashInfo(String crashinfo) {
        updateInfoByFileName(crashinfo);
        BufferedReader br = null;
        String line = null;
        String crashinfoPath = SystemProperties.get(
                coredumpPathProperty, coredumpPath);
        String filepath = crashinfoPath + crashinfo;


        // The reluctant .+? splits at the first colon. So "crash_reason: x: y" gives the key
        // crash_reason and the value "x: y", and both are trimmed.
        String itemPattern = "^(.+?):(.*)$";

        Pattern crashinfoPattern = Pattern.compile(itemPattern);

        String s_item = null;
        String s_info = null;

        try {
            br = new BufferedReader(
                    new FileReader(filepath));

            while ((line = br.readLine()) != null) {
                Matcher matcher = crashinfoPattern.matcher(line);
                if (matcher.find()) {
                    s_item = matcher.group(1).trim();
                    s_info = matcher.group(2).trim();

                    if (s_item.equals(mOemSSRSubsystemCrashReason)) {
                        mCrashReason = s_info;
                    } else if (s_item.equals(mOemSSRSubsystemCrashCount)) {
                        // If a key appears more than once, the last line with that key wins.
                        mCrashCount = getCrashCount(s_info);
                    }

                } else {
                    Log.d(TAG, "not match any item");
                }
            }
            br.close();

            // The SoC id is recorded only on non-user builds, only when the property is non-empty,
            // and only after the file was read without error.
            if (!TextUtils.equals(mBuildType, "user")) {
               String tempSocId = SystemProperties.get(
                                BOOT_HW_SOC_ID, "");
                if (!tempSocId.isEmpty()) {
                   mExtraSocId = tempSocId;
               }
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.getMessage());
        }
    }

    /**
     * On user builds this returns the "unavailable" placeholder instead of a name. Otherwise it
     * returns coredump_<subsystem>_<dateTime>.bin, or null when the date and time are missing.
     */
    private String getRamdumpFile(String subsystem, String dateTime) {
        String ramdumpFile = null;

        if (TextUtils.equals(mBuildType, USER_BUILD)) {
            return "unavailable";
        }

        if (null != subsystem && null != dateTime) {
            ramdumpFile = "coredump_" + subsystem + "_"
                          + dateTime + ".bin";
        }

        return ramdumpFile;
    }

    /**
     * The text is parsed as an int and widened to long. Null gives 0 without parsing, and
     * non-numeric or out-of-range text is logged and gives 0.
     */
    private long getCrashCount(String crashCount) {
        long result = 0;

        if (null != crashCount) {
            try {
                result = Integer.parseInt(crashCount);
            } catch (NumberFormatException ex) {
                Log.e(TAG, "Integer convert fail. " + crashCount);
                result = 0;
            }
        }

        return result;
    }

    /**
     * These records track no sysfs directory, so the path is always null.
     */
    public String getSubSystemPath() {
        return null;
    }

    public int describeContents() {
        return 0;
    }
}
