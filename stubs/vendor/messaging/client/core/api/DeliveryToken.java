package vendor.messaging.client.core.api;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/** Stand-in for the bundled messaging library's delivery token (vendor.messaging, a repackaged MQTT client): a published message that was delivered. */
public class DeliveryToken {
    public final IMqttDeliveryToken token;

    public DeliveryToken(IMqttDeliveryToken token) {
        this.token = token;
    }
}
