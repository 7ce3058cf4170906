/*
 * Runs as the first background task of a connect. It first checks availability for the clients in
 * the map built by zzak.begin. If a check fails, it reports that code to the parent through zzao
 * and connects nothing. Otherwise it connects the sign-in client when one is in use, then connects
 * each client with its zzam callbacks.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class zzan
        extends zzau {
    public zzan(final zzak connectingState, final Map map) {
        super(connectingState);
        this.zzjvv = connectingState;
        this.zzjvx = map;
    }

    @Override
    public final void zzbgp() {
        final com.google.android.gms.common.internal.zzr availabilityCache = new com.google.android.gms.common.internal.zzr(this.zzjvv.zzjum);
        final ArrayList<Api.Client> gmsClients = new ArrayList<Api.Client>();
        final ArrayList<Api.Client> otherClients = new ArrayList<Api.Client>();
        for (Api.Client client : (Set<Api.Client>) this.zzjvx.keySet()) {
            // Clients needing Play services whose zzam entry has zzjtr false must all pass; the
            // other clients only need one to pass.
            if (client.requiresGooglePlayServices() && !((zzam) this.zzjvx.get(client)).zzjtr) {
                gmsClients.add(client);
            } else {
                otherClients.add(client);
            }
        }
        int checkApkAvailable = -1;
        if (gmsClients.isEmpty()) {
            // Stop at the first available client.
            for (final Api.Client client : otherClients) {
                checkApkAvailable = availabilityCache.zza(this.zzjvv.mContext, client);
                if (checkApkAvailable == 0) {
                    break;
                }
            }
        } else {
            for (final Api.Client client : gmsClients) {
                // Any failing client aborts, so the loop breaks on the first non-zero code.
                checkApkAvailable = availabilityCache.zza(this.zzjvv.mContext, client);
                if (checkApkAvailable != 0) {
                    break;
                }
            }
        }
        if (checkApkAvailable != 0) {
            final ConnectionResult connectionResult = new ConnectionResult(checkApkAvailable, null);
            this.zzjvv.zzjvf.zza(new zzao(this, this.zzjvv, connectionResult));
            return;
        }
        if (this.zzjvv.zzjvp && this.zzjvv.zzjvn != null) {
            this.zzjvv.zzjvn.connect();
        }
        for (final Api.Client client : (Set<Api.Client>) this.zzjvx.keySet()) {
            final BaseGmsClient$ConnectionProgressReportCallbacks callbacks = (BaseGmsClient$ConnectionProgressReportCallbacks) this.zzjvx.get(client);
            // A client is checked again here, and one that still fails is told through zzap
            // instead of being connected.
            if (client.requiresGooglePlayServices() && availabilityCache.zza(this.zzjvv.mContext, client) != 0) {
                this.zzjvv.zzjvf.zza(new zzap(this, this.zzjvv, callbacks));
            } else {
                client.connect(callbacks);
            }
        }
    }

    private final Map zzjvx;
    final zzak zzjvv;
}
