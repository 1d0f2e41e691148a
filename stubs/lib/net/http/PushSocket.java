package lib.net.http;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import lib.net.FrameData;
import lib.net.Session;
import lib.net.callback.ExceptionCallback;
import lib.net.callback.MessageCallback;

/**
 * Stand-in for the websocket connection of the app's bundled websocket client (RFC 6455 over an
 * opened socket): send writes a masked text frame, ping a ping frame; a reader thread hands text
 * and binary messages to the data handler, pongs to messageListener, answers pings, and reports
 * the end of the connection to transport's close callback.
 */
public class PushSocket implements PushChannel, Session {

    /** The connection under the websocket: where its end is reported. */
    public static class Transport {
        public volatile ExceptionCallback closeCallback;

        public void setCloseCallback(ExceptionCallback callback) {
            this.closeCallback = callback;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Transport transport = new Transport();
    public volatile PushChannel.MessageListener messageListener;
    private volatile MessageCallback dataHandler;
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private volatile boolean open = true;

    public PushSocket(Socket socket, InputStream in, OutputStream out) {
        this.socket = socket;
        this.in = in;
        this.out = out;
    }

    void start() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "PushSocket");
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public void setDataHandler(MessageCallback callback) {
        this.dataHandler = callback;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    public void send(String text) {
        sendFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
    }

    public void ping(String text) {
        sendFrame(0x9, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        if (open) {
            sendFrame(0x8, new byte[0]);
        }
        shutdown();
    }

    private void shutdown() {
        open = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // the socket is gone either way
        }
    }

    private synchronized void sendFrame(int opcode, byte[] payload) {
        if (!open) {
            return;
        }
        try {
            ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 14);
            frame.write(0x80 | opcode);
            int length = payload.length;
            if (length < 126) {
                frame.write(0x80 | length);
            } else if (length < 65536) {
                frame.write(0x80 | 126);
                frame.write(length >>> 8);
                frame.write(length);
            } else {
                frame.write(0x80 | 127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    frame.write((int) ((long) length >>> shift));
                }
            }
            byte[] mask = new byte[4];
            RANDOM.nextBytes(mask);
            frame.write(mask);
            for (int i = 0; i < length; i++) {
                frame.write(payload[i] ^ mask[i % 4]);
            }
            out.write(frame.toByteArray());
            out.flush();
        } catch (IOException e) {
            shutdown();
        }
    }

    private void readLoop() {
        Exception error = null;
        DataInputStream data = new DataInputStream(in);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOpcode = 0;
        try {
            while (open) {
                int first = data.readUnsignedByte();
                int second = data.readUnsignedByte();
                boolean fin = (first & 0x80) != 0;
                int opcode = first & 0x0f;
                long length = second & 0x7f;
                if (length == 126) {
                    length = data.readUnsignedShort();
                } else if (length == 127) {
                    length = data.readLong();
                }
                byte[] mask = null;
                if ((second & 0x80) != 0) {
                    mask = new byte[4];
                    data.readFully(mask);
                }
                if (length > Integer.MAX_VALUE) {
                    throw new IOException("frame too long");
                }
                byte[] payload = new byte[(int) length];
                data.readFully(payload);
                if (mask != null) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                if (opcode == 0x8) {
                    break;
                } else if (opcode == 0x9) {
                    sendFrame(0xA, payload);
                } else if (opcode == 0xA) {
                    PushChannel.MessageListener listener = messageListener;
                    if (listener != null) {
                        listener.onMessage(new String(payload, StandardCharsets.UTF_8));
                    }
                } else {
                    if (opcode != 0x0) {
                        messageOpcode = opcode;
                        message.reset();
                    }
                    message.write(payload);
                    if (fin && (messageOpcode == 0x1 || messageOpcode == 0x2)) {
                        MessageCallback handler = dataHandler;
                        if (handler != null) {
                            handler.onData(this, new FrameData(message.toByteArray()));
                        }
                        message.reset();
                    }
                }
            }
        } catch (IOException e) {
            if (open) {
                error = e;
            }
        }
        shutdown();
        ExceptionCallback callback = transport.closeCallback;
        if (callback != null) {
            callback.onDone(error);
        }
    }
}
