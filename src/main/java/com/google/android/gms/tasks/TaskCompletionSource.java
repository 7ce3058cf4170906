/*
 * Creates a task and its listener queue, each with its own lock object, and completes that task.
 * Each setter records its value under the task lock, marks zzc complete, then notifies the queue
 * only after releasing that lock.
 */
package com.google.android.gms.tasks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Completes its task with a result or an exception and then notifies the
 * task's listeners.
 */
public final class TaskCompletionSource {

    public final zzw zza;

    public TaskCompletionSource() {
        zzw task = new zzw();
        task.zza = new Object();
        zzr listenerQueue = new zzr();
        listenerQueue.zza = new Object();
        task.zzb = listenerQueue;
        zza = task;
    }

    public final void setException(ApiException e) {
        zzw task = this.zza;
        synchronized (task.zza) {
            task.zzh();
            task.zzc = true;
            task.zzf = e;
        }
        task.zzb.zzb(task);
    }

    public final void setResult(Object newResult) {
        zzw task = this.zza;
        synchronized (task.zza) {
            task.zzh();
            task.zzc = true;
            task.zze = newResult;
        }
        task.zzb.zzb(task);
    }

    public final void trySetException(Exception e) {
        zzw task = this.zza;
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (task.zza) {
            // Unlike the other setters, a second completion is ignored here: it returns before
            // storing and before notifying, so the first outcome stays.
            if (task.zzc) {
                return;
            }
            task.zzc = true;
            task.zzf = e;
        }
        task.zzb.zzb(task);
    }
}
