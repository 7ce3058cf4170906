package com.google.android.gms.common.internal.service;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$ClientKey;

/** Common client information shared by all services. */
public abstract class Common {
  /**
   * Assigned in the static block below, after API.
   */
  public static final zzc serviceApi;

  /** Global API used for Common client information. */
  public static final Api API;

  /** Key for connecting to api holding Common info. */
  public static final Api$ClientKey CLIENT_KEY = new Api$ClientKey();

  /** Builder for building API. */
  private static final Api$AbstractClientBuilder clientBuilder =
      new zzb();

  static {
    // CLIENT_KEY and clientBuilder are already set here, because static initializers run in
    // textual order.
    API = new Api("Common.API", clientBuilder, CLIENT_KEY);
    serviceApi = new zzd();
  }
}
