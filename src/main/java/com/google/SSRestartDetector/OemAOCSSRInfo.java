package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;

public class OemAOCSSRInfo extends OemSSRInfo {

    private static String mOemSSRAOCFwVersionProperty = "vendor.aoc.firmware.version";

    public static final Parcelable.Creator<OemAOCSSRInfo> CREATOR
            = new Parcelable.Creator<OemAOCSSRInfo>() {
        public OemAOCSSRInfo createFromParcel(Parcel in) {
            return new OemAOCSSRInfo(in);
        }

        public OemAOCSSRInfo[] newArray(int size) {
            return new OemAOCSSRInfo[size];
        }
    };

    @Override
    public String getBuildVersionInfo() {
        String strBuildVersion = "unavailable";
        strBuildVersion = SystemProperties.get(mOemSSRAOCFwVersionProperty,
                strBuildVersion);
        return strBuildVersion;
    }

    public OemAOCSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
    }

    public OemAOCSSRInfo(Parcel in) {
        super(in);
    }
}
