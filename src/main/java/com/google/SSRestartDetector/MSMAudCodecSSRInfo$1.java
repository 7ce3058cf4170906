package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds instances from a Parcel so they can cross process boundaries.
 */
class MSMAudCodecSSRInfo$1 implements Parcelable.Creator {
    @Override
    public MSMAudCodecSSRInfo createFromParcel(Parcel parcel) {
        return new MSMAudCodecSSRInfo(parcel);
    }

    @Override
    public MSMAudCodecSSRInfo[] newArray(int size) {
        return new MSMAudCodecSSRInfo[size];
    }
}
