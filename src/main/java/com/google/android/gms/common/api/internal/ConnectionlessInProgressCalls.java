/*
 * Tracks in-flight pending results and task sources, each mapped to a Boolean flag, and fails them
 * with a given status. zzg snapshots both maps under their own locks, then fails pending results
 * that are not ready and sets an ApiException on task sources, either for all entries or only for
 * flagged ones.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConnectionlessInProgressCalls {
   public Map zza;
   public Map zzb;

   // Fails every tracked call when forceAll is set, otherwise only those flagged true.
   public final void zzg(boolean forceAll, Status status) {
      Map pendingResults = this.zza;
      HashMap pendingResultsCopy;
      synchronized (pendingResults) {
         // Copying under the lock lets the failure calls below run without holding it, over a
         // snapshot unaffected by later map changes.
         pendingResultsCopy = new HashMap<>(pendingResults);
      }

      Map taskSources = this.zzb;
      HashMap taskSourcesCopy;
      synchronized (taskSources) {
         taskSourcesCopy = new HashMap<>(taskSources);
      }

      for (Map.Entry entry : (Set<Map.Entry>) pendingResultsCopy.entrySet()) {
         // With forceAll false the value is unboxed, so a null flag throws NullPointerException;
         // with forceAll true it is never read.
         if (forceAll || (Boolean) entry.getValue()) {
            ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
         }
      }

      for (Map.Entry entry : (Set<Map.Entry>) taskSourcesCopy.entrySet()) {
         // trySetException leaves an already completed task unchanged instead of throwing.
         if (forceAll || (Boolean) entry.getValue()) {
            ((TaskCompletionSource) entry.getKey()).trySetException(new ApiException(status));
         }
      }
   }
}
