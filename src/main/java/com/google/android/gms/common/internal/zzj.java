/*
 * Adapts a GoogleApiClient$ConnectionCallbacks to BaseGmsClient$BaseConnectionCallbacks by
 * forwarding onConnected and onConnectionSuspended, with their arguments unchanged, to the wrapped
 * callbacks.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;

final class zzj implements BaseGmsClient$BaseConnectionCallbacks
{
    /**
     * Each forwarded call goes to this object, which is set once in the constructor.
     */
    private final GoogleApiClient$ConnectionCallbacks zzkgo;
    
    zzj(final GoogleApiClient$ConnectionCallbacks callbacks) {
        this.zzkgo = callbacks;
    }
    
    @Override
    public final void onConnected(final Bundle bundle) {
        this.zzkgo.onConnected(bundle);
    }
    
    @Override
    public final void onConnectionSuspended(final int n) {
        this.zzkgo.onConnectionSuspended(n);
    }
}
