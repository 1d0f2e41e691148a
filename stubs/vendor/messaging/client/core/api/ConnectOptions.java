package vendor.messaging.client.core.api;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Stand-in for the bundled messaging library's connect options (vendor.messaging, a repackaged MQTT
 * client): Paho's options, read from the public fields the app sets (seconds for the timeout and
 * the keep-alive).
 */
public class ConnectOptions extends MqttConnectOptions {
    public boolean cleanStart = true;
    public int connectTimeout = 30;
    public int keepAliveInterval = 60;

    @Override
    public boolean isCleanSession() {
        return cleanStart;
    }

    @Override
    public int getConnectionTimeout() {
        return connectTimeout;
    }

    @Override
    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }
}
