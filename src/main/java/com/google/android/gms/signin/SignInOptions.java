/*
 * Stateless sign-in API options: any two instances compare equal, and DEFAULT serves as the shared
 * instance.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

/**
 * Sign-in options; every instance is equal to every other one.
 */
public final class SignInOptions implements Api.ApiOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof SignInOptions);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array of constants, so every instance gets the same code, as equals
        // requires.
        return Arrays.hashCode(new Object[] {false, false, null, false, false, null, null, null, null});
    }
}
