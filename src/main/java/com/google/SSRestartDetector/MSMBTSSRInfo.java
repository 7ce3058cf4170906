/*
 * Describes a Bluetooth subsystem restart. The MSMSSRInfo constructor still reads the common
 * fields, but getReason and getCrashCount are overridden. They report the fixed HCI timeout/FW
 * crash text and a count of one, whatever was read into the fields or restored from a Parcel.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

public final class MSMBTSSRInfo extends MSMSSRInfo {

    private static final String CRASH_REASON = "HCI timeout/FW crash";
    private static final int CRASH_COUNT = 1;

    public static final Parcelable.Creator<MSMBTSSRInfo> CREATOR
            = new Parcelable.Creator<MSMBTSSRInfo>() {
        @Override
        public MSMBTSSRInfo createFromParcel(Parcel parcel) {
            return new MSMBTSSRInfo(parcel);
        }

        @Override
        public MSMBTSSRInfo[] newArray(int size) {
            return new MSMBTSSRInfo[size];
        }
    };

    public MSMBTSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
    }

    public MSMBTSSRInfo(Parcel in) {
        super(in);
    }

    @Override
    public String getReason() {
        return CRASH_REASON;
    }

    @Override
    public long getCrashCount() {
        return CRASH_COUNT;
    }
}
