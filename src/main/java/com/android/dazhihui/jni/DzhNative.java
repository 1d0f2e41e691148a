package com.android.dazhihui.jni;

import app.net.protocol.PacketReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection layer the quote and trade links use: numbered socket connections, a receiver per
 * connection that gets each block read from it, and sends by connection number. With proxyMode 1
 * the connection goes through the HTTP proxy proxyHost:proxyPort by a CONNECT request.
 */
public class DzhNative {
    public interface IDispatchReceive {
        void receiveData(byte[] data);

        void exception(int err);
    }

    private static final int CONNECT_TIMEOUT = 15000;
    private static final DzhNative INSTANCE = new DzhNative();

    private final AtomicInteger nextId = new AtomicInteger();
    private final ConcurrentHashMap<Integer, Socket> sockets = new ConcurrentHashMap<>();

    public static DzhNative getInstance() {
        return INSTANCE;
    }

    /** Opens a connection and returns its number, or -1 when it cannot be opened. */
    public int createConnection(String host, int port, String proxyHost, int proxyPort, int proxyMode) {
        Socket socket = new Socket();
        try {
            if (proxyMode == 1 && proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
                socket.connect(new InetSocketAddress(proxyHost, proxyPort), CONNECT_TIMEOUT);
                openTunnel(socket, host, port);
            } else {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            }
        } catch (IOException | RuntimeException e) {
            closeQuietly(socket);
            return -1;
        }
        int id = nextId.getAndIncrement();
        sockets.put(id, socket);
        return id;
    }

    private static void openTunnel(Socket socket, String host, int port) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("CONNECT " + host + ":" + port + " HTTP/1.1\r\nHost: " + host + ":" + port + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        InputStream in = socket.getInputStream();
        StringBuilder header = new StringBuilder();
        int c;
        while (!header.toString().endsWith("\r\n\r\n")) {
            if ((c = in.read()) < 0) {
                throw new IOException("proxy closed the connection");
            }
            header.append((char) c);
        }
        String status = header.substring(0, header.indexOf("\r\n"));
        if (!status.matches("HTTP/\\d\\.\\d 200.*")) {
            throw new IOException(status);
        }
    }

    /** Starts reading connection id: every block read goes to receiver; a read error ends it. */
    public void registDispatchReceive(final IDispatchReceive receiver, final int id) {
        final Socket socket = sockets.get(id);
        if (socket == null) {
            receiver.exception(-1);
            return;
        }
        Thread reader = new Thread("DzhNative-" + id) {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    InputStream in = socket.getInputStream();
                    int n;
                    while ((n = in.read(buffer)) >= 0) {
                        if (n > 0) {
                            receiver.receiveData(Arrays.copyOf(buffer, n));
                        }
                    }
                    if (sockets.get(id) == socket) {
                        receiver.exception(0);
                    }
                } catch (IOException e) {
                    if (sockets.get(id) == socket) {
                        receiver.exception(-1);
                    }
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Writes data to connection id; returns the bytes sent, or -1 when that fails. */
    public int send(byte[] data, int id) {
        Socket socket = sockets.get(id);
        if (socket == null || data == null) {
            return -1;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }

    public void closeConnection(int id) {
        Socket socket = sockets.remove(id);
        if (socket != null) {
            closeQuietly(socket);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The thousand-level queue of a reply: the code (12 bytes) and decimals (1 byte), then the
     * buy and sell counts (ints) and a record (rank, price, volume, orders: four ints) per level.
     * The native library's packing of the records is not known to the tree; this reads them as the
     * server sends them unpacked, and gives null when the reply is shorter than its counts say.
     */
    public byte[] qxpkBuySell(byte[] data) {
        if (data == null || data.length < 21) {
            return null;
        }
        PacketReader reader = new PacketReader(Arrays.copyOfRange(data, 13, 21));
        long records = (long) reader.readInt() + reader.readInt();
        if (records < 0 || data.length < 21 + records * 16) {
            return null;
        }
        return Arrays.copyOf(data, (int) (21 + records * 16));
    }

    /**
     * The orders at one price level: the count, then each order's volume (ints). As in
     * qxpkBuySell, the native packing is not known to the tree: the ints are read as sent.
     */
    public int[] qxpkWtDetail(byte[] data) {
        if (data == null) {
            return null;
        }
        PacketReader reader = new PacketReader(data);
        int[] values = new int[data.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readInt();
        }
        return values;
    }
}
