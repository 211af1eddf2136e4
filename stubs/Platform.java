/*
 * Stand-in for a JT808 platform, the server that JT/T 808 terminals report to; not a real one.
 * `java stubs/Platform.java PORT` listens on PORT, prints a line for each frame that a terminal
 * sends and answers it with the platform general response 0x8001, result 0.
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public class Platform {
    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("JT808 platform listening on port " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    // Frames are split at 0x7e; 0x7d 0x01 stands for 0x7d and 0x7d 0x02 for 0x7e
    static void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                if (b == 0x7d) {
                    frame.write(in.read() + 0x7c);
                } else if (b != 0x7e) {
                    frame.write(b);
                } else if (frame.size() > 0) {
                    socket.getOutputStream().write(answer(ByteBuffer.wrap(frame.toByteArray())));
                    frame.reset();
                }
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        System.out.println("connection closed");
    }

    static byte[] answer(ByteBuffer in) {
        // A short frame or a wrong check code is only printed and gets no reply here. In JT/T 808,
        // the platform general response 0x8001 has result codes for failure and for a message
        // error.
        if (in.limit() < 13 || check(in, in.limit()) != 0) {
            System.out.println("bad frame");
            return new byte[0];
        }
        int id = in.getShort(0) & 0xffff;
        int sn = in.getShort(10) & 0xffff;
        String line = String.format("0x%04x phone %012x serial %d", id, in.getLong(2) & 0xffffffffffffL, sn);
        if (id == 0x0200) {
            int status = in.getInt(16);
            line += String.format(" lat %.6f%s lng %.6f%s altitude %d speed %.1f direction %d time %012x",
                    (in.getInt(20) & 0xffffffffL) / 1e6, (status & 4) != 0 ? "S" : "N",
                    (in.getInt(24) & 0xffffffffL) / 1e6, (status & 8) != 0 ? "W" : "E",
                    in.getShort(28), in.getShort(30) / 10.0, in.getShort(32), in.getLong(32) & 0xffffffffffffL);
        }
        System.out.println(line);
        // Header and body (the terminal's serial and message id, result 0), check code, escaped
        ByteBuffer reply = ByteBuffer.allocate(18).putShort((short) 0x8001).putShort((short) 5).put(in.array(), 4, 6);
        reply.putShort((short) sn).putShort((short) sn).putShort((short) id).put((byte) 0);
        reply.put(check(reply, 17));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7e);
        for (byte b : reply.array()) {
            if (b == 0x7e || b == 0x7d) {
                out.write(0x7d);
                b -= 0x7c;
            }
            out.write(b);
        }
        out.write(0x7e);
        return out.toByteArray();
    }

    static byte check(ByteBuffer bytes, int length) {
        byte check = 0;
        for (int i = 0; i < length; i++) {
            check ^= bytes.get(i);
        }
        return check;
    }
}
