/*
 * Task that, when run through zza, reports a ConnectionResult with code 16 and no resolution or
 * message to the stored progress callbacks; the connection goes to the zzbd superclass.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;

public final class zzal extends zzbd {
   public final BaseGmsClient$ConnectionProgressReportCallbacks zza;

   public zzal(zzbc connection, BaseGmsClient$ConnectionProgressReportCallbacks callbacks) {
      super(connection);
      this.zza = callbacks;
   }

   @Override
   public final void zza() {
      this.zza.onReportServiceBinding(new ConnectionResult(16, null, null));
   }
}
