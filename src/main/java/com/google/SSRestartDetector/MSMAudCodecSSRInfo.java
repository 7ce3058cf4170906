/*
 * Describes an audio codec subsystem restart. The MSMSSRInfo constructor fills the common fields
 * first. The crash reason is then replaced by the first line of a file under the ssrdump folder,
 * and the crash count is fixed at one. The Parcel constructor and CREATOR rebuild an instance
 * without touching the file system.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class MSMAudCodecSSRInfo extends MSMSSRInfo {

    private static final String TAG = "MSMAudCodecSSRInfo";
    private static final String DEFAULT_CRASH_REASON = "Athletico Firmware Crashed";
    private static final int CRASH_COUNT = 1;

    /**
     * The ramdump argument is appended to this folder by plain concatenation, so it is a name
     * relative to the folder, not a full path.
     */
    private static String crashFolder = "/data/vendor/ssrdump/";

    public static final Parcelable.Creator<MSMAudCodecSSRInfo> CREATOR
            = new Parcelable.Creator<MSMAudCodecSSRInfo>() {
        @Override
        public MSMAudCodecSSRInfo createFromParcel(Parcel parcel) {
            return new MSMAudCodecSSRInfo(parcel);
        }

        @Override
        public MSMAudCodecSSRInfo[] newArray(int size) {
            return new MSMAudCodecSSRInfo[size];
        }
    };
    public MSMAudCodecSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
        mCrashReason = getReason(ramdump);
        mCrashCount = CRASH_COUNT;
    }

    public MSMAudCodecSSRInfo(Parcel in) {
        super(in);
    }

    private String getReason(String ramdump) {
        String pathToCrashReasonFile = crashFolder + ramdump;
        String reason = null;
        // The file is read only when the built path mentions crash_reason. Otherwise null is
        // returned, and that null replaces the reason the base constructor read.
        if (!pathToCrashReasonFile.contains("crash_reason")) {
            return reason;
        }
        File crashFile = new File(pathToCrashReasonFile);
        try (BufferedReader rd = new BufferedReader(
                    new FileReader(crashFile))) {
            reason = rd.readLine();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException " + e.getMessage());
            // A missing or unreadable file still gives a non-null reason: the default text
            // followed by the failure type.
            reason = DEFAULT_CRASH_REASON + " FileNotFoundException";
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.getMessage());
            reason = DEFAULT_CRASH_REASON + " IOException";
        }

        return reason;
    }
}
