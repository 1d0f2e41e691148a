package mqtt.client;

/**
 * 一个抽象类，需要重写messageArrived方法来实现回调
 */
public abstract class MqttMessageHandler {

    /**
     * MqttClientWrapper calls messageArrived with the topic and the raw payload bytes.
     */
    public MqttMessageHandler(String clazzName) {
    }

    /**
     * 接收 service 发送来的消息
     *
     * @param topic 消息主题
     * @param data 消息内容
     */
    public abstract void messageArrived(String topic, byte[] data);
}
