/*
 * Receives the sign-in response while holding zzak only weakly. If zzak is gone the response is
 * dropped; otherwise zzas is posted to the parent to handle it.
 */
package com.google.android.gms.common.api.internal;

import java.lang.ref.WeakReference;

final class zzar
        extends com.google.android.gms.signin.internal.zzc {
    private final WeakReference zzjvw;

    zzar(final zzak client) {
        this.zzjvw = new WeakReference(client);
    }

    public final void zzb(final com.google.android.gms.signin.internal.zzj response) {
        final zzak client = (zzak) zzjvw.get();
        if (client == null) {
            return;
        }
        client.zzjvf.zza(new zzas(this, client, client, response));
    }
}
