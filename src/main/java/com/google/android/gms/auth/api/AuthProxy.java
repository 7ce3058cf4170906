/*
 * Registers the auth proxy API: a client key and a zzc builder are bundled into an Api named
 * Auth.PROXY_API.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.zzbzm;
import com.google.android.gms.internal.zzcac;

public abstract class AuthProxy {

  /**
   * The key's type parameter ties it to zzbzm, the client class that zzc builds.
   */
  private static final Api.ClientKey<zzbzm> zzhcg = new Api.ClientKey<>();
  private static final Api.AbstractClientBuilder<zzbzm, AuthProxyOptions> zzhch = new zzc();

  public static final Api<AuthProxyOptions> API = new Api<>("Auth.PROXY_API",
      zzhch, zzhcg);


  /**
   * A single shared zzcac instance serves as the ProxyApi entry point.
   */
  public static final ProxyApi ProxyApi = new zzcac();
}
