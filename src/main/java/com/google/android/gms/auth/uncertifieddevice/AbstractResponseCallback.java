package com.google.android.gms.auth.uncertifieddevice;

/**
 * An abstract class for implementing callbacks on requests to UncertifiedDeviceService.
 */
abstract class AbstractResponseCallback extends zze {}
