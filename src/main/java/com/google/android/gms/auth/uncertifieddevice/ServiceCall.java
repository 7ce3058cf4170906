/*
 * Runs one service request as a task by wrapping the caller's TaskCompletionSource in a
 * TaskResponseCallback and handing it to the service's zza.
 */
package com.google.android.gms.auth.uncertifieddevice;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api$AnyClient;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.zzcbo;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ServiceCall extends TaskApiCall {
  /** Execute the task call. */
  @Override
  public final void doExecute(Api$AnyClient client, TaskCompletionSource taskCompletionSource)
      throws RemoteException {
    // The cast expects the zzcbo client built for this API; any other client type throws
    // ClassCastException.
    BaseGmsClient gmsClient = (zzcbo) client;
    TaskResponseCallback callback = new TaskResponseCallback(taskCompletionSource);
    zza uds = (zza) gmsClient.getService();
    uds.zza(callback);
  }
}
