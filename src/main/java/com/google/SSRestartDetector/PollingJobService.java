/*
 * Checks the modem's restart info on each scheduled run and, if there is a crash reason whose
 * timestamp differs from the last one seen, sends it as a local broadcast inside the app. A static
 * timestamp shared across runs keeps the same crash from being sent twice.
 */
package com.google.SSRestartDetector;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PollingJobService extends JobService {
  @Override
  public final boolean onStartJob(JobParameters jobParams) {
    Intent ssrBroadcastIntent = new Intent("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE");
    SSRInfo pending = new RProcSSRInfo("remoteproc-mss", null);
    if (pending.mCrashReason != null && !pending.mCrashReason.isEmpty()) {
      // A null stored timestamp means nothing has been sent yet, so the first crash with a reason
      // always counts as new.
      if (mTimeStamp != null && mTimeStamp.equals(pending.mTimeStamp)) {
        Log.d(TAG, "Old crash");
      } else {
        Log.d(TAG, "New crash");
        mTimeStamp = pending.mTimeStamp;
        ssrBroadcastIntent.putExtra("SSRInfo", pending);
        LocalBroadcastManager.getInstance(getApplicationContext())
            .sendBroadcast(ssrBroadcastIntent);
      }
      jobFinished(jobParams, false);
    } else {
      jobFinished(jobParams, false);
      Log.d(TAG, "No crash detected");
    }
    return true;
  }

  @Override
  public final boolean onStopJob(JobParameters jobParams) {
    Log.d(TAG, "Stopped polling modem ssr.");
    // Returning true asks the scheduler to run the job again later.
    return true;
  }

  private static final String TAG = "SSRPollingJobService";
  /**
   * Because it is static, it keeps its value across service instances for as long as the process
   * lives.
   */
  public static String mTimeStamp;
}
