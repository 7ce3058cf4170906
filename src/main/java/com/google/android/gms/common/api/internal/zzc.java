/*
 * Adds two per-holder hooks to zzb calls, a boolean check and a Feature array, and keeps zzb's
 * call id.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public abstract class zzc extends zzb {
    public zzc(int callId) {
        super(callId);
    }

    public abstract boolean zzc(GoogleApiManager$zza apiClientHolder);

    public abstract Feature[] zzb(GoogleApiManager$zza apiClientHolder);
}
