/*
 * Tests that radio state broadcasts make the service report a modem crash only when the sysfs
 * crash count has risen, and never when the dump type property is sscoredump. Each test resets the
 * shared folder, writes the modem's sysfs files, starts the service and then feeds it radio state
 * intents.
 */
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

/** A radio state change reports a modem crash. */
@RunWith(RobolectricTestRunner.class)
public class RadioStateTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Sends one broadcast per state, in order, with the state cast to a byte for the extra; idle()
     * after each drains the main looper so that 0 then 1 arrive as two separate transitions.
     */
    private static void radioState(int... states) {
        for (int state : states) {
            app().sendBroadcast(new Intent("qualcomm.intent.action.ACTION_RADIO_STATE_CHANGED")
                    .putExtra("radio_state", (byte) state));
            idle();
        }
    }

    @Test
    public void radioAvailableWithARisingCrashCountGivesOneEntry() throws Exception {
        writeMsmSubsystem("modem", "modem wdog", "7");
        startService();

        // The first 0 to 1 transition reads crash_count 7 as new, which gives the one entry
        // checked below.
        radioState(0, 1);
        // The same crash count again is no new crash.
        radioState(0, 1);

        List<String> entries = dropBoxEntries(1);
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).contains("Reason: modem wdog\n"));
        assertEquals(1, broadcastsTo("com.google.mds").size());
    }

    @Test
    public void sscoredumpGivesNoRecordForTheRadioState() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.type", "sscoredump");
        startService();

        radioState(0, 1);

        // dropBoxEntries(0) still lets 3.5 s pass, so an entry added late would still show here.
        assertTrue(dropBoxEntries(0).isEmpty());
    }
}
