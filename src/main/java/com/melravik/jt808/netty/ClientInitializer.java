/*
 * Builds each connection's pipeline for Client. Outgoing byte[] writes pass through an encoder,
 * and each incoming buffer becomes a hex string for ClientHandler.
 */
package com.melravik.jt808.netty;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;

/**
 * Client's byte[] frames go out as they are; the platform's binary replies reach ClientHandler
 * as hex strings.
 */
public class ClientInitializer extends ChannelInitializer<SocketChannel> {
    private Client client;

    public ClientInitializer(Client client) {
        this.client = client;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ch.pipeline().addLast(new ByteArrayEncoder(), new MessageToMessageDecoder<ByteBuf>() {
            @Override
            protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) {
                // Lowercase hex of whatever bytes one read delivered, with no framing, so one
                // string may hold part of a frame or several frames. A reply of 7e 80 01 7e gives
                // "7e80017e".
                out.add(ByteBufUtil.hexDump(msg));
            }
        }, new ClientHandler(this.client));
    }
}
