/*
 * Drives MainActivity under Robolectric against a ServerSocket that plays the platform. It feeds
 * GPS fixes through RunApp and reads the frames that Client sends. Each test launches a fresh
 * activity with the form filled in, clicks Start, accepts the connection and unescapes the frames
 * with frame(). The last test encodes a Cmd0200 directly and checks each field offset of its
 * header and body.
 */
package com.melravik.jt808;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melravik.jt808.cmd.Cmd0200;
import com.melravik.jt808.cmd.IJT808Command;
import com.melravik.jt808.databinding.ActivityMainBinding;
import com.melravik.jt808.databinding.Jt808Binding;
import com.melravik.jt808.netty.Client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.netty.buffer.ByteBufUtil;

/**
 * The app as its user runs it, reporting every second to a platform on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class Jt808Test {
    private ServerSocket platform;
    private Jt808Binding form;

    @Before
    public void setUp() throws IOException {
        // The field is static and outlives a test. It is cleared so that a fix left from an
        // earlier test cannot make Client report before this test plays one, which is the first
        // check of startReportsEachFixForTheTypedTerminal.
        Client.aMapLocation = null;
        // Port 0 picks a free port, and the loopback address keeps the platform local.
        this.platform = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.form = RunApp.launch("127.0.0.1", String.valueOf(this.platform.getLocalPort()), "13800138000", "1");
    }

    @After
    public void tearDown() throws IOException {
        // Stops the Client so that it does not keep reporting or reconnecting while the next test
        // runs.
        this.form.stop.performClick();
        this.platform.close();
    }

    private Socket accept(int seconds) throws IOException {
        this.platform.setSoTimeout(seconds * 1000);
        Socket socket = this.platform.accept();
        // Reads time out after 5 s, so a frame that never comes fails the test instead of hanging
        // it.
        socket.setSoTimeout(5000);
        return socket;
    }

    // The next frame, unescaped, less its check code, which it checks; null at the stream's end
    private static ByteBuffer frame(InputStream in) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        byte check = 0;
        for (int b; (b = in.read()) != -1; ) {
            // A 0x7e with nothing collected yet is an opening flag and is skipped. A 0x7e that
            // comes after data closes the frame.
            if (b == 0x7e && frame.size() > 0) {
                // The running XOR includes the check code byte, so a correct frame XORs to 0.
                assertEquals("check code", 0, check);
                return ByteBuffer.wrap(frame.toByteArray(), 0, frame.size() - 1);
            } else if (b != 0x7e) {
                // The byte after 0x7d, plus 0x7c, restores the original: 0x01 gives 0x7d and 0x02
                // gives 0x7e.
                b = b == 0x7d ? in.read() + 0x7c : b;
                frame.write(b);
                check ^= b;
            }
        }
        return null;
    }

    @Test
    public void launchShowsTheFormBelowTheActionBar() {
        MainActivity activity = (MainActivity) this.form.getRoot().getContext();
        assertEquals("jt808", activity.getSupportActionBar().getTitle());
        // The toolbar's parent is the bar, and the form must not rise above its bottom edge.
        View bar = (View) activity.findViewById(R.id.toolbar).getParent();
        assertTrue(bar.getBottom() > 0 && this.form.getRoot().getTop() >= bar.getBottom());
    }

    @Test
    public void bindingsHoldTheViewOfEachId() {
        LayoutInflater inflater = LayoutInflater.from(this.form.getRoot().getContext());
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertEquals(List.of(main.getRoot().findViewById(R.id.fab), main.getRoot().findViewById(R.id.toolbar)), List.of(main.fab, main.toolbar));
        Jt808Binding form = Jt808Binding.inflate(inflater, main.getRoot(), true);
        View root = form.getRoot();
        assertSame(main.getRoot(), root.getParent());
        assertEquals(List.of(root.findViewById(R.id.ip), root.findViewById(R.id.port), root.findViewById(R.id.port_text), root.findViewById(R.id.start), root.findViewById(R.id.stop), root.findViewById(R.id.textView), root.findViewById(R.id.textView2), root.findViewById(R.id.textView4), root.findViewById(R.id.textView5), root.findViewById(R.id.tid), root.findViewById(R.id.time)),
                List.of(form.ip, form.port, form.portText, form.start, form.stop, form.textView, form.textView2, form.textView4, form.textView5, form.tid, form.time));
        // bind names the first view that is missing
        assertEquals("Missing required view with ID: com.melravik.jt808:id/fab",
                assertThrows(NullPointerException.class, () -> ActivityMainBinding.bind(new FrameLayout(root.getContext()))).getMessage());
        form.time.setId(View.NO_ID);
        assertEquals("Missing required view with ID: com.melravik.jt808:id/time",
                assertThrows(NullPointerException.class, () -> Jt808Binding.bind(root)).getMessage());
    }

    @Test
    public void startReportsEachFixForTheTypedTerminal() throws Exception {
        this.form.start.performClick();
        Socket socket = accept(5);
        // A shorter read timeout for the check that nothing is sent yet: 2 s of silence ends in
        // SocketTimeoutException.
        socket.setSoTimeout(2000);
        assertThrows("sent before any fix", SocketTimeoutException.class, () -> frame(socket.getInputStream()));
        RunApp.play(-33.856784, 151.215297);
        assertEquals("-33.856784,151.215297", Client.latlng);
        ByteBuffer frame = frame(socket.getInputStream());
        assertEquals(0x0200, frame.getShort(0));
        // The long at offset 2 covers the two property bytes and the 6-byte phone number. The mask
        // keeps the phone number, 01 38 00 13 80 00.
        assertEquals(0x013800138000L, frame.getLong(2) & 0xffffffffffffL);
        // Status bit 2 is set because the latitude is south.
        assertEquals(4, frame.getInt(16));
        // Latitude and longitude are sent unsigned, as degrees times 10^6: -33.856784 becomes
        // 33856784.
        assertEquals(33856784, frame.getInt(20));
        assertEquals(151215297, frame.getInt(24));
        // Lets pending main-thread work run before the status text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.form.textView.getText().toString().startsWith("latlng:-33.856784,151.215297\r\ntime:"));
    }

    @Test
    public void stopEndsReportsAndTheConnection() throws Exception {
        this.form.start.performClick();
        Socket socket = accept(5);
        RunApp.play(51.5, -0.12);
        assertNotNull(frame(socket.getInputStream()));
        this.form.stop.performClick();
        // Reads until end of stream, that is, until the client has closed the connection.
        while (frame(socket.getInputStream()) != null) {
            // the reports sent before the loop ended
        }
        // After Stop, no new connection comes within 2 s.
        assertThrows(SocketTimeoutException.class, () -> accept(2));
        this.form.start.performClick();
        assertNotNull(frame(accept(5).getInputStream()));
    }

    @Test
    public void aDroppedConnectionIsMadeAgain() throws Exception {
        this.form.start.performClick();
        RunApp.play(51.5, -0.12);
        // The first connection is closed at once. A second one must arrive within 5 s and carry a
        // report.
        accept(5).close();
        assertNotNull(frame(accept(5).getInputStream()));
    }

    @Test
    public void platformRepliesAreLogged() throws Exception {
        this.form.start.performClick();
        // The log line must be the hex of exactly these four bytes.
        accept(5).getOutputStream().write(new byte[]{0x7e, (byte) 0x80, 0x01, 0x7e});
        // Polls the Robolectric log for up to 5 s, because the bytes are handled on a Netty thread
        // and not on the test thread.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("[Server]: ").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("7e80017e", ShadowLog.getLogsForTag("[Server]: ").get(0).msg);
    }

    @Test
    public void aFailedConnectEndsOnlyThatSession() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        // Collects exceptions that end any thread, so one thrown by the failed connect shows up in
        // the last assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // The port of a socket that closes at once, so nothing listens there when Start connects.
        try (ServerSocket nobody = new ServerSocket(0)) {
            this.form.port.setText(String.valueOf(nobody.getLocalPort()));
        }
        this.form.start.performClick();
        // Gives the first session time to fail before the port is corrected and Start is clicked
        // again.
        Thread.sleep(1000);
        this.form.port.setText(String.valueOf(this.platform.getLocalPort()));
        this.form.start.performClick();
        RunApp.play(51.5, -0.12);
        assertNotNull(frame(accept(5).getInputStream()));
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void framesASouthWesternReportAndTheNextSerial() throws IOException {
        SimpleDateFormat bcd = new SimpleDateFormat("yyMMddHHmmss");
        // The report time is taken between these two timestamps, so its BCD must fall between
        // them.
        String before = bcd.format(new Date());
        // The altitude 126 is 0x7e and the speed 12.5 is 0x7d in tenths: both must be escaped
        IJT808Command cmd = new Cmd0200("13800138000", -22.5, -43.25, 12.5f, 126, 90, 1.5);
        String after = bcd.format(new Date());
        byte[] bytes = cmd.toMessageBytes();
        String hex = ByteBufUtil.hexDump(bytes);
        assertTrue(hex.contains("7d02") && hex.contains("7d01"));
        assertEquals(hex, cmd.toMessageHexstring());
        assertArrayEquals(bytes, ByteBufUtil.getBytes(cmd.toMessageByteBuf()));

        ByteBuffer frame = frame(new ByteArrayInputStream(bytes));
        assertEquals(0x0200, frame.getShort(0));
        assertEquals(0x0200, cmd.getMsgId());
        // Body length 34: 28 bytes of basic position data and 6 bytes of the 0x01 extra item.
        assertEquals(34, frame.getShort(2));
        // 12 header bytes: id, properties, phone number and serial.
        assertEquals(12 + 34, frame.remaining());
        assertEquals(0x013800138000L, frame.getLong(2) & 0xffffffffffffL);
        assertEquals("13800138000", cmd.getTid());
        assertEquals(cmd.getMsgSn(), frame.getShort(10));
        // The alarm flags are all zero.
        assertEquals(0, frame.getInt(12));
        // South is bit 2 of the status, west bit 3
        assertEquals(4 | 8, frame.getInt(16));
        assertEquals(22500000, frame.getInt(20));
        assertEquals(43250000, frame.getInt(24));
        // The words at offsets 28, 30 and 32 hold the altitude, the speed in tenths and the
        // direction.
        assertEquals(126, frame.getShort(28));
        assertEquals(125, frame.getShort(30));
        assertEquals(90, frame.getShort(32));
        // The six BCD time bytes at offset 34 read in hex as yyMMddHHmmss digits, so plain string
        // order is time order.
        String time = ByteBufUtil.hexDump(frame.array(), 34, 6);
        assertFalse(time.compareTo(before) < 0 || time.compareTo(after) > 0);
        // Extra item 0x01, 4 bytes long, holding 15, which is 1.5 in tenths.
        assertEquals(0x0104, frame.getShort(40));
        assertEquals(15, frame.getInt(42));
        // The next message takes the next serial
        IJT808Command next = new Cmd0200("13800138000", 1, 1, 0, 0, 0, 0);
        assertEquals(cmd.getMsgSn() + 1, next.getMsgSn());
        assertEquals(next.getMsgSn(), frame(new ByteArrayInputStream(next.toMessageBytes())).getShort(10));
    }
}
