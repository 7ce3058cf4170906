/*
 * Routes the service's reply to a pending task: the service calls zza with a status and a
 * response, which go to the stored TaskCompletionSource.
 */
package com.google.android.gms.auth.uncertifieddevice;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class TaskResponseCallback extends AbstractResponseCallback {
  private final TaskCompletionSource<UncertifiedDeviceServiceResponse> completionSource;

  /**
   * Initialize the callback instance.
   */
  TaskResponseCallback(TaskCompletionSource<UncertifiedDeviceServiceResponse> completionSource) {
    this.completionSource = completionSource;
  }

  @Override
  public final void zza(Status status, UncertifiedDeviceServiceResponse response) {
    // A successful status sets the response as the task result; otherwise the task fails with an
    // ApiException.
    TaskUtil.setResultOrApiException(status, response, completionSource);
  }
}
