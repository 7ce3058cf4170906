package com.google.SSRestartDetector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is the base class for thesubsystem crash information
 * available to the logger.
 */
public abstract class SSRInfo implements ISSRInfo, Parcelable{

    /** name of the Subsystem - wlan, persist etc */
    protected String mSubsystem;

    /** reason for the crash */
    protected String mCrashReason;

    /** ramdump file name that was provided by the subsystem */
    protected String mRamdumpFile;

    /** timestamp at the crash for the subsystem */
    protected String mTimeStamp;

    /** build version */
    protected String mBuildVersion;

    /** unique id */
    protected String mUid;

    /** extra build version */
    protected String mExtraBuildVersion;

    /** extra soc id */
    protected String mExtraSocId;

    /** crash count */
    protected long mCrashCount;

    /** stack trace of the crash, when the dump carries one */
    protected String mStacktrace;

    /** memory page size in bytes */
    protected long mPageSize;

    @Override
    public String getReason() {
        return mCrashReason;
    }

    @Override
    public String getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public String getRamdumpFile() {
        return mRamdumpFile;
    }

    @Override
    public String getSubsystem () {
        return mSubsystem;
    }

    /**
     * Return the HLOS build version running on the target
     */
    @Override
    public String getBuildVersion() {
        return mBuildVersion;
    }

    /**
     * Get the UID
     */
    @Override
    public String getUID() {
        return mUid;
    }

    @Override
    public String getExtraBuildVersion() {
        return mExtraBuildVersion;
    }

    /**
     * Not part of ISSRInfo. RadioStateReceiver reads it to decide whether a crash is new.
     */
    public long getCrashCount() {
        return mCrashCount;
    }

    /**
     * Not part of ISSRInfo, and not carried in the parcel.
     */
    public String getStacktrace() {
        return mStacktrace;
    }

    /**
     * The only setter. Every other field is filled by subclasses or readFromParcel.
     */
    public void setUID (String id) {
        mUid = id;
    }

    @Override
    public String getExtraSocId() {
        return mExtraSocId;
    }

    /* Parcelable */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel exactly. Crash count, soc id and stack trace are
        // not written, so a received copy has 0 and null for them.
        dest.writeString(mSubsystem);
        dest.writeString(mCrashReason);
        dest.writeString(mTimeStamp);
        dest.writeString(mRamdumpFile);
        dest.writeString(mBuildVersion);
        dest.writeString(mUid);
        dest.writeString(mExtraBuildVersion);
    }

    /**
     * Reads in the same order as writeToParcel. A new field must go at the same position in both.
     */
    public void readFromParcel(Parcel in) {
         mSubsystem = in.readString();
         mCrashReason = in.readString();
         mTimeStamp = in.readString();
         mRamdumpFile = in.readString();
         mBuildVersion = in.readString();
         mUid = in.readString();
         mExtraBuildVersion = in.readString();
    }

    @Override
    public String toString() {
        // Logged by SSRHandler for each received record. It leaves out crash count and soc id.
        return "SSRInfo{" +
            "mSubsystem='" + mSubsystem + '\'' +
            ", mCrashReason='" + mCrashReason + '\'' +
            ", mRamdumpFile='" + mRamdumpFile + '\'' +
            ", mTimeStamp='" + mTimeStamp + '\'' +
            ", mBuildVersion='" + mBuildVersion + '\'' +
            ", mUID='" + mUid + '\'' +
            ", mExtraBuildVersion='" + mExtraBuildVersion + '\'' +
            '}';
    }
}
