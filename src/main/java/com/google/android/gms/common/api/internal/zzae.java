/*
 * Abstract subclass whose constructor passes null to the zzl constructor.
 */
package com.google.android.gms.common.api.internal;

public abstract class zzae extends zzl {
   protected zzae() {
      super(null);
   }
}
