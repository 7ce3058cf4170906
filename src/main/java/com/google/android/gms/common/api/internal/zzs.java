/*
 * Combines two zzbe connection managers into one client: zzjtv owns every client that requires
 * sign-in and zzjtu owns the rest. execute routes each call to the manager registered for its
 * client key, while connect, disconnect and the sign-in methods drive both managers. zzbfz merges
 * the results held in zzjua and zzjub and reports success or failure to the owner zzaw according
 * to zzhom. It then completes any waiting sign-in listeners. The shared lock guards the state read
 * by isConnected, isConnecting, maybeSignIn and maybeSignOut.
 */
package com.google.android.gms.common.api.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$AnyClientKey;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.zzdwz;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

final class zzs implements zzbv {
    /**
     * Latest result of the manager for clients that don't need sign-in; zzbfz treats null as still
     * pending.
     */
    ConnectionResult zzjua = null;
    final zzbe zzjtu;
    /**
     * Latest result of the sign-in manager; maybeSignOut sets it to code 4 (SIGN_IN_REQUIRED) to
     * mark the client signed out.
     */
    ConnectionResult zzjub = null;
    final zzbe zzjtv;
    private final zzaw zzjtt;
    private Bundle zzjtz;
    /**
     * Connection mode: 2 after connect, 1 when maybeSignIn starts from 0, and 0 otherwise, which
     * the log text calls CONNECTION_MODE_NONE; zzbfz and zza reset it to 0 after reporting.
     */
    private int zzhom = 0;
    private final Context mContext;
    /**
     * Sign-in listeners waiting for the next outcome, held weakly so collected listeners drop out;
     * zzbga completes and clears them.
     */
    private final Set zzjtx = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Last client found that provides sign-in, used only to build the resolution intent in zzbgc.
     */
    private final Api$Client zzjty;
    // Maps each client key to the connection manager that owns it.
    private final Map zzjtw;
    private final Looper zzjqv;
    final Lock zzjud;
    boolean zzjuc = false;

