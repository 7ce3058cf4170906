/*
 * Callback that receives a BasePendingResult; zzdd and zzde implement it.
 */
package com.google.android.gms.common.api.internal;

interface zzdf {
    void zzc(BasePendingResult result);
}
