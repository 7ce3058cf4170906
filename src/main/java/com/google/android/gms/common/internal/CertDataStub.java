/*
 * Receives Binder transactions for the ICertData descriptor and answers them from the abstract
 * CertData methods a subclass implements.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzgk;
import com.google.android.gms.internal.zzgl;

public abstract class CertDataStub extends zzgk implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        int dataLength;
        // Code 1 replies with the object wrapper via zzgl.zza and code 2 with the length as an
        // int, each after writeNoException; other codes return false as unhandled.
        switch (code) {
            case 1: {
                IObjectWrapper objectWrapper = this.getObjectWrapper();
                reply.writeNoException();
                zzgl.zza(reply, objectWrapper);
                return true;
            }
            case 2: {
                dataLength = this.getDataLength();
                reply.writeNoException();
                reply.writeInt(dataLength);
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
