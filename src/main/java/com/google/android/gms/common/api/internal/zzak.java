/*
 * Runs the connecting phase for the parent's API clients as a two-step state machine, guarded by
 * zzhx against callbacks for the wrong step. begin resets state, may build a sign-in client, and
 * submits zzan to check availability and connect each client. zzjvk counts the callbacks still
 * owed in the current step, and each one is consumed through zzbgq. Once it reaches zero and any
 * sign-in is done, zzbgr moves to step 1 and zzaq fetches remote services. The final count-down
 * ends in zzbgs on success or zze on failure; both cancel the futures in zzjvu.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

public final class zzak
        implements zzbd {
    /**
     * Failure chosen for reporting so far; zzjvi holds the priority of its Api.
     */
    private ConnectionResult zzjuv;
    private int zzjvi;
    /**
     * Callbacks still outstanding in the current step; zzbgq counts it down.
     */
    private int zzjvk;
    com.google.android.gms.signin.zzd zzjvn;
    /**
     * Starts true in begin and turns false once any sign-in-requiring Api maps to false in zzjuk;
     * zzd reads it.
     */
    private boolean zzjvo;
    boolean zzjvp;
    private boolean zzjvq;
    IAccountAccessor zzjvr;
    private boolean zzjvs;
    private boolean zzjvt;
    /**
     * Current step: 0 and 1, named by zzhy.
     */
    private int zzjvj = 0;
    private final Bundle zzjvl = new Bundle();
    /**
     * Client keys of sign-in-requiring Apis mapped to true; zzbgt marks these when sign-in is
     * abandoned.
     */
    private final Set zzjvm = new HashSet();
    /**
     * Futures of submitted tasks, kept so zzbgu can cancel them.
     */
    private ArrayList zzjvu = new ArrayList();
    final zzbe zzjvf;
    final ClientSettings zzjuh;
    private final Map zzjuk;
    final GoogleApiAvailabilityLight zzjum;
    private final Api.AbstractClientBuilder zzjrp;
    final Lock zzjud;
    final Context mContext;

    public zzak(zzbe parentImpl, ClientSettings settings,
            Map sigInMap, GoogleApiAvailabilityLight googleApiAvailability, Api.AbstractClientBuilder clientBuilder,
            Lock lock, Context context) {
        zzjvf = parentImpl;
        zzjuh = settings;
        zzjuk = sigInMap;
        zzjum = googleApiAvailability;
        zzjrp = clientBuilder;
        zzjud = lock;
        mContext = context;
    }

    /**
     * Clears the parent's recorded results and all flags, so a repeated begin starts from step 0
     * with no failure held.
     */
    public final void begin() {
        zzjvf.zzjxb.clear();
        zzjvp = false;
        zzjuv = null;
        zzjvj = 0;
        zzjvo = true;
        zzjvq = false;
        zzjvs = false;
        HashMap clientMap = new HashMap();
        boolean highPriority = false;
        for (Api api : (Set<Api>) zzjuk.keySet()) {
            Api.Client client = (Api.Client) zzjvf.zzjwl.get(api.getClientKey());
            // A priority of 1 on any Api turns sign-in off below, even if clients need it.
            if (api.zzbfh().getPriority() == 1) {
                highPriority = true;
            }
            boolean clientValue = ((Boolean) zzjuk.get(api)).booleanValue();
            if (client.requiresSignIn()) {
                zzjvp = true;
                if (clientValue) {
                    zzjvm.add(api.getClientKey());
                } else {
                    zzjvo = false;
                }
            }
            clientMap.put(client, new zzam(this, api, clientValue));
        }
        if (highPriority) {
            zzjvp = false;
        }
        if (zzjvp) {
            // The session id is the identity hash of the parent's zzjtt, so it is tied to that
            // object rather than to this state.
            zzjuh.setClientSessionId(System.identityHashCode(zzjvf.zzjtt));
            zzat handler = new zzat(this);
            zzjvn = (com.google.android.gms.signin.zzd) zzjrp.buildClient(mContext, zzjvf.zzjtt.getLooper(), zzjuh, zzjuh.getSignInOptions(), handler, handler);
        }
        // Expects one callback per client in the parent map, not per entry of zzjuk.
        zzjvk = zzjvf.zzjwl.size();
        zzjvu.add(zzbh.zzbhd().submit(new zzan(this, clientMap)));
    }

    /**
     * Consumes one callback and returns true only when it was the last one of the step and no
     * failure is held. With three clients, calls one and two return false and call three returns
     * true. A fourth call drives the count to -1 and fails the connect with code 8. If a failure
     * is held at zero, its priority goes to the parent's zzjxe and it is reported instead.
     */
    final boolean zzbgq() {
        zzjvk -= 1;
        if (zzjvk > 0) {
            return false;
        }
        if (zzjvk < 0) {
            Log.w("GoogleApiClientConnecting", zzjvf.zzjtt.zzbha());
            Log.wtf("GoogleApiClientConnecting", "GoogleApiClient received too many callbacks for the given step. Clients may be in an unexpected state; GoogleApiClient will now disconnect.", new Exception());
            zze(new ConnectionResult(8, null));
            return false;
        }
        if (zzjuv != null) {
            zzjvf.zzjxe = zzjvi;
            zze(zzjuv);
            return false;
        }
        return true;
    }

    /**
     * Sign-in result; ignored unless in step 0, and success needs both the sign-in result and the
     * resolve-account result inside it.
     */
    final void zza(com.google.android.gms.signin.internal.zzj res) {
        if (!zzhx(0)) {
            return;
        }
        ConnectionResult result = res.zzbft();
        if (result.isSuccess()) {
            com.google.android.gms.common.internal.zzal resolveAccountResp = res.zzcwq();
            result = resolveAccountResp.zzbft();
            if (!result.isSuccess()) {
                String resultStr = String.valueOf(result);
                Log.wtf("GoogleApiClientConnecting", new StringBuilder(resultStr.length() + 48).append("Sign-in succeeded with resolve account failure: ").append(resultStr).toString(), new Exception());
                zze(result);
                return;
            }
            zzjvq = true;
            zzjvr = resolveAccountResp.zzbiz();
            zzjvs = resolveAccountResp.zzbja();
            zzjvt = resolveAccountResp.zzbjb();
            zzbgr();
            return;
        }
        // A tolerated failure drops sign-in for the optional clients and lets the connect go on
        // without it.
        if (zzd(result)) {
            zzbgt();
            zzbgr();
            return;
        }
        zze(result);
    }

    /**
     * Starts step 1 only after every step-0 callback has arrived and sign-in is either unused or
     * finished.
     */
    final void zzbgr() {
        if (zzjvk != 0) {
            return;
        }
        if ((!zzjvp) || (zzjvq)) {
            ArrayList clientsWithServices = new ArrayList();
            zzjvj = 1;
            // Clients that already have a result in zzjxb count down at once. With three clients
            // and one failed in step 0, the count goes 3 to 2 here and two clients go to zzaq. If
            // all have results, this loop alone can finish the step.
            zzjvk = zzjvf.zzjwl.size();
            Iterator clientKey = zzjvf.zzjwl.keySet().iterator();
            while (clientKey.hasNext()) {
                Api.AnyClientKey anyClientKey = (Api.AnyClientKey) clientKey.next();
                if (zzjvf.zzjxb.containsKey(anyClientKey)) {
                    if (zzbgq()) {
                        zzbgs();
                    }
                } else {
                    clientsWithServices.add((Api.Client) zzjvf.zzjwl.get(anyClientKey));
                }
            }
            if (!clientsWithServices.isEmpty()) {
                zzjvu.add(zzbh.zzbhd().submit(new zzaq(this, clientsWithServices)));
            }
        }
    }

    public final void connect() {
    }

    /**
     * Extra connection data from each client is merged into zzjvl and handed to the parent when
     * the step ends.
     */
    public final void onConnected(Bundle bundle) {
        if (!zzhx(1)) {
            return;
        }
        if (bundle != null) {
            zzjvl.putAll(bundle);
        }
        if (zzbgq()) {
            zzbgs();
        }
    }

    /**
     * Any suspension while connecting fails the whole connect with code 8.
     */
    public final void onConnectionSuspended(int i) {
        zze(new ConnectionResult(8, null));
    }

    public final void zza(ConnectionResult result, Api api, boolean onAnotherThread) {
        if (!zzhx(1)) {
            return;
        }
        zzb(result, api, onAnotherThread);
        if (zzbgq()) {
            zzbgs();
        }
    }

    /**
     * Success path: clients that recorded a result in zzjxb are disconnected, and an empty zzjvl
     * is passed as null.
     */
    private final void zzbgs() {
        zzjvf.zzbhc();
        zzbh.zzbhd().execute(new zzal(this));
        if (zzjvn != null) {
            if (zzjvs) {
                zzjvn.zza(zzjvr, zzjvt);
            }
            // The sign-in client is disconnected without revoking, keeping the signed-in account.
            zzcq(false);
        }
        Iterator localIterator = zzjvf.zzjxb.keySet().iterator();
        while (localIterator.hasNext()) {
            ((Api.Client) zzjvf.zzjwl.get((Api.AnyClientKey) localIterator.next())).disconnect();
        }
        Bundle bundle = zzjvl;
        if (zzjvl.isEmpty()) {
            bundle = null;
        }
        zzjvf.zzjxf.zzs(bundle);
    }

    public final BaseImplementation.ApiMethodImpl execute(BaseImplementation.ApiMethodImpl request) {
        // Calls cannot run while connecting.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    public final boolean disconnect() {
        zzbgu();
        zzcq(true);
        zzjvf.zzf(null);
        return true;
    }

    final void zzb(ConnectionResult result, Api api, boolean onAnotherThread) {
        // A result is always recorded in zzjxb. A priority 1 failure replaces a held priority 2
        // failure, but an equal priority keeps the first, because the test is strictly less than.
        int priority = api.zzbfh().getPriority();
        // Keep the failure with the lowest priority value; when the flag is set, only resolvable ones count.
        if ((!onAnotherThread || result.hasResolution() || zzjum.getErrorResolutionIntent(result.getErrorCode()) != null)
                && (zzjuv == null || priority < zzjvi)) {
            zzjuv = result;
            zzjvi = priority;
        }
        zzjvf.zzjxb.put(api.getClientKey(), result);
    }

    final void zzbgt() {
        zzjvp = false;
        // Giving up sign-in also clears the parent's zzjwm, and unanswered optional sign-in
        // clients get code 17 so step 1 counts them as done.
        zzjvf.zzjtt.zzjwm = Collections.emptySet();
        Iterator localIterator = zzjvm.iterator();
        while (localIterator.hasNext()) {
            Api.AnyClientKey clientKey = (Api.AnyClientKey) localIterator.next();
            if (!zzjvf.zzjxb.containsKey(clientKey)) {
                zzjvf.zzjxb.put(clientKey, new ConnectionResult(17, null));
            }
        }
    }

    /**
     * Failure is tolerated only when it has no resolution and every sign-in-requiring Api maps to
     * true in zzjuk.
     */
    final boolean zzd(ConnectionResult result) {
        return (zzjvo) && (!result.hasResolution());
    }

    final void zze(ConnectionResult result) {
        zzbgu();
        // Revokes and signs out only when the failure cannot be resolved.
        zzcq(true ^ result.hasResolution());
        zzjvf.zzf(result);
        zzjvf.zzjxf.zzc(result);
    }

    /**
     * zzjvn is nulled only when the settings enable it, while zzjvr is always cleared.
     */
    private final void zzcq(boolean revokeAccessAndSignOut) {
        if (zzjvn != null) {
            if ((zzjvn.isConnected()) && (revokeAccessAndSignOut)) {
                zzjvn.zzcwp();
            }
            zzjvn.disconnect();
            if (zzjuh.isSignInClientDisconnectFixEnabled()) {
                zzjvn = null;
            }
            zzjvr = null;
        }
    }

    /**
     * cancel(true) may interrupt tasks already running, and the list is emptied so later calls do
     * not cancel them again.
     */
    private final void zzbgu() {
        Iterator localIterator = zzjvu.iterator();
        while (localIterator.hasNext()) {
            ((Future) localIterator.next()).cancel(true);
        }
        zzjvu.clear();
    }

    final Set zzbgv() {
        if (zzjuh == null) {
            return Collections.emptySet();
        }
        // A new set is built so the settings' required scopes are not changed.
        HashSet hashSet = new HashSet(zzjuh.getRequiredScopes());
        Map settings = zzjuh.getOptionalApiSettings();
        Iterator localIterator = settings.keySet().iterator();
        do {
            if (!localIterator.hasNext()) {
                break;
            }
            Api key = (Api) localIterator.next();
            if (!zzjvf.zzjxb.containsKey(key.getClientKey())) {
                settings.get(key);
                throw new NullPointerException();
            }
        } while (true);
        return hashSet;
    }

    /**
     * Returns false for a callback meant for another step, after logging both step names and
     * failing the connect with code 8. Callers must then drop the callback.
     */
    final boolean zzhx(int step) {
        if (zzjvj != step) {
            Log.w("GoogleApiClientConnecting", zzjvf.zzjtt.zzbha());
            String toString = String.valueOf(this);
            Log.w("GoogleApiClientConnecting", new StringBuilder(toString.length() + 23).append("Unexpected callback in ").append(toString).toString());
            int i = zzjvk;
            Log.w("GoogleApiClientConnecting", new StringBuilder(33).append("mRemainingConnections=").append(i).toString());
            String curStep = zzhy(zzjvj);
            String requestedStep = zzhy(step);
            Log.wtf("GoogleApiClientConnecting", new StringBuilder(String.valueOf(curStep).length() + 70 + String.valueOf(requestedStep).length()).append("GoogleApiClient connecting is in step ").append(curStep).append(" but received callback for step ").append(requestedStep).toString(), new Exception());
            zze(new ConnectionResult(8, null));
            return false;
        }
        return true;
    }

    private static String zzhy(int defaultValue) {
        switch (defaultValue) {
            case 0:
                return "STEP_SERVICE_BINDINGS_AND_SIGN_IN";
            case 1:
                return "STEP_GETTING_REMOTE_SERVICE";
        }
        return "UNKNOWN";
    }
}
