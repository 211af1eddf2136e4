package com.melravik.jt808.cmd;

import com.melravik.jt808.utils.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Builds a location report with message id 512 (0x0200) for the given terminal id.
 */
public class Cmd0200 extends AbstractJT808Command {
    public Cmd0200(String tid, double lat, double lor, float sud, double elevation, int orientation, double mileage) {
        super(512, tid, getBytes(lat, lor, sud, elevation, orientation, mileage));
    }

    private static byte[] getBytes(double lat, double lor, float sud, double elevation, int orientation, double mileage) {
        byte[] data;
        ByteBuf buff = Unpooled.buffer();
        buff.writeInt(0);
        // Status: bit 2 marks a southern latitude, bit 3 a western longitude
        buff.writeInt((lat < 0 ? 4 : 0) | (lor < 0 ? 8 : 0));
        // Both are sent unsigned, their sign being in the status bits. Example: -22.543096
        // becomes 22543096.
        double lat2 = Math.abs(lat) * 1000000.0d;
        double lor2 = Math.abs(lor) * 1000000.0d;
        buff.writeInt(new Double(lat2).intValue());
        buff.writeInt(new Double(lor2).intValue());
        buff.writeShort(new Double(elevation).intValue());
        // Speed is sent in tenths. Example: 12.3f becomes 123. Like the other conversions,
        // intValue truncates rather than rounds.
        buff.writeShort(new Double(sud * 10.0f).intValue());
        buff.writeShort(orientation);
        buff.writeBytes(Utils.hexToBytes(Utils.getTime().substring(2)));
        // This adds one extra item, tag 1 with length 4, holding the mileage in tenths.
        buff.writeByte(1);
        buff.writeByte(4);
        buff.writeInt(new Double(10.0d * mileage).intValue());
        data = new byte[buff.readableBytes()];
        buff.readBytes(data);
        buff.release();
        return data;
    }
}
