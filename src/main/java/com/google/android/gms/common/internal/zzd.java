/*
 * Rebuilds a ConnectionInfo from a Parcel: a Bundle under id 1, a Feature array under id 2 and an
 * int under id 3. Fields are read until the bound from zzb.zze and checked with zzb.zzaf.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzd implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(final int n) {
        return new ConnectionInfo[n];
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = zzb.zze(parcel);
        // Absent fields stay null or 0 when passed to the constructor.
        Bundle bundle = null;
        int value = 0;
        Feature[] features = null;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xFFFF & header) {
                default: {
                    zzb.zzb(parcel, header);
                    break;
                }
                case 1: {
                    bundle = zzb.zzs(parcel, header);
                    break;
                }
                case 2: {
                    // Here the three-argument zzb.zzb takes Feature.CREATOR and its result is cast
                    // to Feature[], unlike the two-argument call in the default branch.
                    features = (Feature[])zzb.zzb(parcel, header, Feature.CREATOR);
                    break;
                }
                case 3: {
                    value = zzb.zzg(parcel, header);
                    break;
                }
            }
        }
        zzb.zzaf(parcel, end);
        return new ConnectionInfo(bundle, features, value);
    }
}
