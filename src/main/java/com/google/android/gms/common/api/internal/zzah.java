/*
 * Handles API calls and connection events for the zzbe manager it is built with. execute registers
 * each call, looks up its client by key, and either runs the call or fails it with status 17 when
 * the client is disconnected and its key is in zzjxb; a DeadObjectException hands a zzai step back
 * to the manager. disconnect sets the zzjvg flag instead of disconnecting when zzbgz returns true,
 * connect clears that flag and passes a zzaj step to the manager, and onConnectionSuspended
 * reports the flag along with the cause.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AnyClientKey;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;

public final class zzah implements zzbd {
   final zzbe zzjvf;
   private boolean zzjvg = false;

   public zzah(zzbe connectionManager) {
      this.zzjvf = connectionManager;
   }

   @Override
   public final BaseImplementation$ApiMethodImpl execute(BaseImplementation$ApiMethodImpl impl) {
      try {
         // lets the DeadObjectException handler below compile
         if (false) {
            throw (DeadObjectException) null;
         }
         this.zzjvf.zzjtt.zzjwr.zzb(impl);
         zzaw clientManager = this.zzjvf.zzjtt;
         Api$AnyClientKey clientKey = impl.getClientKey();
         Api$Client client = (Api$Client) clientManager.zzjwl.get(clientKey);
         Preconditions.checkNotNull(client, "Appropriate Api was not requested.");
         if (!client.isConnected() && this.zzjvf.zzjxb.containsKey(impl.getClientKey())) {
            // The call finishes with status code 17 instead of running on the disconnected client.
            impl.setFailedResult(new Status(17));
         } else {
            impl.run(client);
         }
      } catch (DeadObjectException e) {
         this.zzjvf.zza(new zzai(this, this));
      }

      return impl;
   }

   @Override
   public final void begin() {
   }

   @Override
   public final boolean disconnect() {
      // If the flag is already set, disconnect returns false without checking again.
      if (this.zzjvg) {
         return false;
      } else if (this.zzjvf.zzjtt.zzbgz()) {
         this.zzjvg = true;
         Iterator iterator = this.zzjvf.zzjtt.zzjwq.iterator();
         if (iterator.hasNext()) {
            MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(iterator.next());
            throw null;
         } else {
            // With zzjwq empty, the flag stays set and the disconnect reports false.
            return false;
         }
      } else {
         // Otherwise the manager gets null through zzf, and the disconnect reports true.
         this.zzjvf.zzf(null);
         return true;
      }
   }

   @Override
   public final void connect() {
      // Does something only when the flag was set by disconnect; otherwise the call has no effect.
      if (this.zzjvg) {
         this.zzjvg = false;
         this.zzjvf.zza(new zzaj(this, this));
      }

   }

   @Override
   public final void onConnectionSuspended(int cause) {
      this.zzjvf.zzf(null);
      // The suspension cause is passed on together with the current state of the flag.
      this.zzjvf.zzjxf.zzn(cause, this.zzjvg);
   }

   @Override
   public final void onConnected(Bundle connectionHint) {
   }

   @Override
   public final void zza(ConnectionResult result, Api api, boolean variableConnectionFailed) {
   }
}
