/*
 * Rebuilds a GetServiceRequest from a Parcel by reading headers until the bound from zzb.zze and
 * keeping each recognized field by id. It then checks the end with zzb.zzaf and passes all twelve
 * values to the constructor.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzi implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(final int n) {
        return new GetServiceRequest[n];
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = zzb.zze(parcel);
        Scope[] scopes = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] features = null;
        Feature[] features2 = null;
        boolean flag = false;
        IBinder binder = null;
        // Every field missing from the parcel reaches the constructor as 0, false or null.
        int field1 = 0;
        int field3 = 0;
        int field13 = 0;
        String text = null;
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xFFFF & header) {
                // There is no case for id 9, so a header with that id comes here along with any
                // unknown id.
                default: {
                    zzb.zzb(parcel, header);
                    break;
                }
                case 1: {
                    field1 = zzb.zzg(parcel, header);
                    break;
                }
                case 2: {
                    field2 = zzb.zzg(parcel, header);
                    break;
                }
                case 3: {
                    field3 = zzb.zzg(parcel, header);
                    break;
                }
                case 4: {
                    text = zzb.zzq(parcel, header);
                    break;
                }
                case 5: {
                    binder = zzb.zzr(parcel, header);
                    break;
                }
                case 6: {
                    // Scopes and both Feature arrays are read with the three-argument zzb.zzb and
                    // their element CREATOR, then cast to the array type.
                    scopes = (Scope[])zzb.zzb(parcel, header, Scope.CREATOR);
                    break;
                }
                case 7: {
                    bundle = zzb.zzs(parcel, header);
                    break;
                }
                case 8: {
                    account = (Account)zzb.zza(parcel, header, Account.CREATOR);
                    break;
                }
                case 10: {
                    // Ids 10 and 11 both hold Feature arrays and differ only by id, so the case a
                    // field lands in decides whether it fills the ninth or the tenth constructor
                    // slot.
                    features = (Feature[])zzb.zzb(parcel, header, Feature.CREATOR);
                    break;
                }
                case 11: {
                    features2 = (Feature[])zzb.zzb(parcel, header, Feature.CREATOR);
                    break;
                }
                case 12: {
                    flag = zzb.zzc(parcel, header);
                    break;
                }
                case 13: {
                    field13 = zzb.zzg(parcel, header);
                    break;
                }
            }
        }
        zzb.zzaf(parcel, end);
        // Arguments follow ascending field ids, 1 to 8 then 10 to 13; for example field2 comes
        // from id 2 and precedes field3 from id 3. A wrong order would still compile for the
        // swapped int slots and Feature[] slots.
        return new GetServiceRequest(field1, field2, field3, text, binder, scopes, bundle, account, features, features2, flag, field13);
    }
}
