/*
 * Checks what SSRInfoFactory.getSubsystemSSRInfo returns for an esoc, a "md_" prefixed adsp and a
 * wlan subsystem, then that a fresh factory built after the dump type is set to minidump gives
 * null for modem.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record that each subsystem and dump type gives. */
@RunWith(RobolectricTestRunner.class)
public class SSRInfoFactoryTest {
    @Test
    public void subsystemsGiveTheirOwnRecords() throws Exception {
        // There is no @Before here, so the test resets the folders and properties itself.
        reset();
        writeMsmSubsystem("esoc0", "esoc reason", "1");
        SystemProperties.set("vendor.sys.adsp.firmware.version", "adsp-3");
        SSRInfoFactory factory = new SSRInfoFactory();

        SSRInfo esoc = factory.getSubsystemSSRInfo("esoc0", "esoc.bin");
        assertEquals("ESoC Crashed", esoc.getReason());
        // The "md_" prefix is dropped from the subsystem name, and the adsp build version comes
        // from its firmware version property.
        SSRInfo adsp = factory.getSubsystemSSRInfo("md_adsp", "adsp.bin");
        assertTrue(adsp instanceof MSMAdspSSRInfo);
        assertEquals("adsp", adsp.getSubsystem());
        assertEquals("adsp-3", adsp.getBuildVersion());
        SSRInfo wlan = factory.getSubsystemSSRInfo("wlan", "wlan.bin");
        assertEquals("Wlan PD Restart", wlan.getReason());
        // With no wlan version properties set, both the driver and firmware parts read unknown.
        assertEquals("Driver:unknown,FW:unknown", wlan.getBuildVersion());

        SystemProperties.set("vendor.debug.ssrdump.type", "minidump");
        // A new factory is built after the property change, and it gives no record for a modem
        // dump.
        assertNull(new SSRInfoFactory().getSubsystemSSRInfo("modem", "modem.bin"));
    }
}
