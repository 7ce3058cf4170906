/*
 * Keeps the zzx it is built with and, as connect's completion listener, ignores the finished task.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzz implements OnCompleteListener {
    private final zzx zzjuw;

    zzz(zzx manager) {
        this.zzjuw = manager;
    }

    @Override
    public final void onComplete(Task task) {
    }
}
