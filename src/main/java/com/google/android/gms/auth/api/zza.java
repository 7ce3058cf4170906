/*
 * Builds a client by constructing a zzbyx from the caller's context, looper, settings and
 * connection callbacks. The options object handed to the builder is not used.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.Client;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.zzbyx;

final class zza extends AbstractClientBuilder {

  @Override
  public final Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
      Object options, ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener onConnectionFailedListener) {
    // Null is passed in place of the options argument, so any options given for this API never
    // reach the client.
    return new zzbyx(context, looper, clientSettings,
         null, connectionCallbacks, onConnectionFailedListener);
  }
}
