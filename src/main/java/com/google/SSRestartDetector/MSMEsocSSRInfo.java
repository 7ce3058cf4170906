package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

public final class MSMEsocSSRInfo extends MSMSSRInfo {
    private static final String CRASH_REASON = "ESoC Crashed";

    public static final Parcelable.Creator<MSMEsocSSRInfo> CREATOR
            = new Parcelable.Creator<MSMEsocSSRInfo>() {
        public MSMEsocSSRInfo createFromParcel(Parcel in) {
            return new MSMEsocSSRInfo(in);
        }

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
