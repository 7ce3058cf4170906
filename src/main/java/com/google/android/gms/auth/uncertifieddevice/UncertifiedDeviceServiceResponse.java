package com.google.android.gms.auth.uncertifieddevice;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzd;

public class UncertifiedDeviceServiceResponse extends zza {
  public static final Parcelable.Creator CREATOR = new zzf();

  /** Indicate whether the current device is certified or not. */
  private boolean isDeviceCertified;

  /** PendingIntent held by this response. */
  private PendingIntent pendingIntent;

  /** Version of this response, written first to the parcel. */
  private final int version;

  UncertifiedDeviceServiceResponse(int version, boolean isDeviceCertified, PendingIntent pendingIntent) {
    this.version = version;
    this.isDeviceCertified = isDeviceCertified;
    this.pendingIntent = pendingIntent;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 3 and their types must stay in step with the reader behind CREATOR, or
    // parcels from other versions misread.
    int strt = zzd.zzf(dest);
    zzd.zzc(dest, 1, version);
    zzd.zza(dest, 2, getIsDeviceCertified());
    // The false flag leaves a null PendingIntent out of the parcel instead of writing it.
    zzd.zza(dest, 3, getPendingIntent(), flags, false);
    // Closes the block begun at strt, so every field must be written before this.
    zzd.zzai(dest, strt);
  }

  /** Indicate whether the current device is certified or not. */
  public boolean getIsDeviceCertified() {
      return isDeviceCertified;
  }

  /** PendingIntent held by this response. */
  public PendingIntent getPendingIntent() {
      return pendingIntent;
  }
}
