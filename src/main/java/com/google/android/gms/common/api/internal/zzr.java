/*
 * Connection callbacks that also receive failures together with the failing Api and whether that
 * Api was optional.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;

public interface zzr extends GoogleApiClient$ConnectionCallbacks {
    void zza(ConnectionResult connectionResult, Api api, boolean isOptional);
}
