package com.google.SSRestartDetector;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The subsystem restart detector: watches the dump directory, handles the crash records that the
 * parts below broadcast locally, follows the radio state and polls remoteproc-mss periodically.
 * It is started on boot and stays started.
 */
public class SSRestartDetectorService extends Service {
    private static final String TAG = "SSRestartDetectorService";

    private static final int POLLING_JOB_ID = 1;

    // The shortest period the job scheduler allows.
    private static final long POLLING_INTERVAL_MS = JobInfo.getMinPeriodMillis();

    SSRObserver mSSRObserver;
    private SSRHandler mSSRHandler;
    private RadioStateReceiver mRadioStateReceiver;

    /**
     * A work profile runs no detector of its own.
     */
    static boolean canStartOnBoot(Context context) {
        return !SsrUserManager.isRunningInWorkProfile(context);
    }

    /**
     * Crashes are handled only while the app's user is in the foreground.
     */
    static boolean canRun() {
        return SsrUserManager.isForegroundUser();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Start watching " + RuntimeConstants.dumpPath());
        mSSRObserver = new SSRObserver(this, RuntimeConstants.dumpPath());
        mSSRObserver.startWatching();
        mSSRHandler = new SSRHandler(this);
        mRadioStateReceiver = new RadioStateReceiver(this);

        JobInfo pollingJob = new JobInfo.Builder(POLLING_JOB_ID,
                new ComponentName(this, PollingJobService.class))
            .setPeriodic(POLLING_INTERVAL_MS)
            .build();
        getSystemService(JobScheduler.class).schedule(pollingJob);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Stop the detector.");
        mSSRObserver.stopWatching();
        mSSRHandler.unregisterReceiver();
        mRadioStateReceiver.unregisterReceiver();
        getSystemService(JobScheduler.class).cancel(POLLING_JOB_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
