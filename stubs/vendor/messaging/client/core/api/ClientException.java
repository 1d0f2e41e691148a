package vendor.messaging.client.core.api;

/** Stand-in for the bundled messaging library's client exception (vendor.messaging, a repackaged MQTT client): a failed MQTT call. */
public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
