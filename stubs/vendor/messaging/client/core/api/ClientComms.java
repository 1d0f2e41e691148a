package vendor.messaging.client.core.api;

/**
 * Stand-in for the bundled messaging library's client comms (vendor.messaging, a repackaged MQTT
 * client): where an AsyncClient looks up its callbacks, the connection one (callback) and the one
 * its receiver's dispatcher hands incoming messages to.
 */
public class ClientComms {
    public volatile ClientCallback callback;
    public final Receiver receiver = new Receiver();

    public static class Receiver {
        public final Dispatcher dispatcher = new Dispatcher();
    }

    public static class Dispatcher {
        public volatile ClientCallback callback;
    }
}
