/*
 * Completion listener installed by zzdc.zzb: when a result reports completion, it is removed from
 * the tracker's set.
 */
package com.google.android.gms.common.api.internal;

final class zzdd implements zzdf {
    private final zzdc zzkbc;

    zzdd(zzdc tracker) {
        zzkbc = tracker;
    }

    @Override
    public final void zzc(BasePendingResult pendingResult) {
        zzkbc.zzkaz.remove(pendingResult);
        if (pendingResult.zzbfm() != null) {
            zzkbc.getClass();
        }
    }
}
