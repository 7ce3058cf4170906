/*
 * Runs under the watch qualifier, where a dump report is also broadcast to the shell and log
 * uploader packages with the file path, subsystem and protobuf metadata. writeWacDump builds a WAC
 * dump file with its metadata, and wacCrash fires the observer on it; its report then waits for a
 * snapshot file seen by the handler's SnapshotsDirectoryObserver, for the next WAC crash, or for
 * two minutes to pass. The DropBox entry for a WAC crash comes at the crash itself, before any
 * broadcast.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemProperties;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.ss_restart_detector.SubsystemRestartInfo.PixelWatchSubsystemDumpMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/** Reports on a Pixel Watch, and WAC dumps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class WatchTest {
    /**
     * The companion package, which gets the same report as the log uploader.
     */
    private static final String COMPANION = "com.android.shell";
    private static final String LOG_UPLOADER = "com.google.android.wearable.pixel.loguploader";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Ramdump and WAC file paths are expected in canonical form, while snapshot paths are compared
     * just as written.
     */
    private static String canonical(Path path) throws Exception {
        return path.toFile().getCanonicalPath();
    }

    /** A WacDump file whose metadata has the given reason; returns the encoded metadata. */
    private static byte[] writeWacDump(String fileName, String reason) throws Exception {
        PixelWatchSubsystemDumpMetadata metadata = PixelWatchSubsystemDumpMetadata.newBuilder()
                .setSubsystemName("wac")
                .setCrashReason(reason)
                .setTimestamp("2026-12-16_10-00-00")
                .setBuildVersion("wac-1.0")
                .setCrashCount(2)
                .setStacktrace("at wac_main")
                .build();
        // The file holds field 1, the metadata as a length-delimited message, and field 2, the
        // dump bytes; flush pushes the CodedOutputStream's buffer into the byte stream before it
        // is read.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeMessage(1, metadata);
        out.writeBytes(2, ByteString.copyFromUtf8("wac core dump"));
        out.flush();
        Files.write(DUMP.resolve(fileName), bytes.toByteArray());
        // The metadata is returned as a plain encoding without the field tag, which is the exact
        // form expected in the ramdumpInfo extra.
        return metadata.toByteArray();
    }

    /**
     * Unlike closeWrite, this writes no file, so the WAC dump content written earlier stays as it
     * is.
     */
    private static void wacCrash(SSRestartDetectorService service, String fileName) {
        service.mSSRObserver.onEvent(FileObserver.CLOSE_WRITE, fileName);
        idle();
    }

    @Test
    public void ramdumpGoesToCompanionAndLogUploader() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.subsys", "modem");
        writeMsmSubsystem("modem", "modem wdog", "1");
        SSRestartDetectorService service = startService();

        closeWrite(service, "ramdump_modem_1.elf");

        for (String packageName : new String[] {COMPANION, LOG_UPLOADER}) {
            List<Intent> sent = broadcastsTo(packageName);
            assertEquals(1, sent.size());
            assertEquals(canonical(DUMP.resolve("ramdump_modem_1.elf")),
                    sent.get(0).getStringExtra("ramdumpFile"));
            assertEquals("modem", sent.get(0).getStringExtra("subsystem"));
            // The ramdumpInfo extra is parsed back to check the reason, timestamp and count copied
            // from sysfs.
            PixelWatchSubsystemDumpMetadata info =
                    PixelWatchSubsystemDumpMetadata.getDefaultInstance().getParserForType()
                            .parseFrom(sent.get(0).getByteArrayExtra("ramdumpInfo"));
            assertEquals("modem wdog", info.getCrashReason());
            assertEquals("2026-12-16 10:00:00", info.getTimestamp());
            assertEquals(1, info.getCrashCount());
            // Each report is given a non-empty uid.
            assertTrue(!info.getUid().isEmpty());
        }
        assertEquals(1, dropBoxEntries(1).size());
    }

    @Test
    public void wacDumpIsSentWithItsSnapshot() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.subsys", "wac");
        SSRestartDetectorService service = startService();
        // The record receiver is registered before the crash, so the WacSSRInfo parsed from the
        // file arrives in the list.
        List<SSRInfo> records = RamdumpTest.recordsSentLocally();
        byte[] metadata = writeWacDump("wac_1.bin", "wac watchdog");

        wacCrash(service, "wac_1.bin");
        SSRInfo record = records.get(0);
        assertTrue(record instanceof WacSSRInfo);
        assertEquals("wac watchdog", record.getReason());
        assertEquals("2026-12-16_10-00-00", record.getTimeStamp());
        assertEquals("wac-1.0", record.getBuildVersion());
        assertEquals(2, record.getCrashCount());
        assertEquals("at wac_main", record.getStacktrace());
        // No broadcast goes out until a snapshot appears.
        assertTrue(broadcastsTo(COMPANION).isEmpty());

        Path snapshot = write(DUMP.resolve("wac_snapshots/snapshot_1.bin"), "snapshot");
        // The snapshot event is fired into the handler's own observer, which sends the waiting
        // report with the snapshot path and the crash's metadata.
        service.mSSRObserver.mPixelWatchHandler.mSnapshotsDirectoryObserver
                .onEvent(FileObserver.CLOSE_WRITE, "snapshot_1.bin");

        for (String packageName : new String[] {COMPANION, LOG_UPLOADER}) {
            Intent sent = broadcastsTo(packageName).get(0);
            assertEquals(snapshot.toString(), sent.getStringExtra("ramdumpFile"));
            assertEquals("wac", sent.getStringExtra("subsystem"));
            assertArrayEquals(metadata, sent.getByteArrayExtra("ramdumpInfo"));
        }
        assertEquals(1, dropBoxEntries(1).size());

        // SnapshotsDirectoryObserver does the same for the next crash.
        writeWacDump("wac_2.bin", "second");
        wacCrash(service, "wac_2.bin");
        Path second = write(DUMP.resolve("wac_snapshots/snapshot_2.bin"), "snapshot");
        SSRPixelWatchHandler handler = service.mSSRObserver.mPixelWatchHandler;
        // A second observer built on the same handler and folder sends the second crash's report,
        // with the "second" reason.
        new SnapshotsDirectoryObserver(handler, second.getParent().toFile(), second.getParent())
                .onEvent(FileObserver.CLOSE_WRITE, "snapshot_2.bin");
        for (String packageName : new String[] {COMPANION, LOG_UPLOADER}) {
            // Index 1 is the second broadcast, the one for the second crash.
            Intent sent = broadcastsTo(packageName).get(1);
            assertEquals(second.toString(), sent.getStringExtra("ramdumpFile"));
            assertEquals("second", PixelWatchSubsystemDumpMetadata.getDefaultInstance()
                    .getParserForType().parseFrom(sent.getByteArrayExtra("ramdumpInfo"))
                    .getCrashReason());
        }
        assertEquals(2, dropBoxEntries(2).size());
    }

    @Test
    public void wacDumpWithoutSnapshotIsSentAfterTwoMinutes() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.subsys", "wac");
        SSRestartDetectorService service = startService();
        writeWacDump("wac_1.bin", "first");
        writeWacDump("wac_2.bin", "second");

        // The crash adds its DropBox entry at once but sends no broadcast yet.
        wacCrash(service, "wac_1.bin");
        assertEquals(1, dropBoxEntries(1).size());
        assertTrue(broadcastsTo(COMPANION).isEmpty());
        // A second crash while waiting sends the first at once.
        wacCrash(service, "wac_2.bin");
        // The first crash is sent with its own WAC file path, since no snapshot came.
        assertEquals(canonical(DUMP.resolve("wac_1.bin")),
                broadcastsTo(COMPANION).get(0).getStringExtra("ramdumpFile"));
        assertEquals(1, broadcastsTo(LOG_UPLOADER).size());

        // Two minutes with no snapshot release the second crash's report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        for (String packageName : new String[] {COMPANION, LOG_UPLOADER}) {
            List<Intent> sent = broadcastsTo(packageName);
            assertEquals(2, sent.size());
            assertEquals(canonical(DUMP.resolve("wac_2.bin")),
                    sent.get(1).getStringExtra("ramdumpFile"));
            // The timed-out report for the second crash is expected without a ramdumpInfo extra.
            assertNull(sent.get(1).getByteArrayExtra("ramdumpInfo"));
        }
        assertEquals(2, dropBoxEntries(2).size());
    }
}
