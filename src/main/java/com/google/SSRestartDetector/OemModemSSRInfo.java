/*
 * Describes a modem restart through the OemSSRInfo crash-info parsing. Only the build version
 * differs, and it comes from the baseband version property.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;

public class OemModemSSRInfo extends OemSSRInfo {

    private static String mOemSSRBasebandVersionProperty = "gsm.version.baseband";

    public static final Parcelable.Creator<OemModemSSRInfo> CREATOR
            = new Parcelable.Creator<OemModemSSRInfo>() {
        @Override
        public OemModemSSRInfo createFromParcel(Parcel parcel) {
            return new OemModemSSRInfo(parcel);
        }

        @Override
        public OemModemSSRInfo[] newArray(int size) {
            return new OemModemSSRInfo[size];
        }
    };

    /**
     * Dispatched from the OemSSRInfo constructor, before this class's constructor runs. It relies
     * only on a static field, so the property name is already set.
     */
    @Override
    public String getBuildVersionInfo() {
        String strBuildVersion = "unavailable";
        strBuildVersion = SystemProperties.get(mOemSSRBasebandVersionProperty,
                strBuildVersion);
        return strBuildVersion;
    }

    public OemModemSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
    }

    public OemModemSSRInfo(Parcel in) {
        super(in);
    }
}
