package mqtt.client;

/**
 * Mqtt 行为监听器
 */
public interface MqttActionListener {

    /**
     * 成功回调
     *
     * @param clientId 当前客户端ID
     */
    void onSuccess(String clientId);

    /**
     * 失败回调
     *
     * @param exception 失败错误
     * @param clientId 当前客户端ID
     */
    void onFailure(Throwable exception, String clientId);
}
