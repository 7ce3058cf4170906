package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel for Parcelable transport.
 */
class MSMEsocSSRInfo$1 implements Parcelable.Creator {
    @Override
    public MSMEsocSSRInfo createFromParcel(Parcel parcel) {
        return new MSMEsocSSRInfo(parcel);
    }

    @Override
    public MSMEsocSSRInfo[] newArray(int size) {
        return new MSMEsocSSRInfo[size];
    }
}
