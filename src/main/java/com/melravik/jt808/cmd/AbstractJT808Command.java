/*
 * Encodes one JT/T 808 message into its escaped wire frame; subclasses supply only the message id,
 * the terminal id and the body bytes. The serial number is fixed when the object is built. So each
 * call to the three encoding methods rebuilds the whole frame and gives the same bytes.
 */
package com.melravik.jt808.cmd;

import com.melravik.jt808.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

/**
 * A JT/T 808 message: 0x7e, header, body, check code, 0x7e, with 0x7e and 0x7d escaped in
 * between. Each message takes the next serial number.
 */
public abstract class AbstractJT808Command implements IJT808Command {
    /**
     * Shared by all subclasses and threads. The atomic increment gives concurrent constructors
     * distinct numbers.
     */
    private static final AtomicInteger serial = new AtomicInteger();
    private final int msgId;
    private final int msgSn;
    private final String tid;
    private final byte[] body;

    protected AbstractJT808Command(int msgId, String tid, byte[] body) {
        this.msgId = msgId;
        // Masked to the 16-bit serial field, so 65535 is followed by 0. The low 16 bits keep
        // counting even when the int itself wraps.
        this.msgSn = serial.getAndIncrement() & 0xffff;
        this.tid = tid;
        this.body = body;
    }

    @Override
    public int getMsgId() {
        return this.msgId;
    }

    @Override
    public int getMsgSn() {
        return this.msgSn;
    }

    @Override
    public String getTid() {
        return this.tid;
    }

    @Override
    public ByteBuf toMessageByteBuf() {
        return Unpooled.wrappedBuffer(toMessageBytes());
    }

    @Override
    public byte[] toMessageBytes() {
        ByteBuf buff = Unpooled.buffer();
        buff.writeShort(this.msgId);
        // Body properties: the body length, no encryption, no sub-packages
        buff.writeShort(this.body.length);
        // The terminal phone number as BCD[6], left-padded with zeros to 12 digits
        buff.writeBytes(Utils.hexToBytes(String.format("%12s", this.tid).replace(' ', '0')));
        buff.writeShort(this.msgSn);
        buff.writeBytes(this.body);
        byte check = 0;
        // XOR of every byte from the start of the header to the end of the body, taken before
        // escaping. The check code written after it is escaped like the rest.
        for (int i = 0; i < buff.writerIndex(); i++) {
            check ^= buff.getByte(i);
        }
        buff.writeByte(check);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7e);
        while (buff.isReadable()) {
            byte b = buff.readByte();
            // 0x7e is sent as 0x7d 0x02 and 0x7d as 0x7d 0x01
            if (b == 0x7e || b == 0x7d) {
                out.write(0x7d);
                b -= 0x7c;
            }
            out.write(b);
        }
        out.write(0x7e);
        buff.release();
        return out.toByteArray();
    }

    @Override
    public String toMessageHexstring() {
        return ByteBufUtil.hexDump(toMessageBytes());
    }
}
