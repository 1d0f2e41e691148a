/*
 * Runnable that removes a list of topics from a request's MQTT connection. run copies the list
 * into a String array and passes it to unSubscribe on the stored SymbolRequest.
 */
package app.dns.hosts;

import java.util.List;

public class SubscribeTask implements Runnable {
    public final SymbolRequest connection;
    public final List codes;

    public SubscribeTask(BaseTcpManager baseTcpManager, SymbolRequest request, List list) {
        connection = request;
        codes = list;
    }

    @Override
    public void run() {
        MqttConnection mqttConnection = connection;
        List codes = this.codes;
        mqttConnection.unSubscribe((String[]) codes.toArray(new String[codes.size()]));
    }
}
