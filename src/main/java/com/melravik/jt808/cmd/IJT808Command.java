/*
 * Contract for a JT808 message: its id, serial number, terminal id and encoded forms.
 */
package com.melravik.jt808.cmd;

import io.netty.buffer.ByteBuf;

public interface IJT808Command {
    int getMsgId();

    int getMsgSn();

    String getTid();

    ByteBuf toMessageByteBuf();

    byte[] toMessageBytes();

    String toMessageHexstring();
}
