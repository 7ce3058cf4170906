package com.google.SSRestartDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
        // SSRHandler$1 adds each record to the dropbox and tells the connectivity monitor, the
        // modem diagnostic system and the pixel logger about it.
        mIntentReceiver = new SSRHandler$1();

        try {
            // Set before registering, so mContext is non-null even if registration throws.
            mContext = context;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");
            intentFilter.addAction("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE");
            // Registered with LocalBroadcastManager, so only intents sent through it in this
            // process arrive here.
            LocalBroadcastManager.getInstance(context).registerReceiver(
                mIntentReceiver, intentFilter);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Uncaught Exception while while registering " +
                "com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");
        }

    }

    /**
     * Must use the same LocalBroadcastManager instance type that the constructor registered with.
     */
    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mIntentReceiver);
        Log.d (LOG_TAG, "BroadcastReceiver is unregistered.");
    }
}
