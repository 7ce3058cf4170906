/*
 * Wraps an Api, created only through the static zza factory, as a key that exposes the API's name
 * and compares by identity.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$ApiOptions;
import com.google.android.gms.common.internal.Objects;

public final class zzi {
    private final Api$ApiOptions zzjqt;
    /**
     * Captured once per instance so the hash stays stable and matches identity-based equality.
     */
    private final int zzjsi = System.identityHashCode(this);
    private final boolean zzjsh = true;
    private final Api mApi;

    private zzi(Api api) {
        this.mApi = api;
        this.zzjqt = null;
    }

    public final String zzbfo() {
        return this.mApi.getName();
    }

    @Override
    public final int hashCode() {
        return this.zzjsi;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzi)) {
            return false;
        }
        zzi other = (zzi) obj;
        // zzjsh is fixed to true, so two distinct instances never compare equal, even when both
        // wrap the same Api.
        if (this.zzjsh || other.zzjsh) {
            return false;
        }
        return Objects.equal(this.mApi, other.mApi) && Objects.equal(this.zzjqt, other.zzjqt);
    }

    public static zzi zza(Api api) {
        return new zzi(api);
    }
}
