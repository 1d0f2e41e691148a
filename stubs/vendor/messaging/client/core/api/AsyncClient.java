package vendor.messaging.client.core.api;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import vendor.messaging.client.core.api.internal.wire.WireMessage;
import vendor.messaging.client.core.api.persist.MemoryStore;

/**
 * Stand-in for the MQTT client of the app's bundled messaging library (vendor.messaging, a
 * repackaged MQTT client that no registry serves), built on Eclipse Paho: a blocking client around
 * a Paho MqttAsyncClient (asyncClient), waiting at most timeToWait ms (-1: no limit) for each call. Connection loss
 * goes to comms.callback; arriving messages and finished deliveries go to the callback of
 * comms.receiver.dispatcher.
 */
public class AsyncClient {
    public final MqttAsyncClient asyncClient;
    public long timeToWait = -1L;
    public final ClientComms comms = new ClientComms();

    public AsyncClient(String clientId, String serverUri, MemoryStore store) throws ClientException {
        try {
            asyncClient = new MqttAsyncClient(serverUri, clientId, store);
        } catch (MqttException e) {
            throw new ClientException(e);
        } catch (IllegalArgumentException e) {
            throw new ClientException(e);
        }
        asyncClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                ClientCallback callback = comms.callback;
                if (callback != null) {
                    callback.onConnectionLost(cause);
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                ClientCallback callback = comms.receiver.dispatcher.callback;
                if (callback != null) {
                    callback.onMessageArrived(topic, new WireMessage(message.getPayload()));
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                ClientCallback callback = comms.receiver.dispatcher.callback;
                if (callback != null) {
                    callback.onDeliveryComplete(new DeliveryToken(token));
                }
            }
        });
    }

    /** Subscribes to each topic at its QoS and waits for the server's answer. */
    public void subscribe(String[] topics, int[] qos) throws ClientException {
        try {
            asyncClient.subscribe(topics, qos).waitForCompletion(timeToWait);
        } catch (MqttException e) {
            throw new ClientException(e);
        }
    }

    /** Unsubscribes from the topics and waits for the server's answer. */
    public void unsubscribe(String[] topics) throws ClientException {
        try {
            asyncClient.unsubscribe(topics).waitForCompletion(timeToWait);
        } catch (MqttException e) {
            throw new ClientException(e);
        }
    }
}
