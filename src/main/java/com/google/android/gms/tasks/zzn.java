/*
 * Task listener for successes: zzd skips unsuccessful tasks and an unset callback, and otherwise
 * queues a zzm runnable on the executor, which passes the result on.
 */
package com.google.android.gms.tasks;

import com.google.SSRestartDetector.VduJobServiceForLab$$ExternalSyntheticLambda1;

import java.util.concurrent.Executor;

/**
 * Schedules the success callback on its executor for tasks that succeeded.
 */
public final class zzn implements zzq {

    public Object zzb;

    public VduJobServiceForLab$$ExternalSyntheticLambda1 zzc;

    public Executor zza;

    @Override
    public final void zzd(zzw task) {
        if (!task.isSuccessful()) {
            return;
        }

        Object object = zzb;
        synchronized (object) {
            if (zzc == null) {
                return;
            }
        }

        // The runnable gets both task and listener so it can recheck the callback when it actually
        // runs.
        zzm runnable = new zzm();
        runnable.zza = task;
        runnable.zzb = this;
        zza.execute(runnable);
    }
}
