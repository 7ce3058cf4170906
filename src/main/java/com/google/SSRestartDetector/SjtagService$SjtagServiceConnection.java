/*
 * Tracks a service binding: on connect it sets the connected flag, wraps the binder in a
 * Messenger, and has the listener's enclosing job service send request code 1 with an empty
 * Bundle; on disconnect it drops the Messenger and clears the flag.
 */
package com.google.SSRestartDetector;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import java.util.concurrent.ExecutorService;

public final class SjtagService$SjtagServiceConnection implements ServiceConnection {
    public boolean mIsConnected;
    public Messenger mMessenger;
    /**
     * Must be set before binding completes, because onServiceConnected dereferences it without a
     * null check.
     */
    public SjtagJobServiceForLab$SjtagServiceListener mSjtagServiceListener;

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("SjtagService", "The SJTAG service is connected.");
        this.mIsConnected = true;
        this.mMessenger = new Messenger(iBinder);
        SjtagJobServiceForLab$SjtagServiceListener listener = this.mSjtagServiceListener;
        Log.i("SjtagJobServiceForLab", "Check the SJTAG status.");
        SjtagJobServiceForLab jobService = listener.this$0;
        Bundle bundle = new Bundle();
        ExecutorService executor = SjtagJobServiceForLab.sJobSchedulerExecutor;
        // Runs on every connect, including reconnects, once mMessenger has been assigned.
        jobService.callSjtagService(1, bundle);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.i("SjtagService", "The SJTAG service is disconnected.");
        this.mMessenger = null;
        this.mIsConnected = false;
    }
}
