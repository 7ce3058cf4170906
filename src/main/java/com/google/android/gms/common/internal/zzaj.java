/*
 * Holds a version code, an Account, an int type and a GoogleSignInAccount, and writes them into a
 * Parcel as numbered fields 1 to 4 that zzak reads back by the same ids.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzaj extends zza
{
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; here it is a zzak.
     */
    public static final Parcelable.Creator CREATOR;
    private final int mVersionCode;
    private final Account zzhal;
    private final int zzkih;
    private final GoogleSignInAccount zzkii;
    
    static {
        CREATOR = new zzak();
    }
    
    zzaj(final int mVersionCode, final Account account, final int type, final GoogleSignInAccount signInAccount) {
        this.mVersionCode = mVersionCode;
        this.zzhal = account;
        this.zzkih = type;
        this.zzkii = signInAccount;
    }
    
    public zzaj(final Account account, final int n, final GoogleSignInAccount googleSignInAccount) {
        // Callers of this constructor always get version code 2.
        this(2, account, n, googleSignInAccount);
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int header = com.google.android.gms.common.internal.safeparcel.zzd.zzf(parcel);
        // Field ids 1 to 4 here must stay in step with the cases in zzak.createFromParcel; the
        // header from zzf is passed to zzai once every field is written.
        com.google.android.gms.common.internal.safeparcel.zzd.zzc(parcel, 1, this.mVersionCode);
        com.google.android.gms.common.internal.safeparcel.zzd.zza(parcel, 2, this.zzhal, n, false);
        com.google.android.gms.common.internal.safeparcel.zzd.zzc(parcel, 3, this.zzkih);
        com.google.android.gms.common.internal.safeparcel.zzd.zza(parcel, 4, this.zzkii, n, false);
        com.google.android.gms.common.internal.safeparcel.zzd.zzai(parcel, header);
    }
}
