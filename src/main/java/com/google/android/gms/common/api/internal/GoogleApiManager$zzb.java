/*
 * An immutable pair of an API key (zzi) and a Feature. It records a missing feature for one API
 * and is the object of handler messages 15 and 16. Equality and hashing use both fields, so the
 * list lookups in GoogleApiManager$zza match equal pairs even when they are different instances.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.Objects;

final class GoogleApiManager$zzb {
    final zzi zzjym;
    final Feature zzjry;

    GoogleApiManager$zzb(zzi apiKey, Feature feature) {
        this.zzjym = apiKey;
        this.zzjry = feature;
    }

    /**
     * Two pairs are equal only when both the key and the feature are equal, with nulls compared by
     * Objects.equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof GoogleApiManager$zzb) {
            GoogleApiManager$zzb your = (GoogleApiManager$zzb) obj;
            if (Objects.equal(zzjym, your.zzjym) && Objects.equal(zzjry, your.zzjry)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(new Object[]{zzjym, zzjry});
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", this.zzjym)
                .add("feature", this.zzjry)
                .toString();
    }
}
