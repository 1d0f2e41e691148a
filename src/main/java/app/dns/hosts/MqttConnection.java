/*
 * Wraps one MQTT client session: it creates the client, connects, subscribes the wanted topics and
 * routes each arriving message to the command handler chain by its topic suffix. The topics list
 * holds what callers want and subscribed holds what the broker has acknowledged, so subscribe2
 * only requests the difference. connect2, disconnect, subscribe2 and unSubscribe set the volatile
 * waiting flag and then poll it every 100 ms until a synchronous branch or an async callback
 * clears it. connect2 casts a set listener to RequestListener: it subscribes that listener's
 * request after a connect and queues an UnsubscribeTask on its manager after a failure.
 */
package app.dns.hosts;

import android.text.TextUtils;

import app.format.DensityUtil;
import mqtt.client.MqttActionListener;
import mqtt.client.MqttClientWrapper;
import mqtt.client.MqttMessageHandler;
import app.cache2.DeviceInfo;
import app.quote.chart.CommandRegistry;


import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MqttConnection {
    /**
     * The calling thread spins on this flag, so every path that sets it must also clear it. Async
     * subscribe callbacks clear it from another thread, which is why it is volatile.
     */
    public volatile boolean waiting;
    /**
     * Current message handler; each createConnection replaces it with a new one.
     */
    public MqttMessageHandler callback;
    /**
     * Topics callers want. Messages on topics outside this list are dropped and removed from
     * subscribed.
     */
    public CopyOnWriteArrayList<String> topics = new CopyOnWriteArrayList<>();
    public MqttClientWrapper client;
    public ConnectionListener listener;
    public String address = null;
    public String account = null;
    /**
     * Topics the broker has acknowledged. Cleared whenever a client is created and before a
     * connected client is disconnected.
     */
    public CopyOnWriteArrayList<String> subscribed = new CopyOnWriteArrayList<>();
    /**
     * Holds the hashCode of the current handler. messageArrived compares against it so that
     * handlers left over from earlier clients are ignored.
     */
    public int retryCount;
    public String sessionId;


    public interface ConnectionListener {
    }

    /** A message handler that is also told when its client's connection is lost. */
    public interface ConnectionLostHandler {
        void connectionLost(Throwable cause, String clientId);
    }

    public MqttConnection(String address, String account) {
        this.address = address;
        this.account = account;
        // The constructor builds the client at once but does not connect; connect2 does that.
        createConnection();
    }

    public final void createConnection() {
        try {
            DensityUtil.log("a", "MQTT连接开始创建===>initTcpConnect(),", this.sessionId, this.address);
            this.client = new MqttClientWrapper(this.address, this.account);
            // A fresh client has no broker subscriptions, so the acknowledged list starts over.
            this.subscribed.clear();
            DeviceInfo.getOptionOn();
            // Stores the new handler's hashCode in retryCount, so a message delivered to any
            // handler made before this one fails the check in messageArrived.
            this.retryCount = (this.callback = new MqttMessageHandler("1") {
                @Override
                public void messageArrived(String topic, byte[] payload) {
                    MqttConnection mqttConnection = MqttConnection.this;
                    DensityUtil.trace("a", "MQTT消息到达===>messageArrived(),", mqttConnection.sessionId, mqttConnection.address, null, topic, null, null, null);
                    if (payload != null) {
                        // 收到数据时先确保共享实例已创建
                        SingletonHolder.getInstance();
                    }
                    if (TextUtils.isEmpty(topic)) {
                        return;
                    }
                    // 只处理当前回调对象收到的消息
                    if (MqttConnection.this.retryCount != hashCode()) {
                        return;
                    }
                    // A "clear=true" topic, a null topic list or a listed topic is handled. Any
                    // other topic is no longer wanted, so it is dropped from subscribed and is
                    // requested again only if it returns to topics.
                    if ("clear=true".equals(topic) || MqttConnection.this.topics == null || MqttConnection.this.topics.contains(topic)) {
                        MqttConnection.this.handleMessage(topic, payload);
                    } else {
                        MqttConnection.this.subscribed.remove(topic);
                    }
                }
            }).hashCode();
            MqttClientWrapper mqttClientWrapper = this.client;
            if (mqttClientWrapper != null) {
                // The handler is registered only after retryCount holds its hashCode, so even its
                // first message passes the check.
                mqttClientWrapper.setCallback(this.callback);
            }
            DensityUtil.log("a", "MQTT连接创建成功===>initTcpConnect(),", this.sessionId, this.address);
        } catch (Exception e) {
            DensityUtil.log("a", "MQTT连接创建失败===>initTcpConnect(),", this.sessionId, this.address, e);
        }
    }

    /**
     * Reports connected only when the async client says so and the client's clientId equals
     * address. A null client, an empty address or any exception gives false.
     */
    public boolean isConnected() {
        MqttClientWrapper mqttClientWrapper;
        try {
            if (this.client == null) {
                return false;
            }
            if (TextUtils.isEmpty(this.address)) {
                return false;
            }
            mqttClientWrapper = this.client;
        } catch (Exception e) {
            return false;
        }
        boolean connected = false;
        try {
            try {
                connected = mqttClientWrapper.connection.asyncClient.isConnected();
            } catch (Exception ignored) {
            }
            return connected && this.address.equals(this.client.clientId);
        } catch (Exception ignored) {
        }
        return false;
    }

    public int connect2() {
        // Returns -1 for a missing account or address, and 0 on every other path, whether or not
        // the connect worked.
        if (TextUtils.isEmpty(this.account) || TextUtils.isEmpty(this.address)) {
            return -1;
        }
        if (isConnected()) {
            return 0;
        }
        MqttClientWrapper mqttClientWrapper = this.client;
        if (mqttClientWrapper == null) {
            // With no client (its creation threw), nothing is attempted.
            return 0;
        }
        this.waiting = true;
        try {
            vendor.messaging.client.core.api.AsyncClient connection = mqttClientWrapper.connection;
            vendor.messaging.client.core.api.ConnectOptions options = mqttClientWrapper.options;
            // Starts the connect with the wrapper's options and waits up to the connection's
            // timeToWait; a failure throws into the catch below.
            org.eclipse.paho.client.mqttv3.IMqttToken token = connection.asyncClient.connect(options, null, null);
            long timeToWait = connection.timeToWait;
            token.waitForCompletion(timeToWait);
            String clientId = mqttClientWrapper.clientId;
            DensityUtil.log("a", "MQTT连接成功===>onSuccess(),", this.sessionId, clientId);
            ConnectionListener listener = this.listener;
            if (listener != null) {
                ((RequestListener) listener).request.subscribe2();
            }
            this.waiting = false;
        } catch (Exception e) {
            String clientId = mqttClientWrapper.clientId;
            DensityUtil.log("a", "MQTT连接失败===>onFailure(),", this.sessionId, clientId, e);
            ConnectionListener listener2 = this.listener;
            if (listener2 != null) {
                RequestListener listener3 = (RequestListener) listener2;
                BaseTcpManager baseTcpManager = listener3.manager;
                SymbolRequest symbolRequest = listener3.request;
                // A failed connect queues an UnsubscribeTask for the request, carrying this
                // client's id, on the manager's executor.
                baseTcpManager.executor.submit(new UnsubscribeTask(baseTcpManager, symbolRequest, clientId));
            }
            this.waiting = false;
        }
        // Both branches above clear waiting before this loop, so it exits at once unless another
        // thread has set waiting again.
        while (this.waiting) {
            try {
                DensityUtil.log("a", "MQTT连接等待===>connect(),", this.sessionId, this.address);
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }
        }
        DensityUtil.log("a", "MQTT连接等待结束===>connect(),", this.sessionId, this.address);
        return 0;
    }

    public void disconnect(boolean skipNotify) {
        MqttClientWrapper mqttClientWrapper = this.client;
        if (mqttClientWrapper == null) {
            return;
        }
        // The handler is detached first so that no message is dispatched during teardown. It stays
        // detached even when the client is not connected and the method returns early.
        mqttClientWrapper.setCallback(null);
        if (!isConnected()) {
            return;
        }
        this.waiting = true;
        this.subscribed.clear();
        MqttClientWrapper mqttClientWrapper2 = this.client;
        try {
            org.eclipse.paho.client.mqttv3.MqttAsyncClient asyncClient = mqttClientWrapper2.connection.asyncClient;
            org.eclipse.paho.client.mqttv3.IMqttToken token;
            try {
                // Gives in-flight work up to 30000 ms to finish; waitForCompletion(-1) then waits
                // with no time limit.
                token = asyncClient.disconnect(30000L, null, null);
            } catch (org.eclipse.paho.client.mqttv3.MqttException exception) {
                throw exception;
            }
            token.waitForCompletion(-1L);
            String clientId = mqttClientWrapper2.clientId;
            DensityUtil.log("a", "MQTT断开连接成功===>onSuccess()", this.sessionId, clientId);
            this.waiting = false;
        } catch (Exception e) {
            String clientId = mqttClientWrapper2.clientId;
            DensityUtil.log("a", "MQTT断开连接失败===>onFailure()", this.sessionId, clientId, e);
            this.waiting = false;
        }
        while (this.waiting) {
            try {
                DensityUtil.log("a", "MQTT断开连接等待===>countryIpChanged()", this.sessionId, this.address);
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }
        }
        DensityUtil.log("a", "MQTT断开连接等待结束===>countryIpChanged()", this.sessionId, this.address);
    }

    /**
     * Subscribes only topics not yet acknowledged, e.g. topics [A_ti, B_ti] with subscribed [A_ti]
     * requests just B_ti. Returns 0 at once when topics is empty or already fully subscribed.
     */
    public int subscribe2() {
        DensityUtil.trace("a", "MQTT订阅开始===>subCodes(),", this.sessionId, this.address, null, null, null, null, null);
        try {
            // Works on a clone, so removing acknowledged topics below leaves the topics list
            // itself unchanged.
            CopyOnWriteArrayList<String> pending = (CopyOnWriteArrayList<String>) this.topics.clone();
            if (pending.isEmpty() || this.subscribed.containsAll(pending)) {
                return 0;
            }
            this.waiting = true;
            pending.removeAll(this.subscribed);
            subscribeCodes(pending.toArray(new String[0]));
        } catch (Exception e) {
            this.waiting = false;
        }
        // subscribeCodes clears waiting either at once, when it cannot subscribe, or later from
        // the subscribe callback on another thread. This loop polls until that happens.
        while (this.waiting) {
            try {
                DensityUtil.log("a", "MQTT订阅等待===>subscribe(),", this.sessionId, this.address);
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }
        }
        DensityUtil.log("a", "MQTT订阅等待结束===>subscribe(),", this.sessionId, this.address);
        return 0;
    }

    /**
     * Subscribes only when a client exists and is connected and codes is non-empty. Otherwise it
     * clears waiting at once, so a caller spinning in subscribe2 returns.
     */
    public final void subscribeCodes(final String[] codes) {
        DensityUtil.log("a", "MQTT订阅开始===>subCodes(codes),", this.sessionId, this.address, Arrays.toString(codes));
        try {
            if (this.client != null && isConnected() && codes != null && codes.length > 0) {
                MqttActionListener mqttSubCallback = new MqttActionListener() {

                    @Override
                    public void onSuccess(String clientId) {
                        try {
                            List<String> list = Arrays.asList(codes);
                            // addAllAbsent keeps subscribed free of duplicates when the same topic
                            // is acknowledged more than once.
                            MqttConnection.this.subscribed.addAllAbsent(list);
                        } catch (Exception ignored) {
                        }
                        DensityUtil.log("a", "MQTT订阅成功===>onSuccess(),", MqttConnection.this.sessionId, clientId, Arrays.toString(codes));
                        MqttConnection.this.waiting = false;
                    }


                    @Override
                    public void onFailure(Throwable th, String clientId) {
                        DensityUtil.log("a", "MQTT订阅失败===>onFailure(),", MqttConnection.this.sessionId, clientId, Arrays.toString(codes), null, null, null, th);
                        try {
                            // A failed subscribe queues a PeriodicCheckTask on the chart
                            // subscription manager's executor. waiting is still cleared, so the
                            // caller stops waiting.
                            BaseTcpManager manager = ChartSubscriptionManager.getInstance();
                            manager.executor.submit(new PeriodicCheckTask(manager));
                        } catch (Exception ignored) {
                        }
                        MqttConnection.this.waiting = false;
                    }
                };
                this.client.subscribe(codes, mqttSubCallback);
                this.client.setCallback(this.callback);
            } else {
                this.waiting = false;
            }
        } catch (Exception e) {
            this.waiting = false;
        }
    }

    /**
     * The old client is detached, disconnected, closed and dropped before a new one is built. With
     * an empty address the client stays null and isConnected returns false.
     */
    public void reconnect() {
        DensityUtil.log("a", "MQTT连接重新创建===>reConnect(),", this.sessionId, this.address);
        MqttClientWrapper mqttClientWrapper = this.client;
        if (mqttClientWrapper != null) {
            mqttClientWrapper.setCallback(null);
            disconnect(true);
            try {
                // Closing releases the old client before it is replaced. Close errors are ignored
                // so that the rebuild still runs.
                mqttClientWrapper.connection.asyncClient.close();
            } catch (Exception ignored) {
            }
            this.client = null;
        }
        if (TextUtils.isEmpty(this.address)) {
            return;
        }
        createConnection();
    }

    public void unSubscribe(String[] codes) {
        if (codes != null && codes.length != 0 && this.client != null) {
            // Topics leave subscribed before the broker call, so they are forgotten locally even
            // if the unsubscribe fails.
            this.subscribed.removeAll(Arrays.asList(codes));
            DensityUtil.log("a", "MQTT解除订阅开始===>unSubCodes(subscribeArray),", this.sessionId, this.address, Arrays.toString(codes));
            try {
                this.waiting = true;
                MqttClientWrapper mqttClientWrapper = this.client;
                try {
                    // Both outcomes clear waiting on this thread, so the loop below exits at once
                    // unless another thread has set waiting again.
                    mqttClientWrapper.connection.unsubscribe(codes);
                    String clientId = mqttClientWrapper.clientId;
                    DensityUtil.log("a", "MQTT解除订阅成功===>onSuccess(),", this.sessionId, clientId, Arrays.toString(codes));
                    this.waiting = false;
                } catch (Exception e) {
                    String clientId = mqttClientWrapper.clientId;
                    DensityUtil.log("a", "MQTT解除订阅失败===>onFailure(),", this.sessionId, clientId, Arrays.toString(codes), null, null, null, e);
                    this.waiting = false;
                }
            } catch (Exception e2) {
                this.waiting = false;
            }
            while (this.waiting) {
                try {
                    DensityUtil.log("a", "MQTT解除订阅等待===>unSubCodes(subscribeArray),", this.sessionId, this.address);
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
            }
            DensityUtil.log("a", "MQTT解除订阅等待结束===>unSubCodes(subscribeArray),", this.sessionId, this.address);
        }
    }

    private void handleMessage(String topic, byte[] payload) {
        byte[] decompressed;
        String content;
        // A null payload or a failed decompression yields empty content, which is still
        // dispatched.
        if (payload != null && (decompressed = DensityUtil.decompress(payload)) != null) {
            // Decodes the bytes with the platform's default charset.
            content = new String(decompressed);
        } else {
            content = "";
        }
        dispatchMessage(topic, content);
    }

    private void dispatchMessage(String topic, String content) {
        MessageInfo info = new MessageInfo();
        info.sessionId = this.sessionId;
        info.address = this.address;
        info.topic = topic;
        info.content = content;
        info.toString();
        // Without a listener, the message is built but not dispatched.
        if (this.listener != null) {
            CommandRegistry commandRegistry = CommandRegistry.INSTANCE;
            Map<String, Integer> typeCodes = commandRegistry.commandCodes;
            // 按主题后缀选择消息类型
            String typeKey;
            // Order matters where suffixes overlap: a topic containing "$" and ending in "_bs"
            // must be tested before plain "_bs". E.g. 600000$x_bs gives thousands_queue and
            // 600000_bs gives thousands, while 600000_te reaches tick_restore because it does not
            // end in "_e".
            if (topic.endsWith("_ti")) {
                typeKey = "tick";
            } else if (topic.endsWith("_t")) {
                typeKey = "tick_detail";
            } else if (topic.contains("$") && topic.endsWith("_bs")) {
                typeKey = "thousands_queue";
            } else if (topic.endsWith("_bs")) {
                typeKey = "thousands";
            } else if (topic.endsWith("_e")) {
                typeKey = "tick_entrust";
            } else if (topic.endsWith("_te")) {
                typeKey = "tick_restore";
            } else if ("clear=true".equals(topic)) {
                typeKey = "clear";
            } else {
                typeKey = "quote";
            }
            // The type key is mapped to its numeric command code in the registry, and the message
            // then enters the head of the command handler chain with that code.
            int type = typeCodes.get(typeKey).intValue();
            commandRegistry.head.handle(topic, content, type);
        }
    }
}
