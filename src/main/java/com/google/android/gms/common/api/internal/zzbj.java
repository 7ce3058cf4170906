/*
 * Runnable that defers a call to zzbhi on the given holder until it is run.
 */
package com.google.android.gms.common.api.internal;

final class zzbj implements Runnable {
    private final GoogleApiManager$zza zzjyj;

    zzbj(GoogleApiManager$zza apiClientHolder) {
        zzjyj = apiClientHolder;
    }

    @Override
    public final void run() {
        zzjyj.zzbhi();
    }
}
