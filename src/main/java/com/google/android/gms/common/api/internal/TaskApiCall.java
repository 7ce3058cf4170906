/*
 * Abstract base for task calls; its no-argument constructor leaves the feature array null and the
 * flag false.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public abstract class TaskApiCall {
   private final boolean zzkal;
   private final Feature[] zzkab;

   public TaskApiCall() {
      this.zzkab = null;
      this.zzkal = false;
   }
}
