/*
 * Runnable that a failure listener schedules: if that listener's callback is still set, it reads
 * the task's exception and logs it.
 */
package com.google.android.gms.tasks;

import android.util.Log;

import com.google.SSRestartDetector.VduJobServiceForLab;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.ExecutorService;

/**
 * Logs the exception of a failed task while a failure listener is still set.
 */
public final class zzk implements Runnable {

    public zzl zzb;

    public zzw zza;

    @Override
    public final void run() {
        zzl listener = this.zzb;
        // The callback check and the log happen under the listener lock, and the exception is read
        // under the task lock, nested in that order.
        synchronized (listener.zzb) {
            if (listener.zzc != null) {
                zzw task = this.zza;
                Exception exception;
                synchronized (task.zza) {
                    exception = task.zzf;
                }
                // zzl schedules this only for tasks that are not successful, so an exception is
                // expected here.
                Preconditions.checkNotNull(exception);
                ExecutorService sJobSchedulerExecutor = VduJobServiceForLab.sJobSchedulerExecutor;
                Log.e("VduJobServiceForLab", "Failed to connect the VDU API.", exception);
            }
        }
    }
}
