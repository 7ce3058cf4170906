/*
 * Coordinates connection and sign-in for a set of clients, each wrapped by the constructor in a
 * zzw stored by client key, with sign-in clients also kept in a second map. connect, disconnect
 * and the sign-in methods change state under the lock passed in, and blockingConnect waits on that
 * lock's condition. connect and maybeSignIn hand wrappers to the GoogleApiManager with listeners
 * run on the given looper. The results map and failure decide what isConnected and isConnecting
 * report, and execute routes each call to its key's wrapper.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class zzx implements zzbv {
    /**
     * Results keyed by each wrapper's zzbfk() value; null means none are recorded yet.
     */
    private Map zzjus;
    /**
     * Sign-out results from maybeSignOut, merged into zzjus when that map exists.
     */
    private Map zzjut;
    private zzaa zzjuu;
    private ConnectionResult zzjuv;
    private final Lock zzjud;
    private final Looper zzjqv;
    private final GoogleApiAvailabilityLight zzjum;
    private final zzaw zzjul;
    private final Condition zzjun;
    private final ClientSettings zzjuh;
    /**
     * Per-Api Boolean that the constructor reads as whether the Api is optional.
     */
    private final Map zzjuk;
    private final boolean zzjuo;
    private final GoogleApiManager zzjqy;
    private final Map zzjui = new HashMap();
    private final Map zzjuj = new HashMap();
    private final Queue zzjuq = new LinkedList();
    /**
     * Set by connect and cleared by disconnect; while it is set, connect does nothing.
     */
    private boolean zzjur;
    private final boolean zzjup;

    public zzx(Context context, Lock lock, Looper looper, GoogleApiAvailabilityLight availability, Map clientsByKeyMap, ClientSettings clientSettings, Map optionalApis, Api.AbstractClientBuilder clientBuilder, ArrayList connectionRelays, zzaw dispatcher, boolean autoSignIn) {
        this.zzjud = lock;
        this.zzjqv = looper;
        this.zzjun = lock.newCondition();
        this.zzjum = availability;
        this.zzjul = dispatcher;
        this.zzjuk = optionalApis;
        this.zzjuh = clientSettings;
        this.zzjuo = autoSignIn;
        
        HashMap apiByKey = new HashMap();
        for (Api api : (Set<Api>) optionalApis.keySet()) {
            apiByKey.put(api.getClientKey(), api);
        }
        
        // With duplicate Apis the last relay in the list wins; an Api without a relay gives its
        // wrapper a null relay.
        HashMap relayByApi = new HashMap();
        int size = connectionRelays.size();
        for (int i = 0; i < size; i++) {
            Object obj = connectionRelays.get(i);
            zzq relay = (zzq) obj;
            relayByApi.put(relay.mApi, relay);
        }
        
        // Example: if client A needs Play services and is optional while B does not, the loop ends
        // with anyRequiresServices true, allRequireServices false and
        // anyNonOptionalRequiresServices false, so zzjup is true; marking A non-optional makes it
        // false.
        boolean anyRequiresServices = false;
        boolean anyNonOptionalRequiresServices = false;
        boolean allRequireServices = true;
        
        Iterator entries = clientsByKeyMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Api api = (Api) apiByKey.get(entry.getKey());
            Api.Client client = (Api.Client) entry.getValue();
            
            if (client.requiresGooglePlayServices()) {
                // Each client key must match an Api in optionalApis; otherwise this lookup cannot
                // yield a Boolean and throws.
                if (!((Boolean) this.zzjuk.get(api)).booleanValue()) {
                    anyRequiresServices = true;
                    anyNonOptionalRequiresServices = true;
                } else {
                    anyRequiresServices = true;
                }
            } else {
                allRequireServices = false;
            }
            
            zzq relay = (zzq) relayByApi.get(api);
            zzw clientApi = new zzw(context, api, looper, client, relay, clientSettings, clientBuilder);
            
            Api.AnyClientKey key = (Api.AnyClientKey) entry.getKey();
            this.zzjui.put(key, clientApi);
            
            // Sign-in clients share the same wrapper instance in both maps.
            if (client.requiresSignIn()) {
                this.zzjuj.put(key, clientApi);
            }
        }
        
        // Set only when some, but not all, clients need Play services and all of those are optional.
        this.zzjup = anyRequiresServices && !allRequireServices && !anyNonOptionalRequiresServices;
        this.zzjqy = GoogleApiManager.zzbhe();
    }

    @Override
    public final BaseImplementation.ApiMethodImpl execute(BaseImplementation.ApiMethodImpl call) {
        Api.AnyClientKey key = call.getClientKey();
        
        // With auto sign-in on, a call whose client has a recorded result with code 4 comes back
        // already failed, skipping both dispatch and write.
        if (this.zzjuo) {
            boolean needsSignIn = zzb(call);
            if (needsSignIn) {
                return call;
            }
        }
        
        this.zzjul.zzjwr.zzb(call);
        // The key must be one of the constructor's client keys, or the lookup returns null and
        // this line throws.
        return ((zzw) this.zzjui.get(key)).doWrite(call);
    }

    // Fails the call with a sign-in resolution when its client was recorded as needing sign-in.
    private final boolean zzb(BaseImplementation.ApiMethodImpl call) {
        Api.AnyClientKey key = call.getClientKey();
        ConnectionResult result = zza(key);
        
        if (result != null && result.getErrorCode() == 4) {
            // The status carries code 4 plus a value that zzjqy.zza derives from the wrapper's
            // zzbfk() and the dispatcher's identity hash.
            Status status = new Status(4, null, this.zzjqy.zza(((zzw) this.zzjui.get(key)).zzbfk(), System.identityHashCode(this.zzjul)));
            call.setFailedResult(status);
            return true;
        }
        
        return false;
    }

    @Override
    public final void connect() {
        this.zzjud.lock();
        try {
            // Starting afresh clears stale results, sign-out records, pending sign-in and failure,
            // so isConnecting reports true until results arrive.
            if (!this.zzjur) {
                this.zzjur = true;
                this.zzjus = null;
                this.zzjut = null;
                this.zzjuu = null;
                this.zzjuv = null;
                
                this.zzjqy.zzbfp();
                // zzz gets the completion through a HandlerExecutor on the stored looper, not on
                // the calling thread.
                this.zzjqy.zze(this.zzjui.values()).addOnCompleteListener(new HandlerExecutor(this.zzjqv), new zzz(this));
            }
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final ConnectionResult blockingConnect() {
        connect();
        
        // disconnect signals the condition; with zzjur then false the loop ends, isConnected is
        // false and zzjuv is null, so the result is code 13.
        while (isConnecting()) {
            try {
                this.zzjun.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it, then reports code 15.
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }
        
        if (isConnected()) {
            return ConnectionResult.RESULT_SUCCESS;
        }
        
        ConnectionResult failure = this.zzjuv;
        if (failure != null) {
            return failure;
        }
        
        return new ConnectionResult(13, null);
    }

    @Override
    public final void disconnect() {
        this.zzjud.lock();
        try {
            this.zzjur = false;
            this.zzjus = null;
            this.zzjut = null;
            
            if (this.zzjuu != null) {
                this.zzjuu.cancel();
                this.zzjuu = null;
            }
            
            this.zzjuv = null;
            
            // Each queued call gets zza(null) and is cancelled, emptying the queue.
            while (!this.zzjuq.isEmpty()) {
                BaseImplementation.ApiMethodImpl call = (BaseImplementation.ApiMethodImpl) this.zzjuq.remove();
                call.zza(null);
                call.cancel();
            }
            
            this.zzjun.signalAll();
        } finally {
            this.zzjud.unlock();
        }
    }

    // Returns the connection result recorded for the client with the given key, or null if none is known yet.
    private final ConnectionResult zza(Api.AnyClientKey key) {
        this.zzjud.lock();
        try {
            GoogleApi api = (zzw) this.zzjui.get(key);
            Map results = this.zzjus;
            if (results == null) {
                return null;
            }
            if (api == null) {
                return null;
            }
            // Results are keyed by zzbfk(), so the client key is first mapped to its wrapper; an
            // unknown key gives null.
            return (ConnectionResult) results.get(api.zzbfk());
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final boolean isConnected() {
        this.zzjud.lock();
        try {
            // A failure recorded alongside results makes both this and isConnecting false.
            if (this.zzjus != null) {
                if (this.zzjuv == null) {
                    return true;
                }
            }
            return false;
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final boolean isConnecting() {
        this.zzjud.lock();
        try {
            // Before connect or after disconnect, both this and isConnected are false.
            if (this.zzjus == null) {
                if (this.zzjur) {
                    return true;
                }
            }
            return false;
        } finally {
            this.zzjud.unlock();
        }
    }

    // Whether every client that requires sign-in has a successful connection result.
    private final boolean zzbge() {
        this.zzjud.lock();
        try {
            // When connect was requested and auto sign-in is on but there are no sign-in clients,
            // the loop never runs and the result is true, so maybeSignIn starts no round.
            if (this.zzjur && this.zzjuo) {
                Iterator iterator = this.zzjuj.keySet().iterator();
                while (iterator.hasNext()) {
                    Api.AnyClientKey key = (Api.AnyClientKey) iterator.next();
                    ConnectionResult result = zza(key);
                    if (result == null || !result.isSuccess()) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final boolean maybeSignIn(SignInConnectionListener listener) {
        this.zzjud.lock();
        try {
            // Returns true only when a new round was started, which requires a prior connect and
            // some sign-in client lacking a successful result.
            if (this.zzjur && !zzbge()) {
                this.zzjqy.zzbfp();
                // Kept in zzjuu so maybeSignOut and disconnect can cancel it; only sign-in
                // wrappers go to zze.
                this.zzjuu = new zzaa(this, listener);
                this.zzjqy.zze(this.zzjuj.values()).addOnCompleteListener(new HandlerExecutor(this.zzjqv), this.zzjuu);
                return true;
            }
            return false;
        } finally {
            this.zzjud.unlock();
        }
    }

    @Override
    public final void maybeSignOut() {
        this.zzjud.lock();
        try {
            this.zzjqy.maybeSignOut();
            if (this.zzjuu != null) {
                this.zzjuu.cancel();
                this.zzjuu = null;
            }
            // Created lazily, sized for the sign-in clients, and reused until connect or
            // disconnect resets it.
            if (this.zzjut == null) {
                this.zzjut = new ArrayMap(this.zzjuj.size());
            }
            // One shared code 4 result is recorded per sign-in wrapper; once it is copied into
            // zzjus, zzb fails later calls for those clients when auto sign-in is on.
            ConnectionResult signedOutResult = new ConnectionResult(4);
            Iterator iterator = this.zzjuj.values().iterator();
            while (iterator.hasNext()) {
                GoogleApi api = (zzw) iterator.next();
                this.zzjut.put(api.zzbfk(), signedOutResult);
            }
            if (this.zzjus != null) {
                this.zzjus.putAll(this.zzjut);
            }
        } finally {
            this.zzjud.unlock();
        }
    }

    /**
     * Writes nothing.
     */
    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
