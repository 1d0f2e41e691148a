/*
 * Runnable that unsubscribes the given symbols on a symbol request's connection and then
 * disconnects that connection, in that order.
 */
package app.dns.hosts;

import java.util.List;

public class SubscribeTask2 implements Runnable {
    public final List symbols;
    public final SymbolRequest request;
    @Override
    public void run() {
        MqttConnection req = this.request;
        List list = this.symbols;
        req.unSubscribe((String[]) list.toArray(new String[list.size()]));
        this.request.disconnect(false);
    }

    public SubscribeTask2(BaseTcpManager owner,SymbolRequest request, List symbols) {
        this.request = request;
        this.symbols = symbols;
    }
}
