/*
 * Completes a task source from a Status: a successful status sets the given result, and any other
 * status sets an ApiException that wraps it.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskUtil {
   public static void setResultOrApiException(Status status, Object result, TaskCompletionSource source) {
      if (status.isSuccess()) {
         source.setResult(result);
      } else {
         source.setException(new ApiException(status));
      }
   }
}
