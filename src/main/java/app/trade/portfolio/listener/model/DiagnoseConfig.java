package app.trade.portfolio.listener.model;

import android.widget.Toast;

import app.format.AppConfig;
import app.net.protocol.BinaryResponse;
import app.net.protocol.HttpRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;

/**
 * The advisor server the portfolio diagnosis is sent to (setting "advisor_server", the web host by
 * default), the app's sign, secret and public key there (settings "advisor_app_sign",
 * "advisor_app_secret", "advisor_public_key"), and the answer to the last request sent, shown
 * as a toast.
 */
public class DiagnoseConfig implements RequestListener {
    public static DiagnoseConfig instance;

    public String baseUrl = AppConfig.setting("advisor_server", AppConfig.webHost());
    public String appSign = AppConfig.setting("advisor_app_sign", "");
    public String appSecret = AppConfig.setting("advisor_app_secret", "");
    public String publicKey = AppConfig.setting("advisor_public_key", "");
    public HttpRequest request;

    /** The time now in seconds, as the server's sign takes it. */
    public String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request != this.request || !(response instanceof BinaryResponse)) {
            return;
        }
        show("已提交诊断");
    }

    @Override
    public void handleTimeout(Requestable request) {
        show("提交失败，请稍后再试");
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        show("提交失败，请稍后再试");
    }

    void show(String message) {
        Toast.makeText(AppConfig.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
