/*
 * Task listener for failures: zzd ignores successful tasks and an unset callback, and otherwise
 * schedules a zzk runnable on the executor.
 */
package com.google.android.gms.tasks;

import com.google.SSRestartDetector.VduJobServiceForLab$$ExternalSyntheticLambda2;

import java.util.concurrent.Executor;

/**
 * Schedules the failure callback on its executor for tasks that did not
 * succeed.
 */
public final class zzl implements zzq {

    public Object zzb;

    public VduJobServiceForLab$$ExternalSyntheticLambda2 zzc;

    public Executor zza;

    @Override
    public final void zzd(zzw task) {
        if (task.isSuccessful()) {
            return;
        }

        Object object = zzb;
        // The callback is checked under the lock here, and the runnable checks it again before
        // logging, since it may run later.
        synchronized (object) {
            if (zzc == null) {
                return;
            }
        }

        zzk runnable = new zzk();
        runnable.zza = task;
        runnable.zzb = this;
        zza.execute(runnable);
    }
}
