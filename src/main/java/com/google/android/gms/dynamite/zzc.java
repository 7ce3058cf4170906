/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.android.gms.dynamite;

public final class zzc {
}
