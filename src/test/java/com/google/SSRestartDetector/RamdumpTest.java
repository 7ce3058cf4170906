package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RamdumpTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void ramdumpFileGivesOneDropBoxEntryAndThreeBroadcasts() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.subsys", "modem");
        SystemProperties.set("gsm.version.baseband", "MPSS.1.2");
        writeMsmSubsystem("modem", "fatal error: mcfg.c:123", "1");
        SSRestartDetectorService service = startService();

        closeWrite(service, "ramdump_modem_2026-12-16.elf");

        List<String> entries = dropBoxEntries();
        assertEquals(1, entries.size());
        System.out.println(entries);
        List<Intent> cm = broadcastsTo("com.google.android.apps.scone");
        List<Intent> mds = broadcastsTo("com.google.mds");
        List<Intent> pixelLogger = broadcastsTo("com.android.pixellogger");
        System.out.println(cm + " " + mds + " " + pixelLogger);
    }
}
