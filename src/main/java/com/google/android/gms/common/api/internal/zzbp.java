/*
 * Adapts a GoogleApi to the zzag base for callers that have no connection of their own. execute
 * hands each request to the API's doWrite. The looper and the context also come from that API, and
 * the context is its application context.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;

public final class zzbp extends zzag {
    private final GoogleApi zzjyr;

    public zzbp(GoogleApi googleApi) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.zzjyr = googleApi;
    }

    @Override
    public final BaseImplementation$ApiMethodImpl execute(BaseImplementation$ApiMethodImpl request) {
        return this.zzjyr.doWrite(request);
    }

    @Override
    public final Looper getLooper() {
        return this.zzjyr.getLooper();
    }

    @Override
    public final Context getContext() {
        return this.zzjyr.getApplicationContext();
    }
}
