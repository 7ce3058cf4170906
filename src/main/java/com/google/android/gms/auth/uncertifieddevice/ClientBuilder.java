/*
 * Supplies the builder the API framework calls to create this API's client object. buildClient
 * hands the context, looper, settings and both connection listeners to a new zzcbo.
 */
package com.google.android.gms.auth.uncertifieddevice;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.zzcbo;

final class ClientBuilder extends Api$AbstractClientBuilder {
  @Override
  public final Api$Client buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object apiOptions,
      GoogleApiClient$ConnectionCallbacks connectionCallbacks,
      GoogleApiClient$OnConnectionFailedListener onConnectionFailedListener) {
    // apiOptions is not passed on, so options given for this API never reach the client.
    return new zzcbo(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
  }
}
