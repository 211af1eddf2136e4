/*
 * Logs each text message from the server and, when the channel goes inactive while the owning
 * Client still has isRUN set, asks that client to reconnect.
 */
package com.melravik.jt808.netty;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientHandler extends SimpleChannelInboundHandler<String> {
    private Client client;

    public ClientHandler(Client client) {
        this.client = client;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.i("[Server]: ", msg);
    }

    // Reconnect when the connection drops while the client is still running
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Once stopClient has cleared the flag, a dropped connection is left closed.
        if (this.client.isRUN) {
            Log.i("[Client]: ", "运行中断开重连。。。");
            this.client.connect();
        }
    }
}
