/*
 * Holds one executor for the whole process, built once in the static initializer; zzbhd returns
 * that same instance on every call.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.util.concurrent.NumberedThreadFactory;
import com.google.android.gms.internal.zzdwv;
import com.google.android.gms.internal.zzdwy;

import java.util.concurrent.ExecutorService;

public abstract class zzbh {
    private static final ExecutorService zzjxi;

    static {
        zzjxi = zzdwv.zzbym().zza(2, new NumberedThreadFactory("GAC_Executor"), zzdwy.zzojm);
    }

    public static ExecutorService zzbhd() {
        return zzjxi;
    }
}
