package app.quote.sdk.auth;

import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.event.EventBus;
import app.event.HttpMessage;
import app.quote.model.error.ErrorInfo;

import com.drateto.core.request.RegisterRequest;

/**
 * The answer of the auth request goes to RegisterRequest as event 3: the answer's bytes with its
 * handler on success, the error otherwise.
 */
public class AuthCallback extends ResultCallback {
    public final AuthHandler handler;

    public AuthCallback(AuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onMessage(Message2 message) {
        HttpMessage msg = new HttpMessage(3, true, message.payload);
        msg.extra = handler;
        EventBus.getInstance().post(msg, RegisterRequest.class);
    }

    @Override
    public void handleResult(ErrorInfo info) {
        HttpMessage msg = new HttpMessage(3, false, info);
        msg.extra = handler;
        EventBus.getInstance().post(msg, RegisterRequest.class);
    }
}
