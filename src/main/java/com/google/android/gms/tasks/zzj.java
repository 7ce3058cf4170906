package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Hands a completed task to its OnCompleteListener on the given executor.
 */
public final class zzj implements zzq {

    public Object zzb;

    public OnCompleteListener zzc;

    public Executor zza;

    @Override
    public final void zzd(zzw task) {
        Object object = zzb;
        synchronized (object) {
            // Only the check is locked; zzc can still be cleared before the runnable runs on zza.
            if (zzc == null) {
                return;
            }
        }
        zzi runnable = new zzi();
        runnable.zza = task;
        runnable.zzb = this;
        zza.execute(runnable);
    }
}
