/*
 * Sign-out callback that does no work itself: on completion it posts a zzbn to the manager's
 * handler, so the follow-up runs on that handler's thread.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.internal.BaseGmsClient$SignOutCallbacks;

final class zzbm implements BaseGmsClient$SignOutCallbacks {
    final GoogleApiManager$zza zzjyj;

    zzbm(GoogleApiManager$zza apiClientHolder) {
        zzjyj = apiClientHolder;
    }

    @Override
    public final void onSignOutComplete() {
        zzjyj.zzjxx.handler.post(new zzbn(this));
    }
}
