/*
 * Describes an AOC subsystem restart using the OemSSRInfo crash-info parsing, with the build
 * version taken from the AOC firmware property. The OemSSRInfo constructor calls
 * getBuildVersionInfo, so this override runs before any subclass constructor body. It reads only a
 * static field, which is already initialised at that point.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;

public class OemAOCSSRInfo extends OemSSRInfo {

    private static String mOemSSRAOCFwVersionProperty = "vendor.aoc.firmware.version";

    public static final Parcelable.Creator<OemAOCSSRInfo> CREATOR
            = new Parcelable.Creator<OemAOCSSRInfo>() {
        @Override
        public OemAOCSSRInfo createFromParcel(Parcel parcel) {
            return new OemAOCSSRInfo(parcel);
        }

        @Override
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
