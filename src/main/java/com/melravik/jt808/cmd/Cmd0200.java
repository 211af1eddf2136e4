package com.melravik.jt808.cmd;

import com.melravik.jt808.utils.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Builds a location report with message id 512 (0x0200) for the given terminal id.
 */
public class Cmd0200 extends AbstractJT808Command {
    public Cmd0200(String tid, double lat, double lng, float speed, double elevation, int orientation, double mileage) {
        super(512, tid, getBytes(lat, lng, speed, elevation, orientation, mileage));
    }

    private static byte[] getBytes(double lat, double lng, float speed, double elevation, int orientation, double mileage) {
        ByteBuf buff = Unpooled.buffer();
        buff.writeInt(0);
        // Status: bit 2 marks a southern latitude, bit 3 a western longitude
        buff.writeInt((lat < 0 ? 4 : 0) | (lng < 0 ? 8 : 0));
        // Both are sent unsigned, their sign being in the status bits. Example: -22.543096
        // becomes 22543096.
        buff.writeInt((int) (Math.abs(lat) * 1000000.0d));
        buff.writeInt((int) (Math.abs(lng) * 1000000.0d));
        buff.writeShort((int) elevation);
        // Speed is sent in tenths. Example: 12.3f becomes 123. Like the other conversions,
        // the cast truncates rather than rounds.
        buff.writeShort((int) (speed * 10.0f));
        buff.writeShort(orientation);
        buff.writeBytes(Utils.hexToBytes(Utils.getTime().substring(2)));
        // This adds one extra item, tag 1 with length 4, holding the mileage in tenths.
        buff.writeByte(1);
        buff.writeByte(4);
        buff.writeInt((int) (10.0d * mileage));
        byte[] data = new byte[buff.readableBytes()];
        buff.readBytes(data);
        buff.release();
        return data;
    }
}
