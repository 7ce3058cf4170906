/*
 * Builds clients for APIs configured with GoogleSignInOptions. It casts the untyped options,
 * reports their scopes as implied scopes, and constructs a zze client that receives those same
 * options.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zze;
import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.Client;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

final class zzb extends AbstractClientBuilder {

  @Override
  public final List getImpliedScopes(Object o) {
    // A non-null options object of another type makes this cast throw ClassCastException, while
    // null passes through.
    GoogleSignInOptions options = (GoogleSignInOptions) o;
    // Without options there are no scopes, so an empty list is returned instead of reading from
    // null.
    if (options == null) {
      return Collections.emptyList();
    }
    return options.getScopes();
  }

  @Override
  public final Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
      Object o, ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener onConnectionFailedListener) {
    // Unlike zza and zzc, this builder forwards the options, and a null value is passed on
    // unchanged.
    GoogleSignInOptions options = (GoogleSignInOptions) o;
    return new zze(context, looper, clientSettings, options,
        connectionCallbacks, onConnectionFailedListener);
  }
}
