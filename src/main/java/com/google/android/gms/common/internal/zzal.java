/*
 * Carries a version code, an IBinder, a ConnectionResult and two flags across a Parcel as fields 1
 * to 5, which zzam reads back. Getters expose the result and flags, and zzbiz turns the stored
 * binder into an IAccountAccessor. equals compares two instances through that accessor and the
 * result.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzal extends zza
{
    public static final Parcelable.Creator CREATOR;
    private ConnectionResult zzjsy;
    private final int mVersionCode;
    private boolean zzjvs;
    private boolean zzkik;
    private IBinder zzkij;
    
    static {
        CREATOR = new zzam();
    }
    
    zzal(final int mVersionCode, final IBinder binder, final ConnectionResult connectionResult, final boolean firstFlag, final boolean secondFlag) {
        this.mVersionCode = mVersionCode;
        this.zzkij = binder;
        this.zzjsy = connectionResult;
        this.zzjvs = firstFlag;
        this.zzkik = secondFlag;
    }
    
    /**
     * A null binder gives null. A binder in this process whose local interface for the
     * IAccountAccessor descriptor is an IAccountAccessor is returned as is. Any other binder,
     * including one with no local interface, is wrapped in a new zzs.
     */
    public final IAccountAccessor zzbiz() {
        if (this.zzkij == null) {
            return null;
        }
        final IInterface queryLocalInterface = this.zzkij.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
        if (queryLocalInterface instanceof IAccountAccessor) {
            return (IAccountAccessor)queryLocalInterface;
        }
        return new zzs(this.zzkij);
    }
    
    public final ConnectionResult zzbft() {
        return this.zzjsy;
    }
    
    public final boolean zzbja() {
        return this.zzjvs;
    }
    
    public final boolean zzbjb() {
        return this.zzkik;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int header = com.google.android.gms.common.internal.safeparcel.zzd.zzf(parcel);
        // Ids 1 to 5 and their value kinds must match the cases in zzam.createFromParcel.
        com.google.android.gms.common.internal.safeparcel.zzd.zzc(parcel, 1, this.mVersionCode);
        com.google.android.gms.common.internal.safeparcel.zzd.zza(parcel, 2, this.zzkij, false);
        com.google.android.gms.common.internal.safeparcel.zzd.zza(parcel, 3, this.zzjsy, n, false);
        com.google.android.gms.common.internal.safeparcel.zzd.zza(parcel, 4, this.zzjvs);
        com.google.android.gms.common.internal.safeparcel.zzd.zza(parcel, 5, this.zzkik);
        com.google.android.gms.common.internal.safeparcel.zzd.zzai(parcel, header);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof zzal)) {
            return false;
        }
        final zzal other = (zzal)o;
        // Only the result and the accessors count, so two instances that differ only in version
        // code or flags are equal; Objects.equals lets both accessors be null.
        return this.zzjsy.equals(other.zzjsy) && java.util.Objects.equals(this.zzbiz(), other.zzbiz());
    }
}
