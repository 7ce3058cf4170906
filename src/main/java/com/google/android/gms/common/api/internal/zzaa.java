/*
 * Pairs an owner with a SignInConnectionListener and, when cancel is called, calls that listener's
 * onComplete.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.OnCompleteListener;

final class zzaa implements OnCompleteListener {
   private final zzx zzjuw;
   private SignInConnectionListener zzjux;

   zzaa(zzx owner, SignInConnectionListener listener) {
      this.zzjuw = owner;
      this.zzjux = listener;
   }

   final void cancel() {
      this.zzjux.onComplete();
   }
}
