/*
 * Connection listener that holds a symbol request together with the manager that owns it.
 */
package app.dns.hosts;

public class RequestListener implements MqttConnection.ConnectionListener {
    public final BaseTcpManager manager;
    public final SymbolRequest request;

    public RequestListener(BaseTcpManager manager, SymbolRequest request) {
        this.manager = manager;
        this.request = request;
    }
}
