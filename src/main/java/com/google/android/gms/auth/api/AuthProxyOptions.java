/*
 * Declares no members; it joins HasOptions and ApiOptions to type the proxy API's options.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.api.Api.ApiOptions.HasOptions;

public abstract class AuthProxyOptions implements HasOptions, ApiOptions {


}
