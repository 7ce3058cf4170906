/*
 * Caches Play services availability status per client minimum APK version, so repeated checks skip
 * isGooglePlayServicesAvailable; 0 means success, and flush empties the cache.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api$Client;

public final class AvailabilityCache {
    /**
     * Maps a minimum APK version to the status found for it.
     */
    private final SparseIntArray versionCache;
    private GoogleApiAvailabilityLight googleApiAvailability;

    public AvailabilityCache(GoogleApiAvailabilityLight googleApiAvailabilityLight) {
        this.versionCache = new SparseIntArray();
        Preconditions.checkNotNull(googleApiAvailabilityLight);
        this.googleApiAvailability = googleApiAvailabilityLight;
    }

    public final int getClientAvailability(Context context, Api$Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        int status = -1;
        if (!client.requiresGooglePlayServices()) {
            return 0;
        }
        int minApkVersion = client.getMinApkVersion();
        // -1 is the default for an absent key, which sends a miss to the scan below.
        status = this.versionCache.get(minApkVersion, -1);
        if (status == -1) {
            // A cached success for a higher minimum version also covers this one.
            for (int i = 0; i < this.versionCache.size(); ++i) {
                int key = this.versionCache.keyAt(i);
                // Example: with 200 cached as 0, a request for 150 finds key 200 above it and
                // reuses that success; lower keys and cached failures are skipped.
                if (key <= minApkVersion || this.versionCache.get(key) != 0) continue;
                status = 0;
                break;
            }
            if (status == -1) {
                status = this.googleApiAvailability.isGooglePlayServicesAvailable(context, minApkVersion);
            }
            // Failures are stored too, so they are returned until flush.
            this.versionCache.put(minApkVersion, status);
        }
        return status;
    }

    public final void flush() {
        this.versionCache.clear();
    }
}
