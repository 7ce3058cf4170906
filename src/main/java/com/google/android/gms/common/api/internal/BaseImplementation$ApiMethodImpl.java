/*
 * Base for an API call that runs against a client: subclasses supply doExecute, and a failure
 * status is turned into a result and delivered through the pending-result machinery.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AnyClientKey;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

public abstract class BaseImplementation$ApiMethodImpl extends BasePendingResult {
    public final Api$AnyClientKey clientKey;
    public final Api api;

    public BaseImplementation$ApiMethodImpl(final Api api, final GoogleApiClient googleApiClient) {
        // The client is checked before it is passed to the superclass constructor, so a null
        // client fails with this message.
        Preconditions.checkNotNull(googleApiClient, "GoogleApiClient must not be null");
        super(googleApiClient);
        Preconditions.checkNotNull(api, "Api must not be null");
        this.clientKey = api.zzb;
        this.api = api;
    }

    public BaseImplementation$ApiMethodImpl(final BasePendingResult$CallbackHandler callbackHandler) {
        super(callbackHandler);
        // Without an Api, the call gets a fresh AnyClientKey and a null api field.
        this.clientKey = new Api$AnyClientKey();
        this.api = null;
    }

    public abstract void doExecute(final Api$Client p0);

    public final void setFailedResult(final Status result) {
        // A status whose zza is 0 or below counts as success and is rejected: zza 0 throws
        // IllegalArgumentException, while zza 8 goes on to createFailedResult and setResult.
        Preconditions.checkArgument(!(result.zza <= 0), "Failed result must not be success");
        this.setResult(createFailedResult(result));
    }
}
