package com.google.ss_restart_detector;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Has no field setters, so a builder adds nothing beyond the default instance.
 */
public final class SubsystemRestartInfo$WacDump$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    SubsystemRestartInfo$WacDump$Builder() {
        super(SubsystemRestartInfo$WacDump.DEFAULT_INSTANCE);
    }
}
