/*
 * Forwards calls over an IBinder. Each method gets a Parcel from zzdI and writes a wrapper through
 * zzbpn.zzj, then the fixed string "com.google.android.gms.googlecertificates", then its remaining
 * arguments. It sends the parcel through zzdJ with its own code. It then turns the reply's strong
 * binder into an IObjectWrapper with ObjectWrapper.zza and recycles the reply. Parcel values are
 * read back by position, so the write order matters.
 */
package com.google.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.zzbpl;
import com.google.android.gms.internal.zzbpn;

public final class zzq extends zzbpl {
    public zzq(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    public final IObjectWrapper zzh(ObjectWrapper objectWrapper, int i) {
        Parcel data = zzdI();
        zzbpn.zzj(data, objectWrapper);
        data.writeString("com.google.android.gms.googlecertificates");
        data.writeInt(i);
        // zzj writes exactly the same layout with code 4, so the code alone separates these two
        // calls; zzi uses 8 and zzk uses 7.
        Parcel reply = zzdJ(data, 2);
        IObjectWrapper result = com.google.android.gms.dynamic.ObjectWrapper.zza(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read, because reading a recycled
        // Parcel is not valid.
        reply.recycle();
        return result;
    }

    public final IObjectWrapper zzi(ObjectWrapper objectWrapper, int i, ObjectWrapper objectWrapper2) {
        Parcel data = zzdI();
        zzbpn.zzj(data, objectWrapper);
        data.writeString("com.google.android.gms.googlecertificates");
        data.writeInt(i);
        // This trailing second wrapper is what sets this layout apart from zzh and zzj.
        zzbpn.zzj(data, objectWrapper2);
        Parcel reply = zzdJ(data, 8);
        IObjectWrapper result = com.google.android.gms.dynamic.ObjectWrapper.zza(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper zzj(ObjectWrapper objectWrapper, int i) {
        Parcel data = zzdI();
        zzbpn.zzj(data, objectWrapper);
        data.writeString("com.google.android.gms.googlecertificates");
        data.writeInt(i);
        Parcel reply = zzdJ(data, 4);
        IObjectWrapper result = com.google.android.gms.dynamic.ObjectWrapper.zza(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper zzk(ObjectWrapper objectWrapper, boolean z, long j) {
        Parcel data = zzdI();
        zzbpn.zzj(data, objectWrapper);
        data.writeString("com.google.android.gms.googlecertificates");
        // The flag is sent as int 1 for true and 0 for false, and the long follows it.
        data.writeInt(z ? 1 : 0);
        data.writeLong(j);
        Parcel reply = zzdJ(data, 7);
        IObjectWrapper result = com.google.android.gms.dynamic.ObjectWrapper.zza(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
