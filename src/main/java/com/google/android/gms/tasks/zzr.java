/*
 * Queue of task listeners that zza fills lazily under a lock and zzb drains, notifying each in
 * turn.
 */
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue of task listeners; each queued listener is notified once on dispatch.
 */
public final class zzr {

    public Object zza;

    public Queue zzb;

    public boolean zzc;

    public final void zza(zzq listener) {
        synchronized (zza) {
            if (zzb == null) {
                zzb = new ArrayDeque<>();
            }
            zzb.add(listener);
        }
    }

    public final void zzb(zzw task) {
        Object lock = this.zza;
        synchronized (lock) {
            // zzc marks a drain in progress: a concurrent call returns at once, and the running
            // loop picks up newly added listeners.
            if (zzb == null || zzc) {
                return;
            }
            zzc = true;
        }

        while (true) {
            zzq listener;
            synchronized (lock) {
                listener = (zzq) zzb.poll();
                if (listener == null) {
                    zzc = false;
                    return;
                }
            }
            // Called outside the lock; poll already removed it, so it is notified once per
            // queueing.
            listener.zzd(task);
        }
    }
}
