/*
 * Holds the process-wide quote state and routes both live pushes and failed HTTP replies. Push
 * messages posted to pushHandler run on the main thread and go to the one listener stored under
 * the key that getPushKey derives from its interface. Failed replies pass through processRequest
 * and handleResponse, which either retry a pending HttpGetTask on another host, flag it for the
 * EventBus handlers after a 401 re-registration, or report the error to the request's callback.
 * The static levels map keeps each market code's quote level plus the last seen "iptype", and
 * configListener is told when either changes. Obtain the object through getInstance, because
 * pendingRequests is only created there.
 */
package app.dns.hosts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.format.AppConfig;
import app.client.ServerIpManager;
import app.data.BidAskResult;
import app.data.DepthData;
import app.data.FiveDayChartResult;
import app.data.IntradayChartResult;
import app.data.OneDayChartResult;
import app.quote.core.model.QuoteRecord;
import app.data.ReportData;
import app.quote.model.error.ErrorInfo;
import app.event.DataMessage;
import app.event.EventBus;
import app.event.HttpMessage;
import app.event.Subscribe;
import app.listener.AbstractListener;
import app.listener.DepthListener;
import app.listener.Listener;
import app.listener.MessageListener;
import app.listener.OrderListener;
import app.listener.QuoteListener;
import app.listener.ReportListener;
import app.listener.StatusListener;
import app.listener.TickListener;
import app.listener.TradeListener;
import app.listener.TradeQuoteListener;
import app.permission.MarketCodeResolver;
import app.stock.chart.detail.StockChartFragment;
import app.trade.args.CommonHelper;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.request.RegisterRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class QuoteManager {
    public static QuoteManager instance;
    public final String tag = QuoteManager.class.getSimpleName();
    /**
     * Created in getInstance together with the singleton, so it stays null until the first
     * getInstance call.
     */
    public static ConcurrentMap<String, String> sharedCache;
    /**
     * Shared by every instance: maps a market code, with any "tcp" removed, to "level1", "level2"
     * or "none", and also stores the last IP type under the "iptype" key.
     */
    public static ConcurrentMap<String, String> levels = new ConcurrentHashMap<>();
    /**
     * Keyed by getPushKey, so each push kind holds at most one listener and registering a second
     * one of the same kind replaces the first.
     */
    public final ConcurrentHashMap<String, Listener> pushListeners = new ConcurrentHashMap<>();
    /**
     * Keyed by the reply name; handleResponse and the EventBus handler look up, retry or drop
     * in-flight HttpGetTask objects here, and every value is cast to HttpGetTask.
     */
    public ConcurrentHashMap<String, Runnable> pendingRequests;
    /**
     * Static, so one receiver serves all instances; updateLevel calls it on level changes and
     * onDratetoIpChanged uses it only when it also implements MessageListener.
     */
    public static ConfigListener configListener;

    /**
     * Receives the code and its new level whenever updateLevel stores a changed value.
     */
    public interface ConfigListener {
        void onConfigChanged(String key, String value);
    }

    /**
     * Registered under "IPush" and fed by messages with what == 1, which carry the quote with its
     * buy and sell order lists.
     */
    public interface PushListener extends Listener {
        void onQuoteUpdate(QuoteItem quote, ArrayList<OrderQuantityItem> buyOrders, ArrayList<OrderQuantityItem> sellOrders);
    }

    /**
     * Bound to the main looper, so every listener callback below runs on the UI thread whichever
     * thread posted the message; msg.obj must hold the type its case casts to, or the cast throws.
     */
    public Handler pushHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no listener registered, incoming pushes are simply dropped.
            if (pushListeners.isEmpty()) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    // The snapshot bundles the quote record with its buy and sell order queues,
                    // and all three are handed unchanged to the listener.
                    ChartSubscriptionManager.OrderSnapshot snapshot = (ChartSubscriptionManager.OrderSnapshot) msg.obj;
                    QuoteRecord quote = snapshot.quote;
                    if (quote != null && quote.code != null && quote.subCodes != null && quote.subCodes.size() > 0) {
                        quote.subCodes.size();
                    } else if (quote != null) {
                        String code = quote.code;
                    }

                    // 通知所有 IPush 监听器
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        // Keys are unique in the map, so at most one listener matches in each
                        // case, even though the loop visits every entry.
                        if (entry.getKey().equals("IPush")) {
                            ((PushListener) entry.getValue()).onQuoteUpdate(snapshot.quote,
                                    snapshot.buys,
                                    snapshot.sells);
                        }
                    }
                    break;
                }

                case 2:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("TickPush")) {
                            // The entry registered as an AbstractListener is cast on to
                            // StockChartFragment.TickQuoteListener, so a TickPush listener must
                            // implement both types.
                            AbstractListener listener = (AbstractListener) entry.getValue();
                            IntradayChartResult intradayData = (IntradayChartResult) msg.obj;
                            ((StockChartFragment.TickQuoteListener) listener).onMinuteKlineUpdate(intradayData.code, intradayData.items);
                        }
                    }
                    break;

                // No case handles what == 3, so such messages reach default and are ignored.
                case 4:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("TickDetailPush")) {
                            TickListener tickListener = (TickListener) entry.getValue();
                            OneDayChartResult oneMinuteData = (OneDayChartResult) msg.obj;
                            tickListener.onTick(oneMinuteData.code, oneMinuteData);
                        }
                    }
                    break;

                case 5:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("TradeQuoteItemPush")) {
                            ((TradeQuoteListener) entry.getValue()).onTradeQuote((TradeQuoteItem) msg.obj);
                        }
                    }
                    break;

                case 6: {
                    // The quote arguments carry source, chart type and code, passed in that order
                    // to onTrade.
                    ChartSubscriptionManager.QuoteArgs data = (ChartSubscriptionManager.QuoteArgs) msg.obj;

                    // 回调给 LinePush 监听器
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("LinePush")) {
                            TradeListener tradeListener = (TradeListener) entry.getValue();
                            tradeListener.onTrade(data.source, data.chartType, data.code);
                        }
                    }
                    break;
                }

                case 7: { // 处理K线数据
                    // Chart, symbol, period and label from the chart arguments are forwarded to
                    // onStatus in that order.
                    ChartSubscriptionManager.ChartArgs args = (ChartSubscriptionManager.ChartArgs) msg.obj;

                    // 回调给所有 KLinePush 监听器
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("KLinePush")) {
                            StatusListener statusListener = (StatusListener) entry.getValue();
                            statusListener.onStatus(args.chart, args.symbol, args.period, args.label);
                        }
                    }
                    break;
                }

                case 8:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("ThousandsPush")) {
                            QuoteListener quoteListener = (QuoteListener) entry.getValue();
                            BidAskResult bidAskData = (BidAskResult) msg.obj;
                            quoteListener.onQuote(bidAskData.code, bidAskData);
                        }
                    }
                    break;

                // Depth pushes pass the code and depth type as separate arguments alongside the
                // full data object.
                case 9:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("ThousandsQueuePush")) {
                            DepthListener depthListener = (DepthListener) entry.getValue();
                            DepthData depthData = (DepthData) msg.obj;
                            depthListener.onDepth(depthData.code, depthData.type, depthData);
                        }
                    }
                    break;

                case 10:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("TickEntrustPush")) {
                            OrderListener orderListener = (OrderListener) entry.getValue();
                            FiveDayChartResult orderData = (FiveDayChartResult) msg.obj;
                            orderListener.onOrder(orderData.code, orderData);
                        }
                    }
                    break;

                case 11:
                    for (Map.Entry<String, Listener> entry : pushListeners.entrySet()) {
                        if (entry.getKey().equals("TickRestorePush")) {
                            ReportListener reportListener = (ReportListener) entry.getValue();
                            ReportData reportData = (ReportData) msg.obj;
                            reportListener.onReport(reportData.code, reportData);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Turns a failed reply into an ErrorInfo and hands it to handleResponse; any exception thrown
     * on the way is swallowed, and then no callback is made.
     */
    public static void processRequest(QuoteManager manager, Message2 response, RequestConfig requestInfo) {
        try {
            ErrorInfo result = new ErrorInfo();
            manager.fillResult(response, result);
            manager.handleResponse(response, requestInfo, result);
        } catch (Exception e) {
        }
    }

    /**
     * Decides whether a failed reply is retried on another host or reported: echo, 404 and 444
     * replies never trigger a host switch, while 401 with a pending task defers the outcome to the
     * EventBus handler.
     */
    public final void handleResponse(Message2 response, RequestConfig requestInfo, ErrorInfo result) {
        Runnable task = pendingRequests.get(response.name);
        int type = response.type;
        // echo 请求或 404/444 不再切换站点
        boolean echoOrNotFound = (!TextUtils.isEmpty(requestInfo.path) && requestInfo.path.contains("/v1/service/echo"))
                || type == 404 || type == 444;
        // Only this branch may switch hosts or re-register.
        if (!echoOrNotFound) {
            // With no pending task nothing can be resubmitted, so every path here ends in a
            // failure callback.
            if (task == null) {
                if (response.type == 401) {
                    notifyFailure(response.callback, result);
                    return;
                }
                pendingRequests.remove(response.name);
                if (!isNetworkAvailable(HostPool.appContext)) {
                    notifyFailure(response.callback, result);
                    return;
                }
                // For the ping path no early return is taken, and the failure is still reported by
                // the final notifyFailure call.
                if (!requestInfo.path.equals("/v1/service/ping")) {
                    HostPool.getInstance().reportStart(requestInfo.extra, requestInfo.baseUrl);
                    notifyFailure(response.callback, result);
                    return;
                }
            } else {
                // The pending task owns the RequestConfig that is changed in place and
                // resubmitted.
                HttpGetTask httpTask = (HttpGetTask) task;
                RequestConfig taskRequest = httpTask.request;
                // The task is flagged instead of being failed here, and the EventBus handler later
                // either resubmits it with a new token (event 7) or fails it (event 8).
                if (response.type == 401) {
                    httpTask.cancelled = true;
                    reRegister();
                    return;
                }
                // Without a network a retry cannot succeed, so the task is dropped from both the
                // pending map and the executor before failing.
                if (!isNetworkAvailable(HostPool.appContext)) {
                    pendingRequests.remove(response.name);
                    ServerIpManager.getInstance().impl.removeTask(httpTask);
                    notifyFailure(response.callback, result);
                    return;
                }
                // The prefix handed to resolveUrl comes from CommonHelper.substringAfterIndex on
                // the current base URL.
                String urlPrefix = CommonHelper.substringAfterIndex(taskRequest.baseUrl, "", 1);
                if (!taskRequest.path.contains("/v1/service/ping")) {
                    HostPool.getInstance().reportStart(taskRequest.extra, taskRequest.baseUrl);
                    String newUrl = HostPool.getInstance().resolveUrl(taskRequest.extra, urlPrefix);
                    if (!taskRequest.baseUrl.equals(newUrl)) {
                        if (newUrl != null) {
                            taskRequest.baseUrl = newUrl;
                            taskRequest.retryLimit++;
                            ServerIpManager.getInstance().impl.submitTask(task);
                            return;
                        }
                        // A null replacement means no other host is available, so the request
                        // fails.
                        pendingRequests.remove(response.name);
                        ServerIpManager.getInstance().impl.removeTask(httpTask);
                        notifyFailure(response.callback, result);
                        return;
                    }
                    // resolveUrl returned the same host, so retrying is pointless; the task is
                    // dropped and the failure is reported by the final call below.
                    pendingRequests.remove(response.name);
                    ServerIpManager.getInstance().impl.removeTask(httpTask);
                }
            }
        } else {
            // Echo and 404/444 replies end the request at once.
            pendingRequests.remove(response.name);
            if (task != null) {
                ServerIpManager.getInstance().impl.removeTask(task);
            }
            String[] configuredHosts = HostPool.getInstance().hostMap.get(requestInfo.extra);
            // pingStates is marked for the request's host group when it has no configured host
            // list or only one, unless the path is part of the echo path.
            if ((configuredHosts == null || configuredHosts.length == 1) && !"/v1/service/echo".contains(requestInfo.path)) {
                HostPool.getInstance().pingStates.put(requestInfo.extra, requestInfo.extra);
            }
        }
        notifyFailure(response.callback, result);
    }

    /**
     * Handles EventBus data events for tasks that the 401 branch flagged as cancelled; the null
     * check covers events delivered before getInstance has created pendingRequests.
     */
    @Subscribe
    public void onDratetoMethod(DataMessage dataMessage) {
        switch (dataMessage.event) {
            // Event 8 carries an ErrorInfo inside its HttpMessage, and every flagged task is
            // failed with that same error.
            case 8:
                ErrorInfo errorInfo = (ErrorInfo)((HttpMessage) dataMessage.data).data;
                if (pendingRequests != null && pendingRequests.size() > 0) {
                    for (Map.Entry<String, Runnable> entry : pendingRequests.entrySet()) {
                        HttpGetTask task = (HttpGetTask)entry.getValue();
                        // The flag is cleared first so a later event does not handle the same task
                        // twice; entries can be removed during the loop because ConcurrentHashMap
                        // iterators tolerate concurrent change.
                        if (task.cancelled) {
                            task.cancelled = false;
                            notifyFailure(task.request.callbackInfo, errorInfo);
                            pendingRequests.remove(task.toString());
                            ServerIpManager.getInstance().impl.removeTask(task);
                        }
                    }
                }
                break;
            // Event 7 moves each flagged task to a freshly resolved host.
            case 7:
                if (pendingRequests != null && pendingRequests.size() > 0) {
                    for (Map.Entry<String, Runnable> entry : pendingRequests.entrySet()) {
                        Runnable task = entry.getValue();
                        HttpGetTask httpTask = (HttpGetTask)task;
                        if (httpTask.cancelled) {
                            httpTask.cancelled = false;
                            String newHost = HostPool.getInstance().resolveUrl(httpTask.request.extra, httpTask.request.urlPrefix);
                            httpTask.request.baseUrl = newHost;
                            // With no host resolved, the caller gets error -1006 (only if a
                            // callback is set) and the task is dropped.
                            if (TextUtils.isEmpty(newHost)) {
                                if (httpTask.request.callbackInfo != null) {
                                    notifyFailure(httpTask.request, -1006, "未获取到站点信息");
                                }
                                pendingRequests.remove(entry.getKey());
                                ServerIpManager.getInstance().impl.removeTask(task);
                            } else {
                                // Before resubmitting, the first header-like pair named "Token"
                                // (case-insensitive) gets its value replaced by
                                // DeviceInfo.appKeyPrefix.
                                if (httpTask.request.params != null) {
                                    for (String[] key : httpTask.request.params) {
                                        if (key[0].equalsIgnoreCase("Token")) {
                                            key[1] = DeviceInfo.appKeyPrefix;
                                            break;
                                        }
                                    }
                                }
                                ServerIpManager.getInstance().impl.submitTask(task);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an ErrorInfo from the request's own fields and routes it through the callback
     * dispatcher.
     */
    public final void notifyFailure(RequestConfig requestInfo, int errorCode, String errorMessage) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.extra = requestInfo.extra;
        errorInfo.errorCode = errorCode;
        errorInfo.path = requestInfo.path;
        errorInfo.message = errorMessage;
        errorInfo.baseUrl = requestInfo.baseUrl;
        notifyFailure(requestInfo.callbackInfo, errorInfo);
    }

    /**
     * Static delegate to the instance method with the same arguments.
     */
    public static void notifyFailure(QuoteManager manager, RequestConfig requestInfo, int errorCode, String errorMessage) {
        manager.notifyFailure(requestInfo, errorCode, errorMessage);
    }

    /**
     * A ResultCallback receives the whole ErrorInfo, while any other callback gets only the code
     * and message; exceptions thrown by the callback, including a null callback's
     * NullPointerException, are swallowed.
     */
    public final void notifyFailure(MessageCallback callback, ErrorInfo result) {
        try {
            if (callback instanceof ResultCallback)
                ((ResultCallback)callback).handleResult(result);
            else {
                callback.onError(result.errorCode, result.message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized with register, so the two never start registrations at the same moment.
     */
    public final synchronized void reRegister() {
        // State 1 makes both reRegister and register return without doing anything.
        if (HostPool.state == 1)
            return;
        // State -1 and a cleared AppConfig are set before the new RegisterRequest starts.
        HostPool.state = -1;

        AppConfig.getInstance().clear();

        new RegisterRequest().initialize(DeviceInfo.uuidCache, DeviceInfo.getConfig(),
                HostPool.appContext, new NoopCallback(this));
    }

    /**
     * Same as reRegister, but keeps the current state and AppConfig.
     */
    public final synchronized void register() {
        if (HostPool.state == 1)
            return;
        new RegisterRequest().initialize(DeviceInfo.uuidCache, DeviceInfo.getConfig(),
                HostPool.appContext, new NoopCallback(this));
    }


    /**
     * Receives IP-type strings from the EventBus, updates the secondary mode once device info is
     * initialized, and notifies the listener only when the type differs from the stored one.
     */
    @Subscribe
    private void onDratetoIpChanged(String type) {
        if (DeviceInfo.initialized) {
            MarketCodeResolver resolver;
            Map<String, String> userSetting;
            String mode;
            if ("china".equals(type)) {
                resolver = MarketCodeResolver.getInstance();
                userSetting = MarketCodeResolver.getInstance().userSettings;
                mode = "";
            } else {
                resolver = MarketCodeResolver.getInstance();
                userSetting = MarketCodeResolver.getInstance().userSettings;
                mode = "";
            }
            // The secondary mode is looked up in the resolver's user settings under the empty key.
            resolver.setSecondaryMode(userSetting.get(mode));
        }

        if (configListener instanceof MessageListener) {
            String ipType = levels.get("iptype");
            // Example: stored "china" with incoming "china" makes no call; any other value, or no
            // stored value, is saved first and then passed to onMessage.
            if (TextUtils.isEmpty(ipType) || !ipType.equals(type)) {
                levels.put("iptype", type);
                ((MessageListener)configListener).onMessage(type);
            }
        }
    }


    /**
     * A null context or any exception gives false, so callers treat unknown state as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // The active network must be both available and connected; no active network gives
                // false.
                return null != networkInfo && true == networkInfo.isAvailable() && true == networkInfo.isConnected();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Copies the reply fields into the given result and returns that same object, so subclasses of
     * ErrorInfo keep their type.
     */
    public <T extends ErrorInfo> T fillResult(Message2 response, T result) {
        result.extra = response.extra;
        result.errorCode = response.type;
        result.path = response.path;
        result.baseUrl = response.baseUrl;
        // Example: timestamp 1700 becomes the string "1700".
        result.timestamp = "" + response.timestamp;
        // The reply's code string becomes the message, and its type becomes the error code.
        result.message = response.code;
        return result;
    }


    public QuoteManager() {
        // Registering here lets the @Subscribe methods receive events from the moment the object
        // exists.
        EventBus.getInstance().register(this);
        initLevel();
    }

    /**
     * Double-checked creation; sharedCache and pendingRequests are set inside the same locked
     * block, right after the constructor.
     */
    public static QuoteManager getInstance() {
        if (instance == null) {
            synchronized (QuoteManager.class) {
                if (instance == null) {
                    instance = new QuoteManager();
                    sharedCache = new ConcurrentHashMap<>();
                    instance.pendingRequests = new ConcurrentHashMap<>();
                }
            }
        }
        return instance;
    }


    // 同时实现多个接口时，以最后匹配的类型为准
    public final String getPushKey(Listener listener) {
        // Returns "" when no listed interface matches; such a listener is stored under "" and
        // never gets a push, because no handler case looks up that key.
        String key = "";
        if (listener instanceof PushListener)
            key = "IPush";
        if (listener instanceof TradeQuoteListener)
            key = "TradeQuoteItemPush";
        if (listener instanceof TradeListener)
            key = "LinePush";
        if (listener instanceof AbstractListener)
            key = "TickPush";
        if (listener instanceof TickListener)
            key = "TickDetailPush";
        if (listener instanceof StatusListener)
            key = "KLinePush";
        if (listener instanceof QuoteListener)
            key = "ThousandsPush";
        if (listener instanceof DepthListener
                )
            key = "ThousandsQueuePush";
        if (listener instanceof OrderListener)
            key = "TickEntrustPush";
        if (listener instanceof ReportListener)
            key = "TickRestorePush";
        return key;
    }

    /**
     * Returns null for a code that has never been stored.
     */
    public String getLevel(String code) {
        return levels.get(code);
    }

    public boolean updateLevel(String code, String level) {
        // Example: "tcpSH" and "SH" share one entry under "SH".
        String key = code.replace("tcp", "");
        // Locking on the interned key serializes updates for the same code across threads, while
        // different codes do not block each other.
        synchronized (key.intern()) {
            // A code the resolver does not allow is capped: "level2" in the given level becomes
            // "level1".
            if (!MarketCodeResolver.getInstance().isAllowedCode(key))
                level = level.replace("level2", "level1");
            if (levels != null) {
                // The level counts as changed when nothing is stored yet or the stored value
                // differs; example: stored "level1" and incoming capped "level1" returns false
                // with no notification.
                boolean isChange = TextUtils.isEmpty(levels.get(key));
                if (!isChange && !level.equals(levels.get(key)))
                    isChange = true;
                if (isChange) {
                    levels.put(key, level);
                    // A failing listener does not stop the update, since its exception is
                    // swallowed and true is still returned.
                    if (configListener != null)
                        try {
                            getLevel(key);
                            configListener.onConfigChanged(key, level);
                        } catch (Exception e) {
                        }
                    return true;
                }
            }
        }
        getLevel(key);
        return false;
    }

    /**
     * Any listener already stored under the same push key is replaced.
     */
    public void addListener(Listener listener) {
        pushListeners.put(getPushKey(listener), listener);
    }

    /**
     * Sets the default level for the empty code: "level2" when allowed (in state 0 only if the ""
     * host group has hosts), "level1" if the market is enabled, otherwise "none".
     */
    public void refreshLevel() {
        if (MarketCodeResolver.getInstance().isAllowedCode(""))
            if (HostPool.state == 0) {
                String[] hosts = HostPool.getInstance().hostMap.get("");
                if ((hosts != null) && (hosts.length > 0))
                    levels.put("", "level2");
            } else {
                levels.put("", "level2");
            }
        else if (MarketCodeResolver.getInstance().isMarketEnabled(""))
            levels.put("", "level1");
        else
            levels.put("", "none");
        if (MarketCodeResolver.getInstance().isAllowedCode(""))
            if (HostPool.state == 0 ) {
                String[] hosts = HostPool.getInstance().hostMap.get("");
                // In state 0 with no hosts the method returns, so the value from the first pass
                // remains.
                if ((hosts != null) && (hosts.length > 0))
                    levels.put("", "level2");
                else
                    return;
            } else {
                levels.put("", "level2");
            }
        else if (MarketCodeResolver.getInstance().isMarketEnabled(""))
            levels.put("", "level1");
        else
            levels.put("", "none");
    }

    /**
     * Removes whatever listener is stored under this listener's push key, even if it is a
     * different object.
     */
    public void removeListener(Listener listener) {
        pushListeners.remove(getPushKey(listener));
    }

    /**
     * Same rule as refreshLevel without the host check, run from the constructor so the empty code
     * has a level from the start.
     */
    public void initLevel() {
        if (MarketCodeResolver.getInstance().isAllowedCode(""))
            levels.put("", "level2");
        else if (MarketCodeResolver.getInstance().isMarketEnabled(""))
            levels.put("", "level1");
        else
            levels.put("", "none");
        if (MarketCodeResolver.getInstance().isAllowedCode(""))
            levels.put("", "level2");
        else if (MarketCodeResolver.getInstance().isMarketEnabled(""))
            levels.put("", "level1");
        else
            levels.put("", "none");
    }
}
