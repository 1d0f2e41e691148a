package lib.net;

/**
 * Stand-in for the data buffer of the websocket client the app bundles under its own package
 * names (served by no registry): the bytes of one received message.
 */
public class FrameData {
    private final byte[] bytes;

    public FrameData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
