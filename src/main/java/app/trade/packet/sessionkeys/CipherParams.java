package app.trade.packet.sessionkeys;

/**
 * How a CipherEngine runs AES/CBC: the direction, the padding, where the IV travels and the key
 * length the engine takes.
 */
public class CipherParams {
    /** 1 encrypts, 0 decrypts. */
    public int mode = 1;
    /** PKCS#7 padding; without it the data is zero-filled to whole blocks, as the packet bodies are. */
    public boolean usePadding = true;
    /** true: the IV is written in front of the ciphertext and read from there; false: it is passed beside. */
    public boolean useIv = false;
    /** The key length in bytes that setKey requires; 0 takes any AES length (16, 24 or 32). */
    public int keyMode = 0;
}
