/*
 * Records an ADSP subsystem restart using the MSMSSRInfo constructor, then replaces its build
 * version with the ADSP firmware version property, or "unavailable" when that property is unset.
 */
package com.google.SSRestartDetector;

import android.os.SystemProperties;

public final class MSMAdspSSRInfo extends MSMSSRInfo {
    private static final String TAG = "MSMAdspSSRInfo";
    private static String sMSMSSRAdspVersionProperty = "vendor.sys.adsp.firmware.version";

    public MSMAdspSSRInfo(String ss, String ramdump) {
        super(ss, ramdump);
        mBuildVersion = SystemProperties.get(
                sMSMSSRAdspVersionProperty, "unavailable");
    }

}
