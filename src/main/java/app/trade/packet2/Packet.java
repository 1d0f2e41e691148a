/*
 * Frames outgoing packets into one byte array and parses incoming byte data back into packets,
 * adding an AES/CBC layer for packets of type 12. encode and decode share static state: the key
 * parts and each packet's counter build the key and IV, aesKey is derived from the key parts
 * inside encode and reused by decode, lastSerial carries the serial of the last decoded packet
 * into the next encoded ones, and cachedKey holds an incomplete frame between decode calls. Each
 * frame is a 4-byte checksum followed by a header and the body, and the checksum covers everything
 * after itself. Two small helpers show a connection-failure toast and build random strings.
 */
package app.trade.packet2;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.format.PriceFormat;

import app.net.protocol.ProtocolRequest;
import app.trade.packet.DataBuffer;
import app.trade.packet.Md5Digest;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Packet {

    static {
        new Random();
    }

    //发包次数
    public static int sendCounter = 0;

    /**
     * Header fields in wire order are flag, type, serial, counter, bodyLength and then the body's
     * actual length; for type 12 the counter is also the first 4 bytes of the IV.
     */
    public int counter;
    public int serial;
    public int type;
    public byte[] body;
    public int bodyLength;
    public int flag;

    /**
     * CBC算法使用的密钥，当前通过前3段拼接而成
     */
    public static String keyHead;
    public static String keyMiddle;
    /**
     * keyTail is also used for the IV: its last 12 characters fill IV bytes 4 to 15.
     */
    public static String keyTail;

    /**
     * 上次未收完的残余数据
     */
    public static byte[] cachedKey;
    /**
     * 加密密钥缓存 使用MD5
     */
    public static byte[] aesKey;

    public static byte[] cachedIv;
    /**
     * Set from each frame that passes decode's checksum, and written as the serial of every packet
     * that encode frames afterwards.
     */
    public static int lastSerial = 0;

    public Packet() {
    }

    public Packet(int type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    /**
     * 加密
     */
    public static byte[] encode(Packet[] packets, ProtocolRequest request) {
        // Packets are framed one after another into a single buffer, in array order; for type 12
        // the packet's own body and counter fields are overwritten with the encrypted form.
        DataBuffer dataBuffer = new DataBuffer();
        for (Packet packet : packets) {
            if (packet.type == 12) {
                byte[] bodyBytes = packet.body;
                DataBuffer payload = new DataBuffer();
                // Reserves 20 bytes for the digest area, then writes counter (4), a zero inner
                // flag (1) and the length twice (4+4), so 33 bytes come before the body.
                payload.skip(20);
                payload.writeInt(sendCounter); //实时递增
                payload.writeByte(0);
                payload.writeInt(bodyBytes.length);
                payload.writeInt(bodyBytes.length);
                payload.writeBytes(bodyBytes);
                // AES/CBC/NoPadding accepts only whole 16-byte blocks, so the payload is extended
                // to the next multiple of 16: a 10-byte body gives 43 bytes, so padding is 5 and
                // the total is 48; a 15-byte body gives exactly 48 and needs no padding.
                if ((bodyBytes.length + 33) % 16 != 0) {
                    int padding = ((bodyBytes.length + 33) / 16 + 1) * 16 -
                        (bodyBytes.length + 33);
                    payload.skip(padding);
                }
                // The key is the MD5 of the three concatenated parts and is computed only while
                // aesKey is null; changing the parts later has no effect unless aesKey is reset to
                // null.
                if (aesKey == null) {
                    //md5
                    aesKey = Md5Digest
                        .digest((keyHead + keyMiddle + keyTail).getBytes());
                }
                // The digest covers everything from offset 20 to the end, padding included; decode
                // recomputes it over the same range and compares the first 16 bytes.
                payload.writeBytesAt(0, Md5Digest.hmacSecondary(payload.bytesFrom(20)));
                // The counter is captured before sendCounter is incremented, so the frame header,
                // the IV and the inner payload all carry the same value.
                packet.counter = sendCounter;
                bodyBytes = payload.toByteArray();
                //aes加密
                if (PriceFormat.encryptCipher == null) {
                    try {
                        PriceFormat.encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    }
                }
                SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
                // The IV is built and the cipher initialised only when keyTail has more than 12
                // characters.
                if (keyTail != null && keyTail.length() - 12 > 0) {
                    // IV：计数器4字节 + keyTail末12位
                    String ivTail = keyTail.substring(keyTail.length() - 12, keyTail.length());
                    byte[] iv = new byte[16];
                    byte[] tailBytes = ivTail.getBytes();
                    // Counter bytes from PriceFormat.intToBytes go first, then the key tail bytes,
                    // so each counter value yields a different IV under the same key.
                    System.arraycopy(PriceFormat.intToBytes(packet.counter), 0, iv, 0, 4);
                    System.arraycopy(tailBytes, 0, iv, 4, tailBytes.length);
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    try {
                        PriceFormat.encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                    } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    }
                }
                // Because the cipher is initialised again for each packet, every packet starts its
                // own CBC chain, and decode can decrypt it alone using the counter in its header.
                bodyBytes = PriceFormat.encryptCipher.update(bodyBytes);
                packet.body = bodyBytes;
                sendCounter++; //每次递增
            }
            // Set on every pass, so after the loop request.version holds the counter of the last
            // packet.
            request.version = packet.counter;
            packet.serial = lastSerial;
            // Here bodyLength equals the final body size; decode passes bodyLength to unmaskBytes
            // when the flag is set.
            packet.bodyLength = packet.body.length;
            int packetStart = dataBuffer.position;
            // Four bytes are left for the checksum, which can only be computed after the header
            // and body are written.
            dataBuffer.skip(4);
            dataBuffer.writeByte(packet.flag);
            dataBuffer.writeByte(packet.type);
            dataBuffer.writeInt(packet.serial);
            dataBuffer.writeInt(packet.counter);
            dataBuffer.writeInt(packet.bodyLength);
            dataBuffer.writeInt(packet.body.length);
            dataBuffer.writeBytes(packet.body);

            //编码组包头
            int adler = PriceFormat.checksum(dataBuffer.bytesFrom(packetStart + 4));
            int position = dataBuffer.position;
            // The position is moved back to fill the slot and then restored, so the next packet is
            // appended after this one.
            dataBuffer.position = packetStart;
            dataBuffer.writeInt(adler);
            dataBuffer.position = position;
        }
        return dataBuffer.toByteArray();
    }

    /**
     * 解密
     */
    public static Packet[] decode(byte[] data) {
        DataBuffer dataBuffer;
        Vector vector = new Vector(1);
        dataBuffer = new DataBuffer();
        // Bytes kept from an incomplete frame in the previous call go in front of the new data, so
        // a frame split across reads is joined again.
        if ((cachedKey != null) && (cachedKey.length != 0)) {
            dataBuffer.writeBytes(cachedKey);
            dataBuffer.writeBytes(data);
        } else {
            dataBuffer.writeBytes(data);
        }
        dataBuffer.position = 0;
        // Each pass parses one frame; the loop stops when the buffer is used up exactly or when a
        // frame's body is not all present.
        while (true) {
            int packetStart = dataBuffer.position;
            Packet packet = new Packet();
            int adler = dataBuffer.readInt();
            int headerStart = dataBuffer.position;
            packet.flag = dataBuffer.readByte();
            packet.type = dataBuffer.readByte();
            packet.serial = dataBuffer.readInt();
            packet.counter = dataBuffer.readInt();
            packet.bodyLength = dataBuffer.readInt();
            int dataLength = dataBuffer.readInt();
            // Only the body is checked against the buffer size: with 100 bytes buffered, a header
            // ending at 22 and a dataLength of 90, 112 exceeds 100, so the frame waits for more
            // data.
            boolean complete =
                dataBuffer.position + dataLength <= dataBuffer.size;
            if (complete) {
                cachedKey = null;
                packet.body = dataBuffer.readBytes(dataLength);
                // 校验
                int checksum = PriceFormat
                        .checksum(dataBuffer.copyBytes(headerStart, dataBuffer.position - headerStart));
                if (checksum != adler) {   //校验错误
                    cachedKey = null;
                    return null;
                }
                // lastSerial changes only after the checksum has passed, so the next encode sends
                // this serial.
                lastSerial = packet.serial;
                if (packet.flag != 0) {
                    //解压
                    packet.body = PriceFormat
                        .unmaskBytes(packet.body, packet.bodyLength);
                }

                boolean isEncrypted = packet.type == 12;
                // AES解密
                if (isEncrypted) {
                    if (PriceFormat.decryptCipher == null) {
                        try {
                            PriceFormat.decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        }
                    }
                    // aesKey is read here but assigned only in encode, so a type-12 packet can be
                    // decrypted only after encode has derived the key or aesKey has been set.
                    SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
                    // IV：计数器4字节 + keyTail末12位
                    String ivTail = keyTail.substring(keyTail.length() - 12, keyTail.length());
                    byte[] iv = new byte[16];
                    byte[] tailBytes = ivTail.getBytes();
                    // The IV is rebuilt from the counter in this frame's header, the same way
                    // encode built it.
                    System.arraycopy(PriceFormat.intToBytes(packet.counter), 0, iv, 0, 4);
                    System.arraycopy(tailBytes, 0, iv, 4, tailBytes.length);
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    try {
                        PriceFormat.decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                    } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    }
                    packet.body = PriceFormat.decryptCipher.update(packet.body);
                    DataBuffer datatemp = new DataBuffer(packet.body);

                    // The decrypted layout mirrors encode: a 16-byte digest, 4 more bytes up to
                    // offset 20, then counter, inner flag, original length, stored length and
                    // body.
                    byte[] firstbyte16 = datatemp.readBytes(16);
                    int bodylen1 = datatemp.readInt();
                    byte[] bodyTemp = datatemp.bytesFrom(20);

                    // The digest is recomputed over everything from offset 20, and all 16 stored
                    // bytes must match it; otherwise null is returned.
                    byte[] hash = Md5Digest.hmacSecondary(bodyTemp);
                    boolean first16 = true;
                    for (int i = 0; i < firstbyte16.length; i++) {
                        if (firstbyte16[i] != hash[i]) {
                            first16 = false;
                            break;
                        }
                    }
                    if (!first16) {
                        //解密错误
                        return null;
                    }

                    int packno2 = datatemp.readInt();
                    int isZip = datatemp.readByte();// 压缩标志
                    int oldbodylen = datatemp.readInt();
                    int bodylen2 = datatemp.readInt();
                    // Reading exactly bodylen2 bytes leaves out the padding encode added up to the
                    // block boundary.
                    byte[] realbody = datatemp.readBytes(bodylen2);
                    // A non-zero inner flag sends the body through unmaskBytes with oldbodylen.
                    if (isZip != 0) {
                        packet.body = PriceFormat
                            .unmaskBytes(realbody, oldbodylen);
                    } else {
                        packet.body = realbody;
                    }

                }

                vector.addElement(packet);
                //判断此报文中是否已有下一个报文
                boolean hasMore = dataBuffer.position < dataBuffer.size;
                if (!hasMore) {
                    break;
                }
            } else {
                // An incomplete frame is kept from its checksum onward for the next call; null is
                // returned only when no frame was completed in this call.
                cachedKey = dataBuffer.bytesFrom(packetStart);
                if (vector.isEmpty()) {
                    return null;
                }
                break;
            }
        }
        // Copies the parsed packets into an array in the order they arrived.
        int count = vector.size();
        Packet[] result = new Packet[count];
        int index = 0;
        while (index < count) {
            result[index] = ((Packet) vector.elementAt(index));
            index += 1;
        }
        return result;
    }

    /**
     * 判断包体是否为Null.
     */
    public static boolean notifyIfDisconnected(Packet packet,
        Context context) {
        // Returns false and shows a short toast centred on the screen when packet is null; a
        // non-null packet returns true with no toast.
        boolean bool = true;
        if (packet == null) {
            Toast toast = Toast.makeText(context, "　　连接失败，请重试。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            bool = false;
        }
        return bool;
    }

    /**
     * 随机数生成
     */
    public static String randomString(int length, int mode) {
        // Mode 0 makes each position a coin flip between a digit 0–9 and a letter, and each letter
        // a coin flip between upper case (from 65) and lower case (from 97); mode 1 gives digits
        // only; any other mode, or a length of 0 or less, gives an empty string.
        Random random = new Random();
        String result = "";
        int j = 0;
        int ch;
        while (j < length) {
            if (mode == 0) {
                String kind =
                    random.nextInt(2) % 2 == 0 ? "char" : "num";
                if ("char".equalsIgnoreCase(kind)) {
                    int base = random.nextInt(2) % 2 == 0 ? 65 : 97;
                    ch = random.nextInt(26) + base;
                    result += (char) ch;
                } else if ("num".equalsIgnoreCase(kind)) {
                    result += String.valueOf(random.nextInt(10));
                }
            } else if (mode == 1) {
                result += String.valueOf(random.nextInt(10));
            }
            j += 1;
        }
        return result;
    }

}
