/*
 * Parcelable consent response holding a list of strings and one string; getStatus reports success
 * only when the string is non-null, and writeToParcel writes the list as field 1 and the string as
 * field 2.
 */
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Response whose status is successful only when its string field is set.
 */
public final class RecordConsentByConsentResultResponse extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator CREATOR
            = new zzf();

    public List zza;

    public String zzb;

    @Override
    public final Status getStatus() {
        return zzb != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int size = SafeParcelWriter.zza(out, 20293);
        List list = this.zza;
        // A null list is skipped entirely, so field 1 is absent from the parcel rather than
        // written as empty.
        if (list != null) {
            int header = SafeParcelWriter.zza(out, 1);
            out.writeStringList(list);
            SafeParcelWriter.zzb(out, header);
        }
        SafeParcelWriter.writeString(out, 2, zzb);
        SafeParcelWriter.zzb(out, size);
    }
}
