package app.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.format.AppConfig;
import app.net.protocol.BaseRequest;
import app.net.protocol.BinaryResponse;
import app.net.protocol.HttpRequest;
import app.net.protocol.MapRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.ParsedMessage;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program's connection to the quote server (two market channels) and the trade server, plus
 * plain HTTP for MapRequests (label = URL).
 * <p>
 * Wire format, every number little-endian (PacketWriter / PacketReader):
 * <ul>
 * <li>request: ScreenRequest.buildPayload(): the separator byte (0x7B), then for each sub-packet
 * type(2) flag(1) 0x00(1) length(2) body, with a separator between sub-packets. A SCREEN request
 * on a channel without a market id ends with 2946 (the session keys as a string list) and 2963
 * (empty); with a market id it starts with 2925 (the id, 8 bytes). Trade requests
 * (ValidationRequest, ProtocolRequest) carry their own encodings.</li>
 * <li>reply (quote channels): one or more packets as Packet.parseBuffer reads them: type(1)
 * code(2) tag(2) length(2, or 4 when tag&amp;8 or code 2956) data; tag&amp;2 marks compressed data.
 * A reply packet goes to the oldest sent request holding a sub-packet of the same type (code);
 * one whose code no request holds (2925/2946/2963 answers, pushes) goes to the ResponseListeners
 * and to the push registration (registRequest). Trade replies go to the oldest sent request of
 * the trade channel. A code of 0 ends the reading of a buffer.</li>
 * </ul>
 * The quote servers are AppConfig.getServerHosts() ("host:port"; the second, if any, serves the sz
 * market channel); the trade server is the setting "trade_host" (default: the first quote host)
 * on AppConfig.getServerPort(). Listeners are called on the main thread.
 */
public class NetworkManager {

    public enum ConnectionState {
        NETWORK_UNKNOWN, NETWORK_NONE, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_WIFI,
    }

    public enum ApType {
        AP_UNKNOWN, AP_NET, AP_WAP,
    }

    /** Told on every refresh tick while registered. */
    public interface HubListener {
        default void onTick() {}

        default void onUpdate() {}
    }

    /** Told when the network becomes available or is lost. */
    public interface ConfigItem {
        void onChanged(boolean networkAvailable);
    }

    /** Told when a quote channel connects or drops. */
    public interface StateListener {
        default void onConnectionChanged(boolean connected) {}
    }

    /** Gets every packet the quote channels receive, pushes included. */
    public interface ResponseListener {
        default void onResponse(Response response) {}
    }

    /** Network status as getState() reports it: status 1 when a network is up, 2 when not. */
    public static class State {
        public int status;
        public ConnectionState connectionState;
    }

