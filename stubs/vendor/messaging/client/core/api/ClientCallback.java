package vendor.messaging.client.core.api;

import vendor.messaging.client.core.api.internal.wire.WireMessage;

/** Stand-in for the bundled messaging library's client callback (vendor.messaging, a repackaged MQTT client). */
public interface ClientCallback {
    void onConnectionLost(Throwable cause);

    void onMessageArrived(String topic, WireMessage message);

    void onDeliveryComplete(DeliveryToken token);
}
