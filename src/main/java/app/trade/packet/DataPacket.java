/*
 * Turns outgoing trade requests into one checksummed byte stream and parses replies back,
 * encrypting and authenticating bodies according to session state. Static fields hold that shared
 * state: the pre-login key and sequence, the logged-in credentials, salt and derived AES key, the
 * per-packet counter, the last session tag, and bytes left over from an earlier read.
 * encodePackets wraps each body of type 12 or 172 in an inner header with a digest, pads it to a
 * 16-byte multiple and encrypts it, choosing its path by type and TradeManager.isLoggedIn().
 * decodePackets makes the same choice in reverse and checks the digest before returning bodies.
 * resetSession clears the state so the next session derives fresh keys.
 */
package app.trade.packet;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.format.PriceFormat;

import com.android.dazhihui.util.Functions;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.sessionkeys.CipherEngine;
import app.trade.packet.sessionkeys.CipherParams;
import app.trade.packet.sessionkeys.KeyHolder;

public class DataPacket {
    /**
     * Packet type; 12 and 172 get the encrypted inner envelope, and 14, 0, 174 and 160 restart the
     * counter.
     */
    public int type;
    public byte[] payload;
    /** The payload under the name the reply handlers read: set with it and on decoding. */
    public byte[] data;
    /**
     * Stamped from the static sessionId on encode and copied back into it on decode.
     */
    public int sessionTag;
    public int payloadLength;
    /**
     * Index that seeds the AES IV or the KeyHolder derivation; it travels in the outer header so
     * the receiver can rebuild the IV.
     */
    public int ivIndex;
    /**
     * Nonzero means the body must go through PriceFormat.unmaskBytes with payloadLength.
     */
    public int compressed;
    /**
     * Shared by randomId and randomBytes.
     */
    public static final Random random = new SecureRandom();
    /**
     * Pre-login AES key from setSessionKey; without it, pre-login encoding and decoding return
     * null.
     */
    public static byte[] key;
    public static String host;
    /**
     * Per-packet index for logged-in and session-key packets, also used as their IV index; reset
     * to 0 by resetSession.
     */
    public static int counter = 0;
    /**
     * Derived lazily from MD5(userName + password + salt) on the first logged-in encode and cached
     * until resetSession.
     */
    public static byte[] aesKey;
    /**
     * Advanced once per encodePackets call and written into the inner header of pre-login packets.
     */
    public static int sequence;
    /**
     * Session tag of the last decoded packet, echoed on every outgoing packet.
     */
    public static int sessionId;
    public static String userName;
    public static String password;
    public static byte[] sharedKey;
    public static String salt;
    /**
     * Tail of the stream that did not yet form a whole packet; decodePackets puts it in front of
     * the next input.
     */
    public static byte[] pendingData;
    /** The session packet a session-checked login holds; while it is null a login screen starts the session. */
    public static DataPacket pendingPacket;
    public static String tradeKey;
    public static String secretKey;
    public static byte[] encryptedKey;

    public DataPacket() {
    }

    /**
     * Stores the pre-login key and the sequence seed, and records the server host from the app
     * context.
     */
    public static void setSessionKey(byte[] sessionKey, int sequenceNumber) {
        key = sessionKey;
        sequence = sequenceNumber;
        host = AppSettings2.getAppContext().serverHost;
    }

    /**
     * Clears credentials, derived keys, cached ciphers and counters so a new login starts from a
     * fresh state; pendingData and pendingPacket are not touched.
     */
    public static void resetSession() {
        key = null;
        sequence = 0;
        sessionId = 0;
        userName = null;
        password = null;
        sharedKey = null;
        salt = null;
        counter = 0;
        aesKey = null;
        tradeKey = null;
        secretKey = null;
        encryptedKey = null;
        Md5Digest.macPrimary = null;
        PriceFormat.encryptCipher = null;
        PriceFormat.decryptCipher = null;
        KeyHolder.encKey = null;
        KeyHolder.macKey = null;
        KeyHolder.ivKey = null;
        KeyHolder.sessionKey = null;
    }

    /**
     * Produces an eight-digit id: 123456789 becomes 3456789 after the modulo and 13456789 after
     * the addition, and 42 becomes 10000042.
     */
    public static int randomId() {
        int id = Math.abs(random.nextInt());
        if (id >= 10000000)
            id %= 10000000;
        if (id <= 10000000)
            id += 10000000;
        return id;
    }

    /**
     * Defaults to type 12; with AppConfig.useSessionKey it becomes 172, which sends encodePackets
     * down the session-key path.
     */
    public DataPacket(byte[] payload) {
        this(12, payload);
        if (AppConfig.useSessionKey)
            this.type = 172;
    }

