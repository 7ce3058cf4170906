/*
 * Tests the path from a closed dump file to its reports. closeWrite writes a file into DUMP, hands
 * a CLOSE_WRITE event straight to the service's observer and drains the main looper; the tests
 * then read DropBox entries, explicit broadcasts, started upload services and records sent through
 * LocalBroadcastManager. The subsystem of each dump comes from the vendor.debug.ssrdump.subsys
 * property, set before each closeWrite, and its reason and count come from the sysfs files that
 * writeMsmSubsystem creates. The upload tests move the main looper's clock across a 10 s bundle
 * window and a 30 minute block.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemProperties;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A ramdump file goes to DropBox, to other apps and to the ramdump service for upload. */
@RunWith(RobolectricTestRunner.class)
public class RamdumpTest {
    /**
     * The component that upload requests must target; the upload tests register it with the shadow
     * package manager before starting the service.
     */
    private static final ComponentName RAMDUMP_SERVICE =
            new ComponentName("com.android.ramdump", "com.android.ramdump.RamdumpService");

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void ramdumpFileGivesOneDropBoxEntryAndThreeBroadcasts() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.subsys", "modem");
        // The baseband version property is what the test later expects as the version extra.
        SystemProperties.set("gsm.version.baseband", "MPSS.1.2");
        writeMsmSubsystem("modem", "fatal error: mcfg.c:123", "1");
        SSRestartDetectorService service = startService();

        closeWrite(service, "ramdump_modem_1.elf");

