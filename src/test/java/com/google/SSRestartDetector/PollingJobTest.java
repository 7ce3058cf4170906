/*
 * Drives the periodic job that the started service schedules, with crash files in a fake
 * remoteproc-mss directory. A crash counts as new only when its timestamp changes: a rerun with
 * the same timestamp adds no broadcast to com.google.mds, and a new one adds a broadcast and a
 * dropbox entry. With the sscoredump dump type, an empty crash count still gives a report.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.List;

/** The polling job reports each new remoteproc-mss crash once. */
@RunWith(RobolectricTestRunner.class)
public class PollingJobTest {
    private final Path mss = SYSFS.resolve("4080000.remoteproc-mss");

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Runs the job that the service scheduled. */
    private static JobService runScheduledJob() throws Exception {
        // The service schedules one job, so get(0) is it; runJob returns the JobService so the
        // caller can check it finished.
        return runJob(app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0));
    }

    @Test
    public void eachNewCrashTimestampGivesOneEntry() throws Exception {
        // nanoTime makes the timestamp differ from any written earlier in this JVM.
        String first = "t" + System.nanoTime();
        write(mss.resolve("crash_reason"), "mss crash\n");
        write(mss.resolve("crash_timestamp"), first + "\n");
        write(mss.resolve("crash_count"), "1\n");
        startService();

        assertTrue(shadowOf(runScheduledJob()).getIsJobFinished());
        idle();
        List<String> entries = dropBoxEntries(1);
        assertEquals(1, entries.size());
        // The mss directory is reported as the modem subsystem.
        assertTrue(entries.get(0).contains("Subsystem: modem\n"));
        assertTrue(entries.get(0).contains("Reason: mss crash\n"));
        assertTrue(entries.get(0).contains("Timestamp: " + first + "\n"));

        // Same timestamp again, so the broadcast count stays at one.
        runScheduledJob();
        idle();
        assertEquals(1, broadcastsTo("com.google.mds").size());

        write(mss.resolve("crash_timestamp"), "t" + System.nanoTime() + "\n");
        runScheduledJob();
        idle();
        assertEquals(2, broadcastsTo("com.google.mds").size());
        assertEquals(2, dropBoxEntries(2).size());
    }

    @Test
    public void crashWithoutACountIsReportedUnderSscoredump() throws Exception {
        SystemProperties.set("vendor.debug.ssrdump.type", "sscoredump");
        write(mss.resolve("crash_reason"), "mss crash\n");
        write(mss.resolve("crash_timestamp"), "t" + System.nanoTime() + "\n");
        // The count file is empty, yet a report is still expected.
        write(mss.resolve("crash_count"), "");
        startService();

        runScheduledJob();
        idle();
        // The record has no file name, so the pixel logger gets none.
        assertNull(broadcastsTo("com.android.pixellogger").get(0).getStringExtra("filename"));
        assertTrue(dropBoxEntries(1).get(0).contains("Reason: mss crash\n"));
    }
}
