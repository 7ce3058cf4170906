package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel for Parcelable transport.
 */
class MSMWlanSSRInfo$1 implements Parcelable.Creator {
    @Override
    public MSMWlanSSRInfo createFromParcel(Parcel parcel) {
        return new MSMWlanSSRInfo(parcel);
    }

    @Override
    public MSMWlanSSRInfo[] newArray(int size) {
        return new MSMWlanSSRInfo[size];
    }
}
