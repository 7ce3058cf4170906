package com.google.ss_restart_detector;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BUILD_VERSION_FIELD_NUMBER = 4;
    public static final int CRASH_COUNT_FIELD_NUMBER = 6;
    public static final int CRASH_REASON_FIELD_NUMBER = 2;
    public static final int EXTRA_BUILD_VERSION_FIELD_NUMBER = 5;
    public static final int EXTRA_SOC_ID_FIELD_NUMBER = 7;
    private static volatile Parser PARSER;
    public static final int STACKTRACE_FIELD_NUMBER = 8;
    public static final int SUBSYSTEM_NAME_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 9;
    static final SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata DEFAULT_INSTANCE;
    private long crashCount_;
    private String subsystemName_ = "";
    private String crashReason_ = "";
    private String timestamp_ = "";
    private String buildVersion_ = "";
    private String uid_ = "";
    private String extraBuildVersion_ = "";
    private String extraSocId_ = "";
    private String stacktrace_ = "";

    static {
        SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata defaultInstance = new SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata.class, defaultInstance);
    }

    private SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata() {
    }

    public static SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder newBuilder() {
        return (SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    final void setSubsystemName(String value) {
        value.getClass();
        this.subsystemName_ = value;
    }

    public String getCrashReason() {
        return crashReason_;
    }

    final void setCrashReason(String value) {
        value.getClass();
        this.crashReason_ = value;
    }

    public String getTimestamp() {
        return timestamp_;
    }

    final void setTimestamp(String value) {
        value.getClass();
        this.timestamp_ = value;
    }

    public String getBuildVersion() {
        return buildVersion_;
    }

    final void setBuildVersion(String value) {
        value.getClass();
        this.buildVersion_ = value;
    }

    public String getUid() {
        return uid_;
    }

    final void setUid(String value) {
        value.getClass();
        this.uid_ = value;
    }

    public String getExtraBuildVersion() {
        return extraBuildVersion_;
    }

    final void setExtraBuildVersion(String value) {
        value.getClass();
        this.extraBuildVersion_ = value;
    }

    public long getCrashCount() {
        return crashCount_;
    }

    final void setCrashCount(long value) {
        this.crashCount_ = value;
    }

    public String getExtraSocId() {
        return extraSocId_;
    }

    final void setExtraSocId(String value) {
        value.getClass();
        this.extraSocId_ = value;
    }

    public String getStacktrace() {
        return stacktrace_;
    }

    final void setStacktrace(String value) {
        value.getClass();
        this.stacktrace_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata();
            case NEW_BUILDER:
                return new SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata$Builder();
            case BUILD_MESSAGE_INFO:
                // Field names in the order the encoded message layout refers to them.
                Object[] fieldNames = {"subsystemName_", "crashReason_", "timestamp_", "buildVersion_", "extraBuildVersion_", "crashCount_", "extraSocId_", "stacktrace_", "uid_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0002\u0007\u0208\b\u0208\t\u0208", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite$DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