    /** One socket to one server, read by its own thread. */
    public class Channel {
        public final BaseRequest.MarketType type;
        public String host;
        public int port;
        public Socket socket;
        public OutputStream out;
        public int retryCount;
        public final List<ScreenRequest> sent = new CopyOnWriteArrayList<>();
        public final Map<ScreenRequest, List<Integer>> expected = new java.util.concurrent.ConcurrentHashMap<>();
        /** Writes one request after the other, in the order they were added to sent (trade replies are matched by that order). */
        final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "channel-writer");
            t.setDaemon(true);
            return t;
        });

        Channel(BaseRequest.MarketType type) {
            this.type = type;
        }

        public synchronized boolean isOpen() {
            return socket != null && socket.isConnected() && !socket.isClosed();
        }

        synchronized void open() throws IOException {
            if (isOpen()) {
                return;
            }
            resolveAddress(this);
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), (int) getTimeout());
            socket = s;
            out = s.getOutputStream();
            retryCount = 0;
            if (this == tradeChannel) {
                ResponsePacket.clearCache(); // a packet the last connection left half read is no start of this one's replies
            }
            final InputStream in = s.getInputStream();
            Thread reader = new Thread(() -> readLoop(this, s, in), "quote-" + type);
            reader.setDaemon(true);
            reader.start();
            if (this == marketChannel) {
                connection = this;
                mode = networkType;
            }
            onChannelState(this, true);
        }

        public synchronized void close() {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
            socket = null;
            out = null;
        }

        synchronized void write(byte[] data) throws IOException {
            open();
            out.write(data);
            out.flush();
        }
    }

    public static int failureCount = 0;
    public static long timeout = 7000;
    private static NetworkManager instance;

    public final Handler handler;
    public final Channel marketChannel = new Channel(BaseRequest.MarketType.MARKET);
    public final Channel szMarketChannel = new Channel(BaseRequest.MarketType.SZMARKET);
    public final Channel tradeChannel = new Channel(BaseRequest.MarketType.DELEGATE);
    public final List<ScreenRequest> marketRequests = marketChannel.sent;
    public final List<ScreenRequest> szMarketRequests = szMarketChannel.sent;
    public final List<HubListener> hubListeners = new CopyOnWriteArrayList<>();
    public final List<ConfigItem> configItems = new CopyOnWriteArrayList<>();
    public final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    public final List<ResponseListener> responseListeners = new CopyOnWriteArrayList<>();
    /** MapRequests sent and not yet answered: a failed one is handed back once, then forgotten. */
    public final java.util.Set<MapRequest> httpSent = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The listeners of the requests under way, until their outcome has reached them: a request holds its listener weakly
     * (BaseRequest), so one that nothing else names (PermissionLoader's, 现金理财's service check) was collected meanwhile.
     */
    public final Map<BaseRequest, RequestListener> listening = new java.util.concurrent.ConcurrentHashMap<>();

    public boolean connected, marketConnected, szMarketConnected;
    public long marketConnectTime, szMarketConnectTime, lastConnectTime;
    public int marketTimeoutCount, szMarketTimeoutCount, marketReconnectCount, szMarketReconnectCount;
    public boolean keepMarketRetries;
    public long marketId, szMarketId;
    public ConnectionState connectionState = ConnectionState.NETWORK_UNKNOWN;
    public ApType apType = ApType.AP_UNKNOWN;
    /** 1 on Wi-Fi, 2 on a mobile network, 0 without a network. */
    public int networkType;
    public boolean networkAvailable = true;
    /** True while the network is usable (setNetworkAvailable). */
    public boolean active = true;
    /** The networkType the quote channel was opened on. */
    public int mode;
    /** The quote channel once it has been opened; null before. */
    public Channel connection;
    /** True once the quote channel has received a reply. */
    public boolean ready;
    /** Logged in to the quote server. */
    public boolean login;
    /** Trade requests check the trade session first (CachedRequest). */
    public boolean tradeCheckEnabled = true;
    public long hubPeriod = 5000;
    /**
     * The push registration of the screen on show: the pushes (packets no sent request waits
     * for) go to it, and it is sent again when the quote channel connects again.
     */
    public ScreenRequest registRequest;

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public NetworkManager() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 7: // market channel given up after repeated timeouts
                        dropChannel(marketChannel);
                        break;
                    case 14:
                        dropChannel(szMarketChannel);
                        break;
                    case 8: // reconnect rounds
                    case 11:
                        reconnect(marketChannel);
                        break;
                    case 15:
                    case 18:
                        reconnect(szMarketChannel);
                        break;
                    case 20: // refresh tick
                        for (HubListener l : hubListeners) {
                            l.onTick();
                            l.onUpdate();
                        }
                        if (!hubListeners.isEmpty()) {
                            sendEmptyMessageDelayed(20, hubPeriod);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static long getTimeout() {
        return timeout;
    }

    public static State getState() {
        NetworkManager nm = getInstance();
        State state = new State();
        state.status = nm.getNetworkType();
        state.connectionState = nm.connectionState;
        return state;
    }

    /** Sends a request: quote and trade requests over their channel, MapRequests over HTTP. */
    public void sendRequest(BaseRequest request) {
        if (request == null) {
            return;
        }
        RequestListener listener = request.listener == null ? null : request.listener.get();
        if (listener != null) {
            listening.put(request, listener);
        }
        if (request instanceof ScreenRequest) {
            Channel channel = channelFor(request);
            ScreenRequest sr = (ScreenRequest) request;
            boolean inFlight = channel.sent.remove(sr);
            channel.expected.remove(sr);
            if (inFlight && sr.finished) {
                // handed back by BaseRequest after a timeout or an exception
                listening.remove(sr);
                return;
            }
            sendScreenRequest(channel, sr);
        } else if (request instanceof MapRequest) {
            if (httpSent.remove(request) && request.finished) {
                // handed back by BaseRequest after a timeout or an exception
                listening.remove(request);
                return;
            }
            sendHttp((MapRequest) request);
        }
    }

    public void send(BaseRequest request) {
        sendRequest(request);
    }

    public Channel channelFor(BaseRequest request) {
        switch (request.marketType) {
            case SZMARKET:
                return szMarketChannel;
            case DELEGATE:
            case NEWTRADE:
                return tradeChannel;
            default:
                return marketChannel;
        }
    }

    /**
     * Adds, builds (its packet counter) and queues a request for writing as one step: trade replies are matched by
     * the order of sent, so a request sent from another thread meanwhile must not come between.
     */
    public synchronized void sendScreenRequest(final Channel channel, final ScreenRequest request) {
        final List<Integer> types = new ArrayList<>();
        for (PacketWriter w : request.requests) {
            types.add(w.type);
        }
        if (!types.isEmpty()) {
            request.pendingCount = types.size();
        }
        request.finished = false;
        request.sendDelayed(Message.obtain(request.handler, 0), request.getTimeout());
        // stays in sent until BaseRequest hands it back (or it expires)
        channel.expected.put(request, types);
        channel.sent.add(request);
        byte[] built = null;
        Exception failure = null;
        try {
            // built here, so a request that can't be built fails while its screen is on
            built = request.buildPayload();
        } catch (Exception e) {
            failure = e;
        }
        if (built == null) {
            request.handler.sendMessage(Message.obtain(request.handler, 1, failure != null ? failure : new IOException("request has no payload")));
            return;
        }
        final byte[] payload = built;
        channel.writer.execute(() -> {
            try {
                synchronized (channel) { // as clear() forgets and closes: one it forgot is not written on the next connection
                    if (channel.sent.contains(request)) { // one forgotten before its turn (clear, cancelAll) is not written
                        channel.write(payload);
                    }
                }
            } catch (Exception e) {
                channel.close();
                if (channel.sent.contains(request)) { // one forgotten meanwhile (clear, cancelAll) is not told
                    request.handler.sendMessage(Message.obtain(request.handler, 1, e));
                }
            }
        });
    }

    public void sendHttp(final MapRequest request) {
        request.finished = false;
        httpSent.add(request);
        request.sendDelayed(Message.obtain(request.handler, 0), request.getTimeout());
        executor.execute(() -> {
            try {
                StringBuilder url = new StringBuilder(request.address());
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                conn.setConnectTimeout((int) request.getTimeout());
                conn.setReadTimeout((int) request.getTimeout());
                if (request instanceof HttpRequest) {
                    HttpRequest hr = (HttpRequest) request;
                    for (Map.Entry<String, String> h : hr.headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    if (hr.entity != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        if (hr.entity.getContentType() != null) {
                            conn.setRequestProperty("Content-Type", hr.entity.getContentType().getValue());
                        }
                        try (OutputStream os = conn.getOutputStream()) {
                            hr.entity.writeTo(os);
                        }
                    }
                }
                byte[] body;
                try {
                    body = readAll(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
                httpSent.remove(request);
                request.handler.sendMessage(Message.obtain(request.handler, 2, new BinaryResponse(body)));
                handler.post(() -> { // once the reply has reached it, unless sent again (the request's own handler loses a post to its reply's removeMessages(0))
                    if (!httpSent.contains(request)) listening.remove(request);
                });
            } catch (Exception e) {
                if (httpSent.contains(request)) { // one timed out or forgotten meanwhile is not told
                    request.handler.sendMessage(Message.obtain(request.handler, 1, e));
                }
            }
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    void resolveAddress(Channel channel) {
        String[] hosts = AppConfig.getServerHosts();
        String hostPort = hosts.length == 0 ? "" : hosts[channel.type == BaseRequest.MarketType.SZMARKET && hosts.length > 1 ? 1 : 0];
        int colon = hostPort.lastIndexOf(':');
        String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        if (channel == tradeChannel) {
            channel.host = AppConfig.setting("trade_host", host);
            channel.port = AppConfig.getServerPort();
        } else {
            channel.host = host;
            channel.port = colon < 0 ? 0 : Integer.parseInt(hostPort.substring(colon + 1).trim());
        }
    }

    void readLoop(Channel channel, Socket socket, InputStream in) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                synchronized (channel) {
                    if (channel.socket != socket) {
                        // closed meanwhile: what it still read answers none of the requests sent on the next
                        // connection (trade answers go to the oldest waiting request)
                        break;
                    }
                    List<Packet> packets;
                    if (channel == szMarketChannel) {
                        packets = Packet.parseBufferSecond(chunk);
                    } else if (channel == marketChannel) {
                        packets = Packet.parseBuffer(chunk);
                    } else if (channel.sent.isEmpty() || channel.sent.get(0).marketType == BaseRequest.MarketType.DELEGATE) {
                        packets = ResponsePacket.parseBuffer(chunk);
                    } else {
                        packets = ParsedMessage.parseBuffer(chunk);
                    }
                    for (Packet p : packets) {
                        dispatch(channel, p);
                    }
                }
            }
        } catch (IOException e) {
            // the socket was closed
        }
        synchronized (channel) {
            if (channel.socket == socket) {
                channel.close();
            }
            if (channel.socket == null) { // a newer connection already open is not reported dropped
                onChannelState(channel, false);
            }
        }
    }

    /** Hands one received packet to its request (see the class comment) and the ResponseListeners. */
    public void dispatch(Channel channel, Packet packet) {
        if (channel == marketChannel) {
            ready = true;
        }
        handleResponse(packet);
        ScreenRequest target = null;
        boolean byCode = channel != tradeChannel;
        long now = System.currentTimeMillis();
        for (ScreenRequest r : channel.sent) {
            if (now > r.sentTime + r.getTimeout()) {
                // expired: one whose listener waits stays until its timeout hands it back (sendRequest forgets it then
                // rather than send it again, its packets spent); one that nothing hands back is forgotten here, as is one
                // answered in part, whose first reply took its timeout away (BaseRequest)
                if (!listening.containsKey(r) || r.pendingCount > 0 && r.pendingCount < r.totalCount) {
                    channel.sent.remove(r);
                    channel.expected.remove(r);
                    listening.remove(r);
                }
                continue;
            }
            List<Integer> types = channel.expected.get(r);
            if (!byCode || (types != null && types.contains(packet.code))) {
                target = r;
                if (types != null && byCode) {
                    types.remove(Integer.valueOf(packet.code));
                }
                break;
            }
        }
        if (target == null) {
            ScreenRequest reg = registRequest;
            if (reg != null && channelFor(reg) == channel) {
                reg.handler.sendMessage(Message.obtain(reg.handler, 2, packet));
            }
            return;
        }
        target.retry(Message.obtain(target.handler, 2, packet));
        if (!target.hasPending()) {
            channel.sent.remove(target);
            channel.expected.remove(target);
            final ScreenRequest answered = target;
            handler.post(() -> { // once the reply has reached it, unless sent again (the request's own handler loses a post to its reply's removeMessages(0))
                if (!channel.sent.contains(answered)) listening.remove(answered);
            });
        }
    }

    /** Passes a packet to every ResponseListener on the main thread. */
    public void handleResponse(final Response response) {
        if (responseListeners.isEmpty()) {
            return;
        }
        handler.post(() -> {
            for (ResponseListener l : responseListeners) {
                l.onResponse(response);
            }
        });
    }

    void onChannelState(final Channel channel, final boolean up) {
        handler.post(() -> {
            long now = System.currentTimeMillis();
            if (channel == marketChannel) {
                marketConnected = up;
                if (up) {
                    marketConnectTime = now;
                }
            } else if (channel == szMarketChannel) {
                szMarketConnected = up;
                if (up) {
                    szMarketConnectTime = now;
                }
            }
            if (up) {
                lastConnectTime = now;
            }
            connected = marketConnected || szMarketConnected || tradeChannel.isOpen();
            if (channel != tradeChannel) {
                for (StateListener l : stateListeners) {
                    l.onConnectionChanged(up);
                }
            }
            ScreenRequest reg = registRequest;
            if (up && reg != null && channelFor(reg) == channel && !reg.requests.isEmpty()
                    && !channel.sent.contains(reg)) {
                sendRequest(reg);
            }
        });
    }

    void dropChannel(Channel channel) {
        channel.close();
        for (ScreenRequest r : channel.sent) {
            r.handler.sendMessage(Message.obtain(r.handler, 1, new IOException("connection dropped")));
        }
        channel.sent.clear();
        channel.expected.clear();
    }

    /** Opens both quote channels again. */
    public void reconnect() {
        reconnect(marketChannel);
        reconnect(szMarketChannel);
    }

    /**
     * Opens both quote channels again; with serverChanged (a new server list came) the market
     * ids are dropped first, so the next requests start a new session on the new servers.
     */
    public void reconnect(boolean serverChanged) {
        if (serverChanged) {
            marketId = 0;
            szMarketId = 0;
        }
        reconnect();
    }

    public void reconnect(final Channel channel) {
        channel.retryCount++;
        channel.close();
        executor.execute(() -> {
            try {
                channel.open();
            } catch (IOException e) {
                onChannelState(channel, false);
            }
        });
    }

    public void addHubListener(HubListener listener) {
        if (listener != null && !hubListeners.contains(listener)) {
            hubListeners.add(listener);
            if (!handler.hasMessages(20)) {
                handler.sendEmptyMessageDelayed(20, hubPeriod);
            }
        }
    }

    public void removeHubListener(HubListener listener) {
        hubListeners.remove(listener);
        if (hubListeners.isEmpty()) {
            handler.removeMessages(20);
        }
    }

    public void addListener(HubListener listener) {
        addHubListener(listener);
    }

    public void removeListener(HubListener listener) {
        removeHubListener(listener);
    }

    public void registerHubListener(HubListener listener) {
        addHubListener(listener);
    }

    public void unregisterHubListener(HubListener listener) {
        removeHubListener(listener);
    }

    /**
     * A request sent over a connection of its own (ConnectionHandler): kept with the quote
     * channel's requests until its replies came.
     */
    public void registerRequest(ScreenRequest request) {
        Channel channel = channelFor(request);
        List<Integer> types = new ArrayList<>();
        for (PacketWriter w : request.requests) {
            types.add(w.type);
        }
        channel.expected.put(request, types);
        if (!channel.sent.contains(request)) {
            channel.sent.add(request);
        }
    }

    /** One reply of such a request arrived (its owner delivers it): forget it when all came. */
    public void dispatchResponse(ScreenRequest request, Packet packet) {
        Channel channel = channelFor(request);
        List<Integer> types = channel.expected.get(request);
        if (types != null) {
            types.remove(Integer.valueOf(packet.code));
        }
        if (types == null || types.isEmpty() || !request.hasPending()) {
            channel.sent.remove(request);
            channel.expected.remove(request);
        }
    }

    /** Opens the quote channel again when it is down, so the next requests go out. */
    public void flush() {
        if (!marketChannel.isOpen()) {
            reconnect(marketChannel);
        }
    }

    /** Closes the trade channel and forgets its requests, without telling them. */
    public void clear() {
        synchronized (tradeChannel) {
            tradeChannel.close();
            for (ScreenRequest r : tradeChannel.sent) {
                r.finished = true; // nor told of a timeout or failure later, as cancelAll's
                listening.remove(r);
            }
            tradeChannel.sent.clear();
            tradeChannel.expected.clear();
        }
    }

    public void setEnabled(boolean enabled) {
        tradeCheckEnabled = enabled;
    }

    public void setLoggedIn(boolean loggedIn) {
        login = loggedIn;
    }

    public void addConfigItem(ConfigItem item) {
        if (item != null && !configItems.contains(item)) {
            configItems.add(item);
        }
    }

    public void setNetworkAvailable(boolean available) {
        boolean changed = networkAvailable != available;
        networkAvailable = available;
        active = available;
        if (!available) {
            marketChannel.close();
            szMarketChannel.close();
        }
        if (changed) {
            for (ConfigItem item : configItems) {
                item.onChanged(available);
            }
        }
    }

    /** Reads the system's network: 1 when one is connected, 2 when not; sets the state fields. */
    public int getNetworkType() {
        Context context = AppConfig.getContext();
        NetworkInfo info = null;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        }
        if (info == null || !info.isConnected()) {
            networkType = 0;
            connectionState = ConnectionState.NETWORK_NONE;
            return 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 1;
            connectionState = ConnectionState.NETWORK_WIFI;
        } else {
            networkType = 2;
            connectionState = ConnectionState.NETWORK_4G;
        }
        return 1;
    }

    /** Closes every channel and drops the requests waiting on them. */
    public void disconnect() {
        dropChannel(marketChannel);
        dropChannel(szMarketChannel);
        dropChannel(tradeChannel);
        marketConnected = szMarketConnected = connected = false;
    }

    public void cancelAll() {
        for (Channel c : new Channel[]{marketChannel, szMarketChannel, tradeChannel}) {
            for (ScreenRequest r : c.sent) {
                r.finished = true;
                listening.remove(r);
            }
            c.sent.clear();
            c.expected.clear();
        }
    }

    public void resetConnection() {
        marketId = 0;
        szMarketId = 0;
        marketTimeoutCount = szMarketTimeoutCount = marketReconnectCount = szMarketReconnectCount = 0;
        disconnect();
    }

    /** Hears whether the trade channel could be opened. */
    public interface ConnectCallback {
        void onConnected();

        void onFailed();
    }

    /** Opens the trade channel off the main thread and tells the callback on the main thread. */
    public void connectTrade(final ConnectCallback callback) {
        executor.execute(() -> {
            boolean opened;
            try {
                tradeChannel.open();
                opened = true;
            } catch (IOException e) {
                opened = false;
            }
            final boolean connected = opened;
            handler.post(() -> {
                if (connected) {
                    callback.onConnected();
                } else {
                    callback.onFailed();
                }
            });
        });
    }
}
