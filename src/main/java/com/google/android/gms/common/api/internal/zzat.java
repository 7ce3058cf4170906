/*
 * Callbacks for the sign-in client built in zzak.begin. onConnected starts sign-in by handing
 * zzjvn a zzar. When the settings enable it, that happens under the shared lock and only if zzcq
 * has not nulled zzjvn. A failed sign-in connection is either skipped, when tolerated, or ends the
 * whole connect, always under the lock.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzat
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final zzak zzjvv;

    zzat(final zzak client) {
        zzjvv = client;
    }

    public final void onConnected(final Bundle bundle) {
        if (zzjvv.zzjuh.isSignInClientDisconnectFixEnabled()) {
            zzjvv.zzjud.lock();
            try {
                if (zzjvv.zzjvn == null) {
                    return;
                }
                zzjvv.zzjvn.zza(new zzar(zzjvv));
            } finally {
                zzjvv.zzjud.unlock();
            }
            return;
        }
        zzjvv.zzjvn.zza(new zzar(zzjvv));
    }

    public final void onConnectionSuspended(final int n) {
    }

    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        zzjvv.zzjud.lock();
        try {
            if (zzjvv.zzd(connectionResult)) {
                zzjvv.zzbgt();
                zzjvv.zzbgr();
            } else {
                zzjvv.zze(connectionResult);
            }
        } finally {
            zzjvv.zzjud.unlock();
        }
    }
}
