/*
 * Posted to the parent to report code 16 as the service-binding result through one client's
 * callbacks.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;

final class zzap
        extends zzbf {
    zzap(final zzan checkAvailabilityStep, final zzbd connectionState, final BaseGmsClient$ConnectionProgressReportCallbacks callbacks) {
        super(connectionState);
        this.zzjwa = callbacks;
    }

    @Override
    public final void zzbgp() {
        this.zzjwa.onReportServiceBinding(new ConnectionResult(16, null));
    }

    private final BaseGmsClient$ConnectionProgressReportCallbacks zzjwa;
}
