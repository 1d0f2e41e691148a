/*
 * Common request plumbing for the quote requesters. sendRequestWithTag, sendSimpleRequest and
 * sendFormRequest all end in sendRequest. That method wraps the pairs in a RequestConfig, records
 * it with RequestThrottle and registers an HttpGetTask in QuoteManager's pending requests. It then
 * either resolves a base URL through HostPool and submits the task to ServerIpManager, or flags
 * the task cancelled according to HostPool.state. sendBinaryRequest takes a similar route for a
 * request body. The deliver methods route outcomes to a ResponseListener2, preferring handleResult
 * on ErrorAwareListener.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.ResponseListener2;
import app.dns.hosts.HostPool;
import app.dns.hosts.HttpGetTask;
import app.dns.hosts.HttpTask;
import app.dns.hosts.Message2;
import app.dns.hosts.MessageCallback;
import app.dns.hosts.QuoteManager;
import app.dns.hosts.RequestConfig;
import app.dns.hosts.ResolveCallback;
import app.dns.hosts.ResponseCallback;
import app.dns.hosts.RequestThrottle;
import app.format.AppConfig;
import app.client.ServerIpManager;
import app.quote.model.error.ErrorInfo;
import app.quote.sdk.auth.DebugConfig;
import app.quote.kline.RequestBuilder;
import app.quote.kline.StockUtils;

import java.util.Map;

public class RequestBase {
    public final String logTag = RequestBase.class.getSimpleName();

    public String path = "";

    /**
     * 交付结果回调
     *
     * @param listener 回调监听器
     * @param errorInfo 错误信息
     */
    public void deliver(ResponseListener2 listener, ErrorInfo errorInfo) {
        // A null listener drops the outcome silently.
        if (listener == null) {
            return;
        }
        // ErrorAwareListener gets the whole ErrorInfo, so chained callbacks such as
        // QuoteDetailCallback can forward it unchanged; other listeners get the code and message
        // separately.
        if (listener instanceof ErrorAwareListener) {
            ((ErrorAwareListener) listener).handleResult(errorInfo);
        } else {
            listener.onError(errorInfo.code, errorInfo.message);
        }
    }

    /**
     * 交付错误状态
     *
     * @param listener 回调监听器
     * @param message 响应消息
     */
    public void deliverError(ResponseListener2 listener, Message2 message) {
        ErrorInfo err = new ErrorInfo();
        // Whatever fillResult copies from the message, the code is then forced to -1003 and the
        // message replaced, so listeners see one uniform failure code.
        QuoteManager.getInstance().fillResult(message, err);
        err.code = -1003;
        err.message = "";
        deliver(listener, err);
    }

    /** An error already read (a history or merge reply's), handed on as it is. */
    public void deliverError(ResponseListener2 listener, ErrorInfo err) {
        deliver(listener, err);
    }

    /**
     * 交付成功响应
     *
     * @param listener 回调监听器
     * @param baseResponse 响应体
     */
    public void deliverResult(ResponseListener2 listener, BaseResponse baseResponse) {
        if (listener == null) {
            return;
        }
        listener.onSuccess(baseResponse);
    }

    /**
     * 发送表单形式请求
     *
     * @param builder 请求参数
     * @param messageCallback 消息回调
     */
    public void sendFormRequest(RequestBuilder builder, MessageCallback messageCallback) {
        // Builder fields map onto sendRequest as follows: permissionName is the site type,
        // sessionId the path, exchange the channel, code the market and action the URL prefix.
        String siteType = builder.permissionName;
        String requestPath = builder.sessionId;
        String channel = builder.exchange;
        // Pairs are copied in the map's iteration order, which becomes the parameter order of the
        // request.
        String[][] formParams = new String[builder.params.size()][2];
        int i = 0;
        for (Map.Entry<String, String> entry : builder.params.entrySet()) {
            formParams[i][0] = entry.getKey();
            formParams[i][1] = entry.getValue();
            i++;
        }
        // The builder's map is cleared and then set to null, so a builder can be sent only once; a
        // second call throws NullPointerException at params.size().
        builder.params.clear();
        builder.params = null;
        sendRequest(siteType, requestPath, channel, formParams, builder.code, messageCallback, builder.action);
    }

    public final void sendRequest(String siteType, String requestPath, String channel, String[][] params, String market, MessageCallback messageCallback, String urlPrefix) {
        // An empty site type is reported as -2 through the callback, if there is one, and nothing
        // is recorded or queued.
        if (TextUtils.isEmpty(siteType)) {
            if (messageCallback != null) {
                messageCallback.onError(-2, "站点类型为空");
            }
            return;
        }
        RequestConfig requestEntity = new RequestConfig();
        requestEntity.extra = siteType;
        requestEntity.params = params;
        requestEntity.path = requestPath;
        boolean knownShCode = false;
        // GET requests use priority 0, while sendBinaryRequest uses priority 1; both use response
        // type 2.
        requestEntity.priority = 0;
        requestEntity.responseType = 2;
        requestEntity.callbackInfo = messageCallback;
        requestEntity.urlPrefix = urlPrefix;
        requestEntity.channel = channel;
        requestEntity.market = market;
        // Each request that passes the site check is recorded with the throttle, keyed by path,
        // pairs and the concrete requester class name, before any network decision.
        RequestThrottle.INSTANCE.recordRequest(requestPath, params, getClass().getSimpleName());

        QuoteManager quoteManager = QuoteManager.getInstance();
        String[] symbols = null;
        if (quoteManager == null) {
            throw null;
        }
        HostPool hostPool = HostPool.getInstance();
        HttpGetTask task = new HttpGetTask(requestEntity);

        hostPool.getHostCount(requestEntity.extra);
        // One retry is allowed, and the ResponseCallback bound to the manager and this config
        // receives the reply.
        requestEntity.retryLimit = 1;
        requestEntity.listener = new ResponseCallback(quoteManager, requestEntity);

        // The task is registered under its toString key before branching; only the offline branch
        // removes it again.
        quoteManager.pendingRequests.put(task.toString(), task);
        // Four service paths (app server IP, ping, echo, market info) always take the direct
        // branch. Other paths are deferred when debug is on and state is not 1, or when state is
        // 2. For example, a quote path with state 2 is deferred, and with state 0 and debug off it
        // goes direct.
        if (!"/getAppServerIP".equals(requestEntity.path) && !requestEntity.path.equals("/v1/service/ping") && !requestEntity.path.equals("/v1/service/echo")
                && !requestEntity.path.equals("/service/marketinfo") && (DebugConfig.isDebugEnabled() && HostPool.state != 1 || HostPool.state == 2)) {
            // When offline, the failure is reported as -3 and the pending entry is removed, so
            // nothing waits on it.
            if (!QuoteManager.isNetworkAvailable(HostPool.appContext)) {
                quoteManager.notifyFailure(requestEntity, -3, "");
                quoteManager.pendingRequests.remove(task.toString(), task);
                return;
            }
            // The task is flagged cancelled but stays pending; with state 1 nothing more happens,
            // otherwise QuoteManager.register is called.
            task.cancelled = true;
            if (HostPool.state == 1) {
                return;
            }
            quoteManager.register();
        } else {
            String baseUrl;
            // Ping and echo use the site type itself as the base URL; every other path resolves
            // one from HostPool.
            if (!requestEntity.path.equals("/v1/service/ping") && !requestEntity.path.equals("/v1/service/echo")) {
                String hostKey;
                // For the site type compared here, the first code in the comma-separated Symbol
                // parameter decides routing: if StockUtils.isKnownShCode accepts it, both the host
                // key and the site type are replaced.
                if ("".equals(requestEntity.extra)) {
                    // Exceptions during the scan are swallowed, which leaves knownShCode false so
                    // the original site type is used.
                    try {
                        if (requestEntity.params != null && QuoteManager.sharedCache != null) {
                            for (int i = 0; i < requestEntity.params.length; i++) {
                                if (requestEntity.params[i][0].equals("Symbol")) {
                                    symbols = requestEntity.params[i][1].split(",");
                                    break;
                                }
                            }
                            if (symbols != null && symbols.length > 0) {
                                knownShCode = StockUtils.isKnownShCode(symbols[0]);
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (knownShCode) {
                        hostKey = "";
                        requestEntity.extra = "";
                    } else {
                        hostKey = requestEntity.extra;
                    }
                } else {
                    hostKey = requestEntity.extra;
                }
                baseUrl = hostPool.resolveUrl(hostKey, requestEntity.urlPrefix);
            } else {
                baseUrl = requestEntity.extra;
            }
            // An unresolved host is reported as -1006 through QuoteManager.notifyFailure.
            if (baseUrl == null) {
                quoteManager.notifyFailure(requestEntity, -1006, "未获取到站点信息");
                return;
            }
            requestEntity.baseUrl = baseUrl;
            // Once a URL is found, service paths are submitted only when state is 0; any other
            // path with a non-zero state is only flagged cancelled.
            if (HostPool.state != 0 && !"/v1/service/ping".equals(requestEntity.path) && !requestEntity.path.contains("/v1/service/echo")
                    && !"/service/marketinfo".equals(requestEntity.path) && !"/getAppServerIP".equals(requestEntity.path)) {
                task.cancelled = true;
            } else {
                ServerIpManager.getInstance().impl.submitTask(task);
            }
        }
        task.toString();
    }

    /**
     * 发送二进制请求
     *
     * @param siteType 站点类型
     * @param requestPath 请求路径
     * @param params 参数列表
     * @param body 请求正文
     * @param messageCallback 消息回调
     * @param urlPrefix URL前缀
     */
    public void sendBinaryRequest(String siteType, String requestPath, String[][] params, byte[] body, MessageCallback messageCallback, String urlPrefix) {
        // Unlike sendRequest, this method does no site-type check, sets no channel or market,
        // records nothing with the throttle and adds nothing to pendingRequests.
        RequestConfig requestEntity = new RequestConfig();
        requestEntity.params = params;
        requestEntity.extra = siteType;
        requestEntity.path = requestPath;
        requestEntity.urlPrefix = urlPrefix;
        requestEntity.priority = 1;
        requestEntity.responseType = 2;
        requestEntity.body = body;
        requestEntity.callbackInfo = messageCallback;

        QuoteManager quoteManager = QuoteManager.getInstance();
        if (quoteManager == null) {
            throw null;
        }
        HostPool hostPool = HostPool.getInstance();
        String baseUrl = hostPool.resolveUrl(requestEntity.extra, requestEntity.urlPrefix);
        // An empty resolution triggers findFirstHost with the session key and one more resolve; a
        // null result after that fails with -1006.
        if (TextUtils.isEmpty(baseUrl)) {
            String sessionKey = AppConfig.getInstance().getSessionKey();
            HostPool.getInstance().findFirstHost(requestEntity.extra, sessionKey);
            baseUrl = hostPool.resolveUrl(requestEntity.extra, requestEntity.urlPrefix);
        }
        if (baseUrl == null) {
            quoteManager.notifyFailure(requestEntity, -1006, "未获取到站点信息");
        } else {
            HttpTask task = new HttpTask(requestEntity);
            hostPool.getHostCount(requestEntity.extra);
            requestEntity.retryLimit = 1;
            requestEntity.baseUrl = baseUrl;
            // ResolveCallback receives the task directly, because this task is not registered in
            // pendingRequests.
            requestEntity.listener = new ResolveCallback(quoteManager, task, requestEntity);
            ServerIpManager.getInstance().impl.submitTask(task);
            task.toString();
        }
    }

    /**
     * 交付指定状态与消息
     *
     * @param listener 回调监听器
     * @param code 状态码
     * @param message 状态消息
     */
    public void deliverStatus(ResponseListener2 listener, int code, String message) {
        // Wraps the code and message in a new ErrorInfo, so the same ErrorAwareListener routing
        // applies.
        deliver(listener, new ErrorInfo(code, message));
    }

    /**
     * 交付结果对象
     *
     * @param listener 回调监听器
     * @param baseResponse 响应体
     */
    public void deliverResponse(ResponseListener2 listener, BaseResponse baseResponse) {
        deliverResult(listener, baseResponse);
    }

    /**
     * 以空URL前缀发送请求
     *
     * @param siteType 站点类型
     * @param path 请求路径
     * @param params 请求参数
     * @param callback 消息回调
     */
    public void sendSimpleRequest(String siteType, String path, String[][] params, MessageCallback callback) {
        // Shorthand for sendRequestWithTag with an empty URL prefix.
        sendRequestWithTag(siteType, path, params, callback, "");
    }

    /**
     * 发送指定URL前缀的请求
     */
    public void sendRequestWithTag(String siteType, String path, String[][] params, MessageCallback callback, String urlPrefix) {
        // The callback is used here without a null check, so it must be non-null whenever the site
        // type can be empty; channel and market go on as null.
        if (TextUtils.isEmpty(siteType)) {
            callback.onError(-2, "站点类型为空");
            return;
        }
        sendRequest(siteType, path, null, params, null, callback, urlPrefix);
    }
}
