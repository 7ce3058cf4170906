/*
 * Does the step-1 work off the calling thread. It stores the scope set from zzbgv on the parent's
 * zzjtt, then asks each listed client for its remote service with the account accessor zzjvr and
 * those scopes.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;

final class zzaq
        extends zzau {
    public zzaq(final zzak connectingState, final ArrayList list) {
        super(connectingState);
        this.zzjvv = connectingState;
        this.zzjwb = list;
    }

    @Override
    public final void zzbgp() {
        this.zzjvv.zzjvf.zzjtt.zzjwm = this.zzjvv.zzbgv();
        for (final Object client : this.zzjwb) {
            ((Api.Client) client).getRemoteService(this.zzjvv.zzjvr, this.zzjvv.zzjvf.zzjtt.zzjwm);
        }
    }

    private final ArrayList zzjwb;
    private final zzak zzjvv;
}
