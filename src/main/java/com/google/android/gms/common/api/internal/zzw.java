/*
 * Wraps an already built Api.Client as a GoogleApi, holding a relay, client settings and a client
 * builder, and passes itself to the inherited zzjqy.zza on construction. When asked for a client,
 * it gives the callbacks to the relay and returns the stored client instead of building one,
 * ignoring the Looper.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.ClientSettings;

public final class zzw extends GoogleApi {
    private final Api.Client zzjuf;
    private final zzq zzjug;
    private final ClientSettings zzjuh;
    private final Api.AbstractClientBuilder zzjrp;

    public zzw(Context context, Api api, Looper looper, Api.Client client, zzq relay, ClientSettings clientSettings, Api.AbstractClientBuilder builder) {
        super(context, api, looper);
        this.zzjuf = client;
        this.zzjug = relay;
        this.zzjuh = clientSettings;
        this.zzjrp = builder;
        this.zzjqy.zza(this);
    }

    @Override // com.google.android.gms.common.api.GoogleApi
    public final Api.Client zza(Looper looper, GoogleApiManager.zza callbacks) {
        this.zzjug.zza(callbacks);
        return this.zzjuf;
    }

    @Override // com.google.android.gms.common.api.GoogleApi
    public final zzco zza(Context context, Handler handler) {
        // Builds a new zzco on each call from the stored settings and builder.
        return new zzco(context, handler, this.zzjuh, this.zzjrp);
    }
}
