/*
 * Starts connecting a set of clients after checking their availability. zza splits the clients in
 * zzc by each value's zzc flag, checks availability, and on failure posts a zzak failure message
 * to the manager's handler. On success it first connects the manager's sign-in client when zzm is
 * set, then connects each available client with its callbacks and posts a zzal failure report for
 * each unavailable one.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient$LegacyClientCallbackAdapter;
import com.google.android.gms.signin.SignInClient;
import com.google.android.gms.signin.internal.SignInClientImpl;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class zzam extends zzar {
   public zzat zza;
   /**
    * Maps each client to a value that is cast both to zzaj, for its zzc flag, and to the client's
    * connection progress callbacks.
    */
   public Map zzc;

   @Override
   public final void zza() {
      zzat manager = this.zza;
      GoogleApiAvailabilityLight availability = manager.zzd;
      Handler handler = manager.zza.zzm;
      com.google.android.gms.common.internal.zzar availabilityChecker = new com.google.android.gms.common.internal.zzar(availability);
      ArrayList unflaggedClients = new ArrayList();
      ArrayList flaggedClients = new ArrayList();

      for (Api$Client client : (Set<Api$Client>) this.zzc.keySet()) {
         if (!((zzaj)this.zzc.get(client)).zzc) {
            unflaggedClients.add(client);
         } else {
            flaggedClients.add(client);
         }
      }

      boolean noUnflagged = unflaggedClients.isEmpty();
      int index = 0;
      // Stays -1 when the chosen list is empty, which happens only when zzc is empty, so an empty
      // map posts a failure with code -1.
      int errorCode = -1;
      int result;
      if (noUnflagged) {
         // any available client is enough
         for (int count = flaggedClients.size(); index < count; index++) {
            Api$Client client = (Api$Client)flaggedClients.get(index);
            result = availabilityChecker.zzb(manager.zzc, client);
            errorCode = result;
            // Example: flagged results 2 then 0 stop at the second client with errorCode 0, so the
            // whole set proceeds.
            if (result == 0) {
               break;
            }
         }
      } else {
         // every unflagged client must be available
         for (int count = unflaggedClients.size(); index < count; index++) {
            Api$Client client = (Api$Client)unflaggedClients.get(index);
            errorCode = result = availabilityChecker.zzb(manager.zzc, client);
            // Example: unflagged results 0 then 9 stop with errorCode 9; flagged clients are not
            // checked in this branch.
            if (result != 0) {
               break;
            }
         }
      }

      if (errorCode != 0) {
         byte what = 1;
         ConnectionResult connectionResult = new ConnectionResult(errorCode, null, null);
         // Message what 1 carries a zzak built from this task, the manager and the failing result.
         handler.sendMessage(handler.obtainMessage(what, new zzak(this, manager, connectionResult)));
      } else {
         if (manager.zzm) {
            SignInClient signInClient = manager.zzk;
            if (signInClient != null) {
               SignInClientImpl signInClientImpl = (SignInClientImpl)signInClient;
               BaseGmsClient$LegacyClientCallbackAdapter adapter = new BaseGmsClient$LegacyClientCallbackAdapter();
               adapter.zza = signInClientImpl;
               // The fence orders the adapter's zza store before the adapter is handed to connect.
               VarHandle.storeStoreFence();
               signInClientImpl.connect(adapter);
            }
         }

         for (Api$Client client : (Set<Api$Client>) this.zzc.keySet()) {
            BaseGmsClient$ConnectionProgressReportCallbacks callbacks = (BaseGmsClient$ConnectionProgressReportCallbacks)this.zzc.get(client);
            // Each client is checked again, so in the flagged case, where one available client was
            // enough, the others that fail get a zzal report instead of connect.
            int availabilityResult = availabilityChecker.zzb(manager.zzc, client);
            if (availabilityResult != 0) {
               handler.sendMessage(handler.obtainMessage(1, new zzal(manager, callbacks)));
            } else {
               ((BaseGmsClient)client).connect(callbacks);
            }
         }
      }
   }
}
