/*
 * Handles a sign-in response for the zzat it holds once run through zza. When zzG(0) holds, a
 * successful sign-in with a successful account resolution stores the account accessor and two
 * response fields and continues with zzF; a failed resolution or failed sign-in goes to zzD,
 * except that a sign-in failure without resolution while zzl is set calls zzA then zzF.
 */
package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.SignInResponse;

public final class zzao extends zzbd {
   public final zzat zza;
   public final SignInResponse zzb;

   /**
    * connection goes to the zzbd superclass; connecting is the zzat this response updates.
    */
   public zzao(zzat connection, zzat connecting, SignInResponse response) {
      super(connection);
      this.zza = connecting;
      this.zzb = response;
   }

   @Override
   public final void zza() {
      zzat manager = this.zza;
      if (manager.zzG(0)) {
         SignInResponse signInResponse = this.zzb;
         ConnectionResult result = signInResponse.zzb;
         if (result.isSuccess()) {
            // A successful sign-in must carry a resolve-account response, or checkNotNull throws.
            Preconditions.checkNotNull(signInResponse.zzc);
            result = signInResponse.zzc.zzc;
            if (!result.isSuccess()) {
               result = signInResponse.zzc.zzc;
               // Log.wtf with a new Exception records a stack trace before the failure is passed
               // to zzD.
               Log.wtf("GACConnecting", "Sign-in succeeded with resolve account failure: ".concat(String.valueOf(result)), new Exception());
               manager.zzD(result);
            } else {
               manager.zzn = true;
               ResolveAccountResponse resolveResponse = signInResponse.zzc;
               IAccountAccessor accountAccessor = resolveResponse.getAccountAccessor();
               // A missing account accessor throws here, after zzn is set but before any other
               // manager field changes.
               Preconditions.checkNotNull(accountAccessor);
               manager.zzo = accountAccessor;
               manager.zzp = resolveResponse.zzd;
               manager.zzq = resolveResponse.zze;
               manager.zzF();
            }
         } else if (manager.zzl && !result.hasResolution()) {
            manager.zzA();
            manager.zzF();
         } else {
            manager.zzD(result);
         }
      }
   }
}
