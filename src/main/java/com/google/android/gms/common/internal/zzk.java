/*
 * Adapts a GoogleApiClient$OnConnectionFailedListener to
 * BaseGmsClient$BaseOnConnectionFailedListener by passing each ConnectionResult unchanged to the
 * wrapped listener.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;

final class zzk implements BaseGmsClient$BaseOnConnectionFailedListener
{
    /**
     * Set once in the constructor; every failure report is forwarded here.
     */
    private final GoogleApiClient$OnConnectionFailedListener zzkgp;
    
    zzk(final GoogleApiClient$OnConnectionFailedListener listener) {
        this.zzkgp = listener;
    }
    
    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        this.zzkgp.onConnectionFailed(connectionResult);
    }
}
