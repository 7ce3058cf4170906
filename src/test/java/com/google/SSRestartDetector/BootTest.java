/*
 * Checks the boot path of the detector: the boot broadcast starts SSRestartDetectorService, and
 * creating that service registers a radio state receiver, a local receiver for ramdump-available
 * broadcasts and a periodic PollingJobService job, while destroying it removes all three. A second
 * test shows that boot starts no service when the start property is false or when a profile owner
 * is set.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemProperties;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Start on boot. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    private static final Intent RADIO_STATE =
            new Intent("qualcomm.intent.action.ACTION_RADIO_STATE_CHANGED");
    private static final Intent RAMDUMP_AVAILABLE =
            new Intent("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Sends the boot broadcast, idles the main looper so the receiver runs, and returns the next
     * start request, or null when boot started no service.
     */
    private static Intent boot() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        return shadowOf(app()).getNextStartedService();
    }

    @Test
    public void bootStartsTheDetectorAndDestroyUndoesIt() {
        Intent started = boot();
        assertEquals(new ComponentName(app(), SSRestartDetectorService.class),
                started.getComponent());

        ServiceController<SSRestartDetectorService> controller =
                Robolectric.buildService(SSRestartDetectorService.class, started).create();
        JobScheduler jobScheduler = app().getSystemService(JobScheduler.class);
        assertTrue(shadowOf(app()).hasReceiverForIntent(RADIO_STATE));
        // LocalBroadcastManager returns true only when some registered receiver matches, so this
        // proves the local receiver is in place; the same call returns false after destroy.
        assertTrue(LocalBroadcastManager.getInstance(app()).sendBroadcast(RAMDUMP_AVAILABLE));
        // get(0) relies on the created service having scheduled its polling job.
        JobInfo job = jobScheduler.getAllPendingJobs().get(0);
        assertEquals(PollingJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        controller.destroy();
        assertFalse(shadowOf(app()).hasReceiverForIntent(RADIO_STATE));
        assertFalse(LocalBroadcastManager.getInstance(app()).sendBroadcast(RAMDUMP_AVAILABLE));
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void bootStartsNothingWhenDisabledOrInAWorkProfile() {
        SystemProperties.set("persist.vendor.sys.ssr.ssrdetector.start", "false");
        assertNull(boot());

        SystemProperties.set("persist.vendor.sys.ssr.ssrdetector.start", "true");
        // With the property back to true, an active admin that is also profile owner is what makes
        // the app count as running in a work profile, so boot is expected to start nothing.
        ComponentName admin = new ComponentName("com.example.mdm", "com.example.mdm.Admin");
        DevicePolicyManager policy = app().getSystemService(DevicePolicyManager.class);
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(policy).setProfileOwner(admin);
        assertNull(boot());
    }
}
