/*
 * Splits raw connection bytes into framed packets and keeps any incomplete tail in a static
 * buffer, which the next call puts in front of the new bytes. Each frame is read through
 * PacketReader as a type byte, a 2-byte code, a 2-byte tag of flag bits, a 2- or 4-byte length and
 * then the body. Codec decodes the body for certain compressed codes. parseBuffer and
 * parseBufferSecond run the same loop against two separate pending buffers, so two streams are
 * reassembled independently. Both methods and the clear methods are synchronized on the class.
 */
package app.net.protocol;

import app.format.codec.Codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Packet implements Response {
    public byte type = -1;// 数据包类型，1字节
    public boolean plain = false;// 是否是明文包，包ID为2907的包必定是明文包。
    public int code = 0;// 包ID，2字节。决定payload的具体内容
    public boolean compressed = false;// 是否压缩过。
    public boolean ready = false;
    public Payload payload = null;// 包数据，其形式依赖于code
    /**
     * Unparsed bytes carried between parseBuffer calls; null or empty means no partial frame is
     * waiting.
     */
    public static byte[] pendingBuffer;
    /**
     * Same role for parseBufferSecond, kept apart so the two streams never mix their leftovers.
     */
    public static byte[] pendingBufferSecond;
    /**
     * Set from tag bit 0x4, but only on packets whose body is not compressed.
     */
    public boolean extra = false;

    public Packet() {
    }

    /**
     * Non-static inner class, so it is built through a Packet instance (pkt.new Payload) and keeps
     * the code it was given.
     */
    public class Payload {
        public int code;
        /** The code under the name the market pages read it by. */
        public int type;
        public byte[] data;

        public Payload(int code, byte[] data) {
            this.code = code;
            this.type = code;
            this.data = data;
        }
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * Uses the packet's current code, so code must already be set; both parse loops build the
     * Packet with its code first.
     */
    public void setPayload(byte[] bytes) {
        payload = new Payload(code, bytes);
    }

    public Packet(int code, byte type) {
        this.code = code;
        this.type = type;
    }

    public static synchronized void clearPendingBuffer() {
        pendingBuffer=null;
    }
    public static synchronized void clearPendingBufferSecond() {
        pendingBufferSecond=null;
    }

    /**
     * Returns every complete packet in the pending bytes plus buf; buf must be non-null since its
     * length is read first. A frame whose body has not fully arrived stops the loop and is kept
     * for the next call.
     */
    public static synchronized List<Packet> parseBuffer(byte[] buf) {
        List<Packet> list = new ArrayList<Packet>();
        int bufLength=buf.length;
        // Prepends leftovers: e.g. 5 pending bytes and 20 new ones give one 25-byte array, which
        // is both parsed and kept as pending until a packet is consumed.
        if(pendingBuffer==null || pendingBuffer.length==0) {
            pendingBuffer=buf;
        } else {
            byte[] temp = new byte[pendingBuffer.length+buf.length];
            System.arraycopy(pendingBuffer, 0, temp, 0, pendingBuffer.length);
            System.arraycopy(buf, 0, temp, pendingBuffer.length, buf.length);
            buf = temp;
            pendingBuffer=temp;
        }
        PacketReader reader = new PacketReader(buf);

        int len = reader.available();
        Packet pkt = null;
        int code;// 包ID
        byte type;// 包类型值
        boolean plain;// 是否明文包
        boolean compressed;// 是否压缩了的
        boolean extra;
        int length;// 包数据内容长度
        int tag;
        boolean isByte8;// 长度字段是否为4字节
        byte[] data;
        while (len > 0) {
            try {
                type = (byte) reader.readSignedByte();
            } catch (RuntimeException re) {
                clearPendingBuffer();
                reader.close();
                return list;
            }
            code = reader.readShort();
            // A code of 0 drops everything pending and returns the packets read so far.
            if (code == 0) {
                clearPendingBuffer();
                reader.close();
                return list;
            }
            tag = reader.readShort();
            // Tag bits: 0x2 compressed body, 0x4 extra, 0x8 4-byte length; code 2956 always uses a
            // 4-byte length. E.g. tag 0x0A gives a compressed body with a 4-byte length.
            compressed = (tag & 2) == 2;
            extra = (tag & 0X4) == 0X4;
            isByte8 = ((tag & 8) == 8 || code == 2956);
            plain = (type == 0 || code == 2907);
            pkt = new Packet(code, type);
            pkt.plain = plain;
            if (isByte8) {
                length = reader.readInt();
            } else {
                length = reader.readShort();
            }
            // readShort and readInt return -1 when data runs out, so a negative length ends the
            // loop without clearing the pending bytes.
            if (length < 0)
                break;
            // The body is not all here yet. pendingBuffer already starts at this frame's type
            // byte, so the whole header is parsed again on the next call.
            if (reader.available() < length) {
                break;
            }
            try {
                data = reader.readBytes(length);
            } catch (IOException e) {
                clearPendingBuffer();
                reader.close();
                return list;
            }
            // Codes 2942, 3358, 2944, 2933 and 2985 are decompressed; other compressed codes keep
            // their raw bytes. If a decoder throws, the packet is still listed and its payload
            // stays null.
            if (compressed) {
                pkt.compressed = true;
                try {
                    if (code == 2942 || code == 3358) {
                        pkt.setPayload(Codec.decode2942(data));
                    } else if (code == 2944) {
                        pkt.setPayload(Codec.decode2944(data));
                    } else if (code == 2933) {
                        pkt.setPayload(Codec.decode2933(data));
                    } else if (code == 2985) {
                        pkt.setPayload(Codec.decode2985(data));
                    } else {
                        pkt.payload = pkt.new Payload(pkt.code, data);
                    }
                } catch (Exception e) {
                }
            } else {
                pkt.compressed = false;
                if (extra) {
                    pkt.extra = true;
                }
                pkt.payload = pkt.new Payload(pkt.code, data);
            }
            list.add(pkt);
            len = reader.available();
            // Code 10001 clears all pending bytes even when len > 0. The loop goes on with the
            // rest of buf, so a partial frame after it is not carried into the next call.
            if (code == 10001) {
                clearPendingBuffer();
                continue;
            }
            // Saves the unread tail after each packet: e.g. a 30-byte buf with 12 bytes left keeps
            // its last 12 bytes.
            if (len > 0) {
                byte[] temp = new byte[len];
                System.arraycopy(buf, buf.length - len, temp, 0, len);
                pendingBuffer = temp;
            } else {
                clearPendingBuffer();
            }
        }
        // 关闭
        reader.close();
        return list;
    }
    /**
     * Same framing as parseBuffer but over pendingBufferSecond. Here only code 2942 goes through
     * decode2942, so a compressed 3358 body keeps its raw bytes.
     */
    public static synchronized List<Packet> parseBufferSecond(byte[] buf) {
        List<Packet> list = new ArrayList<Packet>();
        int bufLength=buf.length;
        if(pendingBufferSecond==null || pendingBufferSecond.length==0) {
            pendingBufferSecond=buf;
        } else {
            byte[] temp = new byte[pendingBufferSecond.length+buf.length];
            System.arraycopy(pendingBufferSecond, 0, temp, 0, pendingBufferSecond.length);
            System.arraycopy(buf, 0, temp, pendingBufferSecond.length, buf.length);
            buf = temp;
            pendingBufferSecond=temp;
        }
        PacketReader reader = new PacketReader(buf);

        int len = reader.available();
        Packet pkt = null;
        int code;// 包ID
        byte type;// 包类型值
        boolean plain;// 是否明文包
        boolean compressed;// 是否压缩了的
        boolean extra;
        int length;// 包数据内容长度
        int tag;
        boolean isByte8;// 长度字段是否为4字节
        byte[] data;
        while (len > 0) {
            try {
                type = (byte) reader.readSignedByte();
            } catch (RuntimeException re) {
                clearPendingBufferSecond();
                reader.close();
                return list;
            }
            code = reader.readShort();
            if (code == 0) {
                clearPendingBufferSecond();
                reader.close();
                return list;
            }
            tag = reader.readShort();
            compressed = (tag & 2) == 2;
            extra = (tag & 0X4) == 0X4;
            isByte8 = ((tag & 8) == 8 || code == 2956);
            plain = (type == 0 || code == 2907);
            pkt = new Packet(code, type);
            pkt.plain = plain;
            if (isByte8) {
                length = reader.readInt();
            } else {
                length = reader.readShort();
            }
            // As in parseBuffer, a negative or not yet complete length leaves the frame in
            // pendingBufferSecond.
            if (length < 0)
                break;
            if (reader.available() < length) {
                break;
            }
            try {
                data = reader.readBytes(length);
            } catch (IOException e) {
                clearPendingBufferSecond();
                reader.close();
                return list;
            }
            if (compressed) {
                pkt.compressed = true;
                try {
                    if (code == 2942) {
                        pkt.setPayload(Codec.decode2942(data));
                    } else if (code == 2944) {
                        pkt.setPayload(Codec.decode2944(data));
                    } else if (code == 2933) {
                        pkt.setPayload(Codec.decode2933(data));
                    } else if (code == 2985) {
                        pkt.setPayload(Codec.decode2985(data));
                    } else {
                        pkt.payload = pkt.new Payload(pkt.code, data);
                    }
                } catch (Exception e) {
                }
            } else {
                pkt.compressed = false;
                if (extra) {
                    pkt.extra = true;
                }
                pkt.payload = pkt.new Payload(pkt.code, data);
            }
            list.add(pkt);
            len = reader.available();
            if (code == 10001) {
                clearPendingBufferSecond();
                continue;
            }
            if (len > 0) {
                byte[] temp = new byte[len];
                System.arraycopy(buf, buf.length - len, temp, 0, len);
                pendingBufferSecond = temp;
            } else {
                clearPendingBufferSecond();
            }
        }
        // 关闭
        reader.close();
        return list;
    }

}
