/*
 * Immutable bundle of an API call, an int id and its GoogleApi, passed around as one value through
 * public final fields.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApi;

public final class zzce {
    public final zzb zzjzo;
    public final int zzjzp;
    public final GoogleApi zzjzq;

    public zzce(zzb apiCall, int clientId, GoogleApi api) {
        this.zzjzo = apiCall;
        this.zzjzp = clientId;
        this.zzjzq = api;
    }
}
