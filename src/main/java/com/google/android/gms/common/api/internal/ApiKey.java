/*
 * Keys an API entry by its Api, its options and a string: equals compares the Api by reference and
 * the other two with Objects.equals, while hashCode returns the stored zza unchanged.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$ApiOptions;

import java.util.Objects;

public final class ApiKey {
   public int zza;
   public Api zzb;
   public Api$ApiOptions zzc;
   public String zzd;

   @Override
   public final int hashCode() {
      // equals ignores zza, so keys that are equal must be given the same zza or hash lookups will
      // miss them.
      return this.zza;
   }

   @Override
   public final boolean equals(Object other) {
      var result = false;
      if (other != null) {
         if (other == this) {
            result = true;
         } else if (other instanceof ApiKey) {
            ApiKey key = (ApiKey) other;
            if (this.zzb == key.zzb
               && Objects.equals(this.zzc, key.zzc)
               && Objects.equals(this.zzd, key.zzd)) {
               result = true;
            }
         }
      }

      return result;
   }
}
