/*
 * Connection contract implemented by zzbe: start a connection, block on it, or end it; query its
 * state; optional sign-in hooks; submit API method calls; and print debug state.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface zzbv {
    void connect();

    ConnectionResult blockingConnect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    boolean maybeSignIn(SignInConnectionListener listener);

    void maybeSignOut();

    BaseImplementation$ApiMethodImpl execute(BaseImplementation$ApiMethodImpl request);

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
