package com.google.android.gms.tasks;

import com.google.SSRestartDetector.VduJobServiceForLab$$ExternalSyntheticLambda1;

/**
 * Passes the task's result to the success listener, if one is still set.
 */
public final class zzm implements Runnable {

    public zzn zzb;

    public zzw zza;

    @Override
    public final void run() {
        zzn listener = this.zzb;
        // The callback runs under zzn's lock, so clearing zzc waits until it returns.
        synchronized (listener.zzb) {
            VduJobServiceForLab$$ExternalSyntheticLambda1 onSuccessListener =
                    listener.zzc;
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess(zza.getResult());
            }
        }
    }
}
