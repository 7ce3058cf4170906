/*
 * Connection callback for one API client, passed both to the client's connect and to the sign-in
 * coordinator. Binding reports are posted to the manager's handler. When sign-in succeeds, the
 * account accessor and scopes are stored, and zzbhs then fetches the remote service. Failures are
 * forwarded to the holder that the manager's map has under this key.
 */
package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

final class GoogleApiManager$zzc implements zzcr, BaseGmsClient$ConnectionProgressReportCallbacks {
    final Api$Client zzjxz;
    final GoogleApiManager zzjxx;
    final zzi zzjvd;
    private IAccountAccessor zzjyn;
    private Set zzjyo;
    boolean zzjyp;

    public GoogleApiManager$zzc(GoogleApiManager manager, Api$Client client, zzi key) {
        zzjyn = null;
        zzjyo = null;
        zzjyp = false;
        this.zzjxx = manager;
        this.zzjxz = client;
        this.zzjvd = key;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult result) {
        zzjxx.handler.post(new zzbo(this, result));
    }

    @Override
    public final void zzg(ConnectionResult result) {
        // Looks the holder up by key at the time of the call instead of keeping a reference to it.
        GoogleApiManager$zza clientHolder = (GoogleApiManager$zza)zzjxx.zzjxt.get(zzjvd);
        clientHolder.zzg(result);

    }

    @Override
    public final void zza(IAccountAccessor account, Set scope) {
        // A null account or scope is logged and handled as failure code 4.
        if (account != null && scope != null) {
            zzjyn = account;
            zzjyo = scope;
            zzbhs();
        } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            zzg(new ConnectionResult(4));
        }
    }

    final void zzbhs() {
        // Requests the remote service only when zzjyp is true and sign-in has delivered an
        // accessor; otherwise the call does nothing.
        if (zzjyp && zzjyn != null) {
            zzjxz.getRemoteService(zzjyn, zzjyo);
        }
    }
}
