/*
 * Coordinates a separate sign-in client for a connection. zza builds a fresh client from the
 * builder on the handler's looper, with this object as both its connection listener and its
 * failure listener. It then connects that client or, when no scopes are required, posts zzcp
 * instead. Once the client is connected, this object is handed to it, and a response arrives
 * through zzb, which posts zzcq to the handler. zzc turns a response into either zzcr.zza, with
 * the account accessor and scopes, or zzcr.zzg, with a failure; after handling, it disconnects the
 * client.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.signin.zza;

import java.util.Set;

public final class zzco extends com.google.android.gms.signin.internal.zzc implements GoogleApiClient$ConnectionCallbacks, GoogleApiClient$OnConnectionFailedListener {
    private final Context mContext;
    private final Handler mHandler;
    private ClientSettings zzjuh;
    private com.google.android.gms.signin.zzd zzjvn;
    private Set mScopes;
    zzcr zzkai;
    private final Api$AbstractClientBuilder zzjqg;
    private static Api$AbstractClientBuilder zzkah = zza.zzgwm;

    public zzco(Context context, Handler handler, ClientSettings clientSettings, Api$AbstractClientBuilder clientBuilder) {
        this.mContext = context;
        this.mHandler = handler;
        // Rejects null settings with the given message before the scopes are read from them.
        this.zzjuh = (ClientSettings) Preconditions.checkNotNull(clientSettings, "ClientSettings must not be null");
        this.mScopes = clientSettings.getRequiredScopes();
        this.zzjqg = clientBuilder;
    }

    public final void zza(zzcr signInCallbacks) {
        // A previous sign-in client is disconnected before it is replaced.
        if(this.zzjvn != null) {
            this.zzjvn.disconnect();
        }

        // Tags the settings with this coordinator's identity hash as the session id before the
        // client is built from them.
        this.zzjuh.setClientSessionId(System.identityHashCode(this));
        Api$AbstractClientBuilder abstractClientBuilder = this.zzjqg;
        Context context = this.mContext;
        Looper looper = this.mHandler.getLooper();
        ClientSettings clientSettings = this.zzjuh;
        this.zzjvn = (com.google.android.gms.signin.zzd)abstractClientBuilder.buildClient(context, looper, clientSettings, clientSettings.getSignInOptions(), this, this);
        // The callbacks are stored before connect, because connection failures and sign-in
        // responses report through zzkai.
        this.zzkai = signInCallbacks;
        // With a null or empty scope set nothing is connected; zzcp is posted to the handler
        // instead.
        if(this.mScopes != null && !this.mScopes.isEmpty()) {
            this.zzjvn.connect();
        } else {
            this.mHandler.post(new zzcp(this));
        }
    }

    public final com.google.android.gms.signin.zzd zzbhr() {
        return this.zzjvn;
    }

    public final void zzbhw() {
        if(this.zzjvn != null) {
            this.zzjvn.disconnect();
        }

    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // Hands this object to the connected client, which answers later through zzb.
        this.zzjvn.zza(this);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // A suspended sign-in connection is not resumed; the client is simply disconnected.
        this.zzjvn.disconnect();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Connection failures go straight to the callbacks; zza assigns zzkai before connect, so
        // it is set by the time this runs.
        this.zzkai.zzg(result);
    }

    @Override
    public final void zzb(com.google.android.gms.signin.internal.zzj signInResponse) {
        // Moves handling of the response onto the handler's thread through zzcq rather than
        // handling it on the calling thread.
        this.mHandler.post(new zzcq(this, signInResponse));
    }

    final void zzc(com.google.android.gms.signin.internal.zzj response) {
        ConnectionResult connectionResult = response.zzbft();
        if (connectionResult.isSuccess()) {
            com.google.android.gms.common.internal.zzal accountResponse = response.zzcwq();
            ConnectionResult accountConnectionResult = accountResponse.zzbft();
            if (!accountConnectionResult.isSuccess()) {
                String message = String.valueOf(accountConnectionResult);
                // The extra 48 is exactly the length of the prefix appended next, so the builder's
                // capacity fits the prefix plus the result's text.
                StringBuilder stringBuilder = new StringBuilder(message.length() + 48);
                stringBuilder.append("Sign-in succeeded with resolve account failure: ");
                stringBuilder.append(message);
                String text = stringBuilder.toString();
                // Records the overall-success but account-failure case with Log.wtf, using a new
                // Exception for the stack trace.
                Log.wtf("SignInCoordinator", text, new Exception());
                this.zzkai.zzg(accountConnectionResult);
                // This path disconnects here and returns, skipping the disconnect at the end, so
                // every path disconnects once.
                this.zzjvn.disconnect();
                return;
            }

            // Success at both levels: the callbacks get the account accessor and the scopes read
            // at construction.
            this.zzkai.zza(accountResponse.zzbiz(), this.mScopes);
        } else {
            this.zzkai.zzg(connectionResult);
        }

        // Reached after full success or a top-level failure; the client is closed once a response
        // has been handled.
        this.zzjvn.disconnect();
    }
}
