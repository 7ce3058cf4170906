/*
 * Rebuilds a zzal from a Parcel by reading headers up to the bound from zzb.zze, keeping each
 * known field by its id and passing unknown ids to zzb.zzb. It then checks the end with zzb.zzaf
 * before constructing the result.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzam implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(final int n) {
        return new zzal[n];
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = zzb.zze(parcel);
        // Both flags default to false, and the binder and result to null, when their ids are
        // absent.
        boolean secondFlag = false;
        boolean firstFlag = false;
        IBinder binder = null;
        ConnectionResult connectionResult = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xFFFF & header) {
                default: {
                    zzb.zzb(parcel, header);
                    break;
                }
                case 1: {
                    versionCode = zzb.zzg(parcel, header);
                    break;
                }
                case 2: {
                    // Id 2 carries the binder that zzal.zzbiz later converts into an
                    // IAccountAccessor.
                    binder = zzb.zzr(parcel, header);
                    break;
                }
                case 3: {
                    connectionResult = (ConnectionResult)zzb.zza(parcel, header, ConnectionResult.CREATOR);
                    break;
                }
                case 4: {
                    // Id 4 fills the constructor's fourth argument and id 5 the fifth, so swapping
                    // these cases would swap what zzbja and zzbjb return.
                    firstFlag = zzb.zzc(parcel, header);
                    break;
                }
                case 5: {
                    secondFlag = zzb.zzc(parcel, header);
                    break;
                }
            }
        }
        zzb.zzaf(parcel, end);
        return new zzal(versionCode, binder, connectionResult, firstFlag, secondFlag);
    }
}
