/*
 * Tracks outstanding pending results and task sources so they can be failed together. Both maps
 * are synchronized and weakly keyed, and they map each entry to a flag; zza registers a pending
 * result along with a zzac listener that removes it once it completes. zzbgj fails only entries
 * whose flag is true, using GoogleApiManager.zzjxj, while zzbgk fails every entry, using
 * zzdc.zzkax.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class zzab {
   final Map zzjuy = Collections.synchronizedMap(new WeakHashMap());
   private final Map zzjuz = Collections.synchronizedMap(new WeakHashMap());

   final void zza(BasePendingResult pendingResult, boolean isApiException) {
      this.zzjuy.put(pendingResult, isApiException);
      pendingResult.addStatusListener(new zzac(this, pendingResult));
   }

   final boolean zzbgi() {
      Map map = this.zzjuy;
      // True while either map still holds an entry.
      return !(map.isEmpty()) || !zzjuz.isEmpty();
   }

   public final void zzbgj() {
      zza(false, GoogleApiManager.zzjxj);
   }

   public final void zzbgk() {
      this.zza(true, zzdc.zzkax);
   }

   private final void zza(boolean force, Status status) {
      Map map;
      synchronized (this.zzjuy) {
         // Each map is copied under its own lock, because zzu triggers zzac, which removes entries
         // from zzjuy while the copy is being iterated.
         map = new HashMap(this.zzjuy);
      }

      Map tasks;
      synchronized (this.zzjuz) {
         tasks = new HashMap(this.zzjuz);
      }

      Iterator iterator = map.entrySet().iterator();

      Map.Entry entry;
      while(iterator.hasNext()) {
         entry = (Map.Entry)iterator.next();
         if (force || ((Boolean)entry.getValue()).booleanValue()) {
            ((BasePendingResult)entry.getKey()).zzu(status);
         }
      }

      iterator = tasks.entrySet().iterator();

      while(iterator.hasNext()) {
         entry = (Map.Entry)iterator.next();
         if (force || ((Boolean)entry.getValue()).booleanValue()) {
            ((TaskCompletionSource)entry.getKey()).trySetException(new ApiException(status));
         }
      }

   }
}
