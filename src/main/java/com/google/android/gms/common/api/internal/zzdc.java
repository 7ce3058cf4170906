/*
 * Tracks pending results in a synchronized set backed by a WeakHashMap, so a result that is no
 * longer referenced elsewhere drops out on its own. zzb adds a result and gives it zzkba, a zzdd
 * that removes the result again once it reports completion. release detaches tracked results from
 * this tracker, and zzbib fails every tracked result with the shared zzkax status.
 */
package com.google.android.gms.common.api.internal;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class zzdc {
    public static final Status zzkax = new Status(8, "The connection to Google Play services was lost");
    /**
     * Zero-length template for toArray, which then allocates a new array of the right size and
     * type on each call.
     */
    private static final BasePendingResult[] zzkay = new BasePendingResult[0];
    final Set zzkaz = Collections.synchronizedSet(Collections.<BasePendingResult>newSetFromMap(new WeakHashMap()));
    private final zzdf zzkba = new zzdd(this);
    private final Map zzjwl;

    public zzdc(Map clients) {
        this.zzjwl = clients;
    }

    final void zzb(BasePendingResult pendingResult) {
        zzkaz.add(pendingResult);
        pendingResult.zza(zzkba);
    }

    public final void release() {
        // Works on a snapshot, so removing entries from the set inside the loop does not disturb
        // the iteration.
        BasePendingResult[] allPending = (BasePendingResult[]) zzkaz.toArray(zzkay);
        for (BasePendingResult pending : allPending) {
            // Drops the tracker's listener first, so completion no longer reaches zzdd during
            // release.
            pending.zza(null);
            // A result with a null zzbfm() stays tracked unless zzbfv() reports true.
            if (pending.zzbfm() == null) {
                if (pending.zzbfv()) {
                    zzkaz.remove(pending);
                }
                continue;
            }
            pending.setResultCallback(null);
            // Assumes such a result is an ApiMethodImpl whose client key is present in the client
            // map; the binder it gets may be null.
            IBinder binder = ((Api$Client) zzjwl.get(((BaseImplementation$ApiMethodImpl) pending).getClientKey())).getServiceBrokerBinder();
            // A ready result gets a zzde listener without a death link. A pending result with a
            // live binder is also linked to binder death; one whose binder is dead, or cannot be
            // linked, is cancelled. Either way the result is no longer tracked.
            if (pending.isReady()) {
                pending.zza(new zzde(pending, null, binder));
            }
            else if (binder == null || !binder.isBinderAlive()) {
                pending.zza(null);
                pending.cancel();
                pending.zzbfm().intValue();
            }
            else {
                zzde deathListener = new zzde(pending, null, binder);
                pending.zza(deathListener);
                try {
                    binder.linkToDeath(deathListener, 0);
                } catch (RemoteException e) {
                    pending.cancel();
                    pending.zzbfm().intValue();
                }
            }
            zzkaz.remove(pending);
        }
    }

    public final void zzbib() {
        // Takes a snapshot again, so results removed while zzu runs do not affect the loop.
        BasePendingResult[] all = (BasePendingResult[]) zzkaz.toArray(zzkay);
        for (BasePendingResult basePendingResult : all) {
            basePendingResult.zzu(zzkax);
        }
    }
}
