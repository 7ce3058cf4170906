/*
 * Status listener that removes its pending result from the owner's zzjuy map when that result
 * completes with any status, so zzab no longer tries to fail it.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult$StatusListener;
import com.google.android.gms.common.api.Status;

final class zzac implements PendingResult$StatusListener {
   private final zzab zzjvb;
   private final BasePendingResult zzjva;

   zzac(zzab owner, BasePendingResult result) {
      this.zzjvb = owner;
      this.zzjva = result;
   }

   @Override
   public final void onComplete(Status status) {
      this.zzjvb.zzjuy.remove(this.zzjva);
   }
}