    public DataPacket(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
        this.data = payload;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    /**
     * Returns the concatenated frames, or null for the whole batch if any required key is missing
     * or encryption fails.
     */
    public static byte[] encodePackets(DataPacket[] packetsToEncode, ValidationRequest validationRequest) {
        DataBuffer wireData = new DataBuffer();
        // One increment per call, so every pre-login packet in a batch carries the same sequence.
        ++sequence;

        for (int i = 0; i < packetsToEncode.length; ++i) {
            DataPacket packet = packetsToEncode[i];
            if (packet.type == 12) {
                if (!TradeManager.isLoggedIn()) {
                    byte[] innerPayload = packet.payload;
                    DataBuffer tmpBuf = new DataBuffer();
                    // Reserves 16 bytes for the MD5 digest, which is written last.
                    tmpBuf.skip(16);
                    tmpBuf.writeInt(sequence);
                    tmpBuf.writeByte(0);
                    tmpBuf.writeInt(innerPayload.length);
                    tmpBuf.writeInt(innerPayload.length);
                    tmpBuf.writeBytes(innerPayload);
                    // The inner header is 13 bytes, so for a 10-byte body 23 % 16 is 7 and 9 zero
                    // bytes are added, giving 32 bytes after the digest and 48 in all.
                    if ((13 + innerPayload.length) % 16 != 0) {
                        tmpBuf.skip(16 * ((13 + innerPayload.length) / 16 + 1) - (13 + innerPayload.length));
                    }

                    // The digest covers everything after the reserved bytes, padding included;
                    // decodePackets recomputes it over the same range.
                    tmpBuf.writeBytesAt(0, Md5Digest.digest(tmpBuf.bytesFrom(16)));
                    if (key == null) {
                        return null;
                    }

                    try {
                        packet.payload = PriceFormat.encryptAes(tmpBuf.toByteArray(), key);
                    } catch (Exception e) {
                        Functions.logException(e);
                        return null;
                    }
                } else {
                    byte[] innerPayload = packet.payload;
                    DataBuffer tmpBuf= new DataBuffer();
                    // Reserves 20 bytes; only the first 16 receive the HMAC, and decodePackets
                    // skips the following int.
                    tmpBuf.skip(20);
                    tmpBuf.writeInt(counter);
                    tmpBuf.writeByte(0);
                    tmpBuf.writeInt(innerPayload.length);
                    tmpBuf.writeInt(innerPayload.length);
                    tmpBuf.writeBytes(innerPayload);
                    // 33 is the 20 reserved bytes plus the 13-byte header, so the whole buffer
                    // ends on a 16-byte boundary as AES/CBC/NoPadding needs.
                    if ((33 + innerPayload.length) % 16 != 0) {
                        tmpBuf.skip(16 * ((33 + innerPayload.length) / 16 + 1) - (33 + innerPayload.length));
                    }

                    if (aesKey == null) {
                        aesKey = Md5Digest.digest((userName + password + salt).getBytes());
                    }

                    tmpBuf.writeBytesAt(0, Md5Digest.hmacPrimary(tmpBuf.bytesFrom(20)));
                    // The counter becomes this packet's IV index and is sent in the outer header.
                    packet.ivIndex = counter;
                    byte[] packetContent = tmpBuf.toByteArray();
                    int ivIndex = packet.ivIndex;
                    if (PriceFormat.encryptCipher == null) {
                        try {
                            PriceFormat.encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                        } catch (NoSuchAlgorithmException e) {
                            Functions.logException(e);
                        } catch (NoSuchPaddingException e) {
                            Functions.logException(e);
                        }
                    }

                    // IV: 4 bytes of the packet index followed by the last 12 characters of the salt
                    SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
                    String saltTail = salt.substring(salt.length() - 12, salt.length());
                    byte[] ivBytes = new byte[16];
                    byte[] saltTailBytes = saltTail.getBytes();
                    System.arraycopy(PriceFormat.intToBytes(ivIndex), 0, ivBytes, 0, 4);
                    System.arraycopy(saltTailBytes, 0, ivBytes, 4, saltTailBytes.length);
                    IvParameterSpec ivParams = new IvParameterSpec(ivBytes);

                    try {
                        // Mode 1 is Cipher.ENCRYPT_MODE; the cipher is re-initialised for each
                        // packet because each one has its own IV.
                        PriceFormat.encryptCipher.init(1, aesKeySpec, ivParams);
                    } catch (InvalidKeyException e) {
                        Functions.logException(e);
                    } catch (InvalidAlgorithmParameterException e) {
                        Functions.logException(e);
                    }

                    packet.payload = PriceFormat.encryptCipher.update(packetContent);
                    // Advancing after each packet gives consecutive packets different IVs.
                    ++counter;
                }
            } else if (packet.type == 172) {
                byte[] packetPayload = packet.payload;
                DataBuffer tmpBuf = new DataBuffer();
                // Reserves 32 bytes for the signature made with KeyHolder.sessionKey.
                tmpBuf.skip(32);
                tmpBuf.writeInt(counter);
                tmpBuf.writeByte(0);
                tmpBuf.writeInt(packetPayload.length);
                tmpBuf.writeInt(packetPayload.length);
                tmpBuf.writeBytes(packetPayload);
                // 45 is 32 reserved bytes plus 13 header bytes; a 3-byte body gives 48, already
                // aligned, so no padding is added.
                if ((45 + packetPayload.length) % 16 != 0) {
                    tmpBuf.skip(16 * ((45 + packetPayload.length) / 16 + 1) - (45 + packetPayload.length));
                }

                if (KeyHolder.sessionKey == null) {
                    return null;
                }

                try {
                    // Signs the content after the reserved bytes, stores the signature at offset
                    // 0, then encrypts the whole buffer under the current counter.
                    tmpBuf.writeBytesAt(0, PriceFormat.signBytes(tmpBuf.bytesFrom(32), KeyHolder.sessionKey));
                    packet.ivIndex = counter;
                    packet.payload = KeyHolder.encryptPacket(tmpBuf.toByteArray(), packet.ivIndex);
                    ++counter;
                } catch (Exception e) {
                    Functions.logException(e);
                    return null;
                }
            } else if (packet.type == 14) {
                // These types go out with their body untouched and restart the counter at 1 for
                // the packets that follow.
                counter = 1;
            } else if (packet.type == 0) {
                counter = 1;
            } else if (packet.type == 174) {
                counter = 1;
            } else if (packet.type == 160) {
                counter = 1;
            }

            // Overwritten on each pass, so the request keeps the IV index of the last packet.
            validationRequest.version = packet.ivIndex;
            packet.sessionTag = sessionId;
            packet.payloadLength = packet.payload.length;
            // Outer frame: a 4-byte checksum slot, flag byte, type byte, then session tag, IV
            // index, payloadLength and body length as ints; that makes 22 bytes before the body.
            int packetStart = wireData.position;
            wireData.skip(4);
            wireData.writeByte(packet.compressed);
            wireData.writeByte(packet.type);
            wireData.writeInt(packet.sessionTag);
            wireData.writeInt(packet.ivIndex);
            wireData.writeInt(packet.payloadLength);
            wireData.writeInt(packet.payload.length);
            wireData.writeBytes(packet.payload);
            PriceFormat.checksum(wireData.bytesFrom(4));
            // The checksum covers the frame after its slot; the position is restored afterwards so
            // the next frame is appended.
            int packetChecksum = PriceFormat.checksum(wireData.bytesFrom(packetStart + 4));
            int tmpPos = wireData.position;
            wireData.position = packetStart;
            wireData.writeInt(packetChecksum);
            wireData.position = tmpPos;
        }

        return wireData.toByteArray();
    }

    /**
     * Returns the whole packets found so far, an empty array when fewer than 22 bytes are
     * available, or null when a checksum, decryption or digest check fails.
     */
    public static DataPacket[] decodePackets(byte[] packetData) {
        DataBuffer dataBuffer = new DataBuffer();
        // Joins the bytes held from the previous call with the new input so a frame split across
        // reads is parsed whole.
        if (pendingData != null && pendingData.length != 0) {
            dataBuffer.writeBytes(pendingData);
            dataBuffer.writeBytes(packetData);
        } else {
            dataBuffer.writeBytes(packetData);
        }

        dataBuffer.position = 0;
        Vector packets = new Vector(1);
        do {
            int packetStart = dataBuffer.position;
            // Fewer than 22 bytes cannot hold an outer header, so they wait for the next call.
            if (dataBuffer.size - packetStart < 22) {
                pendingData = dataBuffer.bytesFrom(packetStart);
                break;
            }
            DataPacket packet = new DataPacket();
            int expectedChecksum = dataBuffer.readInt();
            int headerStart = dataBuffer.position;
            packet.compressed = dataBuffer.readByte();
            packet.type = dataBuffer.readByte();
            packet.sessionTag = dataBuffer.readInt();
            packet.ivIndex = dataBuffer.readInt();
            packet.payloadLength = dataBuffer.readInt();
            int bodyLength = dataBuffer.readInt();
            boolean complete = true;
            if (dataBuffer.position + bodyLength > dataBuffer.size) {
                complete = false;
            }

            // keep the incomplete packet (its header above, or its body) until more data arrives; the
            // packets read whole before it go on
            if (!complete) {
                pendingData = dataBuffer.bytesFrom(packetStart);
                break;
            }

            // A whole packet was found, so earlier leftovers have been consumed.
            pendingData = null;
            packet.payload = dataBuffer.readBytes(bodyLength);
            // A mismatch drops the whole batch and the leftover bytes, not only this packet.
            if (PriceFormat.checksum(dataBuffer.copyBytes(headerStart, dataBuffer.position - headerStart)) != expectedChecksum) {
                pendingData = null;
                return null;
            }

            sessionId = packet.sessionTag;
            if (packet.compressed != 0) {
                packet.payload = PriceFormat.unmaskBytes(packet.payload, packet.payloadLength);
            }

            // Masking with 255 lets 172 match whether readByte yields the byte signed or unsigned.
            if (packet.type == 12 || (packet.type & 255) == 172) {
                // Mirrors the logged-in encode path: the same aesKey and salt tail, with the IV
                // index taken from this packet's header; aesKey must already have been set by an
                // earlier encode.
                if (TradeManager.isLoggedIn()) {
                    byte[] encrypted = packet.payload;
                    int ivIndex = packet.ivIndex;
                    if (PriceFormat.decryptCipher == null) {
                        try {
                            PriceFormat.decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                        } catch (NoSuchAlgorithmException e) {
                            Functions.logException(e);
                        } catch (NoSuchPaddingException e) {
                            Functions.logException(e);
                        }
                    }

                    SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
                    String saltTail = salt.substring(salt.length() - 12, salt.length());
                    byte[] ivBytes = new byte[16];
                    byte[] saltTailBytes = saltTail.getBytes();
                    System.arraycopy(PriceFormat.intToBytes(ivIndex), 0, ivBytes, 0, 4);
                    System.arraycopy(saltTailBytes, 0, ivBytes, 4, saltTailBytes.length);
                    IvParameterSpec ivParams = new IvParameterSpec(ivBytes);

                    try {
                        // Mode 2 is Cipher.DECRYPT_MODE.
                        PriceFormat.decryptCipher.init(2, aesKeySpec, ivParams);
                    } catch (InvalidKeyException e) {
                        Functions.logException(e);
                    } catch (InvalidAlgorithmParameterException e) {
                        Functions.logException(e);
                    }

                    packet.payload = PriceFormat.decryptCipher.update(encrypted);
                } else {
                    byte[] temp = null;
                    if (AppConfig.useSessionKey) {
                        byte[] encrypted = packet.payload;
                        int ivIndex = packet.ivIndex;
                        byte[] sessionKey = KeyHolder.sessionKey;
                        // The packet's IV index is turned into the derivation input that
                        // CipherEngine uses together with the session key.
                        byte[] deriveInfo = KeyHolder.deriveKey(ivIndex);
                        byte[] decrypted = null;

                        try {
                            CipherParams params = new CipherParams();
                            params.useIv = false;
                            params.mode = 0;
                            CipherEngine engine = new CipherEngine();
                            engine.init(params, sessionKey);
                            decrypted = engine.process(params, deriveInfo, encrypted);
                        } catch (Exception ex) {
                            return null;
                        }

                        temp = decrypted;
                    } else {
                        if (key == null) {
                            return null;
                        }
                        temp = PriceFormat.decryptAes(packet.payload, key);
                    }
                    packet.payload = temp;
                }

                // Each check below leaves the read position at the start of the inner header: 20
                // when logged in, 32 with a session key, 16 otherwise.
                DataBuffer plainBuffer = new DataBuffer(packet.payload);
                byte[] receivedHash = plainBuffer.readBytes(16);
                // Logged in: 16 HMAC bytes, an unused int, then the HMAC recomputed over
                // everything from offset 20.
                if (TradeManager.isLoggedIn()) {
                    plainBuffer.readInt();
                    byte[] computedHash = Md5Digest.hmacPrimary(plainBuffer.bytesFrom(20));
                    if (!bytesEqual(receivedHash, computedHash)) {
                        return null;
                    }
                } else if (AppConfig.useSessionKey) {
                    // Session key: the 32-byte signature at offset 0 is compared with a signature
                    // over the bytes from 32.
                    int savedPos = plainBuffer.position;
                    plainBuffer.position = 0;
                    byte[] receivedSignature = plainBuffer.readBytes(32);
                    plainBuffer.position = savedPos;
                    plainBuffer.position = 32;
                    byte[] computedSignature = PriceFormat.signBytes(plainBuffer.bytesFrom(32), KeyHolder.sessionKey);
                    if (!bytesEqual(receivedSignature, computedSignature))
                        return null;
                } else {
                    // Pre-login: a plain MD5 over everything after the 16-byte digest.
                    byte[] computedHash = Md5Digest.digest(plainBuffer.bytesFrom(16));
                    if (!bytesEqual(receivedHash, computedHash)) {
                        return null;
                    }
                }

                // Skips the counter or sequence that encodePackets wrote.
                plainBuffer.readInt();
                int bodyCompressed = plainBuffer.readByte();
                int rawLength = plainBuffer.readInt();
                // The body is read by its declared length, so trailing block padding is left
                // unread.
                byte[] body = packet.payload = plainBuffer.readBytes(plainBuffer.readInt());
                if (bodyCompressed != 0) {
                    packet.payload = PriceFormat.unmaskBytes(body, rawLength);
                }
            }

            // Keeps data in step with payload for the reply handlers.
            packet.data = packet.payload;
            packets.addElement(packet);
        } while (dataBuffer.position < dataBuffer.size);

        DataPacket[] result = new DataPacket[packets.size()];

        for (int i = 0; i < result.length; ++i) {
            result[i] = (DataPacket) packets.elementAt(i);
        }
        return result;
    }

    /**
     * Compares only a.length bytes, so b must be at least as long and an empty a counts as equal.
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        boolean isEqual = true;
        for (int i = 0; i < a.length; ++i) {
            if (a[i] != b[i]) {
                isEqual = false;
                break;
            }
        }
        return isEqual;
    }

    public static byte[] randomBytes(int count) {
        byte[] output = new byte[count];
        for (int i = 0; i < count; ++i) {
            // The value is in 0 to 255 before the cast to byte.
            output[i] = (byte) (Math.abs(random.nextInt()) % 256);
        }
        return output;
    }

    /**
     * Encodes as UTF-8 and then cuts or zero-fills to fixedLength bytes; "ab" with 4 gives a, b,
     * 0, 0.
     */
    public static byte[] toFixedBytes(String input, int fixedLength) {
        byte[] inputBytes = DataBuffer.encodeUtf8(input);
        byte[] fixedBytes = new byte[fixedLength];
        System.arraycopy(inputBytes, 0, fixedBytes, 0, Math.min(inputBytes.length, fixedLength));
        return fixedBytes;
    }

    /**
     * isValid, check and checkResponse all delegate to checkConnected.
     */
    public static boolean isValid(DataPacket packet, Context context) {
        return checkConnected(packet, context);
    }

    public static boolean check(DataPacket packet, Context context) {
        return checkConnected(packet, context);
    }

    public static boolean checkResponse(DataPacket packet, Context context) {
        return checkConnected(packet, context);
    }

    /**
     * A null packet stands for a failed request: a connection-failure toast is shown in the centre
     * and false is returned, so this needs a thread with a Looper.
     */
    public static boolean checkConnected(DataPacket packet, Context context) {
        boolean connected = true;
        if (packet == null) {
            Toast toast = Toast.makeText(context, "　　" + "连接失败，请重试。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            connected = false;
        }

        return connected;
    }

    /**
     * Builds the string one character at a time from a fresh SecureRandom; a length of 0 or an
     * unknown mode gives an empty string.
     */
    public static String randomString(int length, int mode) {
        Random rng = new SecureRandom();
        String result = "";
        for (int i = 0; i < length; ++i) {
            char base;
            String kind;
            if (mode == 0) {
                // Each position is equally likely to be a letter or a digit, and a letter is
                // equally likely to come from 'A' to 'Z' or from 'a' to 'z'.
                kind = rng.nextInt(2) % 2 == 0 ? "char" : "num";
                if ("char".equalsIgnoreCase(kind)) {
                    base = rng.nextInt(2) % 2 == 0 ? '\u0041' : '\u0061';
                    kind = CommonHelper.newBuilder(result).append((char) (rng.nextInt(26) + base)).toString();
                    result = kind;
                } else if ("num".equalsIgnoreCase(kind)) {
                    kind = CommonHelper.newBuilder(result).append(String.valueOf(rng.nextInt(10))).toString();
                    result = kind;
                }
            } else if (mode == 1) {
                // Mode 1 uses digits only, so length 3 might give "907".
                kind = CommonHelper.newBuilder(result).append(String.valueOf(rng.nextInt(10))).toString();
                result = kind;
            }
        }
        return result;
    }
}
