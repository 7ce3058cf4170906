/*
 * Delivers connection success, suspension and failure to registered GoogleApiClient callbacks and
 * failure listeners. The dispatch methods must run on the handler's thread, and nothing is
 * delivered until enable, since enabled starts false. Each dispatch loops over a copy of the live
 * list and stops once events are disabled or resetCount changes, so disable cuts a running loop
 * short. Registering a callback while the client is connected posts message 1, which handleMessage
 * turns into one onConnected call.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.internal.zzdwz;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GmsClientEvents implements Handler.Callback {
    private final zzm client;
    private final Handler mHandler;
    /**
     * Live registration list; dispatches iterate copies of it, so callbacks added during a loop
     * wait for the next event.
     */
    private final ArrayList registeredCallbacks;
    /**
     * Must be empty when onConnectionSuccess starts; that loop skips entries found here, and both
     * connection dispatches clear it at the end.
     */
    private final ArrayList pendingCallbacks;
    private final ArrayList connectionFailedListeners;
    /**
     * Volatile because enable and disable don't take mLock, so a running loop sees a change at its
     * next check.
     */
    private volatile boolean enabled = false;
    /**
     * Each disable bumps it; a loop records it at start and stops on any change, even if enable
     * ran again in between.
     */
    private final AtomicInteger resetCount = new AtomicInteger(0);
    /**
     * True during a connection dispatch; checkState makes a nested onConnectionSuccess, such as
     * one called from a callback, fail on this flag.
     */
    private boolean dispatching = false;
    private final Object mLock = new Object();

    public GmsClientEvents(Looper looper, zzm client) {
        this.registeredCallbacks = new ArrayList();
        this.pendingCallbacks = new ArrayList();
        this.connectionFailedListeners = new ArrayList();
        this.client = client;
        this.mHandler = new zzdwz(looper, this);
    }

    public final void disable() {
        this.enabled = false;
        this.resetCount.incrementAndGet();
    }

    public final void enable() {
        this.enabled = true;
    }

    public final void onConnectionSuccess(Bundle bundle) {
        Preconditions.checkHandlerThread(this.mHandler, "onConnectionSuccess must only be called on the Handler thread");
        synchronized(this.mLock) {
            Preconditions.checkState(!this.dispatching);
            // Drops posted per-callback onConnected messages, since this loop reaches every
            // registered callback.
            this.mHandler.removeMessages(1);
            this.dispatching = true;
            Preconditions.checkState(this.pendingCallbacks.size() == 0);
            // Copy taken under the lock so callbacks can register during onConnected without
            // disturbing this iteration.
            ArrayList callbacks = new ArrayList(this.registeredCallbacks);
            int resetCount = this.resetCount.get();
            ArrayList callbacks_copy = (ArrayList)callbacks;
            int index = 0;
            int size = callbacks_copy.size();
            while (index < size) {
                Object obj = callbacks_copy.get(index++);
                GoogleApiClient$ConnectionCallbacks callbacks_next = (GoogleApiClient$ConnectionCallbacks)obj;
                // Stop as soon as the events are disabled, the client disconnects or a reset happens.
                if (!this.enabled || !this.client.isConnected() || this.resetCount.get() != resetCount) {
                    // Example: with A, B and C registered, if A's onConnected calls disable,
                    // resetCount moves from n to n+1 and the loop ends before B.
                    break;
                }
                if (this.pendingCallbacks.contains(callbacks_next)) continue;
                callbacks_next.onConnected(bundle);
            }
            // Reached after a break too, leaving the flag ready for the next event.
            this.pendingCallbacks.clear();
            this.dispatching = false;
        }
    }

    public final void onConnectionSuspended(int connectionStatus) {
        Preconditions.checkHandlerThread(this.mHandler, "onUnintentionalDisconnection must only be called on the Handler thread");
        this.mHandler.removeMessages(1);
        synchronized(this.mLock) {
            this.dispatching = true;
            ArrayList callbacks = new ArrayList(this.registeredCallbacks);
            int resetCount = this.resetCount.get();
            ArrayList callbacks_copy = (ArrayList)callbacks;
            int index = 0;
            int size = callbacks_copy.size();
            while (index < size) {
                Object obj = callbacks_copy.get(index++);
                GoogleApiClient$ConnectionCallbacks callbacks_next = (GoogleApiClient$ConnectionCallbacks)obj;
                // No isConnected check here, so suspension is delivered to a client that is not
                // connected.
                if (!this.enabled || this.resetCount.get() != resetCount) {
                    break;
                }
                // Skips callbacks removed from the live list since the copy was taken.
                if (!this.registeredCallbacks.contains(callbacks_next)) continue;
                callbacks_next.onConnectionSuspended(connectionStatus);
            }
            this.pendingCallbacks.clear();
            this.dispatching = false;
        }
    }

    public final void onConnectionFailure(ConnectionResult connectionResult) {
        Preconditions.checkHandlerThread(this.mHandler, "onConnectionFailure must only be called on the Handler thread");
        this.mHandler.removeMessages(1);
        synchronized(this.mLock) {
            ArrayList failedListeners = new ArrayList(this.connectionFailedListeners);
            int resetCount = this.resetCount.get();
            ArrayList failedListeners_copy = failedListeners;
            int index = 0;
            int size = failedListeners_copy.size();
            while (index < size) {
                Object obj = failedListeners_copy.get(index++);
                GoogleApiClient$OnConnectionFailedListener listener = (GoogleApiClient$OnConnectionFailedListener)obj;
                // Same stop rules as the other loops, but it returns and touches neither
                // dispatching nor pendingCallbacks.
                if (!this.enabled) return;
                if (this.resetCount.get() != resetCount) return;
                // Listeners removed by an earlier listener in this loop are skipped.
                if (!this.connectionFailedListeners.contains(listener)) continue;
                listener.onConnectionFailed(connectionResult);
            }
        }
    }

    public final void registerConnectionCallbacks(GoogleApiClient$ConnectionCallbacks callbacks) {
        Preconditions.checkNotNull(callbacks);
        Object lock = this.mLock;
        synchronized(lock) {
            // Duplicates are logged and ignored, so each callback is in the list at most once.
            if (this.registeredCallbacks.contains(callbacks)) {
                String callbacksString = String.valueOf(callbacks);
                // Capacity 62 is the length of the two literal pieces, 40 plus 22 characters.
                String s = new StringBuilder(62 + callbacksString.length()).append("registerConnectionCallbacks(): listener ").append(callbacksString).append(" is already registered").toString();
                Log.w("GmsClientEvents", s);
            } else {
                this.registeredCallbacks.add(callbacks);
            }
        }
        // Deliver onConnected right away when the client is already connected.
        if (this.client.isConnected()) {
            Handler handler = this.mHandler;
            // Posting instead of calling makes onConnected run later on the handler thread, where
            // handleMessage re-checks the state.
            handler.sendMessage(handler.obtainMessage(1, callbacks));
        }
    }

    public final void registerConnectionFailedListener(GoogleApiClient$OnConnectionFailedListener listener) {
        Preconditions.checkNotNull(listener);
        Object lock = this.mLock;
        synchronized(lock) {
            if (this.connectionFailedListeners.contains(listener)) {
                String listenerString = String.valueOf(listener);
                String s = new StringBuilder(67 + listenerString.length()).append("registerConnectionFailedListener(): listener ").append(listenerString).append(" is already registered").toString();
                Log.w("GmsClientEvents", s);
            } else {
                this.connectionFailedListeners.add(listener);
            }
        }
    }

    public final void unregisterConnectionFailedListener(GoogleApiClient$OnConnectionFailedListener listener) {
        Preconditions.checkNotNull(listener);
        Object lock = this.mLock;
        synchronized(lock) {
            // remove returns false for an absent listener, which is only logged.
            if (!this.connectionFailedListeners.remove(listener)) {
                String listenerString = String.valueOf(listener);
                String s = new StringBuilder(57 + listenerString.length()).append("unregisterConnectionFailedListener(): listener ").append(listenerString).append(" not found").toString();
                Log.w("GmsClientEvents", s);
            }
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            GoogleApiClient$ConnectionCallbacks callbacks = (GoogleApiClient$ConnectionCallbacks)message.obj;
            Object lock = this.mLock;
            synchronized(lock) {
                // Delivers only if still enabled, connected and registered when handled, so a
                // removal or disconnect after posting suppresses the call.
                if (!(!this.enabled || !this.client.isConnected() || !this.registeredCallbacks.contains(callbacks))) {
                    callbacks.onConnected(this.client.getConnectionHint());
                }
            }
            return true;
        }
        int what = message.what;
        // 45 fits the 34-character prefix plus up to 11 characters for an int such as -2147483648.
        StringBuilder stringBuilder = new StringBuilder(45);
        stringBuilder.append("Don't know how to handle message: ");
        stringBuilder.append(what);
        // new Exception supplies a stack trace; returning false marks the message as not handled.
        Log.wtf("GmsClientEvents", stringBuilder.toString(), new Exception());
        return false;
    }
}
