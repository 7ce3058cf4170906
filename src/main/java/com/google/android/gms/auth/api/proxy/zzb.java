/*
 * Rebuilds a ProxyResponse from a safe-parcel by reading each field header and dispatching on its
 * field id. The collected values go to the ProxyResponse constructor, and fields missing from the
 * parcel keep their zero or null defaults.
 */
package com.google.android.gms.auth.api.proxy;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzb implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int i) {
    // Returns a ProxyResponse array, not a plain Object array, so callers can cast the result.
    return new ProxyResponse[i];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The returned value is the position where this object's data ends, and it bounds the loop
    // below.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    PendingIntent pendingIntent = null;
    int intField3 = 0;
    int intField1 = 0;
    Bundle bundle = null;
    byte[] bytes = null;
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // The low 16 bits of the header hold the field id.
      switch (65535 & readInt) {
        case 1:
          intField1 = SafeParcelReader.readInt(parcel, readInt);
          break;
        case 2:
          pendingIntent = SafeParcelReader.createParcelable(parcel, readInt, PendingIntent.CREATOR);
          break;
        case 3:
          intField3 = SafeParcelReader.readInt(parcel, readInt);
          break;
        case 4:
          bundle = SafeParcelReader.createBundle(parcel, readInt);
          break;
        case 5:
          bytes = SafeParcelReader.createByteArray(parcel, readInt);
          break;
        // Id 1000 carries the version code, kept apart from the data fields numbered 1 to 5.
        case 1000:
          versionCode = SafeParcelReader.readInt(parcel, readInt);
          break;
        default:
          // Unknown ids are skipped rather than rejected, so a parcel with extra fields still
          // reads.
          SafeParcelReader.skipUnknownField(parcel, readInt);
          break;
      }
    }
    // Checks that reading stopped exactly at the end position given by the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ProxyResponse(versionCode, intField1, pendingIntent, intField3, bundle, bytes);
  }
}