        List<String> entries = dropBoxEntries(1);
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).contains("Subsystem: modem\n"));
        assertTrue(entries.get(0).contains("Reason: fatal error: mcfg.c:123\n"));
        assertTrue(entries.get(0).contains("Ramdump: ramdump_modem_1.elf\n"));
        Intent monitor = broadcastsTo("com.google.android.apps.scone").get(0);
        assertEquals("fatal error: mcfg.c:123", monitor.getStringExtra("reason"));
        Intent mds = broadcastsTo("com.google.mds").get(0);
        assertEquals("modem", mds.getStringExtra("subsystem"));
        // The timestamp extra is the crash_timestamp file's text without its trailing newline.
        assertEquals("2026-12-16 10:00:00", mds.getStringExtra("timestamp"));
        assertEquals("MPSS.1.2", mds.getStringExtra("version"));
        // The file name, not a full path, is what this broadcast carries.
        Intent logger = broadcastsTo("com.android.pixellogger").get(0);
        assertEquals("ramdump_modem_1.elf", logger.getStringExtra("filename"));
        // Only a watch tells its companion.
        assertTrue(broadcastsTo("com.android.shell").isEmpty());
    }

    @Test
    public void unreportedDumpsGiveNoEntry() throws Exception {
        // A null reason writes no crash_reason file at all, so the modem record below has no
        // reason.
        writeMsmSubsystem("modem", null, "1");
        SSRestartDetectorService service = startService();

        // smem and rtel dumps are not broadcast locally.
        SystemProperties.set("vendor.debug.ssrdump.subsys", "modem");
        closeWrite(service, "smem_1.bin");
        closeWrite(service, "rtel_1.bin");
        // A modem record without a crash reason is dropped.
        closeWrite(service, "ramdump_modem_1.elf");
        // Bluetooth is reported only for its ring buffer dump.
        SystemProperties.set("vendor.debug.ssrdump.subsys", "bluetooth");
        closeWrite(service, "ramdump_bluetooth_1.elf");

        // None of the four dumps leaves an entry, and none sends anything to the package checked
        // next.
        assertTrue(dropBoxEntries(0).isEmpty());
        assertTrue(broadcastsTo("com.google.mds").isEmpty());
    }

    @Test
    public void sscoredumpCrashInfoGivesItsParsedReasonAndCount() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.type", "sscoredump");
        SSRestartDetectorService service = startService();
        // The receiver is registered before any event, so the list fills as records are broadcast.
        List<SSRInfo> records = recordsSentLocally();

        // A name that is not crashinfo_<ss>_<date>.txt gives no record.
        closeWrite(service, "notes.txt");
        // The crashinfo file is written with write rather than closeWrite, because closeWrite
        // would replace its text with "dump"; the event is then fired by hand.
        write(DUMP.resolve("crashinfo_modem_2026-12-16_10-00-00.txt"),
                "crash_reason: modem: fault: x\ncrash_count: 3\n");
        service.mSSRObserver.onEvent(android.os.FileObserver.CLOSE_WRITE,
                "crashinfo_modem_2026-12-16_10-00-00.txt");
        idle();

        // Only one record arrives, since notes.txt gave none; the reason is the text after the
        // first "crash_reason: ", and the timestamp is the date part of the file name.
        assertEquals(1, records.size());
        assertTrue(records.get(0) instanceof OemModemSSRInfo);
        assertEquals("modem: fault: x", records.get(0).getReason());
        assertEquals(3, records.get(0).getCrashCount());
        assertEquals("2026-12-16_10-00-00", records.get(0).getTimeStamp());
        List<String> entries = dropBoxEntries(1);
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).contains("Reason: modem: fault: x\n"));
    }

    @Test
    public void singleRamdumpGivesOneUploadRequest() throws Exception {
        // Registering the ramdump service lets the upload intent resolve to it.
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(RAMDUMP_SERVICE);
        SystemProperties.set("vendor.debug.ssrdump.subsys", "cdsp");
        // A crash count that is no number reads as 0.
        writeMsmSubsystem("cdsp", "cdsp wdog", "");
        SSRestartDetectorService service = startService();

        closeWrite(service, "ramdump_cdsp_1.elf");

        // getNextStartedService pops started intents one at a time, so the null check further down
        // shows that exactly one request was made.
        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(RAMDUMP_SERVICE, upload.getComponent());
        assertEquals(List.of("ramdump_cdsp_1.elf"),
                upload.getStringArrayListExtra("ramdumpFile"));
        // The identifier list holds one entry per file, here one.
        assertEquals(1, upload.getStringArrayListExtra("identifier").size());
        assertEquals("cdsp", upload.getStringExtra("subsystem"));
        assertEquals(List.of("cdsp wdog"), upload.getStringArrayListExtra("crashReasons"));
        assertNull(shadowOf(app()).getNextStartedService());
        // With a reason present, the upload and the DropBox entry both happen.
        assertEquals(1, dropBoxEntries(1).size());
    }

    @Test
    public void bundledRamdumpsGiveOneRequestThenUploadsAreBlocked() throws Exception {
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(RAMDUMP_SERVICE);
        // Records without a reason are uploaded, but give no dropbox entry.
        writeMsmSubsystem("adsp", null, "1");
        SSRestartDetectorService service = startService();

        // smem is written first, then adsp, and both fall inside one bundle window.
        SystemProperties.set("vendor.debug.ssrdump.subsys", "smem");
        closeWrite(service, "smem_1.bin");
        SystemProperties.set("vendor.debug.ssrdump.subsys", "adsp");
        closeWrite(service, "ramdump_adsp_2.elf");
        // Nothing is started while the window is still open.
        assertNull(shadowOf(app()).getNextStartedService());

        // The bundle window is 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s, one request carries both files in the order they arrived.
        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(List.of("smem_1.bin", "ramdump_adsp_2.elf"),
                upload.getStringArrayListExtra("ramdumpFile"));
        List<String> uids = upload.getStringArrayListExtra("identifier");
        // Every file in one bundle shares the same identifier.
        assertEquals(uids.get(0), uids.get(1));
        // smem gives way to the first subsystem that is not ignored.
        assertEquals("adsp", upload.getStringExtra("subsystem"));

        // Uploads are blocked for 30 minutes after a request.
        SystemProperties.set("vendor.debug.ssrdump.subsys", "cdsp");
        // ramdump_cdsp_3.elf arrives inside the 30 minute block, so no request is started and it
        // is not part of the later one.
        closeWrite(service, "ramdump_cdsp_3.elf");
        assertNull(shadowOf(app()).getNextStartedService());
        // Once 30 minutes have passed the block ends, and the next single dump gives its own
        // request straight after its window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        closeWrite(service, "ramdump_cdsp_4.elf");
        assertEquals(List.of("ramdump_cdsp_4.elf"),
                shadowOf(app()).getNextStartedService().getStringArrayListExtra("ramdumpFile"));
    }

    /** The records that the observer broadcasts inside the app, as they arrive. */
    static List<SSRInfo> recordsSentLocally() {
        List<SSRInfo> records = new ArrayList<>();
        // reset() clears the LocalBroadcastManager singleton, so this receiver joins a fresh
        // instance and gets no records sent in earlier tests.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each record travels as a parcelable extra under "SSRInfo" and is appended in
                // arrival order.
                records.add(intent.getParcelableExtra("SSRInfo"));
            }
        }, new IntentFilter("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE"));
        return records;
    }
}
