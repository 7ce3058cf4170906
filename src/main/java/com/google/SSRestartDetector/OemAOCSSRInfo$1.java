package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel for Parcelable transport.
 */
class OemAOCSSRInfo$1 implements Parcelable.Creator {
    @Override
    public OemAOCSSRInfo createFromParcel(Parcel parcel) {
        return new OemAOCSSRInfo(parcel);
    }

    @Override
    public OemAOCSSRInfo[] newArray(int size) {
        return new OemAOCSSRInfo[size];
    }
}
