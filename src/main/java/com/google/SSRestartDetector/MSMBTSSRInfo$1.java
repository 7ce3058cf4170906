package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel for Parcelable transport.
 */
class MSMBTSSRInfo$1 implements Parcelable.Creator {
    @Override
    public MSMBTSSRInfo createFromParcel(Parcel parcel) {
        return new MSMBTSSRInfo(parcel);
    }

    @Override
    public MSMBTSSRInfo[] newArray(int size) {
        return new MSMBTSSRInfo[size];
    }
}
