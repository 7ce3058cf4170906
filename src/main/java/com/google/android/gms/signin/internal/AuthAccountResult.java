/*
 * Parcelable sign-in result carrying two ints and an Intent; getStatus maps the second int to a
 * status, and writeToParcel writes the three fields as numbered entries 1 to 3.
 */
package com.google.android.gms.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Result whose status is successful only when its second field is zero.
 */
public final class AuthAccountResult extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator CREATOR
            = new zza();

    public int zza;
    public int zzb;

    public Intent zzc;

    @Override
    public final Status getStatus() {
        // Any nonzero value, positive or negative, yields RESULT_CANCELED; for example 0 gives
        // success and 1 gives canceled.
        return zzb == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int size = SafeParcelWriter.zza(out, 20293);
        int first = this.zza;
        // Each header call names the field number, 1 here and 2 below, for the int written right
        // after it.
        SafeParcelWriter.zzc(out, 1, 4);
        out.writeInt(first);
        int second = this.zzb;
        SafeParcelWriter.zzc(out, 2, 4);
        out.writeInt(second);
        SafeParcelWriter.writeParcelable(out, 3, zzc, flags);
        // Closes the object opened at the top, using the value that call returned, so it must come
        // after every field is written.
        SafeParcelWriter.zzb(out, size);
    }
}
