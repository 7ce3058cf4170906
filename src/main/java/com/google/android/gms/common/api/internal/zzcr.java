/*
 * Result callbacks: zza receives an account accessor and a scope set on success, and zzg receives
 * a failure result.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface zzcr {
    void zza(IAccountAccessor accessor, Set scopes);

    void zzg(ConnectionResult result);
}
