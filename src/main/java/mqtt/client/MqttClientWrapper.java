/*
 * Wraps an AsyncClient for one client ID and server URL. The constructor builds the client with an
 * in-memory store and prepares connect options, which are not used inside this class. setCallback
 * installs a ClientCallback that forwards arrived messages, and connection loss, to a
 * MqttMessageHandler. subscribe requests topics at QoS 0 and reports the result to a
 * MqttActionListener.
 */
package mqtt.client;

import app.dns.hosts.MqttConnection;

import vendor.messaging.client.core.api.AsyncClient;
import vendor.messaging.client.core.api.ClientCallback;
import vendor.messaging.client.core.api.ClientComms;
import vendor.messaging.client.core.api.ClientException;
import vendor.messaging.client.core.api.ConnectOptions;
import vendor.messaging.client.core.api.DeliveryToken;
import vendor.messaging.client.core.api.internal.wire.WireMessage;
import vendor.messaging.client.core.api.persist.MemoryStore;

/**
 * MQTT 客户端,订阅主题
 *
 */
public class MqttClientWrapper {

    public final String tag = MqttClientWrapper.class.getSimpleName();

    public AsyncClient connection; // 异步执行对象
    public String clientId; // 当前连接的MQ客户端ID
    public MqttMessageHandler listener; // 接收消息的监听器
    public ConnectOptions options; // 连接相关选项
    
    /**
     * Writes the same callback into both the client's comms and its receiver's dispatcher; passing
     * null removes it from both. Relies on connection having been built by the constructor.
     */
    public void setCallback(MqttMessageHandler listener) {
        this.listener = listener;
        ClientCallback callback;
        if (listener != null) {
            callback = new ClientCallback() { // 注册回调

                @Override
                public void onConnectionLost(Throwable throwable) { // 连接断开时调用该方法
                    // Only a handler that is also a MqttConnection.ConnectionLostHandler is told.
                    // The field is read on each call, so a later setCallback is seen.
                    if (MqttClientWrapper.this.listener instanceof MqttConnection.ConnectionLostHandler) {
                    	((MqttConnection.ConnectionLostHandler)MqttClientWrapper.this.listener).connectionLost(throwable, MqttClientWrapper.this.clientId);
                    }
                }

                @Override
                public void onMessageArrived(String s, WireMessage mqttMessage) { // 收到消息时调用
                    // Any exception, including one from the handler, is caught and logged here
                    // and never propagates into the client.
                    try {
                        mqttMessage.payload.toString();
                        if (MqttClientWrapper.this.listener != null) {
                            MqttClientWrapper.this.listener.messageArrived(s, mqttMessage.payload);
                        }
                    } catch (Exception e) {
                        System.err.println(tag + ": message on topic " + s + " was not handled: " + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDeliveryComplete(DeliveryToken iMqttDeliveryToken) { 
                	// 当消息发布成功时，调用该方法

                }
            };
        } else {
        	callback = null;
        }
        ClientComms comms = connection.comms;
        comms.callback = callback;
        comms.receiver.dispatcher.callback = callback;
    }

    /**
     * 客户端构造
     *
     * @param clientId 客户端ID
     * @param url 服务地址
     */
    public MqttClientWrapper(String clientId, String url) {
        try {
            // Message state is kept only in memory.
            MemoryStore persi = new MemoryStore();
            this.clientId = clientId;
            this.connection = new AsyncClient(clientId, url, persi); // 客户端对象
            options = new ConnectOptions();
            // cleanStart asks for a fresh session on each connect. The connect timeout and
            // keep-alive interval are both set to 20.
            options.cleanStart = true;
            options.connectTimeout = 20; // 设置连接超时时间
            options.keepAliveInterval = 20; // 设置心跳
        } catch (ClientException e) {
            // The ClientException is rethrown unchecked with only its message, so the original
            // exception and its stack trace are dropped.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 订阅主题
     *
     * @param topic 主题数组
     * @param listener 订阅结果监听器
     */
    public void subscribe(String[] topic, MqttActionListener listener) {
        // A null or empty topic array is reported through onFailure without touching the
        // connection. A null listener throws here.
        if (topic==null || topic.length==0) {
        	listener.onFailure(new Throwable("empty subscribe array"), clientId);
        	return;
        }
        try {
        	// Every topic is requested at QoS 0.
        	int[] qos = new int[topic.length];
        	for (int i=0; i<qos.length; i++) {
        		qos[i] = 0;
        	}
            connection.subscribe(topic, qos);
            // Success here means only that subscribe returned without throwing. Any exception,
            // checked or unchecked, goes to onFailure.
            listener.onSuccess(clientId);
        } catch (Exception e) {
            listener.onFailure(e, clientId);
        }
    }
}
