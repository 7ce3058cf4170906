package com.google.ss_restart_detector;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for the dump metadata message. Its constructor is package-private, so callers start from
 * newBuilder(). Each setter returns this so calls can be chained.
 */
public final class SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder() {
        super(SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata.DEFAULT_INSTANCE);
    }

    /**
     * A null value throws NullPointerException from the message's setter. The same holds for every
     * String setter here.
     */
    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setSubsystemName(String value) {
        // Copy before writing so a message already returned by build() keeps its values and the
        // shared default instance is never changed.
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setSubsystemName(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setCrashReason(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setCrashReason(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setTimestamp(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setTimestamp(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setBuildVersion(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setBuildVersion(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setUid(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setUid(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setExtraBuildVersion(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setExtraBuildVersion(value);
        return this;
    }

    /**
     * Any long is stored as given, including zero and negatives.
     */
    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setCrashCount(long value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setCrashCount(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setExtraSocId(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setExtraSocId(value);
        return this;
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder setStacktrace(String value) {
        copyOnWrite();
        ((SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata) instance).setStacktrace(value);
        return this;
    }
}
