/*
 * Response listener whose constructor and both callbacks do nothing, so successes and errors are
 * ignored.
 */
package app.dns.hosts;

import app.callback.BaseResponse;
import app.callback.ResponseListener2;

public class NoopCallback extends ResponseListener2 {
    public NoopCallback(QuoteManager quoteManager) {
    }
    @Override
    public void onSuccess(BaseResponse response) {
    }
    @Override
    public void onError(int code, String message) {
    }
}
