/*
 * Bridges the GoogleApiClient connection callbacks for one Api to a zzr target and adds the Api
 * and its optional flag to failures. zza must attach the target before any callback arrives. Each
 * callback first checks that the target is there and then forwards the event unchanged.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.Preconditions;

public final class zzq implements GoogleApiClient$ConnectionCallbacks, GoogleApiClient$OnConnectionFailedListener {
    public final Api mApi;
    private zzr zzjts;
    /**
     * Passed with every failure so the receiver can tell whether this Api was optional.
     */
    private final boolean zzjtr;

    public zzq(Api api, boolean isOptional) {
        this.mApi = api;
        this.zzjtr = isOptional;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        zzbfx();
        this.zzjts.onConnected(connectionHint);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        zzbfx();
        this.zzjts.onConnectionSuspended(cause);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        zzbfx();
        this.zzjts.zza(result, this.mApi, this.zzjtr);
    }

    public final void zza(zzr callbacks) {
        this.zzjts = callbacks;
    }

    private final void zzbfx() {
        // Preconditions.checkNotNull throws NullPointerException with this message when no target
        // was attached.
        Preconditions.checkNotNull(this.zzjts, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }
}
