/*
 * Describes a WLAN restart on top of MSMSSRInfo. After the base constructor reads sysfs, the
 * reason is replaced by a system property and the count is fixed at one. The build version becomes
 * a combined driver and firmware string. New instances come only from getInstance or from a
 * Parcel.
 */
package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemProperties;

public class MSMWlanSSRInfo extends MSMSSRInfo {

    private static String mMSMWlanCrashReasonProperty
			= "vendor.debug.ssrdump.pd_down.crash_reason";
    private static String mMSMWlanDriverVersionProperty
            = "sys.wlan.driver.version";
    private static String mMSMWlanFirmwareVersionProperty
            = "sys.wlan.firmware.version";

    private static final int CRASH_COUNT = 1;

    public static final Parcelable.Creator<MSMWlanSSRInfo> CREATOR
            = new Parcelable.Creator<MSMWlanSSRInfo>() {
        @Override
        public MSMWlanSSRInfo createFromParcel(Parcel parcel) {
            return new MSMWlanSSRInfo(parcel);
        }

        @Override
        public MSMWlanSSRInfo[] newArray(int size) {
            return new MSMWlanSSRInfo[size];
        }
    };

    /**
     * This constructor is private, so code outside the class creates instances through
     * getInstance.
     */
    private MSMWlanSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
        // "Wlan PD Restart" is used only when the property is unset. Otherwise the property
        // replaces the reason read from sysfs.
        mCrashReason = SystemProperties.get(mMSMWlanCrashReasonProperty,
                "Wlan PD Restart");
        mCrashCount = CRASH_COUNT;
        String driververs = SystemProperties.get(mMSMWlanDriverVersionProperty,
                "unknown");
        String firmwarevers = SystemProperties.get(
                mMSMWlanFirmwareVersionProperty,
                "unknown");

        // With neither property set, this gives "Driver:unknown,FW:unknown".
        mBuildVersion = String.format("Driver:%s,FW:%s",
                 driververs, firmwarevers);
    }

    public static MSMWlanSSRInfo getInstance(String ss, String ramdump) {
        return new MSMWlanSSRInfo(ss, ramdump);
    }

    public MSMWlanSSRInfo(Parcel in) {
        super(in);
    }

}
