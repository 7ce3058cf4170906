/*
 * Hands result callbacks and timeouts over to the thread of the looper this handler was built
 * with. zza packs a callback and its result into a what=1 message, and handleMessage then calls
 * onResult on that thread; if onResult throws a RuntimeException, the result goes to
 * BasePendingResult.zzc and the exception is rethrown. A what=2 message, whose obj must be a
 * BasePendingResult, fails that result with RESULT_TIMEOUT, and any other code is logged through
 * Log.wtf.
 */
package com.google.android.gms.common.api.internal;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzdwz;

public class BasePendingResult$CallbackHandler extends zzdwz {
   public BasePendingResult$CallbackHandler(Looper looper) {
      super(looper);
   }

   public final void zza(ResultCallback resultCallback, Result result) {
      // The callback passes through BasePendingResult.access$1400, which returns it unchanged.
      ResultCallback callback = BasePendingResult.access$1400(resultCallback);
      this.sendMessage(this.obtainMessage(1, new Pair(callback, result)));
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
         case 1:
            Pair pair = (Pair) msg.obj;
            ResultCallback resultCallback = (ResultCallback) pair.first;
            Result result = (Result) pair.second;

            try {
               resultCallback.onResult(result);
            } catch (RuntimeException e) {
               BasePendingResult.zzc(result);
               throw e;
            }
            break;
         case 2:
            ((BasePendingResult) msg.obj).zzu(Status.RESULT_TIMEOUT);
            break;
         default:
            int what = msg.what;
            StringBuilder builder = new StringBuilder(45);
            builder.append("Don't know how to handle message: ");
            builder.append(what);
            Log.wtf("BasePendingResult", builder.toString(), new Exception());
      }

   }
}
