/*
 * Builds the client behind Auth.PROXY_API, which AuthProxy registers with this builder. It
 * constructs a zzbzm from the connection's context, looper, settings and callbacks.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.Client;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.zzbzm;

final class zzc extends AbstractClientBuilder {

  @Override
  public final Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
      Object options, ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener onConnectionFailedListener) {
    // Null replaces the AuthProxyOptions argument, so options given for the proxy API never reach
    // this client.
    return new zzbzm(context, looper, clientSettings,
        null, connectionCallbacks, onConnectionFailedListener);
  }
}
