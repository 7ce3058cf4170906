/*
 * Describes a WLAN restart through the OemSSRInfo crash-info parsing. Only getBuildVersionInfo is
 * overridden, and it reads the vendor WLAN firmware version property.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;

public class OemWlanSSRInfo extends OemSSRInfo {

    private static String mOemSSRWlanFwVersionProperty = "vendor.wlan.firmware.version";

    public static final Parcelable.Creator<OemWlanSSRInfo> CREATOR
            = new Parcelable.Creator<OemWlanSSRInfo>() {
        public OemWlanSSRInfo createFromParcel(Parcel in) {
            return new OemWlanSSRInfo(in);
        }

        public OemWlanSSRInfo[] newArray(int size) {
            return new OemWlanSSRInfo[size];
        }
    };

    /**
     * Called from the OemSSRInfo constructor before this subclass is initialised. It uses only a
     * static field and falls back to "unavailable" when the property is unset.
     */
    @Override
    public String getBuildVersionInfo() {
        String strBuildVersion = "unavailable";
        strBuildVersion = SystemProperties.get(mOemSSRWlanFwVersionProperty,
                strBuildVersion);
        return strBuildVersion;
    }

    public OemWlanSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
    }

    public OemWlanSSRInfo(Parcel in) {
        super(in);
    }
}
