package com.google.SSRestartDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.invoke.VarHandle;
import java.util.Timer;

/**
 * Passes one SSRInfo to three explicit receivers, then schedules the drop box task.
 */
public final class SSRHandler$1 extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (SsrUserManager.isSystemUser(context)) {
            String action = intent.getAction();
            if (action.equals("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE") || action.equals("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE")) {
                // When the extra is absent, nothing is sent and no task is scheduled.
                SSRInfo sSRInfo = (SSRInfo) intent.getParcelableExtra("SSRInfo");
                SSRDropBoxManager sSRDropBoxManager = new SSRDropBoxManager();
                sSRDropBoxManager.mHWRevision = SystemProperties.get("ro.boot.revision", "");
                sSRDropBoxManager.mAndroidBuild = SystemProperties.get("ro.build.fingerprint", "");
                String ssrdumpType = SystemProperties.get("vendor.debug.ssrdump.type", "");
                VarHandle.storeStoreFence();
                if (sSRInfo != null) {
                    Log.d("SSRHandler", "ssrInfo " + sSRInfo);
                    String subsystem = sSRInfo.mSubsystem;
                    String reason = sSRInfo.getReason();
                    // Both the subsystem and the reason must be present; otherwise nothing is
                    // sent.
                    if (subsystem == null || reason == null) {
                        Log.d("SSRHandler", "invalid ssr info");
                        return;
                    }
                    String subsystemName = sSRInfo.mSubsystem;
                    // rtel and smem are never reported.
                    if (TextUtils.equals(subsystemName, "rtel") || TextUtils.equals(subsystemName, "smem")) {
                        return;
                    }
                    // Bluetooth is reported only when the dump file name contains "in_ringbuf".
                    // audio_codec is reported only when it contains "ia_dump_crash_reason".
                    if (TextUtils.equals(subsystemName, "bluetooth") && (sSRInfo.mRamdumpFile == null || !sSRInfo.mRamdumpFile.contains("in_ringbuf"))) {
                        return;
                    }
                    if (TextUtils.equals(subsystemName, "audio_codec") && (sSRInfo.mRamdumpFile == null || !sSRInfo.mRamdumpFile.contains("ia_dump_crash_reason"))) {
                        return;
                    }
                    Log.d("SSRDropBoxManager", "Send SSR info to connectivity monitor");
                    Intent intent2 = new Intent("com.google.SSRestartDetector.intent.action.SSRINFO");
                    // An explicit component means only this receiver gets the broadcast. All three
                    // broadcasts go to the current user.
                    intent2.setClassName("com.google.android.apps.scone", "com.google.android.apps.scone.connectivitymonitor.CMBroadCastReceiver");
                    intent2.putExtra("subsystem", sSRInfo.mSubsystem);
                    intent2.putExtra("reason", sSRInfo.getReason());
                    UserHandle userHandle = UserHandle.CURRENT;
                    context.sendBroadcastAsUser(intent2, userHandle);
                    Log.d("SSRDropBoxManager", "Send SSR info to modem diagnostic system");
                    Intent intent3 = new Intent("com.google.SSRestartDetector.intent.action.SSRINFO");
                    intent3.setClassName("com.google.mds", "com.google.mds.startup.SubsystemRestartInfoReceiver");
                    intent3.putExtra("subsystem", sSRInfo.mSubsystem);
                    intent3.putExtra("reason", sSRInfo.getReason());
                    // This receiver also gets the timestamp and build version. The third receiver
                    // gets the file name instead of the reason.
                    intent3.putExtra("timestamp", sSRInfo.mTimeStamp);
                    intent3.putExtra("version", sSRInfo.mBuildVersion);
                    context.sendBroadcastAsUser(intent3, userHandle);
                    Log.d("SSRDropBoxManager", "Send SSR info to pixel logger");
                    Intent intent4 = new Intent("com.google.SSRestartDetector.intent.action.SSRINFO");
                    intent4.setClassName("com.android.pixellogger", "com.android.pixellogger.receiver.SsrdumpReceiver");
                    intent4.putExtra("subsystem", sSRInfo.mSubsystem);
                    intent4.putExtra("timestamp", sSRInfo.mTimeStamp);
                    String fileName = sSRInfo.mRamdumpFile;
                    // In sscoredump mode the 9-character "coredump/" prefix is removed, e.g.
                    // "coredump/a.txt" becomes "a.txt". A crash-reason record has no file name.
                    if (ssrdumpType.equals("sscoredump") && fileName != null && fileName.startsWith("coredump/")) {
                        fileName = fileName.substring(9);
                    }
                    intent4.putExtra("filename", fileName);
                    context.sendBroadcastAsUser(intent4, userHandle);
                    Timer timer = new Timer();
                    // First run after 2000 ms, then every 2000 ms. The timer is handed to the
                    // task, and nothing here cancels it.
                    timer.schedule(new SSRDropBoxManager.DropBoxTask(sSRDropBoxManager, timer, context, sSRInfo), 2000, 2000);
                }
            }
        } else {
            Log.d("SSRHandler", "Skip this intent [" + intent + "] for user: " + UserHandle.myUserId());
        }
    }
}
