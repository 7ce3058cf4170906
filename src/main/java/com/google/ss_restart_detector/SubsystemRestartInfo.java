package com.google.ss_restart_detector;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Subsystem restart report messages, as generated code for protobuf-javalite.
 */
public final class SubsystemRestartInfo {
    private SubsystemRestartInfo() {
    }

    public static final class WacDump extends GeneratedMessageLite<WacDump, WacDump.Builder> implements MessageLiteOrBuilder {
        public static final int METADATA_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        public static final int SS_DUMP_FIELD_NUMBER = 2;
        static final WacDump DEFAULT_INSTANCE;
        private PixelWatchSubsystemDumpMetadata metadata_;
        private ByteString ssDump_ = ByteString.EMPTY;

        static {
            WacDump defaultInstance = new WacDump();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(WacDump.class, defaultInstance);
        }

        private WacDump() {
        }

        public PixelWatchSubsystemDumpMetadata getMetadata() {
            PixelWatchSubsystemDumpMetadata metadata = this.metadata_;
            return metadata == null ? PixelWatchSubsystemDumpMetadata.getDefaultInstance() : metadata;
        }

        public static WacDump parseFrom(InputStream inputStream) throws IOException {
            return (WacDump) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new WacDump();
                case NEW_BUILDER:
                    return new WacDump.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] fieldNames = {"metadata_", "ssDump_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\n", fieldNames);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (WacDump.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

        /**
         * Has no field setters, so a builder adds nothing beyond the default instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WacDump, Builder> implements MessageLiteOrBuilder {
            Builder() {
                super(WacDump.DEFAULT_INSTANCE);
            }
        }
    }

    public static final class PixelWatchSubsystemDumpMetadata extends GeneratedMessageLite<PixelWatchSubsystemDumpMetadata, PixelWatchSubsystemDumpMetadata.Builder> implements MessageLiteOrBuilder {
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
        static final PixelWatchSubsystemDumpMetadata DEFAULT_INSTANCE;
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
            PixelWatchSubsystemDumpMetadata defaultInstance = new PixelWatchSubsystemDumpMetadata();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(PixelWatchSubsystemDumpMetadata.class, defaultInstance);
        }

        private PixelWatchSubsystemDumpMetadata() {
        }

        public static PixelWatchSubsystemDumpMetadata getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PixelWatchSubsystemDumpMetadata.Builder newBuilder() {
            return (PixelWatchSubsystemDumpMetadata.Builder) DEFAULT_INSTANCE.createBuilder();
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
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new PixelWatchSubsystemDumpMetadata();
                case NEW_BUILDER:
                    return new PixelWatchSubsystemDumpMetadata.Builder();
                case BUILD_MESSAGE_INFO:
                    // Field names in the order the encoded message layout refers to them.
                    Object[] fieldNames = {"subsystemName_", "crashReason_", "timestamp_", "buildVersion_", "extraBuildVersion_", "crashCount_", "extraSocId_", "stacktrace_", "uid_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0002\u0007\u0208\b\u0208\t\u0208", fieldNames);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (PixelWatchSubsystemDumpMetadata.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

        /**
         * Builder for the dump metadata message. Its constructor is package-private, so callers start from
         * newBuilder(). Each setter returns this so calls can be chained.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<PixelWatchSubsystemDumpMetadata, Builder> implements MessageLiteOrBuilder {
            Builder() {
                super(PixelWatchSubsystemDumpMetadata.DEFAULT_INSTANCE);
            }

            /**
             * A null value throws NullPointerException from the message's setter. The same holds for every
             * String setter here.
             */
            public PixelWatchSubsystemDumpMetadata.Builder setSubsystemName(String value) {
                // Copy before writing so a message already returned by build() keeps its values and the
                // shared default instance is never changed.
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setSubsystemName(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setCrashReason(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setCrashReason(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setTimestamp(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setTimestamp(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setBuildVersion(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setBuildVersion(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setUid(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setUid(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setExtraBuildVersion(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setExtraBuildVersion(value);
                return this;
            }

            /**
             * Any long is stored as given, including zero and negatives.
             */
            public PixelWatchSubsystemDumpMetadata.Builder setCrashCount(long value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setCrashCount(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setExtraSocId(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setExtraSocId(value);
                return this;
            }

            public PixelWatchSubsystemDumpMetadata.Builder setStacktrace(String value) {
                copyOnWrite();
                ((PixelWatchSubsystemDumpMetadata) instance).setStacktrace(value);
                return this;
            }
        }
    }
}
