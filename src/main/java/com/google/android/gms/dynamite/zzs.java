/*
 * Forwards two calls over an IBinder. Both write the same parcel layout: a first wrapper, the
 * string "com.google.android.gms.googlecertificates", an int and a second wrapper. They differ
 * only in the code passed to zzdJ, which is 2 for zze and 3 for zzf. Each converts the reply's
 * strong binder into an IObjectWrapper and then recycles the reply.
 */
package com.google.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.zzbpl;
import com.google.android.gms.internal.zzbpn;

public final class zzs extends zzbpl {
    public zzs(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    public final IObjectWrapper zze(ObjectWrapper objectWrapper, int i, ObjectWrapper objectWrapper2) {
        Parcel data = zzdI();
        zzbpn.zzj(data, objectWrapper);
        data.writeString("com.google.android.gms.googlecertificates");
        data.writeInt(i);
        zzbpn.zzj(data, objectWrapper2);
        Parcel reply = zzdJ(data, 2);
        IObjectWrapper result = com.google.android.gms.dynamic.ObjectWrapper.zza(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper zzf(ObjectWrapper objectWrapper, int i, ObjectWrapper objectWrapper2) {
        Parcel data = zzdI();
        zzbpn.zzj(data, objectWrapper);
        data.writeString("com.google.android.gms.googlecertificates");
        data.writeInt(i);
        zzbpn.zzj(data, objectWrapper2);
        // Code 3 is the only thing separating this call from zze.
        Parcel reply = zzdJ(data, 3);
        IObjectWrapper result = com.google.android.gms.dynamic.ObjectWrapper.zza(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
