/*
 * Adapts a BaseImplementation$ApiMethodImpl to the zzb call shape and reports failures through the
 * method's setFailedResult.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public final class zze extends zzb {
    private final BaseImplementation$ApiMethodImpl zzjsb;

    public zze(int id, BaseImplementation$ApiMethodImpl method) {
        super(id);
        this.zzjsb = method;
    }

    @Override
    public final void zza(GoogleApiManager$zza client) {
        try {
            // Runs the method against the holder's client from zzbgd; a runtime error becomes a
            // failed result instead of propagating.
            zzjsb.run(client.zzbgd());
        } catch (RuntimeException exception) {
            zzb(exception);
        }

    }

    @Override
    public final void zzt(Status status) {
        zzjsb.setFailedResult(status);
    }

    @Override
    public final void zzb(RuntimeException exception) {
        String shortException = exception.getClass().getSimpleName();
        String message = exception.getLocalizedMessage();
        // String.valueOf turns a null message into "null", matching what append writes. For
        // example, IllegalStateException with message "closed" gives "IllegalStateException:
        // closed" and a capacity of 21 + 2 + 6 = 29.
        int length = String.valueOf(message).length();
        StringBuilder builder = new StringBuilder(shortException.length() + 2 + length);
        builder.append(shortException).append(": ").append(message);
        Status statusFromException = new Status(10, builder.toString());
        zzjsb.setFailedResult(statusFromException);
    }

    @Override
    public final void zza(zzab tracker, boolean flag) {
        // Passes the wrapped method, rather than this wrapper, to the tracker along with the flag.
        tracker.zza(zzjsb, flag);
    }
}
