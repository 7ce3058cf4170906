/*
 * Holds an Intent, a LifecycleFragment and a request code; its zzbis launches that intent through
 * the fragment with startActivityForResult.
 */
package com.google.android.gms.common.internal;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;

final class zzh extends zze
{
    private LifecycleFragment zzkga;
    private final Intent intent;
    private final int requestCode;
    
    zzh(final Intent intent, final LifecycleFragment fragment, final int requestCode) {
        super();
        this.intent = intent;
        this.zzkga = fragment;
        this.requestCode = requestCode;
    }
    
    @Override
    public final void zzbis() {
        final Intent intent = this.intent;
        // A null intent makes zzbis do nothing.
        if (intent != null) {
            this.zzkga.startActivityForResult(intent, this.requestCode);
        }
    }
}
