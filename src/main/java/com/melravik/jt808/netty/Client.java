/*
 * Runs one reporting session on its own thread: run connects a Netty client to host and port, then
 * loops every time seconds, showing the latest location on screen and sending it as a Cmd0200
 * message. The location comes from static fields that all instances share, and the loop sends only
 * while aMapLocation is non-null. stopClient clears isRUN to end the loop, and ClientHandler calls
 * connect to reopen the channel on the same bootstrap, so connect relies on run having built it
 * first.
 */
package com.melravik.jt808.netty;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.melravik.jt808.R;
import com.melravik.jt808.cmd.Cmd0200;
import com.melravik.jt808.utils.Utils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class Client extends Thread {
    private AppCompatActivity activity;
    private Bootstrap bootstrap;
    private Channel channel;
    private Context context;
    private String tid;
    private int time;
    /**
     * volatile so that a clear from stopClient on another thread is seen by the loop, which checks
     * it only after the current sleep ends.
     */
    public volatile boolean isRUN = true;
    private String host = "192.168.0.8";
    private int port = 6800;
    public static AMapLocation aMapLocation = null;
    public static String latlng = "none";

    public Client(Context context, AppCompatActivity activity, String host, int port, String tid, int time) {
        this.context = context;
        this.activity = activity;
        this.host = host;
        this.port = port;
        this.tid = tid;
        this.time = time;
    }

    @Override
    public void run() {
        super.run();
        EventLoopGroup worker = new NioEventLoopGroup();
        try {
            this.bootstrap = new Bootstrap().group(worker).channel(NioSocketChannel.class).handler(new ClientInitializer(this));
            // sync blocks until the connection succeeds. A failed connect ends this session in
            // the catch below, so the loop never starts.
            this.channel = this.bootstrap.connect(this.host, this.port).sync().channel();
            // Report the latest location every `time` seconds until stopped
            while (this.isRUN) {
                if (aMapLocation != null) {
                    TextView text = this.activity.findViewById(R.id.textView);
                    final String info = "latlng:" + latlng + "\r\ntime:" + Utils.getTimeFormat();
                    // Views may only be changed on the UI thread
                    this.activity.runOnUiThread(() -> text.setText(info));
                    // Orientation and mileage are always sent as zero.
                    Cmd0200 jt808Cmd = new Cmd0200(this.tid, aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getSpeed(), aMapLocation.getAltitude(), 0, 0.0d);
                    this.channel.writeAndFlush(jt808Cmd.toMessageBytes());
                }
                // Example: time 5 sleeps 5000 ms; a negative time makes sleep throw, which ends
                // the session through the catch.
                Thread.sleep(this.time * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            worker.shutdownGracefully();
        }
    }

    public void stopClient() {
        this.isRUN = false;
    }

    public void connect() {
        try {
            this.channel = this.bootstrap.connect(this.host, this.port).sync().channel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
