/*
 * Static helpers that decode hex text to bytes and format the current local time.
 */
package com.melravik.jt808.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.netty.buffer.ByteBufUtil;

public class Utils {
    // BCD digits are hex digits too
    public static byte[] hexToBytes(String hex) {
        return ByteBufUtil.decodeHexDump(hex);
    }

    public static String getTime() {
        // Local time as 14 digits, year first. A new formatter is made on each call, since
        // SimpleDateFormat keeps state per instance.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static String getTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
