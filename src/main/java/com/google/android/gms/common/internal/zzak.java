/*
 * Rebuilds a zzaj from a Parcel by reading field headers until the data position reaches the bound
 * from zzb.zze and storing each field by its id. It then checks the end with zzb.zzaf and calls
 * the four-argument constructor.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzak implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(final int n) {
        return new zzaj[n];
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = zzb.zze(parcel);
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        // Fields missing from the parcel keep these defaults, so a parcel without id 3 yields type
        // 0, and one without ids 2 or 4 yields null accounts.
        int type = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xFFFF & header) {
                // Ids with no case here, such as 5, go to zzb.zzb with their header instead of
                // being stored.
                default: {
                    zzb.zzb(parcel, header);
                    break;
                }
                case 1: {
                    versionCode = zzb.zzg(parcel, header);
                    break;
                }
                case 2: {
                    account = (Account)zzb.zza(parcel, header, Account.CREATOR);
                    break;
                }
                case 3: {
                    // A header whose low 16 bits are 3, such as 0x00100003, lands here; a repeated
                    // id overwrites the earlier value.
                    type = zzb.zzg(parcel, header);
                    break;
                }
                case 4: {
                    googleSignInAccount = (GoogleSignInAccount)zzb.zza(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                }
            }
        }
        zzb.zzaf(parcel, end);
        return new zzaj(versionCode, account, type, googleSignInAccount);
    }
}
