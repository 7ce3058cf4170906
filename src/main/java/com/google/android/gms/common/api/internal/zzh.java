/*
 * A zzd built with the value 4 whose steps all read the entry stored under a null key in the
 * holder's zzbhl() map and hand it to the same ClassCastException check. zzd removes that entry
 * and then completes the inherited task source with FALSE. zzb and zzc only read it and answer
 * null and false, and zza has no effect.
 */
package com.google.android.gms.common.api.internal;

import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzh extends zzd {
    public zzh(ListenerHolder$ListenerKey key, TaskCompletionSource source) {
        super(4, source);
    }

    @Override
    public final void zzd(GoogleApiManager$zza holder) {
        Object listener = holder.zzbhl().remove(null);
        // Throws a ClassCastException when an entry was present.
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(listener);
        // trySetResult leaves an already completed task unchanged instead of throwing.
        this.zzhex.trySetResult(Boolean.FALSE);
    }

    @Override
    public final Feature[] zzb(GoogleApiManager$zza holder) {
        Object listener = holder.zzbhl().get(null);
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(listener);
        return null;
    }

    @Override
    public final boolean zzc(GoogleApiManager$zza holder) {
        Object listener = holder.zzbhl().get(null);
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(listener);
        return false;
    }

    @Override
    public final void zza(zzab tracker, boolean cancelledByFinish) {
    }
}
