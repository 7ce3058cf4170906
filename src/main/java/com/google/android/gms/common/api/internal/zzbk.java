/*
 * Runnable that defers a call to zzbhj on the given holder until it is run.
 */
package com.google.android.gms.common.api.internal;

final class zzbk implements Runnable {
    private final GoogleApiManager$zza zzjyj;

    zzbk(GoogleApiManager$zza apiClientHolder) {
        zzjyj = apiClientHolder;
    }

    @Override
    public final void run() {
        zzjyj.zzbhj();
    }
}
