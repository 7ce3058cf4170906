/*
 * Abstract Binder stub for the sign-in callbacks interface, identified by the descriptor passed to
 * the superclass. dispatchTransaction reads the arguments of each known transaction code from the
 * parcel, but only code 8 acts on them, handing the SignInResponse to the subclass's
 * onSignInComplete. Codes 3, 4, 6, 7 and 9 have their arguments read and then dropped.
 */
package com.google.android.gms.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbpm;
import com.google.android.gms.internal.zzbpn;

/**
 * Binder stub for ISignInCallbacks; only the sign-in completion is forwarded,
 * the other calls are read and dropped.
 */
public abstract class zzb extends zzbpm {

    public zzb() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    public abstract void onSignInComplete(SignInResponse result);

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel dest) {
        // Each handled case reads its arguments in the order they were written, before any reply
        // is produced.
        switch (code) {
        case 3: {
            ConnectionResult connectionResult = (ConnectionResult) zzbpn.zza(
                    data, ConnectionResult.CREATOR);
            AuthAccountResult authAccountResult = (AuthAccountResult) zzbpn.zza(
                    data, AuthAccountResult.CREATOR);
            zzbpn.zze(data);
            break;
        }
        case 4: {
            Status status = (Status) zzbpn.zza(data, Status.CREATOR);
            zzbpn.zze(data);
            break;
        }
        case 6: {
            Status status = (Status) zzbpn.zza(data, Status.CREATOR);
            zzbpn.zze(data);
            break;
        }
        case 7: {
            Status status = (Status) zzbpn.zza(data, Status.CREATOR);
            GoogleSignInAccount account = (GoogleSignInAccount) zzbpn.zza(data,
                    GoogleSignInAccount.CREATOR);
            zzbpn.zze(data);
            break;
        }
        case 8: {
            SignInResponse response = (SignInResponse) zzbpn.zza(
                    data, SignInResponse.CREATOR);
            zzbpn.zze(data);
            // The response is fully read from the parcel before the callback runs.
            onSignInComplete(response);
            break;
        }
        case 9: {
            RecordConsentByConsentResultResponse response = (RecordConsentByConsentResultResponse)
                    zzbpn.zza(data, RecordConsentByConsentResultResponse.CREATOR);
            zzbpn.zze(data);
            break;
        }
        default:
            return false;
        }
        // Reached by every handled code, including those whose data is dropped, so the caller sees
        // a call with no exception; unknown codes skip this and return false.
        dest.writeNoException();
        return true;
    }
}
