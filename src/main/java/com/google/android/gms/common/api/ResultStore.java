/*
 * Empty abstract base type with no members or behavior.
 */
package com.google.android.gms.common.api;

public abstract class ResultStore {}
