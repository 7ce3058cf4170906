/*
 * Watches for radio state change broadcasts and, when the radio becomes available again, looks up
 * crash information through SSRInfoFactory and sends it as a local ACTION_CRASH_REASON_AVAILABLE
 * broadcast that SSRHandler listens for. There are two paths. The constructor registers an
 * anonymous receiver that is gated by SSRestartDetectorService.canRun(), asks about "modem" and
 * skips crashes already reported by comparing crash counts. The nested RProcReceiver is gated by
 * the system-user check, asks about "remoteproc-mss" and skips repeats by comparing timestamps.
 * Both paths read and write the static mRadioState, so a change that one path has seen is not seen
 * as new by the other.
 */
package com.google.SSRestartDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * This is the helper function which handles the broadcast received
 * from the platform for Radio/Modem SSR detection and then
 * looks up the modem crash information so that new subsystem
 * crashes can be broadcast locally.
 */

public class RadioStateReceiver {
    private static final String TAG = RadioStateReceiver.class.getSimpleName();
    /**
     * Last radio state seen by either receiver; static so every instance and RProcReceiver share
     * it. It starts at -1, the same default used when the intent lacks "radio_state", so such an
     * intent arriving first is not treated as a change.
     */
    static byte mRadioState = -1;
    /**
     * Highest crash count already broadcast. Because it is static, it persists across new
     * instances in the same process.
     */
    private static long mCrashCount = 0;
    /**
     * Timestamp of the last crash that RProcReceiver broadcast.
     */
    static String mTimeStamp;
    private BroadcastReceiver mIntentReceiver;
    /**
     * Replaced with a new factory before each lookup, so the ssrdump type property is read again
     * every time.
     */
    SSRInfoFactory mSSRInfoFactory;
    /**
     * Set only after registration succeeds; both the local broadcast and unregisterReceiver depend
     * on it.
     */
    Context mContext;
    private final String RADIO_STATE_CHANGED =
           "qualcomm.intent.action.ACTION_RADIO_STATE_CHANGED";
    private final int RADIO_STATE_UNAVAILABLE = 0;
    private final int RADIO_STATE_AVAILABLE = 1;

    RadioStateReceiver (Context context) {
        mIntentReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SSRestartDetectorService.canRun()) {
                    if (intent.getAction().equals(RADIO_STATE_CHANGED)) {
                        byte result =
                                intent.getByteExtra("radio_state", (byte) -1);

                        // Only transitions act. For example, 0 then 1 triggers a lookup, but a
                        // second 1 does nothing.
                        if (result != mRadioState) {
                            Log.d(TAG, "new radio state " + result);
                            mRadioState = result;
                            if (mRadioState == RADIO_STATE_AVAILABLE) {
                                broadcastOnCrashReasonAvailable (context);
                            }
                        }
                    }
                }
            }

            private void broadcastOnCrashReasonAvailable (Context context) {
                    Intent intent = new Intent("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE");

                    mSSRInfoFactory = new SSRInfoFactory();
                    // No ramdump file is passed. In ramdump mode this yields an MSMSSRInfo for
                    // "modem". In sscoredump mode the subsystem is taken from the file name, so
                    // nothing matches, null comes back and only "null ssrInfo" is logged.
                    SSRInfo ssrInfo = mSSRInfoFactory.getSubsystemSSRInfo ("modem", null);
                    if (ssrInfo != null) {
                       // Reports only a count that has grown. For example, with mCrashCount 2, a
                       // count of 3 is broadcast and stored, a later 3 is skipped, and 0 is never
                       // sent.
                       if (ssrInfo.getCrashCount() > 0 && mCrashCount < ssrInfo.getCrashCount()) {
                          mCrashCount = ssrInfo.getCrashCount();
                          intent.putExtra("SSRInfo", ssrInfo);
                          // The local broadcast reaches only receivers registered in this process,
                          // such as SSRHandler.
                          LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                       }
                    } else {
                        Log.d(TAG, "null ssrInfo");
                    }
            }
        };

        try {
            /* register the broadcast receiver to receive intent */
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RADIO_STATE_CHANGED);
            // Registered on the context, so it receives broadcasts from outside the app. If this
            // throws, the failure is logged and mContext stays unset.
            context.registerReceiver(mIntentReceiver, intentFilter);
            mContext = context;
        } catch (Exception e) {
            Log.e(TAG, "Uncaught Exception while while registering " + RADIO_STATE_CHANGED);
        }
    }

    /**
     * Uses the context saved by the constructor, so it assumes registration succeeded.
     */
    void unregisterReceiver() {
        mContext.unregisterReceiver(mIntentReceiver);
        Log.d (TAG, "BroadcastReceiver is unregistered.");
    }

    /**
     * Reports a remoteproc-mss crash when the radio becomes available, once for each crash
     * timestamp.
     */
    static final class RProcReceiver extends BroadcastReceiver {
        /**
         * Supplies the factory slot and the context used for the local broadcast.
         */
        public final RadioStateReceiver radioStateReceiver;

        RProcReceiver(RadioStateReceiver radioReceiver) {
            this.radioStateReceiver = radioReceiver;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (SsrUserManager.isSystemUser(context)) {
                final String action = intent.getAction();
                // Same action string as RADIO_STATE_CHANGED, written as a literal because this
                // static class cannot use the outer instance field.
                if (action.equals("qualcomm.intent.action.ACTION_RADIO_STATE_CHANGED")) {
                    final byte radioState = intent.getByteExtra("radio_state", (byte) -1);
                    if (radioState != mRadioState) {
                        Log.d(TAG, "new radio state " + radioState);
                        mRadioState = radioState;
                        if (radioState == 1) {
                            final Intent crashIntent = new Intent("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE");
                            radioStateReceiver.mSSRInfoFactory = new SSRInfoFactory();
                            final SSRInfo ssrInfo = radioStateReceiver.mSSRInfoFactory.getSubsystemSSRInfo("remoteproc-mss", null);
                            if (ssrInfo != null) {
                                // Reports once per crash timestamp. If nothing has been stored
                                // yet, or the new timestamp differs, including when it is null,
                                // the crash is broadcast and its timestamp remembered.
                                if (mTimeStamp == null || !mTimeStamp.equals(ssrInfo.mTimeStamp)) {
                                    mTimeStamp = ssrInfo.mTimeStamp;
                                    crashIntent.putExtra("SSRInfo", ssrInfo);
                                    LocalBroadcastManager.getInstance(radioStateReceiver.mContext).sendBroadcast(crashIntent);
                                }
                            } else {
                                Log.d(TAG, "null ssrInfo");
                            }
                        }
                    }
                }
            } else {
                // Broadcasts seen by processes of other users are only logged.
                Log.d(TAG, "Skip this intent [" + intent + "] for user: " + UserHandle.myUserId());
            }
        }
    }
}
