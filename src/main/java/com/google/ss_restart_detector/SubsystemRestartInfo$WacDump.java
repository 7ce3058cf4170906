package com.google.ss_restart_detector;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class SubsystemRestartInfo$WacDump extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int METADATA_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int SS_DUMP_FIELD_NUMBER = 2;
    static final SubsystemRestartInfo$WacDump DEFAULT_INSTANCE;
    private SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata metadata_;
    private ByteString ssDump_ = ByteString.EMPTY;

    static {
        SubsystemRestartInfo$WacDump defaultInstance = new SubsystemRestartInfo$WacDump();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SubsystemRestartInfo$WacDump.class, defaultInstance);
    }

    private SubsystemRestartInfo$WacDump() {
    }

    public SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata getMetadata() {
        SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata metadata = this.metadata_;
        return metadata == null ? SubsystemRestartInfo$PixelWatchSubsystemDumpMetadata.getDefaultInstance() : metadata;
    }

    public static SubsystemRestartInfo$WacDump parseFrom(InputStream inputStream) {
        return (SubsystemRestartInfo$WacDump) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SubsystemRestartInfo$WacDump();
            case NEW_BUILDER:
                return new SubsystemRestartInfo$WacDump$Builder();
            case BUILD_MESSAGE_INFO:
                Object[] fieldNames = {"metadata_", "ssDump_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\n", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SubsystemRestartInfo$WacDump.class) {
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
