/*
 * Describes one subsystem restart whose details come from a ramdump file in the dump directory.
 * The string constructor parses that file as a WacDump protobuf and copies its metadata into the
 * inherited fields. Those fields stay unset when the file is missing or cannot be parsed. The
 * Parcel constructor and CREATOR rebuild an instance through readFromParcel.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.ss_restart_detector.SubsystemRestartInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

final class WacSSRInfo extends SSRInfo {

    private static final String TAG = "WacSSRInfo";

    /**
     * Always returns null for this type, so callers must cope with a missing subsystem path.
     */
    @Override
    public String getSubSystemPath() {
        return null;
    }

    WacSSRInfo(String wacSubsystemName, String ramdump) {
        mSubsystem = wacSubsystemName;
        // Metadata may be null here; setMetadata then leaves the fields untouched, but the
        // subsystem and ramdump name are still recorded.
        SubsystemRestartInfo.PixelWatchSubsystemDumpMetadata metadata = loadProto(ramdump);
        setMetadata(metadata);
        mRamdumpFile = ramdump;
    }

    private static SubsystemRestartInfo.PixelWatchSubsystemDumpMetadata loadProto(String ramdump) {
        // The ramdump argument is a file name joined to the dump directory, so "x.bin" resolves to
        // dumpPath()/x.bin.
        Path path = Paths.get(RuntimeConstants.dumpPath(), ramdump);
        File file = path.toFile();
        SubsystemRestartInfo.PixelWatchSubsystemDumpMetadata metadata = null;

        if (!file.exists()) {
            Log.e(TAG, "loadProto " + ramdump + " does not exist.");
            return metadata;
        }

        try (FileInputStream inputStream = new FileInputStream(file)) {
            SubsystemRestartInfo.WacDump wacDump = SubsystemRestartInfo.WacDump.parseFrom(inputStream);
            metadata = wacDump.getMetadata();
        } catch (IOException e) {
            Log.e(TAG, "Error parsing ramdump file as WACDump proto: " + ramdump, e);
        }

        return metadata;
    }

    private void setMetadata(SubsystemRestartInfo.PixelWatchSubsystemDumpMetadata metadata) {
        if (metadata == null) {
            return;
        }

        mCrashReason = metadata.getCrashReason();
        mTimeStamp = metadata.getTimestamp();
        mBuildVersion = metadata.getBuildVersion();
        mUid = metadata.getUid();
        mExtraBuildVersion = metadata.getExtraBuildVersion();
        mCrashCount = metadata.getCrashCount();
        mExtraSocId = metadata.getExtraSocId();
        mStacktrace = metadata.getStacktrace();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    WacSSRInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Lets the Android parcel framework recreate instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<WacSSRInfo> CREATOR = new Parcelable.Creator<>() {
        @Override
        public WacSSRInfo createFromParcel(Parcel in) {
            return new WacSSRInfo(in);
        }

        @Override
        public WacSSRInfo[] newArray(int size) {
            return new WacSSRInfo[size];
        }
    };
}
