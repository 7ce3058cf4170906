/*
 * Captures a ConnectionResult together with a holder and, when run, passes that result to the
 * holder's onConnectionFailed, so the failure is delivered on whichever thread runs it.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

final class zzbl implements Runnable {
    private final GoogleApiManager$zza zzjyj;
    private final ConnectionResult zzjyk;

    zzbl(GoogleApiManager$zza apiClientHolder, ConnectionResult connectionResult) {
        zzjyj = apiClientHolder;
        zzjyk = connectionResult;
    }

    @Override
    public final void run() {
        zzjyj.onConnectionFailed(zzjyk);
    }
}
