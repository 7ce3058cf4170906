package com.google.SSRestartDetector;

/**
 * The chosen package and the suffix appended to it to form the service package name.
 */
public final class RuntimeConstants$RamdumpServicePackageInfo
{
    public String packageName;
    public String subPackageName;
}
