/*
 * Declares a Binder interface returning an object wrapper and a data length.
 */
package com.google.android.gms.common.internal;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface {
    IObjectWrapper getObjectWrapper();
    int getDataLength();
}
