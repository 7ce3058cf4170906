/*
 * Defines one permission name as a string constant, reachable as Manifest.permission.
 */
package com.google.SSRestartDetector;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.google.SSRestartDetector.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
