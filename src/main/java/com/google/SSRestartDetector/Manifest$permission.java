package com.google.SSRestartDetector;

public final class Manifest$permission {
    
    // fields
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.google.SSRestartDetector.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
}
