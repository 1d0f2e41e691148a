/*
 * Handles the reply to the Hong Kong participant list request. On a message it stores the
 * message's market text under "All_HK_Participant" in private preferences, then parses the same
 * text with KeyValueParser and passes the result to the listener. Errors are routed back through
 * the TickRequest that issued the request, so its delivery rules apply.
 */
package app.quote.request;

import android.content.Context;
import android.content.SharedPreferences;

import app.callback.ResponseListener2;
import app.format.AppConfig;
import app.dns.hosts.HostPool;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.quote.parse.KeyValueParser;

/**
 * 港股经纪商列表响应处理器，负责缓存并解析返回数据
 */
public class HkParticipantHandler extends ResultCallback {
    /**
     * The requester whose deliver method forwards errors to the listener.
     */
    public final TickRequest dispatcher;
    /**
     * 回调监听器
     */
    public final ResponseListener2 callback;

    /**
     * 创建港股经纪商列表响应处理器
     */
    public HkParticipantHandler(TickRequest requester, ResponseListener2 listener) {
        this.dispatcher = requester;
        this.callback = listener;
    }

    /**
     * 缓存响应内容并回调解析结果
     *
     * @param message 响应消息
     */
    @Override
    public void onMessage(Message2 message) {
        AppConfig appConfig = AppConfig.getInstance();
        String participantData = message.market;
        SharedPreferences.Editor edit = null;
        // A missing AppConfig instance throws NullPointerException before the reply is stored or
        // delivered.
        if (appConfig == null) {
            throw null;
        }
        Context context = HostPool.appContext;
        if (context != null) {
            edit = context.getSharedPreferences("All_HK_Participant", Context.MODE_PRIVATE).edit();
        }

        // Storing is skipped when no context is available, but the parsed result is still
        // delivered below.
        if (edit != null) {
            edit.putString("All_HK_Participant", participantData);
            // commit writes synchronously, so the stored list is saved before the listener is
            // called.
            edit.commit();
        }
        this.callback.onSuccess(KeyValueParser.parse(message.market));
    }

    /**
     * 处理错误结果
     */
    @Override
    public void handleResult(ErrorInfo errorInfo) {
        this.dispatcher.deliver(this.callback, errorInfo);
    }
}
