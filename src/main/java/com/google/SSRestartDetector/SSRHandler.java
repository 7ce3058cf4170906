/*
 * Receives the two local crash broadcasts, ramdump available and crash reason available, and
 * handles both the same way. Each record is filtered by subsystem and ramdump file name. A record
 * that passes is sent as explicit SSRINFO broadcasts to three fixed components for the current
 * user, and a repeating dropbox task is then scheduled on a new Timer. The constructor registers
 * the receiver with LocalBroadcastManager and unregisterReceiver removes it, using the context
 * saved first.
 */
package com.google.SSRestartDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;

/**
 * This class supports logging a previously crashed subsystem
 * into the dropbox
 *
 * When a crash is detected and associated with a particular subsystem,
 *  the crash reason received through a local broadcast is added
 *  to the dropbox.
 */

public class SSRHandler {

    /** log tag for the class */
    private static final String LOG_TAG = SSRHandler.class.getSimpleName();

    private BroadcastReceiver mIntentReceiver;
    private Context mContext;

    SSRHandler(Context context) {
        // The receiver adds each record to the dropbox and tells the connectivity monitor, the
        // modem diagnostic system and the pixel logger about it.
        mIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the system user's process acts; otherwise the intent is just logged below.
                if (SsrUserManager.isSystemUser(context)) {
                    String action = intent.getAction();
                    if (action.equals("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE") || action.equals("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE")) {
                        SSRInfo ssrInfo = intent.getParcelableExtra("SSRInfo");
                        // A fresh manager for each record carries the hardware revision and build
                        // fingerprint into the dropbox entry.
                        SSRDropBoxManager dropBoxManager = new SSRDropBoxManager();
                        dropBoxManager.mHWRevision = SystemProperties.get("ro.boot.revision", "");
                        dropBoxManager.mAndroidBuild = SystemProperties.get("ro.build.fingerprint", "");
                        // Defaults to empty here, unlike the factory's "ramdump" default; it only
                        // decides whether the file name prefix is stripped.
                        String ssrdumpType = SystemProperties.get("vendor.debug.ssrdump.type", "");
                        // A missing extra is ignored without logging.
                        if (ssrInfo != null) {
                            Log.d(LOG_TAG, "ssrInfo " + ssrInfo);
                            String subsystem = ssrInfo.mSubsystem;
                            String reason = ssrInfo.getReason();
                            // A record needs both a subsystem and a reason; either one null drops
                            // the whole record.
                            if (subsystem == null || reason == null) {
                                Log.d(LOG_TAG, "invalid ssr info");
                                return;
                            }
                            // Records for "rtel" and "smem" are never forwarded or logged to the
                            // dropbox.
                            if (TextUtils.equals(subsystem, "rtel") || TextUtils.equals(subsystem, "smem")) {
                                return;
                            }
                            // Bluetooth records pass only when their ramdump file name contains
                            // "in_ringbuf". A null name, as in a crash-reason record, is dropped.
                            if (TextUtils.equals(subsystem, "bluetooth") && (ssrInfo.mRamdumpFile == null || !ssrInfo.mRamdumpFile.contains("in_ringbuf"))) {
                                return;
                            }
                            // Likewise, audio_codec records need "ia_dump_crash_reason" in the
                            // file name.
                            if (TextUtils.equals(subsystem, "audio_codec") && (ssrInfo.mRamdumpFile == null || !ssrInfo.mRamdumpFile.contains("ia_dump_crash_reason"))) {
                                return;
                            }
                            Log.d("SSRDropBoxManager", "Send SSR info to connectivity monitor");
                            Intent monitorIntent = new Intent("com.google.SSRestartDetector.intent.action.SSRINFO");
                            // Setting the class name makes the intent explicit, so only that
                            // component receives it.
                            monitorIntent.setClassName("com.google.android.apps.scone", "com.google.android.apps.scone.connectivitymonitor.CMBroadCastReceiver");
                            monitorIntent.putExtra("subsystem", ssrInfo.mSubsystem);
                            monitorIntent.putExtra("reason", ssrInfo.getReason());
                            // UserHandle.CURRENT targets the foreground user, even though this
                            // code only runs under the system user.
                            UserHandle userHandle = UserHandle.CURRENT;
                            context.sendBroadcastAsUser(monitorIntent, userHandle);
                            Log.d("SSRDropBoxManager", "Send SSR info to modem diagnostic system");
                            Intent mdsIntent = new Intent("com.google.SSRestartDetector.intent.action.SSRINFO");
                            mdsIntent.setClassName("com.google.mds", "com.google.mds.startup.SubsystemRestartInfoReceiver");
                            mdsIntent.putExtra("subsystem", ssrInfo.mSubsystem);
                            mdsIntent.putExtra("reason", ssrInfo.getReason());
                            // This receiver alone also gets the timestamp and build version.
                            mdsIntent.putExtra("timestamp", ssrInfo.mTimeStamp);
                            mdsIntent.putExtra("version", ssrInfo.mBuildVersion);
                            context.sendBroadcastAsUser(mdsIntent, userHandle);
                            Log.d("SSRDropBoxManager", "Send SSR info to pixel logger");
                            Intent pixelLoggerIntent = new Intent("com.google.SSRestartDetector.intent.action.SSRINFO");
                            // This receiver gets the subsystem, timestamp and file name, but not
                            // the reason.
                            pixelLoggerIntent.setClassName("com.android.pixellogger", "com.android.pixellogger.receiver.SsrdumpReceiver");
                            pixelLoggerIntent.putExtra("subsystem", ssrInfo.mSubsystem);
                            pixelLoggerIntent.putExtra("timestamp", ssrInfo.mTimeStamp);
                            String fileName = ssrInfo.mRamdumpFile;
                            // In sscoredump mode the 9-character "coredump/" prefix is removed,
                            // e.g. "coredump/a.txt" becomes "a.txt". A crash-reason record has no
                            // file name.
                            if (ssrdumpType.equals("sscoredump") && fileName != null && fileName.startsWith("coredump/")) {
                                fileName = fileName.substring(9);
                            }
                            pixelLoggerIntent.putExtra("filename", fileName);
                            context.sendBroadcastAsUser(pixelLoggerIntent, userHandle);
                            // Each record gets its own Timer and therefore its own timer thread.
                            Timer timer = new Timer();
                            // First run after 2000 ms, then every 2000 ms. The task is handed its
                            // own timer together with the manager, context and record.
                            timer.schedule(new SSRDropBoxManager.DropBoxTask(dropBoxManager, timer, context, ssrInfo), 2000, 2000);
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "Skip this intent [" + intent + "] for user: " + UserHandle.myUserId());
                }
            }
        };

        try {
            // Saved before registering, so unregisterReceiver has a context even if registration
            // throws.
            mContext = context;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");
            intentFilter.addAction("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE");
            // Local registration means only broadcasts sent within this process, such as those
            // from RadioStateReceiver, arrive here.
            LocalBroadcastManager.getInstance(context).registerReceiver(
                mIntentReceiver, intentFilter);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Uncaught Exception while while registering " +
                "com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");
        }

    }

    /**
     * Removes the receiver from the same LocalBroadcastManager instance it was registered with.
     */
    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mIntentReceiver);
        Log.d (LOG_TAG, "BroadcastReceiver is unregistered.");
    }
}
