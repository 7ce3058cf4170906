/*
 * Describes an ESoC subsystem restart, with fields filled by the MSMSSRInfo constructor or from a
 * Parcel. getReason is overridden to return the fixed "ESoC Crashed" text, so callers of it never
 * see the crash_reason file's content.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

public final class MSMEsocSSRInfo extends MSMSSRInfo {
    private static final String CRASH_REASON = "ESoC Crashed";

    public static final Parcelable.Creator<MSMEsocSSRInfo> CREATOR
            = new Parcelable.Creator<MSMEsocSSRInfo>() {
        @Override
        public MSMEsocSSRInfo createFromParcel(Parcel parcel) {
            return new MSMEsocSSRInfo(parcel);
        }

        @Override
        public MSMEsocSSRInfo[] newArray(int size) {
            return new MSMEsocSSRInfo[size];
        }
    };

    public MSMEsocSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
    }

    public MSMEsocSSRInfo(Parcel in) {
        super(in);
    }

    @Override
    public String getReason() {
        return CRASH_REASON;
    }
}
