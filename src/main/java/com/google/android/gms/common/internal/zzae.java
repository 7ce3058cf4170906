/*
 * Declares an empty package-private abstract class with no members.
 */
package com.google.android.gms.common.internal;

abstract class zzae {
}
