/*
 * Holds only weak references to a result, an optional store and a binder, so it keeps none of them
 * alive. Completion through zzdf and binder death through DeathRecipient both lead to zzbic. zzbic
 * unlinks this recipient from the binder if that binder is still reachable.
 */
package com.google.android.gms.common.api.internal;

import android.os.IBinder;

import com.google.android.gms.common.api.ResultStore;

import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;

final class zzde implements IBinder.DeathRecipient, zzdf {
    private final WeakReference zzkbe;
    private final WeakReference zzkbd;
    private final WeakReference zzkbf;

    zzde(BasePendingResult result, ResultStore store, IBinder binder) {
        this.zzkbe = new WeakReference(store);
        this.zzkbd = new WeakReference(result);
        this.zzkbf = new WeakReference(binder);
    }

    @Override
    public final void zzc(BasePendingResult result) {
        this.zzbic();
    }

    @Override
    public final void binderDied() {
        this.zzbic();
    }

    private final void zzbic() {
        BasePendingResult basePendingResult = (BasePendingResult) this.zzkbd.get();
        ResultStore resultStore = (ResultStore) this.zzkbe.get();
        IBinder binder = (IBinder) this.zzkbf.get();
        // zzdc.release gives a ready result this listener without calling linkToDeath, so the
        // unlink can find nothing registered.
        if (binder != null) {
            try {
                binder.unlinkToDeath((IBinder.DeathRecipient) this, 0);
            } catch (NoSuchElementException e) {
                // the binder was not linked any more
            }

        }
    }
}
