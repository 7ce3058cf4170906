/*
 * Parent state used when no connect is under way. begin disconnects every client and clears the
 * parent's zzjwm, and connect hands off to the parent's zzbhb. disconnect has nothing to undo and
 * returns true. execute rejects calls, and connection callbacks are ignored because no step is
 * waiting for them.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import java.util.Collection;
import java.util.Collections;

public final class zzav
        implements zzbd {
    private final zzbe zzjvf;

    public zzav(final zzbe parent) {
        zzjvf = parent;
    }

    @Override
    public final void begin() {
        for (final Api.Client client : (Collection<Api.Client>) zzjvf.zzjwl.values()) {
            client.disconnect();
        }
        zzjvf.zzjtt.zzjwm = Collections.emptySet();
    }

    @Override
    public final void connect() {
        zzjvf.zzbhb();
    }

    @Override
    public final boolean disconnect() {
        return true;
    }

    @Override
    public final BaseImplementation.ApiMethodImpl execute(final BaseImplementation.ApiMethodImpl apiMethodImpl) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public final void onConnected(final Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(final int n) {
    }

    @Override
    public final void zza(final ConnectionResult connectionResult, final Api api, final boolean b) {
    }
}
