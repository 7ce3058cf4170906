/*
 * Collects a RemoteCall, required features, flags and a short value, and build packs them into a
 * zzda that points back at this builder.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.Preconditions;

import java.lang.invoke.VarHandle;

public final class TaskApiCall$Builder {
    public RemoteCall zza;
    public Feature[] zzd;
    public boolean zzc;
    public boolean zzb;
    public short zze;

    public final zzda build() {
        final RemoteCall remoteCall = this.zza;
        boolean allFeatureAvailable = true;
        // build throws IllegalArgumentException when no RemoteCall was set.
        Preconditions.checkArgument(remoteCall != null, "execute parameter required");
        // Unless set explicitly, zzb holds whether every required feature has zzd set.
        if (!this.zzc) {
            final Feature[] requiredFeatures = this.zzd;
            boolean allSupported;
            if (requiredFeatures != null && requiredFeatures.length != 0) {
                allSupported = true;
                for (int length = requiredFeatures.length, i = 0; i < length; i++) {
                    if (!requiredFeatures[i].zzd) {
                        allSupported = false;
                        break;
                    }
                }
            } else {
                // A null or empty feature array leaves zzb false; for example, zzd of length 0
                // gives false even though no feature failed.
                allSupported = false;
            }
            this.zzb = allSupported;
        }
        final Feature[] features = this.zzd;
        // The copied flag needs both a non-null array and zzb true; when zzc is set, zzb is used
        // as given, so zzb true with a null zzd still yields false.
        if (features == null || !this.zzb) {
            allFeatureAvailable = false;
        }
        final short getEnabledFeatureFlags = this.zze;
        final zzda callParams = new zzda();
        callParams.zza = this;
        callParams.zza$1 = features;
        callParams.zzb = allFeatureAvailable;
        callParams.zzc = getEnabledFeatureFlags;
        // The fence keeps the field stores above from being reordered after later stores, such as
        // the one that publishes callParams to another thread.
        VarHandle.storeStoreFence();
        return callParams;
    }
}
