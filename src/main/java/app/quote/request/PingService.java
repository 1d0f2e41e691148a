/*
 * Sends a parameterless ping to /v1/service/ping under the given tag, answers success with an
 * empty CompanyResponse, and passes errors to deliver.
 */
package app.quote.request;

import app.callback.CompanyResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;

public class PingService extends RequestBase {

    public void ping(String tag, ResponseListener2 listener) {
        long aClick = System.currentTimeMillis();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void handleResult(ErrorInfo errorInfo) {
                deliver(listener, errorInfo);
            }

            @Override
            public void onMessage(Message2 message) {
                CompanyResponse response = new CompanyResponse();
                long bClick = System.currentTimeMillis();
                try {
                    // Exceptions thrown by the listener are swallowed, so a failing handler cannot
                    // escape from onMessage.
                    listener.onSuccess(response);
                } catch (Exception e) {}
            }
        };
        sendSimpleRequest(tag, "/v1/service/ping", null, callback);
    }
}
