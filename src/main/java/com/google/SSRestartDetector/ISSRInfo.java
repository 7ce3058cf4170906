package com.google.SSRestartDetector;

/**
 * Read-only view of one subsystem crash record. SSRHandler drops any record whose getSubsystem or
 * getReason returns null, so both values count as required.
 */
public interface ISSRInfo {

    /**
     * Returns the crash reason for the subsystem failue detected.
     */
    public String getReason();

    /**
     * Returns the timestamp of the crash reason for the subsystem failue detected.
     */
    public String getTimeStamp();

    /**
     * Returns the ramdump file for the subsystem if failed
     */
    public String getRamdumpFile();

    /**
     * Returns the subsytem name
     */
    public String getSubsystem();

    /**
     * Returns the HLOS build version
     */
    public String getBuildVersion();

    /**
     * Returns the UID
     */
    public String getUID();

    /**
     * Returns the Extra build version
     */
    public String getExtraBuildVersion();

    /**
     * Returns the Extra SocId
     */
    public String getExtraSocId();

    /**
     * Returns subsystem path name to SSR info.
     */
    public String getSubSystemPath();
}