    /**
     * Splits clients, optional flags and callbacks between the sign-in and the other side by
     * client key and builds the composite; an API or callback that fits neither side throws
     * IllegalStateException.
     */
    public static zzs zza(Context context, zzaw owner, Lock lock, Looper looper, GoogleApiAvailabilityLight availability,
            Map clients, ClientSettings settings, Map isOptionalMap, Api$AbstractClientBuilder builder,
            ArrayList callbacks) {
        Map signInClients = new ArrayMap();
        Map otherClients = new ArrayMap();
        Api$Client signInClient = null;
        for (Map.Entry entry : (Set<Map.Entry>) clients.entrySet()) {
            Api$Client client = (Api$Client) entry.getValue();
            // If several clients provide sign-in, the last one iterated is kept.
            if (client.providesSignIn()) {
                signInClient = client;
            }
            if (client.requiresSignIn()) {
                signInClients.put((Api$AnyClientKey) entry.getKey(), client);
                continue;
            }
            otherClients.put((Api$AnyClientKey) entry.getKey(), client);
        }
        Preconditions.checkState(!signInClients.isEmpty(),
                "CompositeGoogleApiClient should not be used without any APIs that require sign-in.");
        Map signInApis = new ArrayMap();
        Map otherApis = new ArrayMap();
        for (Api api : (Set<Api>) isOptionalMap.keySet()) {
            Api$AnyClientKey clientKey = api.getClientKey();
            // An API is placed by its client key, so it goes to the same side as its client above.
            if (signInClients.containsKey(clientKey)) {
                signInApis.put(api, (Boolean) isOptionalMap.get(api));
                continue;
            }
            if (!otherClients.containsKey(clientKey)) {
                throw new IllegalStateException("Each API in the isOptionalMap must have a corresponding client in the clients map.");
            }
            otherApis.put(api, (Boolean) isOptionalMap.get(api));
        }
        ArrayList signInCallbacks = new ArrayList<>();
        ArrayList otherCallbacks = new ArrayList<>();
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            zzq callback = (zzq) callbacks.get(i);
            if (signInApis.containsKey(callback.mApi)) {
                signInCallbacks.add(callback);
                continue;
            }
            if (!otherApis.containsKey(callback.mApi)) {
                throw new IllegalStateException("Each ClientCallbacks must have a corresponding API in the isOptionalMap");
            }
            otherCallbacks.add(callback);
        }
        return new zzs(context, owner, lock, looper, availability, signInClients, otherClients, settings, builder,
                signInClient, signInCallbacks, otherCallbacks, signInApis, otherApis);
    }

    private zzs(Context context, zzaw owner, Lock lock, Looper looper, GoogleApiAvailabilityLight availability,
            Map signInClients, Map otherClients, ClientSettings settings, Api$AbstractClientBuilder builder,
            Api$Client signInClient, ArrayList signInCallbacks, ArrayList otherCallbacks, Map signInApis,
            Map otherApis) {
        this.mContext = context;
        this.zzjtt = owner;
        this.zzjud = lock;
        this.zzjqv = looper;
        this.zzjty = signInClient;
        // Only the sign-in manager gets the ClientSettings and client builder; the other manager
        // receives null for both.
        this.zzjtu = new zzbe(context, owner, lock, looper, availability, otherClients, null, otherApis, null,
                otherCallbacks, new zzu(this));
        this.zzjtv = new zzbe(context, owner, lock, looper, availability, signInClients, settings, signInApis, builder,
                signInCallbacks, new zzv(this));
        ArrayMap managers = new ArrayMap();
        for (Api$AnyClientKey key : (Set<Api$AnyClientKey>) otherClients.keySet()) {
            managers.put(key, this.zzjtu);
        }
        for (Api$AnyClientKey key : (Set<Api$AnyClientKey>) signInClients.keySet()) {
            managers.put(key, this.zzjtv);
        }
        // Both key sets come from one partition, so each key maps to exactly one manager, and the
        // map is read-only after construction.
        this.zzjtw = Collections.unmodifiableMap(managers);
    }

    @Override
    public final BaseImplementation$ApiMethodImpl execute(BaseImplementation$ApiMethodImpl impl) {
        if (zza(impl)) {
            // While signed out, sign-in calls fail at once with status code 4 carrying the sign-in
            // PendingIntent as resolution, without reaching the manager.
            if (zzbgb()) {
                impl.setFailedResult(new Status(4, null, zzbgc()));
                return impl;
            }
            return this.zzjtv.execute(impl);
        }
        return this.zzjtu.execute(impl);
    }

    @Override
    public final void connect() {
        // Clearing both results before connecting makes zzbfz wait for fresh reports from both
        // managers.
        this.zzhom = 2;
        this.zzjuc = false;
        this.zzjub = null;
        this.zzjua = null;
        this.zzjtu.connect();
        this.zzjtv.connect();
    }

    @Override
    public final ConnectionResult blockingConnect() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void disconnect() {
        this.zzjub = null;
        this.zzjua = null;
        this.zzhom = 0;
        this.zzjtu.disconnect();
        this.zzjtv.disconnect();
        // Listeners are completed after both managers go down, so pending sign-in requests finish
        // with the disconnect.
        zzbga();
    }

    @Override
    public final boolean isConnected() {
        this.zzjud.lock();
        try {
            // Example: with the other manager connected and the sign-in result at code 4, this
            // returns true, since signed-out sign-in calls just fail fast in execute.
            return this.zzjtu.isConnected() && (this.zzjtv.isConnected() || zzbgb() || this.zzhom == 1);
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final boolean isConnecting() {
        this.zzjud.lock();
        try {
            return this.zzhom == 2;
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final boolean maybeSignIn(SignInConnectionListener listener) {
        this.zzjud.lock();
        try {
            // Sign-in starts only on a client that is connecting or connected and whose sign-in
            // manager is not yet connected; false tells the caller nothing was started.
            if ((!isConnecting() && !isConnected()) || this.zzjtv.isConnected()) {
                return false;
            }
            this.zzjtx.add(listener);
            // A running full connect keeps mode 2; only mode 0, as after a finished connect,
            // switches to sign-in-only mode 1.
            if (this.zzhom == 0) {
                this.zzhom = 1;
            }
            this.zzjub = null;
            this.zzjtv.connect();
        } finally {
            this.zzjud.unlock();
        }
        return true;
    }

    @Override
    public final void maybeSignOut() {
        this.zzjud.lock();
        try {
            boolean connecting = isConnecting();
            this.zzjtv.disconnect();
            // The code 4 result marks the client signed out, which isConnected, execute and zzbfz
            // check.
            this.zzjub = new ConnectionResult(4);
            if (connecting) {
                // Mid-connect the remaining work goes to a zzt task posted on the client's looper;
                // otherwise the listeners are completed right away.
                new zzdwz(this.zzjqv).post(new zzt(this));
            } else {
                zzbga();
            }
        } finally {
            this.zzjud.unlock();
        }
    }

    /**
     * Merges the two results. Other success with sign-in success or code 4 reports success. Other
     * success with a sign-in failure reports that failure and disconnects the other manager,
     * except in mode 1. Other failure with sign-in success disconnects the sign-in manager and
     * reports it. Two failures report one. A needed result still null leaves everything pending.
     */
    final void zzbfz() {
        if (zzb(this.zzjua)) {
            if (zzb(this.zzjub) || zzbgb()) {
                int mode = this.zzhom;
                if (mode != 1) {
                    if (mode != 2) {
                        Log.wtf("CompositeGAC",
                                "Attempted to call success callbacks in CONNECTION_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor",
                                new AssertionError());
                    } else {
                        this.zzjtt.zzs(this.zzjtz);
                        zzbga();
                    }
                } else {
                    zzbga();
                }
                this.zzhom = 0;
                return;
            }
            ConnectionResult signInResult = this.zzjub;
            if (signInResult != null) {
                // In sign-in-only mode a sign-in failure just completes the listeners and keeps
                // mode 1, leaving the other connection up.
                if (this.zzhom == 1) {
                    zzbga();
                    return;
                }
                zza(signInResult);
                this.zzjtu.disconnect();
                return;
            }
        } else {
            if (this.zzjua != null && zzb(this.zzjub)) {
                this.zzjtv.disconnect();
                zza(this.zzjua);
                return;
            }
            ConnectionResult otherResult = this.zzjua;
            if (otherResult != null) {
                ConnectionResult signInResult = this.zzjub;
                if (signInResult != null) {
                    // Both failed: the sign-in result is chosen only when the sign-in manager's
                    // zzjxe is smaller, e.g. 1 against 3; equal values pick the other result.
                    zza(this.zzjtv.zzjxe < this.zzjtu.zzjxe ? signInResult : otherResult);
                }
            }
        }
    }

    /**
     * The owner hears a failure only in mode 2, listeners complete in modes 1 and 2, and the mode
     * always returns to 0.
     */
    private final void zza(ConnectionResult result) {
        int mode = this.zzhom;
        if (mode != 1) {
            if (mode != 2) {
                Log.wtf("CompositeGAC",
                        "Attempted to call failure callbacks in CONNECTION_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor",
                        new Exception());
            } else {
                this.zzjtt.zzc(result);
                zzbga();
            }
        } else {
            zzbga();
        }
        this.zzhom = 0;
    }

    private final void zzbga() {
        for (SignInConnectionListener listener : (Set<SignInConnectionListener>) this.zzjtx) {
            listener.onComplete();
        }
        // Cleared after the loop so the next sign-in starts with no listeners.
        this.zzjtx.clear();
    }

    /**
     * Forwards a suspension to the owner and drops both results, so later merges start from no
     * results.
     */
    final void zzm(int cause, boolean flag) {
        this.zzjtt.zzn(cause, flag);
        this.zzjub = null;
        this.zzjua = null;
    }

    private final boolean zzbgb() {
        ConnectionResult signInResult = this.zzjub;
        return signInResult != null && signInResult.getErrorCode() == 4;
    }

    /**
     * True when the call's client key belongs to the sign-in manager; an unconfigured key makes
     * checkArgument throw IllegalArgumentException.
     */
    private final boolean zza(BaseImplementation$ApiMethodImpl impl) {
        Api$AnyClientKey clientKey = impl.getClientKey();
        Preconditions.checkArgument(this.zzjtw.containsKey(clientKey),
                "GoogleApiClient is not configured to use the API required for this call.");
        return ((zzbe) this.zzjtw.get(clientKey)).equals(this.zzjtv);
    }

    private final PendingIntent zzbgc() {
        if (this.zzjty == null) {
            return null;
        }
        // The request code is the owner's identity hash, keying the intent per owner; 134217728 is
        // PendingIntent.FLAG_UPDATE_CURRENT, which refreshes the extras of an existing matching
        // intent.
        return PendingIntent.getActivity(this.mContext, System.identityHashCode(this.zzjtt),
                this.zzjty.getSignInIntent(), 134217728);
    }

    /**
     * The first hint is kept as given, and later non-null hints are merged into it, with later
     * keys overwriting earlier ones; a null first hint leaves zzjtz null for the next call.
     */
    final void zzr(Bundle hint) {
        Bundle current = this.zzjtz;
        if (current == null) {
            this.zzjtz = hint;
            return;
        }
        if (hint != null) {
            current.putAll(hint);
        }
    }

    private static boolean zzb(ConnectionResult result) {
        return result != null && result.isSuccess();
    }

    @Override
    public final void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
        // The sign-in manager is dumped as authClient and the other as anonClient, each indented
        // two more spaces.
        writer.append(prefix).append("authClient").println(":");
        this.zzjtv.dump(String.valueOf(prefix).concat("  "), descriptor, writer, args);
        writer.append(prefix).append("anonClient").println(":");
        this.zzjtu.dump(String.valueOf(prefix).concat("  "), descriptor, writer, args);
    }
}
