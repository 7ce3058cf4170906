/*
 * Runs a connection as a swappable state object: the volatile field zzjxc holds a zzav, zzak or
 * zzah instance, and connect, disconnect, execute and the connection callbacks are all forwarded
 * to whichever one is current. Transitions happen in zzbhb (to zzak), zzbhc (to zzah) and zzf
 * (back to zzav, recording the failure). Each transition swaps the state under the shared lock,
 * calls begin on the new state and signals the condition. blockingConnect waits on that condition,
 * so it relies on every transition signalling. zza(zzbf) and zzc queue work and exceptions onto a
 * zzbg handler bound to the given looper.
 */
package com.google.android.gms.common.api.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.internal.ClientSettings;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class zzbe implements zzbv, zzr {
    final Lock zzjud;
    private final Condition zzjwz;
    private final Context mContext;
    private final GoogleApiAvailabilityLight zzjum;
    private final zzbg zzjxa;
    /**
     * Cleared by disconnect, and only when the current state's own disconnect returns true.
     */
    final Map zzjxb = new HashMap();
    final Map zzjwl;
    private final Map zzjuk;
    private final ClientSettings zzjuh;
    private final Api$AbstractClientBuilder zzjrp;
    /**
     * Current state; it is volatile so isConnected and isConnecting, which read it without the
     * lock, see the latest swap.
     */
    volatile zzbd zzjxc;
    int zzjxe;
    /**
     * Last failure passed to zzf; blockingConnect returns it when it ends neither connecting nor
     * connected.
     */
    private ConnectionResult zzjxd = null;
    final zzaw zzjtt;
    final zzbw zzjxf;

    public zzbe(Context context, zzaw authManager, Lock lock, Looper looper, 
            GoogleApiAvailabilityLight availability, Map clients, ClientSettings clientSettings, Map apis, Api$AbstractClientBuilder clientBuilder, ArrayList callbackRelays, zzbw resultHandler) {
        this.mContext = context;
        zzjud = lock;
        this.zzjum = availability;
        this.zzjwl = clients;
        this.zzjuh = clientSettings;
        this.zzjuk = apis;
        this.zzjrp = clientBuilder;
        this.zzjtt = authManager;
        this.zzjxf = resultHandler;
        // Each relay is handed this instance before the handler, condition and initial state below
        // are created.
        int callbackRelayCount = callbackRelays.size();
        int index = 0;
        while (index < callbackRelayCount) {
            zzq callbackRelay = (zzq) callbackRelays.get(index);
            index++;
            callbackRelay.zza(this);
        }
        zzjxa = new zzbg(this, looper);
        zzjwz = lock.newCondition();
        // Starts in the zzav state, the same type zzf returns to after a failure.
        zzjxc = new zzav(this);
    }

    @Override
    public final BaseImplementation$ApiMethodImpl execute(BaseImplementation$ApiMethodImpl request) {
        // zzbfw is called on every request before the current state sees it, whatever that state
        // is.
        request.zzbfw();
        return this.zzjxc.execute(request);
    }

    @Override
    public final void connect() {
        this.zzjxc.connect();
    }

    @Override
    public final ConnectionResult blockingConnect() {
        this.connect();

        // Loops while the state is zzak; each transition method calls signalAll on zzjwz after its
        // swap, which wakes this wait so it can recheck.
        while(this.isConnecting()) {
            try {
                this.zzjwz.await();
            } catch (InterruptedException interruptedException) {
                // Restores the interrupt flag for the caller and gives up with result code 15
                // instead of waiting further.
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, (PendingIntent)null);
            }
        }

        if (this.isConnected()) {
            return ConnectionResult.RESULT_SUCCESS;
        } else if (this.zzjxd != null) {
            return this.zzjxd;
        }

        // Reached when the wait ended in a non-connected state with no recorded failure, and
        // reports code 13.
        return new ConnectionResult(13, (PendingIntent)null);
    }

    @Override
    public final void disconnect() {
        if (this.zzjxc.disconnect()) {
            this.zzjxb.clear();
        }

    }

    final void zzbhb() {
        this.zzjud.lock();
        try {
            // The new state gets the settings, API map, availability, builder, lock and context it
            // needs to run the connect attempt.
            this.zzjxc = new zzak(this, this.zzjuh, this.zzjuk, this.zzjum, this.zzjrp, this.zzjud, this.mContext);
            this.zzjxc.begin();
            this.zzjwz.signalAll();
        } finally {
            this.zzjud.unlock();
        }

    }

    final void zzbhc() {
        this.zzjud.lock();
        try {
            // zzjtt.zzbgy() runs before the switch to zzah, that is, before isConnected starts
            // returning true.
            this.zzjtt.zzbgy();
            this.zzjxc = new zzah(this);
            this.zzjxc.begin();
            this.zzjwz.signalAll();
        } finally {
            this.zzjud.unlock();
        }

    }

    final void zzf(ConnectionResult connectionFailure) {
        this.zzjud.lock();
        try {
            this.zzjxd = connectionFailure;
            this.zzjxc = new zzav(this);
            this.zzjxc.begin();
            this.zzjwz.signalAll();
        } finally {
            this.zzjud.unlock();
        }

    }

    @Override
    public final boolean isConnected() {
        // The state's type alone decides connectedness; no separate flag is kept.
        return this.zzjxc instanceof zzah;
    }

    @Override
    public final boolean isConnecting() {
        return this.zzjxc instanceof zzak;
    }

    @Override
    public final boolean maybeSignIn(SignInConnectionListener listener) {
        // Sign-in requests are never taken up here, and maybeSignOut does nothing.
        return false;
    }

    @Override
    public final void maybeSignOut() {
    }

    @Override
    public final void zza(ConnectionResult result, Api api, boolean block) {
        this.zzjud.lock();
        try {
            // The lock is held so that a callback cannot interleave with a state swap in zzbhb,
            // zzbhc or zzf.
            this.zzjxc.zza(result, api, block);
        } finally {
            this.zzjud.unlock();
        }

    }

    @Override
    public final void onConnected(Bundle options) {
        this.zzjud.lock();
        try {
            this.zzjxc.onConnected(options);
        } finally {
            this.zzjud.unlock();
        }

    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.zzjud.lock();
        try {
            this.zzjxc.onConnectionSuspended(cause);
        } finally {
            this.zzjud.unlock();
        }

    }

    final void zza(zzbf callback) {
        // Message 1 carries the callback to the zzbg handler on the constructor's looper.
        Message message = this.zzjxa.obtainMessage(1, callback);
        this.zzjxa.sendMessage(message);
    }

    final void zzc(RuntimeException exception) {
        // Message 2 carries the exception to the same handler, so it is dealt with later rather
        // than on the caller's stack.
        Message message = this.zzjxa.obtainMessage(2, exception);
        this.zzjxa.sendMessage(message);
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        String innerPrefix = String.valueOf(prefix).concat("  ");
        writer.append(prefix).append("mState=").println(this.zzjxc);
        // Looks each API's client up by its client key and prints it one level deeper; for
        // example, prefix "  " gives "    ", and a null prefix gives "null  ".
        Iterator apiIterator = this.zzjuk.keySet().iterator();
        while(apiIterator.hasNext()) {
            Api api = (Api)apiIterator.next();
            Api$Client client;
            writer.append(prefix).append(api.getName()).println(":");
            client = (Api$Client)this.zzjwl.get(api.getClientKey());
            client.dump(innerPrefix, fd, writer, args);
        }

    }
}
