package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel for Parcelable transport.
 */
class MSMSSRInfo$1 implements Parcelable.Creator {
    @Override
    public MSMSSRInfo createFromParcel(Parcel parcel) {
        return new MSMSSRInfo(parcel);
    }

    @Override
    public MSMSSRInfo[] newArray(int size) {
        return new MSMSSRInfo[size];
    }
}
