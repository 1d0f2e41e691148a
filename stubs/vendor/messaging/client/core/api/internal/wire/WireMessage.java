package vendor.messaging.client.core.api.internal.wire;

/** Stand-in for the bundled messaging library's wire message (vendor.messaging, a repackaged MQTT client): an arrived message's payload. */
public class WireMessage {
    public final byte[] payload;

    public WireMessage(byte[] payload) {
        this.payload = payload;
    }
}
