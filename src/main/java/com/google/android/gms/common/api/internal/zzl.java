/*
 * Lifecycle-bound base that holds at most one pending connection error and hands it to the main
 * thread, leaving display and cleanup to subclasses. zzb stores the error and posts a zzn task on
 * a main-looper handler. Cancelling a dialog reports a canceled result to the subclass's zza, and
 * then zzbfr clears the pending error and calls zzbfp.
 */
package com.google.android.gms.common.api.internal;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.zzdwz;

import java.util.concurrent.atomic.AtomicReference;

public abstract class zzl extends LifecycleCallback implements DialogInterface.OnCancelListener {
    protected final GoogleApiAvailability zzjro;
    private final Handler zzjsw;
    protected final AtomicReference zzjsv = new AtomicReference<>(null);
    protected volatile boolean zzgou;

    private zzl(LifecycleFragment fragment, GoogleApiAvailability availability) {
        super(fragment);
        this.zzjsw = new zzdwz(Looper.getMainLooper());
        this.zzjro = availability;
    }

    protected zzl(LifecycleFragment fragment) {
        this(fragment, GoogleApiAvailability.getInstance());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Error code 13 is ConnectionResult.CANCELED; the second argument is the pending entry's
        // zzbfs() value, or -1 when nothing is pending.
        zza(new ConnectionResult(13, null), zza((zzm) this.zzjsv.get()));
        zzbfr();
    }

    protected final void zzbfr() {
        // Clearing the reference lets the next zzb call post again.
        this.zzjsv.set(null);
        zzbfp();
    }

    public final void zzb(ConnectionResult result, int errorCode) {
        zzm pendingResult = new zzm(result, errorCode);
        // Only the first pending error is posted until the state is reset.
        if (this.zzjsv.compareAndSet(null, pendingResult)) {
            this.zzjsw.post(new zzn(this, pendingResult));
        }
    }

    private static int zza(zzm pending) {
        if (pending == null) {
            return -1;
        }
        return pending.zzbfs();
    }

    protected abstract void zza(ConnectionResult connectionResult, int i);

    protected abstract void zzbfp();
}
