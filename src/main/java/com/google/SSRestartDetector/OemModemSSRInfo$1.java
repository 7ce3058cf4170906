package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel so they can cross process boundaries.
 */
class OemModemSSRInfo$1 implements Parcelable.Creator {
    @Override
    public OemModemSSRInfo createFromParcel(Parcel parcel) {
        return new OemModemSSRInfo(parcel);
    }

    @Override
    public OemModemSSRInfo[] newArray(int size) {
        return new OemModemSSRInfo[size];
    }
}
