package servers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Stands in for the quote server (the app's quote_hosts), which can't be had. It speaks the wire
 * format of NetworkManager's class comment: a request is the separator 0x7B before each sub-packet
 * type(2) flag(1) 0(1) length(2) body, little-endian as PacketWriter writes; each reply is one
 * packet type(1) code(2) tag(2) length(2) data in the layout the app's readers read, zlib-compressed
 * (tag 2) where the request's flag allows it for 2942 and 2944, as the app's Codec inflates them.
 * Every reply is computed from the request and quotes.csv beside this file (its head says what
 * its lines hold): the day's minute prices and volumes give the snapshot, the minute chart and
 * today's bar; the daily bars before it give the K-lines. The session packets 2925/2946/2963 are
 * read and need no answer; a sub-packet type it does not serve is logged and left unanswered.
 * <pre>QuoteServer server = QuoteServer.start(); ... "127.0.0.1:" + server.port ... server.close();</pre>
 */
public class QuoteServer implements AutoCloseable {
    public static final String DATA = "stubs/servers/servers/quotes.csv";
    /** Lists 106 and 107 name their codes in the request instead of a list id. */
    public static final int CODE_LIST = 106, CODE_LIST2 = 107;

    /** One security of the data file and what its day's minutes make of it. */
    public static class Stock {
        public String code, name;
        public int type, decLen, prevClose, unit, flags;
        public long floatShares;
        /** The initials of its name (a search by letters); the stock and bond codes of its convertible pair, if any. */
        public String initials = "";
        public String[] pair;
        /** A convertible bond's conversion price (its decimals) and remaining size (10k yuan). */
        public int convertPrice;
        public long size;
        public final List<Integer> lists = new ArrayList<>();
        /** The day's minutes: time HHMM, price, volume in lots. */
        public final List<int[]> minutes = new ArrayList<>();
        /** The daily bars before the day: date, open, high, low, close, volume in lots, amount in yuan. */
        public final List<long[]> days = new ArrayList<>();

        public int last() {
            return minutes.isEmpty() ? prevClose : minutes.get(minutes.size() - 1)[1];
        }

        public int open() {
            return minutes.isEmpty() ? 0 : minutes.get(0)[1];
        }

        public int high() {
            return minutes.stream().mapToInt(m -> m[1]).max().orElse(0);
        }

        public int low() {
            return minutes.stream().mapToInt(m -> m[1]).min().orElse(0);
        }

        public long volume() {
            return minutes.stream().mapToLong(m -> m[2]).sum();
        }

        /** Amount in yuan of the minutes from..to (exclusive). */
        public long amount(int from, int to) {
            long sum = 0;
            for (int i = from; i < to; i++) {
                sum += (long) (minutes.get(i)[2] * (double) unit * minutes.get(i)[1] / pow10(decLen));
            }
            return sum;
        }

        public long amount() {
            return amount(0, minutes.size());
        }

        /** The change in 0.01% (basis points) against the previous close. */
        public int changeRate() {
            return prevClose == 0 ? 0 : (int) ((last() - prevClose) * 10000L / prevClose);
        }

        /** The change over the last five minutes, in basis points. */
        public int fiveMinuteChange() {
            int n = minutes.size();
            int before = n > 5 ? minutes.get(n - 6)[1] : prevClose;
            return before == 0 ? 0 : (int) ((last() - before) * 10000L / before);
        }

        /** Turnover in basis points of the float shares. */
        public int turnover() {
            return floatShares == 0 ? 0 : (int) (volume() * unit / floatShares);
        }

        /** Today's volume against the mean of the last five days, times 100. */
        public int volumeRatio() {
            int n = Math.min(5, days.size());
            long sum = 0;
            for (int i = days.size() - n; i < days.size(); i++) {
                sum += days.get(i)[5];
            }
            return sum == 0 ? 0 : (int) (volume() * 100L * n / sum);
        }

        /** The amount of the minutes that rose (in) or fell (out) against the minute before, in 10k yuan. */
        public long flow(boolean in) {
            long sum = 0;
            for (int i = 0; i < minutes.size(); i++) {
                int before = i == 0 ? prevClose : minutes.get(i - 1)[1];
                if (in ? minutes.get(i)[1] > before : minutes.get(i)[1] < before) {
                    sum += amount(i, i + 1);
                }
            }
            return sum / 10000;
        }

        /** The price limit of the day (up or down), 0 where the market has none. */
        public int limit(boolean up) {
            if (type != 1 && type != 16) {
                return 0;
            }
            int pct = (flags & 6) != 0 ? 20 : 10;
            long step = (long) prevClose * pct;
            return (int) (up ? prevClose + (step + 50) / 100 : prevClose - (step + 50) / 100);
        }
    }

    /**
     * One strike of an option chain: the underlying, the expiry (yyyyMMdd, the contract id the
     * option list groups by), the strike, and the call's and put's code, name and day: latest,
     * previous settlement, volume, open interest, implied volatility (0.01%), four decimals.
     */
    public static class OptionRow {
        public String underlying, callCode, callName, putCode, putName;
        public int expiry, strike;
        public final int[][] sides = new int[2][];
    }

    /** An option's price decimals; the stock type the app opens an option's page with (priced against its settlement). */
    static final int OPTION_DECIMALS = 4, OPTION_TYPE = 17;

    public final Map<String, Stock> stocks = new LinkedHashMap<>();
    public final List<OptionRow> options = new ArrayList<>();
    public final Map<Integer, String> listNames = new LinkedHashMap<>();
    /** The messages before login (N lines), each as the JSON string 3001's 521 carries. */
    public final List<String> messages = new ArrayList<>();
    public int tradingDay;
    public final ServerSocket socket;
    public final int port;
    public final List<Socket> clients = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Starts a server on a free port of this machine with the shipped data. */
    public static QuoteServer start() throws IOException {
        return new QuoteServer(0, new File(DATA));
    }

    public QuoteServer(int port, File data) throws IOException {
        load(data);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = socket.getLocalPort();
        Thread accept = new Thread(this::acceptLoop, "quote-server");
        accept.setDaemon(true);
        accept.start();
    }

    @Override
    public void close() {
        try {
            socket.close();
            for (Socket s : clients) {
                s.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    static long pow10(int n) {
        long p = 1;
        for (int i = 0; i < n; i++) {
            p *= 10;
        }
        return p;
    }

    static int scaled(String price, int decLen) {
        return new BigDecimal(price).movePointRight(decLen).intValue();
    }

    void load(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            Stock s = f.length > 1 ? stocks.get(f[1]) : null;
            switch (f[0]) {
                case "D":
                    tradingDay = Integer.parseInt(f[1]);
                    break;
                case "L":
                    listNames.put(Integer.parseInt(f[1]), f[2]);
                    break;
                case "S":
                    s = new Stock();
                    s.code = f[1];
                    s.name = f[2];
                    s.type = Integer.parseInt(f[3]);
                    s.decLen = Integer.parseInt(f[4]);
                    s.prevClose = scaled(f[5], s.decLen);
                    s.unit = Integer.parseInt(f[6]);
                    s.floatShares = Long.parseLong(f[7]);
                    s.flags = Integer.parseInt(f[8]);
                    for (String id : f[9].trim().split(" +")) {
                        if (!id.isEmpty()) {
                            s.lists.add(Integer.parseInt(id));
                        }
                    }
                    stocks.put(s.code, s);
                    break;
                case "M":
                    for (String token : f[2].trim().split(" +")) {
                        String[] t = token.split(":");
                        s.minutes.add(new int[]{Integer.parseInt(t[0]), scaled(t[1], s.decLen), Integer.parseInt(t[2])});
                    }
                    break;
                case "K":
                    s.days.add(new long[]{Long.parseLong(f[2]), scaled(f[3], s.decLen), scaled(f[4], s.decLen),
                            scaled(f[5], s.decLen), scaled(f[6], s.decLen), Long.parseLong(f[7]), Long.parseLong(f[8])});
                    break;
                case "I":
                    s.initials = f[2];
                    break;
                case "B":
                    String[] pair = {f[2], f[1]};
                    stocks.get(f[1]).pair = pair;
                    stocks.get(f[2]).pair = pair;
                    stocks.get(f[1]).convertPrice = scaled(f[3], stocks.get(f[1]).decLen);
                    stocks.get(f[1]).size = Long.parseLong(f[4]);
                    break;
                case "O":
                    OptionRow o = new OptionRow();
                    o.underlying = f[1];
                    o.expiry = Integer.parseInt(f[2]);
                    o.strike = scaled(f[3], OPTION_DECIMALS);
                    o.callCode = f[4];
                    o.callName = f[5];
                    o.putCode = f[7];
                    o.putName = f[8];
                    for (int side = 0; side < 2; side++) {
                        String[] t = f[side == 0 ? 6 : 9].split(":");
                        o.sides[side] = new int[]{scaled(t[0], OPTION_DECIMALS), scaled(t[1], OPTION_DECIMALS),
                                Integer.parseInt(t[2]), Integer.parseInt(t[3]), scaled(t[4], 2)};
                    }
                    options.add(o);
                    break;
                case "N":
                    messages.add("{\"md\":" + f[1] + ",\"mt\":" + f[2] + ",\"mst\":" + f[3] + ",\"res\":" + json(f[4])
                            + ",\"ct\":" + f[5] + ",\"pt\":" + f[6] + ",\"exp\":" + json("{\"bct\":" + json(f[7]) + ",\"bcv\":" + json(f[8]) + "}")
                            + ",\"title\":" + json(f[9]) + ",\"des\":" + json(f[10]) + "}");
                    break;
                default:
                    throw new IOException("quotes.csv: unknown line " + line);
            }
        }
    }

    /** Text as a JSON string. */
    static String json(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                clients.add(s);
                if (socket.isClosed()) { // accepted as close() ran: closed here, not left serving
                    s.close();
                    return;
                }
                Thread t = new Thread(() -> serve(s), "quote-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the sub-packets of one connection, each after its separator, and answers them in turn. */
    void serve(Socket s) {
        try (Socket client = s) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                int sep = in.read();
                if (sep < 0) {
                    return;
                }
                if (sep != 0x7B) {
                    log("no separator but " + sep + ": connection closed");
                    return;
                }
                byte[] head = new byte[6];
                in.readFully(head);
                int type = (head[0] & 0xFF) | (head[1] & 0xFF) << 8;
                byte[] body = new byte[(head[4] & 0xFF) | (head[5] & 0xFF) << 8];
                in.readFully(body);
                boolean deflate = (head[2] & 2) != 0 && (type == 2942 || type == 2944);
                byte[] reply = answer(type, new Reader(body), deflate);
                if (reply != null) {
                    synchronized (out) {
                        out.write(packet(type, deflate ? deflate(reply) : reply, deflate ? 2 : 0));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            clients.remove(s);
        }
    }

    static void log(String text) {
        System.out.println("[quote-server] " + text);
    }

    /**
     * A reply packet: type 0, the code, the tag (2: compressed, 8: a four-byte length), the length
     * (four bytes past 65535), the data.
     */
    static byte[] packet(int code, byte[] data, int tag) {
        Writer w = new Writer();
        boolean large = data.length > 0xFFFF;
        w.writeByte(0);
        w.writeShort(code);
        w.writeShort(large ? tag | 8 : tag);
        if (large) {
            w.writeInt(data.length);
        } else {
            w.writeShort(data.length);
        }
        w.out.write(data, 0, data.length);
        return w.toByteArray();
    }

    /** zlib, as the app's Codec inflates a compressed reply. */
    static byte[] deflate(byte[] data) {
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * The reply data of one sub-packet, or null when there is none; compressed: the request's flag
     * allows a compressed reply (2942 and 2944), which carries the minute chart's trading times.
     */
    public byte[] answer(int type, Reader r, boolean compressed) {
        switch (type) {
            case 2925: // the session's market id, then its keys and the end of the request
            case 2946:
            case 2963:
                return null;
            case 2939:
                return snapshot(r.readString());
            case 2940:
                return dynamic(r.readString());
            case 2942:
                return minutes(r.readString(), r.readShort(), compressed);
            case 2944:
                return klines(r.readString(), r.readByte(), r.readInt(), r.readShort());
            case 2941:
                return ticks(r.readString(), r.readInt(), r.readShort());
            case 2204:
                return book(r.readString());
            case 2206:
                return breadth(r.readString());
            case 2933: // the buy/sell marks of the day K-lines
            case 2958: // the ex-rights events
                return none(r.readString());
            case 2943:
                return search(r.readString());
            case 3329:
                return convertible(r.readString());
            case 2955:
            case 2990:
            case 3402:
                return list(type, r);
            case 3328:
                return convertibles(r.readShort(), r.readShort(), r.readByte(), r.readByte());
            case 3359:
                return bonds(r.readShort(), r.readInt(), r.readShort(), r.readByte(), r.readByte(), r.readByte(), r.readInt());
            case 3203:
                return expiries(r.readString());
            case 3001:
                return beforeLogin(r);
            case 3202:
                return optionRows(r.readString(), r.readInt(), r.readInt(), r.readByte(), r.readByte(), r.readByte(),
                        r.readShort(), r.readShort());
            default:
                log("type " + type + " not served (" + r.data.length + " bytes)");
                return null;
        }
    }

    /**
     * 3001, the home page's request under its action (2), of which it serves the sub-request 521, the messages
     * before login: its type, id, length, session id, then the phone, device id, a byte, the version, the start
     * and count of the messages. The reply: the action, the type, id, the length after the session id and the
     * session id as read, 1 (served), then the data's messages from start, count of them.
     */
    byte[] beforeLogin(Reader r) {
        int action = r.readInt(), sub = r.readShort(), id = r.readShort();
        r.readShort();
        int session = r.readInt();
        if (sub != 521) {
            log("type 3001 sub-request " + sub + " not served");
            return null;
        }
        r.readString();
        r.readString();
        r.readByte();
        r.readString();
        int start = r.readShort(), count = r.readShort();
        List<String> page = messages.subList(Math.min(start, messages.size()), Math.min(start + count, messages.size()));
        Writer body = new Writer();
        body.writeShort(1);
        body.writeShort(page.size());
        for (String m : page) {
            body.writeString(m);
        }
        Writer w = new Writer();
        w.writeByte(action);
        w.writeShort(sub);
        w.writeShort(id);
        w.writeShort(body.out.size());
        w.writeInt(session);
        w.out.write(body.toByteArray(), 0, body.out.size());
        return w.toByteArray();
    }

    /**
     * 2939, the static quote: code, name, type, decimals, a short, previous close, the up and
     * down limits, the float shares (10k), the settlement price, loanable, shares a lot, rank,
     * status, AH ratio and code, two share-transfer fields, extended status, delay, trade status,
     * then the per-share figures and market values. A code the data lacks gets no data.
     */
    byte[] snapshot(String code) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s == null) {
            return w.toByteArray();
        }
        w.writeString(s.code);
        w.writeString(s.name);
        w.writeByte(s.type);
        w.writeByte(s.decLen);
        w.writeShort(0);
        w.writeInt(s.prevClose);
        w.writeInt(s.limit(true));
        w.writeInt(s.limit(false));
        w.writeInt((int) s.floatShares);
        w.writeInt(0);
        w.writeByte(s.flags & 1);
        w.writeInt(s.unit);
        w.writeByte(0);
        w.writeShort(0);
        w.writeInt(0);
        w.writeString("");
        w.writeShort(0);
        w.writeByte(0);
        w.writeLong(0);
        w.writeShort(0);
        w.writeByte(0);
        for (int i = 0; i < 5; i++) {
            w.writeInt(0);
        }
        long floatValue = s.floatShares * 10000L * s.last() / pow10(s.decLen);
        w.writeInt(pack(floatValue));
        w.writeInt(pack(floatValue));
        w.writeInt(0);
        return w.toByteArray();
    }

    /**
     * 2940, the dynamic quote: flag 0, latest, open, high, low, volume (lots, packed), amount (10k
     * yuan, packed), inner volume, last volume, average price, volume ratio, the five sell levels
     * (5 to 1) and five buy levels (1 to 5) as price/volume, AH ratio, two market values.
     */
    byte[] dynamic(String code) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s == null) {
            return w.toByteArray();
        }
        long volume = s.volume();
        int last = s.last();
        w.writeByte(0);
        w.writeInt(last);
        w.writeInt(s.open());
        w.writeInt(s.high());
        w.writeInt(s.low());
        w.writeInt(pack(volume));
        w.writeInt(pack(s.amount() / 10000));
        long inner = 0;
        for (int i = 1; i < s.minutes.size(); i++) {
            if (s.minutes.get(i)[1] < s.minutes.get(i - 1)[1]) {
                inner += s.minutes.get(i)[2];
            }
        }
        w.writeInt(pack(inner));
        w.writeInt(s.minutes.isEmpty() ? 0 : s.minutes.get(s.minutes.size() - 1)[2]);
        w.writeInt(average(s, s.minutes.size()));
        w.writeShort(s.volumeRatio());
        levels(w, s);
        w.writeInt(0);
        long floatValue = s.floatShares * 10000L * last / pow10(s.decLen);
        w.writeInt(pack(floatValue));
        w.writeInt(pack(floatValue));
        return w.toByteArray();
    }

    static int next(int hhmm) {
        return hhmm % 100 == 59 ? hhmm + 41 : hhmm + 1;
    }

    static int previous(int hhmm) {
        return hhmm % 100 == 0 ? hhmm - 41 : hhmm - 1;
    }

    /**
     * The book: its size, then the five sell levels (5 to 1) and five buy levels (1 to 5) as price
     * and volume, one price step (0.01) apart around the latest price, the volumes those of the
     * last minutes.
     */
    static void levels(Writer w, Stock s) {
        int last = s.last();
        int step = Math.max(1, (int) (pow10(s.decLen) / 100));
        int n = s.minutes.size();
        w.writeShort(10);
        for (int i = 5; i >= 1; i--) {
            w.writeInt(last + i * step);
            w.writeInt(n >= i ? s.minutes.get(n - i)[2] : 0);
        }
        for (int i = 1; i <= 5; i++) {
            w.writeInt(last - i * step);
            w.writeInt(n > 5 + i ? s.minutes.get(n - 5 - i)[2] : 0);
        }
    }

    /** 2204, the book of a code: the previous close, then the levels as 2940 has them. */
    byte[] book(String code) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s != null) {
            w.writeInt(s.prevClose);
            levels(w, s);
        }
        return w.toByteArray();
    }

    /**
     * 2941, the deals: one a minute, the count before the start'th from the last, oldest first.
     * Flag 0, the number of deals, the number sent, then each one's time HHMMSS, price (its top
     * bit set when it is above the deal before: a buy) and volume in lots.
     */
    byte[] ticks(String code, int start, int count) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s == null) {
            return w.toByteArray();
        }
        int n = s.minutes.size();
        int end = Math.max(0, n - start);
        int from = Math.max(0, end - count);
        w.writeByte(0);
        w.writeInt(n);
        w.writeShort(end - from);
        for (int i = from; i < end; i++) {
            int[] m = s.minutes.get(i);
            int before = i == 0 ? s.prevClose : s.minutes.get(i - 1)[1];
            w.writeInt(m[0] * 100);
            w.writeInt(m[1] > before ? m[1] | 0x80000000 : m[1]);
            w.writeInt(m[2]);
        }
        return w.toByteArray();
    }

    /**
     * 2206, the breadth of an index's exchange (the code's SH/SZ): the stocks of the data there
     * that rose, stayed and fell, their mean and float-weighted mean price (the index's decimals),
     * their float value (100 million yuan) and their total value, which the data lacks (0).
     */
    byte[] breadth(String code) {
        Stock index = stocks.get(code);
        Writer w = new Writer();
        if (index == null) {
            return w.toByteArray();
        }
        int up = 0, same = 0, down = 0;
        double sum = 0, weighted = 0, floatValue = 0, shares = 0;
        for (Stock s : stocks.values()) {
            if ((s.type == 1 || s.type == 16) && s.code.startsWith(code.substring(0, 2))) {
                int change = Integer.signum(s.last() - s.prevClose);
                up += change > 0 ? 1 : 0;
                same += change == 0 ? 1 : 0;
                down += change < 0 ? 1 : 0;
                double price = s.last() / (double) pow10(s.decLen);
                sum += price;
                weighted += price * s.floatShares;
                shares += s.floatShares;
                floatValue += price * s.floatShares * 10000;
            }
        }
        int members = up + same + down;
        long scale = pow10(index.decLen);
        w.writeShort(up);
        w.writeShort(same);
        w.writeShort(down);
        w.writeInt(members == 0 ? 0 : (int) Math.round(sum / members * scale));
        w.writeInt(shares == 0 ? 0 : (int) Math.round(weighted / shares * scale));
        w.writeInt((int) Math.round(floatValue / 1e8));
        w.writeInt(0);
        return w.toByteArray();
    }

    /**
     * 2943, the search: the stocks whose code (with or without its market) or name initials begin
     * with the typed text, in the data's order: their count, then each one's code, name and type.
     */
    byte[] search(String text) {
        List<Stock> found = new ArrayList<>();
        for (Stock s : stocks.values()) {
            if (!text.isEmpty() && (s.code.startsWith(text) || s.code.substring(2).startsWith(text) || s.initials.startsWith(text))) {
                found.add(s);
            }
        }
        Writer w = new Writer();
        w.writeShort(found.size());
        for (Stock s : found) {
            w.writeString(s.code);
            w.writeString(s.name);
            w.writeByte(s.type);
        }
        return w.toByteArray();
    }

    /**
     * 3329, a stock's convertible bond or a bond's stock: the stock code, the bond code, then the
     * other one's name, decimals, latest price and previous close; no data for a code without a pair.
     */
    byte[] convertible(String code) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s == null || s.pair == null) {
            return w.toByteArray();
        }
        Stock other = stocks.get(s.pair[code.equals(s.pair[0]) ? 1 : 0]);
        w.writeString(s.pair[0]);
        w.writeString(s.pair[1]);
        w.writeString(other.name);
        w.writeByte(other.decLen);
        w.writeInt(other.last());
        w.writeInt(other.prevClose);
        return w.toByteArray();
    }

    /** 2933 and 2958, records the data has none of for a code: a count of 0. */
    byte[] none(String code) {
        Writer w = new Writer();
        if (stocks.containsKey(code)) {
            w.writeShort(0);
        }
        return w.toByteArray();
    }

    /** The average price of the first n minutes (amount over shares), in the stock's decimals. */
    static int average(Stock s, int n) {
        long volume = 0;
        double amount = 0;
        for (int i = 0; i < n; i++) {
            volume += s.minutes.get(i)[2];
            amount += (double) s.minutes.get(i)[1] * s.minutes.get(i)[2];
        }
        return volume == 0 ? s.prevClose : (int) Math.round(amount / volume);
    }

    /**
     * 2942, the minute chart from the index the request gives: type 0, two bytes, the number of
     * minutes the day has, the number sent, (compressed) the trading times: minutes a point, the
     * number of sessions and each one's start and end, then for each minute its time, price, volume
     * so far (packed) and average price. The sessions are the runs of the data's minutes.
     */
    byte[] minutes(String code, int from, boolean compressed) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s == null) {
            return w.toByteArray();
        }
        int total = s.minutes.size();
        from = Math.max(0, Math.min(from, total));
        w.writeByte(0);
        w.writeByte(0);
        w.writeByte(0);
        w.writeShort(total);
        w.writeShort(total - from);
        if (compressed) {
            List<int[]> sessions = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                int t = s.minutes.get(i)[0];
                if (i == 0 || t != next(s.minutes.get(i - 1)[0])) {
                    sessions.add(new int[]{i == 0 ? t : previous(t), t});
                }
                sessions.get(sessions.size() - 1)[1] = t;
            }
            w.writeByte(1);
            w.writeShort(sessions.size());
            for (int[] session : sessions) {
                w.writeShort(session[0]);
                w.writeShort(session[1]);
            }
        }
        long volume = 0;
        for (int i = 0; i < total; i++) {
            int[] m = s.minutes.get(i);
            volume += m[2];
            if (i >= from) {
                w.writeInt(m[0]);
                w.writeInt(m[1]);
                w.writeInt(pack(volume));
                w.writeInt(average(s, i + 1));
            }
        }
        return w.toByteArray();
    }

    /** The minutes a bar of the minute periods 1 to 5 spans. */
    static final int[] PERIOD_MINUTES = {0, 1, 5, 15, 30, 60};

    /**
     * 2944, the K-lines of a period: 1 to 5 the bars of 1, 5, 15, 30 and 60 minutes of the day
     * (dated MMddHHmm at their last minute, the opening minute joining the first bar), 7 day, 8
     * week, 9 month. With date 0 the last count bars, else the count bars before that date. Type 0,
     * the count, then date, open, high, low, close, volume (shares, packed), amount (yuan, packed).
     */
    byte[] klines(String code, int period, int before, int count) {
        Stock s = stocks.get(code);
        Writer w = new Writer();
        if (s == null) {
            return w.toByteArray();
        }
        if (period < 1 || period > 9 || period == 6) {
            log("K-line period " + period + " not served");
            return null;
        }
        // each source bar: date, open, high, low, close, volume, amount, and the key of its bar
        List<long[]> source = new ArrayList<>();
        if (period <= 5) {
            for (int i = 0; i < s.minutes.size(); i++) {
                int[] m = s.minutes.get(i);
                source.add(new long[]{tradingDay % 10000 * 10000L + m[0], m[1], m[1], m[1], m[1], m[2],
                        s.amount(i, i + 1), i == 0 ? 0 : (i - 1) / PERIOD_MINUTES[period]});
            }
        } else {
            List<long[]> days = new ArrayList<>(s.days);
            if (!s.minutes.isEmpty()) {
                days.add(new long[]{tradingDay, s.open(), s.high(), s.low(), s.last(), s.volume(), s.amount()});
            }
            for (long[] d : days) {
                long key = period == 7 ? d[0] : period == 9 ? d[0] / 100 : week(d[0]);
                source.add(new long[]{d[0], d[1], d[2], d[3], d[4], d[5], d[6], key});
            }
        }
        List<long[]> bars = new ArrayList<>();
        for (long[] d : source) {
            long[] bar = bars.isEmpty() ? null : bars.get(bars.size() - 1);
            if (bar != null && bar[7] == d[7]) {
                bar[0] = d[0];
                bar[2] = Math.max(bar[2], d[2]);
                bar[3] = Math.min(bar[3], d[3]);
                bar[4] = d[4];
                bar[5] += d[5];
                bar[6] += d[6];
            } else {
                bars.add(d.clone());
            }
        }
        int end = bars.size();
        while (before != 0 && end > 0 && bars.get(end - 1)[0] >= before) {
            end--;
        }
        int start = Math.max(0, end - count);
        w.writeByte(0);
        w.writeShort(end - start);
        for (long[] b : bars.subList(start, end)) {
            for (int i = 0; i < 5; i++) {
                w.writeInt((int) b[i]);
            }
            w.writeInt(pack(b[5] * s.unit));
            w.writeInt(pack(b[6]));
        }
        return w.toByteArray();
    }

    /** 3203, the option chain's contracts of an underlying: their count, then each expiry (yyyyMMdd), earliest first. */
    byte[] expiries(String underlying) {
        List<Integer> dates = new ArrayList<>();
        for (OptionRow o : options) {
            if (o.underlying.equals(underlying) && !dates.contains(o.expiry)) {
                dates.add(o.expiry);
            }
        }
        dates.sort(null);
        Writer w = new Writer();
        w.writeShort(dates.size());
        for (int d : dates) {
            w.writeInt(d);
        }
        return w.toByteArray();
    }

    /**
     * 3202, a page of one expiry's strikes: the field mask asked for, the expiry's strike count,
     * the rows of the page (from, count), sorted by a column (1 strike, 2 latest, 3 change, 5
     * historical and 6 implied volatility, 7 open interest, 8 volume, 9 amount) of the call
     * (mode 0) or put (1) side, ascending (direction 1) or descending. A row: strike, decimals,
     * type, then each side's code, name and an int for each mask bit (Stock3202Vo's list).
     */
    byte[] optionRows(String underlying, int expiry, int mask, int field, int direction, int mode, int from, int count) {
        Stock s = stocks.get(underlying);
        List<OptionRow> rows = new ArrayList<>();
        for (OptionRow o : options) {
            if (o.underlying.equals(underlying) && o.expiry == expiry) {
                rows.add(o);
            }
        }
        int side = mode == 1 ? 1 : 0;
        Comparator<OptionRow> order = Comparator.comparingLong(o -> field == 1 ? o.strike : optionField(s, o, side, SORT_BITS[Math.min(field, 9)]));
        rows.sort(direction == 1 ? order : order.reversed());
        List<OptionRow> page = rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size()));
        Writer w = new Writer();
        w.writeInt(mask);
        w.writeShort(rows.size());
        w.writeShort(page.size());
        for (OptionRow o : page) {
            w.writeInt(o.strike);
            w.writeByte(OPTION_DECIMALS);
            w.writeByte(OPTION_TYPE);
            for (int i = 0; i < 2; i++) {
                w.writeString(i == 0 ? o.callCode : o.putCode);
                w.writeString(i == 0 ? o.callName : o.putName);
                for (int bit = 0; bit < 32; bit++) {
                    if ((mask >>> bit & 1) != 0) {
                        w.writeInt((int) optionField(s, o, i, bit));
                    }
                }
            }
        }
        return w.toByteArray();
    }

    /** The mask bit a sort column reads (-1: the change, computed). */
    static final int[] SORT_BITS = {0, 0, 0, -1, 0, 20, 27, 15, 8, 10};

    /**
     * A side's field by its mask bit: 0 latest, 1 previous settlement, 2 and 4 the bid and ask a
     * tick around the latest, 6 and 7 their volumes (a hundredth of the open interest), 8 volume,
     * 10 amount (yuan, 10000 shares a contract), 15 open interest, 20 the underlying's historical
     * volatility, 27 implied volatility, 28 intrinsic value against the underlying's last price,
     * 29 time value, 31 leverage (the underlying's price over the option's, x100); -1 the change in
     * 0.01%; other bits 0, and those of the underlying 0 where the data lacks it.
     */
    static long optionField(Stock s, OptionRow o, int side, int bit) {
        if (s == null && (bit == 20 || bit >= 28)) {
            return 0;
        }
        int[] d = o.sides[side];
        int price = s == null ? 0 : (int) (s.last() * pow10(OPTION_DECIMALS) / pow10(s.decLen));
        int intrinsic = Math.max(0, side == 0 ? price - o.strike : o.strike - price);
        switch (bit) {
            case -1:
                return d[1] == 0 ? 0 : (d[0] - d[1]) * 10000L / d[1];
            case 0:
                return d[0];
            case 1:
                return d[1];
            case 2:
                return d[0] - 1;
            case 4:
                return d[0] + 1;
            case 6:
            case 7:
                return d[3] / 100;
            case 8:
                return d[2];
            case 10:
                return (long) d[2] * d[0] * 10000 / pow10(OPTION_DECIMALS);
            case 15:
                return d[3];
            case 20:
                return historicalVolatility(s);
            case 27:
                return d[4];
            case 28:
                return intrinsic;
            case 29:
                return d[0] - intrinsic;
            case 31:
                return d[0] == 0 ? 0 : price * 100L / d[0];
            default:
                return 0;
        }
    }

    /** The annualised deviation of the daily bars' log returns, in 0.01%. */
    static int historicalVolatility(Stock s) {
        int n = s.days.size() - 1;
        if (n < 2) {
            return 0;
        }
        double sum = 0, squares = 0;
        for (int i = 1; i <= n; i++) {
            double r = Math.log((double) s.days.get(i)[4] / s.days.get(i - 1)[4]);
            sum += r;
            squares += r * r;
        }
        double variance = (squares - sum * sum / n) / (n - 1);
        return (int) Math.round(Math.sqrt(variance * 252) * 10000);
    }

    /** The Monday of a yyyyMMdd date's week, as a number. */
    static long week(long date) {
        java.time.LocalDate d = java.time.LocalDate.of((int) (date / 10000), (int) (date / 100 % 100), (int) (date % 100));
        return d.minusDays(d.getDayOfWeek().getValue() - 1).toEpochDay();
    }

    /** The sort columns of the ranked lists, by the id the request gives (0: in code order). */
    static ToLongFunction<Stock> sortColumn(int id) {
        switch (id) {
            case 1:
                return Stock::changeRate;
            case 2:
                return Stock::last;
            case 3:
                return Stock::amount;
            case 4:
                return Stock::volume;
            case 17:
                return s -> s.flow(true) - s.flow(false);
            case 20:
                return Stock::volumeRatio;
            case 21:
                return Stock::turnover;
            case 25:
                return Stock::fiveMinuteChange;
            default:
                return null;
        }
    }

    /**
     * 2955, 2990 and 3402, the ranked lists. The request: list id (a short; the self stock list writes
     * its 107 as one byte, told by the mask's low byte after it, never 0), field mask (a short for 2955, an int
     * for 2990, a long for 3402, whose rows are 2990's), then for lists 106/107 the codes, for the others sort column, direction (0
     * descending, 1 ascending), start and count. The reply: list id, mask, the list's size, the
     * rows sent, and each row as the app's Stock2955Vo/Stock2990Vo read it: the quote fields, then
     * one field for each mask bit they know.
     */
    byte[] list(int type, Reader r) {
        int id = r.readByte();
        if (id != CODE_LIST2 || r.pos >= r.data.length || r.data[r.pos] == 0) {
            id |= r.readByte() << 8;
        }
        long mask = type == 2955 ? r.readShort() : type == 3402 ? r.readInt() & 0xFFFFFFFFL | (long) r.readInt() << 32 : r.readInt() & 0xFFFFFFFFL;
        List<Stock> rows = new ArrayList<>();
        int total;
        if (id == CODE_LIST || id == CODE_LIST2) {
            for (String code : r.readStrings()) {
                Stock s = stocks.get(code);
                if (s != null) {
                    rows.add(s);
                }
            }
            total = rows.size();
        } else {
            int column = r.readByte();
            int direction = r.readByte();
            int start = r.readShort();
            int count = r.readShort();
            if (!listNames.containsKey(id)) {
                log("list " + id + " is not in the data: no rows");
            }
            int list = id;
            rows = sorted(s -> s.lists.contains(list), column, direction);
            total = rows.size();
            rows = new ArrayList<>(rows.subList(Math.min(start, total), Math.min(start + count, total)));
        }
        Writer w = new Writer();
        w.writeShort(id);
        if (type == 2955) {
            w.writeShort((int) mask);
        } else if (type == 3402) {
            w.writeLong(mask);
        } else {
            w.writeInt((int) mask);
        }
        w.writeShort(total);
        w.writeShort(rows.size());
        for (Stock s : rows) {
            row(w, s, mask, type != 2955);
        }
        return w.toByteArray();
    }

    /** The data's stocks that the filter takes, sorted by a ranked list's column (1 ascending, else descending). */
    List<Stock> sorted(java.util.function.Predicate<Stock> filter, int column, int direction) {
        List<Stock> rows = new ArrayList<>();
        for (Stock s : stocks.values()) {
            if (filter.test(s)) {
                rows.add(s);
            }
        }
        ToLongFunction<Stock> key = sortColumn(column);
        if (key == null) {
            log("sort column " + column + " not served, code order");
        } else {
            Comparator<Stock> order = Comparator.comparingLong(key);
            rows.sort(direction == 1 ? order : order.reversed());
        }
        return rows;
    }

    /**
     * 3328, the convertible bonds (the data's B pairs) sorted as the ranked lists are, count from
     * start: the total, the rows sent, then each bond's code and name, its stock's code and name,
     * the bond's decimals, latest price and previous close, the stock's latest price in the bond's
     * decimals, the conversion price, the yield to maturity (the data has none: 0) and the
     * remaining size (10k yuan).
     */
    byte[] convertibles(int start, int count, int column, int direction) {
        List<Stock> rows = sorted(s -> s.pair != null && s.code.equals(s.pair[1]), column, direction);
        Writer w = new Writer();
        w.writeShort(rows.size());
        rows = rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size()));
        w.writeShort(rows.size());
        for (Stock s : rows) {
            Stock stock = stocks.get(s.pair[0]);
            w.writeString(s.code);
            w.writeString(s.name);
            w.writeString(stock.code);
            w.writeString(stock.name);
            w.writeByte(s.decLen);
            w.writeInt(s.last());
            w.writeInt(s.prevClose);
            w.writeInt((int) (stock.last() * pow10(s.decLen) / pow10(stock.decLen)));
            w.writeInt(s.convertPrice);
            w.writeInt(0);
            w.writeInt((int) s.size);
        }
        return w.toByteArray();
    }

    /**
     * 3359, a bond list: the bonds of the data's list whose id is the list type, sorted as the
     * ranked lists are, count from start (the market is not read: the lists name their bonds).
     * The list type, the rate decimals (2), the field groups sent (of the mask's, only the prices,
     * 0x01: the data has no yields, ratings or dates), the total, the rows sent, then each bond's
     * code, name, type and, with the prices, its previous close, latest price and decimals.
     */
    byte[] bonds(int market, int start, int count, int listType, int column, int direction, int mask) {
        List<Stock> rows = sorted(s -> s.lists.contains(listType), column, direction);
        Writer w = new Writer();
        w.writeByte(listType);
        w.writeByte(2);
        w.writeLong(mask & 1);
        w.writeInt(rows.size());
        rows = rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size()));
        w.writeInt(rows.size());
        for (Stock s : rows) {
            w.writeString(s.code);
            w.writeString(s.name);
            w.writeByte(s.type);
            if ((mask & 1) != 0) {
                w.writeInt(s.prevClose);
                w.writeInt(s.last());
                w.writeByte(s.decLen);
            }
        }
        return w.toByteArray();
    }

    /** One list row; the field of each mask bit as Stock2955Vo (bits 0-6) and Stock2990Vo (7-18) read it. */
    void row(Writer w, Stock s, long mask, boolean more) {
        w.writeString(s.code);
        w.writeString(s.name);
        w.writeByte(s.decLen);
        w.writeByte(s.type);
        w.writeInt(s.prevClose);
        w.writeInt(s.open());
        w.writeInt(s.last());
        w.writeInt(s.high());
        w.writeInt(s.low());
        w.writeInt(pack(s.amount() / 10000));
        long[] ints = {s.fiveMinuteChange(), s.turnover(), s.volumeRatio(), s.flow(true), s.flow(false)};
        for (int bit = 0; bit < ints.length; bit++) {
            if ((mask & 1L << bit) != 0) {
                w.writeInt((int) ints[bit]);
            }
        }
        if ((mask & 1 << 5) != 0) {
            w.writeByte(0);
        }
        if ((mask & 1 << 6) != 0) {
            w.writeByte(s.flags);
        }
        if (!more) {
            return;
        }
        // the bond, valuation and occupation figures: the data has none
        for (int bit : new int[]{7, 8, 9, 10, 11, 12, 13, 14, 16, 17}) {
            if ((mask & 1L << bit) != 0) {
                w.writeInt(0);
            }
        }
        if ((mask & 1L << 18) != 0) {
            w.writeString("");
            w.writeString("");
            w.writeByte(0);
            w.writeInt(0);
            w.writeInt(0);
        }
    }

    /** A count as the app's PriceFormat.unpackLong reads it: 30 bits, shifted by 0, 4, 8 or 12. */
    static int pack(long v) {
        int tag = 0;
        while (v >= 1L << 30 && tag < 3) {
            v >>= 4;
            tag++;
        }
        return (int) (tag << 30 | Math.min(v, (1L << 30) - 1));
    }

    /** Little-endian fields, as the app's PacketWriter writes them. */
    public static class Writer {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public void writeByte(int v) {
            out.write(v);
        }

        public void writeShort(int v) {
            out.write(v);
            out.write(v >>> 8);
        }

        public void writeInt(int v) {
            writeShort(v);
            writeShort(v >>> 16);
        }

        public void writeLong(long v) {
            writeInt((int) v);
            writeInt((int) (v >>> 32));
        }

        public void writeString(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            writeShort(b.length);
            out.write(b, 0, b.length);
        }

        public byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    /** Little-endian fields, as the app's PacketReader reads them; past the end it gives 0. */
    public static class Reader {
        final byte[] data;
        int pos;

        public Reader(byte[] data) {
            this.data = data;
        }

        public int readByte() {
            return pos < data.length ? data[pos++] & 0xFF : 0;
        }

        public int readShort() {
            return readByte() | readByte() << 8;
        }

        public int readInt() {
            return readShort() | readShort() << 16;
        }

        public String readString() {
            int n = Math.min(readShort(), data.length - pos);
            String s = new String(data, pos, n, StandardCharsets.UTF_8);
            pos += n;
            return s;
        }

        public List<String> readStrings() {
            List<String> list = new ArrayList<>();
            for (int n = readShort(); n > 0 && pos < data.length; n--) {
                list.add(readString());
            }
            return list;
        }
    }
}
