package servers;

import app.trade.packet.RequestPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the broker's trade server (the app's trade channel, settings trade_host/trade_port),
 * which can't be had. It speaks what the app's trade code writes: DataPacket frames (CRC32, flags,
 * type, session tag, IV index, lengths; numbers little-endian); the 13 handshake, which keys the
 * connection with MD5(challenge + secret + the client's random key); type-12 packets under AES, ECB
 * under that key before a login, CBC under MD5(account + password + salt) with an HMAC-MD5 once the
 * app holds a session; RequestPacket's text records inside. Its state comes from trade-data.txt
 * beside this file (one test customer, two shareholder accounts, funds, holdings, the codes it knows);
 * every reply is computed from the request and that state. The login request itself is a hidden
 * string of the app, so a session is the customer's account and password with this server's salt().
 */
public class TradeServer implements AutoCloseable {
    public static final String DATA = "stubs/servers/servers/trade-data.txt";

    final ServerSocket socket;
    final SecureRandom random = new SecureRandom();
    final String salt;
    final Map<String, String> clients = new HashMap<>();
    final Map<String, String[]> stocks = new LinkedHashMap<>();
    /** By code: quantity held and quantity reserved by open sell orders; the cost price of each. */
    final Map<String, long[]> holdings = new LinkedHashMap<>();
    final Map<String, String> costs = new HashMap<>();
    final List<String[]> shareholders = new ArrayList<>();
    final List<String[]> loginTypes = new ArrayList<>();
    /** The records the other queries answer (`record` lines), by function; a record that several functions list is one. */
    final Map<String, List<Map<String, String>>> records = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** The customer's banks (code, name, account, password, balance; the balance moves) and the transfers made. */
    final List<String[]> banks = new ArrayList<>();
    final List<Map<String, String>> transfers = new ArrayList<>();
    /** The customer's other capital accounts (`capital`: account 1017, bank 1186 and 1187, funds), which 12094 and 12100 move funds to and from. */
    final Map<String, String[]> capitals = new LinkedHashMap<>();
    /** The funds' movements (deals and transfers): date, time, kind, stock, quantity, price, amount and the funds after. */
    final List<Map<String, String>> flows = new ArrayList<>();
    /** The new stocks of the day, the customer's subscription limits by market type, the subscriptions taken. */
    final Map<String, String[]> newStocks = new LinkedHashMap<>();
    final List<String[]> limits = new ArrayList<>();
    final List<Map<String, String>> subscriptions = new ArrayList<>();
    /** The permissions' protocols signed (permission 1925 / account 1019). */
    final List<String> signed = new ArrayList<>();
    /** The codes sent to a phone (22014), by number, until checked. */
    final Map<String, String> codes = new HashMap<>();
    /** The balance's auto-buy of 报价回购 by shareholder account: its contract 1800, account, market and the amount kept 1737. */
    final Map<String, Map<String, String>> autoBuys = new HashMap<>();
    /** The credit account: its financing and lending limits, the financing owed, the shares owed by code. */
    BigDecimal[] creditLimits;
    BigDecimal owed = BigDecimal.ZERO;
    final Map<String, Long> sharesOwed = new HashMap<>();
    final List<Socket> connections = new ArrayList<>();
    String[] customer;
    BigDecimal funds;
    BigDecimal frozen = BigDecimal.ZERO;
    /** What the waiting buys of listedOrder froze, by order (1800), which their cancel frees. */
    final Map<String, BigDecimal> frozenBy = new HashMap<>();
    /** The customer's password as changed (13070) and as the transfers check it; the session stays keyed by the login's. */
    String password;
    int nextOrder = 1;

    /** One order of today: what it reserved comes back when it is cancelled. */
    static class Order {
        String id, code, name, market, account, date, time;
        int side;
        BigDecimal price, dealPrice;
        long quantity, dealt;
        boolean cancelled;
    }

    /** Starts a server with the shipped data on a free loopback port. */
    public static TradeServer start() throws IOException {
        return new TradeServer(0);
    }

    public TradeServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            switch (f[0]) {
                case "client": clients.put(f[1], f[2]); break;
                case "customer": customer = f; funds = new BigDecimal(f[4]); password = f[2]; break;
                case "bank": banks.add(f); break;
                case "capital": capitals.put(f[1], f); break;
                case "newstock": newStocks.put(f[1], f); break;
                case "limit": limits.add(f); break;
                case "credit": creditLimits = new BigDecimal[]{new BigDecimal(f[1]), new BigDecimal(f[2])}; break;
                case "shareholder": shareholders.add(f); break;
                case "stock": stocks.put(f[1], f); break;
                case "holding": holdings.put(f[1], new long[]{Long.parseLong(f[2]), 0}); costs.put(f[1], f[3]); break;
                case "logintype": loginTypes.add(f); break;
                case "record": record(f); break;
                default: break;
            }
        }
        clients.put(customer[1], customer[2]);
        List.of("12126", "12028", "12322", "12324", "12098").forEach(f -> records.putIfAbsent(f, new ArrayList<>())); // kept as debts and moves are made
        salt = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "trade-server");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The test customer's trade account and password, and the salt a login reply would carry. */
    public String account() {
        return customer[1];
    }

    public String password() {
        return customer[2];
    }

    public String salt() {
        return salt;
    }

    /** The customer's available funds now. */
    public synchronized BigDecimal funds() {
        return funds;
    }

    @Override
    public void close() throws IOException {
        socket.close();
        synchronized (connections) {
            for (Socket s : connections) {
                s.close();
            }
        }
    }

    void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                synchronized (connections) {
                    connections.add(s);
                    if (socket.isClosed()) { // accepted as close() ran: closed here, not left serving
                        s.close();
                        return;
                    }
                }
                Thread t = new Thread(() -> serve(s), "trade-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: its handshake key and the counter of its logged-in replies. */
    void serve(Socket s) {
        byte[] key = null;
        int sessionTag = random.nextInt(1 << 30);
        int counter = 1;
        try (Socket c = s; DataInputStream in = new DataInputStream(c.getInputStream())) {
            OutputStream out = c.getOutputStream();
            while (true) {
                byte[] head = new byte[22];
                in.readFully(head);
                byte[] body = new byte[readInt(head, 18)];
                in.readFully(body);
                int type = head[5];
                byte[] reply;
                if (type == 13) {
                    byte[][] hs = handshake(body);
                    key = hs[1];
                    reply = hs[0];
                } else if (type == 12) {
                    byte[] plain = key == null ? null : openBefore(body, key);
                    if (plain != null) {
                        reply = sealBefore(answer(plain, false), key);
                    } else {
                        byte[] aes = md5((customer[1] + customer[2] + salt).getBytes(StandardCharsets.UTF_8));
                        plain = openSession(body, aes, readInt(head, 10));
                        String text = plain == null ? error("", "会话已失效，请重新登录。") : answer(plain, true);
                        reply = sealSession(text, aes, counter);
                    }
                } else {
                    reply = error("", "不支持的数据包类型 " + type).getBytes(StandardCharsets.UTF_8);
                }
                out.write(frame(type, sessionTag, counter, reply));
                counter++;
                out.flush();
            }
        } catch (IOException | GeneralSecurityException e) {
            // the client went away
        }
    }

    /** The 13 reply: success, challenge, masked hash, key index; [1] is the key both sides now hold. */
    byte[][] handshake(byte[] body) throws GeneralSecurityException {
        String id = new String(body, 24, 20, StandardCharsets.UTF_8).replace("\0", "").trim();
        byte[] clientKey = Arrays.copyOfRange(body, 44, 60);
        String secret = clients.get(id);
        byte[] challenge = new byte[16];
        random.nextBytes(challenge);
        byte[] mask = new byte[16];
        byte[] key = null;
        if (secret != null) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.writeBytes(challenge);
            b.writeBytes(secret.getBytes(StandardCharsets.UTF_8));
            b.writeBytes(clientKey);
            key = md5(b.toByteArray());
            for (int i = 0; i < 16; i++) {
                mask[i] = (byte) (challenge[i] ^ key[i]);
            }
        }
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(secret != null ? 1 : 0);
        r.writeBytes(challenge);
        r.writeBytes(mask);
        r.writeBytes(intBytes(random.nextInt(1 << 30)));
        return new byte[][]{r.toByteArray(), key};
    }

    // ---- the packet layers (as DataPacket.encodePackets/decodePackets write and read them)

    static byte[] frame(int type, int sessionTag, int ivIndex, byte[] body) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[4]);
        b.write(0);
        b.write(type);
        b.writeBytes(intBytes(sessionTag));
        b.writeBytes(intBytes(ivIndex));
        b.writeBytes(intBytes(body.length));
        b.writeBytes(intBytes(body.length));
        b.writeBytes(body);
        byte[] out = b.toByteArray();
        CRC32 crc = new CRC32();
        crc.update(out, 4, out.length - 4);
        System.arraycopy(intBytes((int) crc.getValue()), 0, out, 0, 4);
        return out;
    }

    /** hashLength bytes of hash, then (from hashLength + 4 on) the flag, the lengths and the text. */
    static byte[] inner(byte[] text, int hashLength) {
        int head = hashLength + 13;
        byte[] out = new byte[(head + text.length + 15) / 16 * 16];
        System.arraycopy(intBytes(1), 0, out, hashLength, 4);
        System.arraycopy(intBytes(text.length), 0, out, hashLength + 5, 4);
        System.arraycopy(intBytes(text.length), 0, out, hashLength + 9, 4);
        System.arraycopy(text, 0, out, head, text.length);
        return out;
    }

    static byte[] text(byte[] plain, int hashLength) {
        int n = readInt(plain, hashLength + 9);
        return Arrays.copyOfRange(plain, hashLength + 13, hashLength + 13 + n);
    }

    static byte[] openBefore(byte[] body, byte[] key) throws GeneralSecurityException {
        if (body.length % 16 != 0) {
            return null;
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, "AES/ECB/NoPadding", key, null, body);
        byte[] hash = md5(Arrays.copyOfRange(plain, 16, plain.length));
        return Arrays.equals(hash, Arrays.copyOf(plain, 16)) ? text(plain, 16) : null;
    }

    static byte[] sealBefore(String text, byte[] key) throws GeneralSecurityException {
        byte[] plain = inner(text.getBytes(StandardCharsets.UTF_8), 16);
        System.arraycopy(md5(Arrays.copyOfRange(plain, 16, plain.length)), 0, plain, 0, 16);
        return aes(Cipher.ENCRYPT_MODE, "AES/ECB/NoPadding", key, null, plain);
    }

    byte[] openSession(byte[] body, byte[] key, int ivIndex) throws GeneralSecurityException {
        if (body.length % 16 != 0) {
            return null;
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, "AES/CBC/NoPadding", key, iv(ivIndex), body);
        byte[] mac = hmac(key, Arrays.copyOfRange(plain, 20, plain.length));
        return Arrays.equals(mac, Arrays.copyOf(plain, 16)) ? text(plain, 20) : null;
    }

    byte[] sealSession(String text, byte[] key, int ivIndex) throws GeneralSecurityException {
        byte[] plain = inner(text.getBytes(StandardCharsets.UTF_8), 20);
        System.arraycopy(hmac(key, Arrays.copyOfRange(plain, 20, plain.length)), 0, plain, 0, 16);
        return aes(Cipher.ENCRYPT_MODE, "AES/CBC/NoPadding", key, iv(ivIndex), plain);
    }

    /** The index (4 bytes) and the salt's last 12 characters. */
    byte[] iv(int index) {
        byte[] iv = new byte[16];
        System.arraycopy(intBytes(index), 0, iv, 0, 4);
        byte[] tail = salt.substring(salt.length() - 12).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(tail, 0, iv, 4, tail.length);
        return iv;
    }

    static byte[] aes(int mode, String transformation, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(transformation);
        SecretKeySpec k = new SecretKeySpec(key, "AES");
        if (iv == null) {
            c.init(mode, k);
        } else {
            c.init(mode, k, new IvParameterSpec(iv));
        }
        return c.doFinal(data);
    }

    static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key, "HmacMD5"));
        return mac.doFinal(data);
    }

    static byte[] md5(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    static byte[] intBytes(int v) {
        return new byte[]{(byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24)};
    }

    static int readInt(byte[] b, int at) {
        return (b[at] & 255) | (b[at + 1] & 255) << 8 | (b[at + 2] & 255) << 16 | (b[at + 3] & 255) << 24;
    }

    // ---- the functions

    static String error(String function, String message) {
        RequestPacket reply = new RequestPacket(function);
        reply.code = -1;
        reply.message = message;
        return reply.toText();
    }

    /** The reply text to one request; functions of an account need the session. */
    synchronized String answer(byte[] text, boolean session) {
        RequestPacket request = RequestPacket.parse(new String(text, StandardCharsets.UTF_8));
        String function = request.funcId;
        Hashtable<String, String> in = request.params;
        RequestPacket reply = new RequestPacket(function);
        List<Map<String, String>> rows = new ArrayList<>();
        switch (function) {
            case "13008":
                if (!clients.containsKey(in.get("2002"))) {
                    return error(function, "手机号未登记：" + in.get("2002"));
                }
                break;
            case "12010":
                for (String[] t : loginTypes) {
                    rows.add(row("1021", t[1], "1004", t[2], "6004", t[3]));
                }
                break;
            case "11102": {
                String[] stock = stocks.get(in.get("1036"));
                if (stock == null) {
                    return error(function, "无此证券代码：" + in.get("1036"));
                }
                // the limit-up 1172 and limit-down 1173 prices: the previous close by the board's rule (ST 5%, ChiNext and STAR 20%, else 10%)
                BigDecimal close = new BigDecimal(stock[5]);
                BigDecimal limit = close.multiply(new BigDecimal(stock[3].contains("ST") ? "0.05" : stock[1].matches("30.*|688.*") ? "0.20" : "0.10"));
                rows.add(row("1036", stock[1], "1021", stock[2], "1037", stock[3], "1181", stock[4], "1172", money(close.add(limit)), "1173", money(close.subtract(limit))));
                break;
            }
            default:
                if (!session) {
                    return error(function, "请先登录交易账户。");
                }
                String failure = function.equals("18400") || function.equals("18402") ? subscribeAll(request.rows, rows)
                        : function.equals("12928") ? priorities(request.rows, rows) : account(function, in, rows);
                if (failure != null) {
                    return error(function, failure);
                }
        }
        // a page of the list: from 1206 on, at most 1277 rows (all when not given); 1289 is the whole count
        reply.params.put("1289", String.valueOf(rows.size()));
        if (rows.size() == 1 && rows.get(0).containsKey("1208")) {
            reply.params.put("1208", rows.get(0).get("1208")); // a confirmation's words, which some pages read from the header
        }
        int from = Math.min(Math.max(number(in.get("1206")), 0), rows.size());
        int count = number(in.get("1277")) > 0 ? Math.min(number(in.get("1277")), rows.size() - from) : rows.size() - from;
        reply.setRowCount(count);
        for (int i = 0; i < count; i++) {
            reply.rows[i].putAll(rows.get(from + i));
        }
        return reply.toText();
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return row;
    }

    /** The credit account's queries of what it shares with the account: its orders, deals, funds' flow, delivery orders, holdings. */
    static final Map<String, String> CREDIT_QUERIES = Map.of("12138", "11134", "12142", "11140", "12144", "11136", "12146", "11142",
            "12148", "11150", "12412", "11152", "12972", "11146", "12974", "11146");
    /** Queries of what another lists: the holdings (the chart bar's 担保卖出 12130, a collateral transfer's 12350), the financing debts (12416, to repay), the capital accounts' moves (12096, over the dates asked). */
    static final Map<String, String> SAME_LISTS = Map.of("12130", "11146", "12350", "11146", "12416", "12126", "12096", "12098");

    /** Functions of the customer's account; the reason it refuses, else null. */
    String account(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        function = CREDIT_QUERIES.getOrDefault(function, SAME_LISTS.getOrDefault(function, function));
        switch (function) {
            case "11110": // the most to buy at the price 1041 (the chart's order panel), as 12124's buy, under 1061
            case "12124": {
                if ("5".equals(in.get("1026"))) { // a cash repayment: the funds (1462) and what is owed (1568), of the contract 1221 if given
                    rows.add(row("1462", money(funds), "1568", money(due(in.get("1221")))));
                    return null;
                }
                String[] stock = stocks.get(in.get("1036"));
                if (stock == null) {
                    return "无此证券代码：" + in.get("1036");
                } else if (in.getOrDefault("1026", "").matches("7[34]")) { // an exchange fund's subscription (73) or purchase (74) is an amount: the funds' (ETF基金, LOF基金)
                    rows.add(row("1036", stock[1], "1462", money(funds), "1078", money(funds)));
                    return null;
                }
                BigDecimal price = price(in.get("1041"), stock);
                long most = "0".equals(in.get("1026")) || function.equals("11110")
                        ? funds.divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100
                        : "6".equals(in.get("1026")) ? Math.min(available(stock[1]), sharesOwed.getOrDefault(stock[1], 0L))
                        : available(stock[1]);
                rows.add(row("1036", stock[1], function.equals("11110") ? "1061" : "1462", String.valueOf(most)));
                return null;
            }
            case "22028": { // a code's kind (科创板/创业板's order page, the chart's order panel): an A stock's unit 6203, none of the kinds 6001/1123 the pages single out
                String[] stock = stocks.get(in.get("1036"));
                if (stock == null) {
                    return "无此证券代码：" + in.get("1036");
                }
                rows.add(row("1036", stock[1], "1037", stock[3], "1021", stock[2], "6203", "股", "6001", "0", "1123", "0"));
                return null;
            }
            case "11116":
            case "12134":
            case "22038": // 科创板/创业板's order (TradeEntrustFragment)
                return "76".equals(in.get("1026")) ? cash(function, in, rows) : order(in, rows); // 76: 现金理财's quick cash
            case "12020": { // 权证's order: a buy at the price, as its most (11110) is counted
                Hashtable<String, String> order = new Hashtable<>(in);
                order.put("1026", "0");
                return order(order, rows);
            }
            case "12526":
            case "12896":
            case "12342":
                return listedOrder(function, in, rows);
            case "22164": // 资金解冻: the only funds frozen are those of the orders waiting, which their cancel frees
                return frozen.signum() == 0 ? "没有冻结的资金。" : "冻结资金" + money(frozen) + "元为未成交委托所冻结，撤单后解冻。";
            case "22030":
            case "12312":
            case "12316":
            case "12008":
            case "12306":
                return cash(function, in, rows);
            case "12192":
            case "12200":
            case "12288":
                return repurchase(function, in, rows);
            case "12026":
                return credit(in, rows);
            case "12652": // 港股通交易's 撤单: the open order 1800 leaves 12656's list, the orders show it cancelled
            case "12602": // 股转系统's (委托撤单's confirm; its query pages send it as they open): the order 1800 leaves 12600's, as 12652
            case "12348": // 货币基金's 撤单: the order 1800 leaves 12344's
            case "12182": { // 担保品划转撤单's: the collateral transfer 1800 leaves 12180's
                String list = Map.of("12652", "12656", "12602", "12600", "12348", "12344", "12182", "12180").get(function);
                Map<String, String> open = find(list, "1800", in);
                if (open == null) {
                    return "委托" + in.get("1800") + "不能撤单：没有此委托，或已成交、已撤。";
                }
                records.get(list).remove(open);
                open.put("1043", "已撤");
                BigDecimal back = frozenBy.getOrDefault(in.get("1800"), BigDecimal.ZERO); // what a listed buy froze
                funds = funds.add(back);
                frozen = frozen.subtract(back);
                rows.add(row("1208", "撤单成功。"));
                return null;
            }
            case "12366": // 客户信息初始修改's change: the contact fields sent replace the customer's information (12364)
                for (String key : new String[]{"1185", "1182", "1853", "1024", "3147", "2002", "1025"}) {
                    records.get("12364").get(0).put(key, in.getOrDefault(key, records.get("12364").get(0).get(key)));
                }
                rows.add(row("1208", "修改成功。"));
                return null;
            case "22014": { // 修改手机号's code (ModifyPhoneNum): 1026 1 sends one to the phone 1800 (told in 1208: no SMS here), 2 checks it (6225)
                String phone = in.getOrDefault("1800", "");
                if (!phone.matches("1\\d{10}")) {
                    return "手机号码有误：" + phone;
                } else if ("1".equals(in.get("1026"))) {
                    codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                    rows.add(row("1208", "验证码已发送至" + phone + "：" + codes.get(phone)));
                    return null;
                } else if (!in.getOrDefault("6225", "").equals(codes.get(phone))) {
                    return "验证码错误。";
                }
                codes.remove(phone);
                rows.add(row("1208", "验证通过。"));
                return null;
            }
            case "13036": // 安全设置's reserved words (EarmarkedEitor's 9007), kept with the customer's information (12364)
                if (in.getOrDefault("9007", "").trim().isEmpty()) {
                    return "预留信息不能为空。";
                }
                records.get("12364").get(0).put("9007", in.get("9007").trim());
                rows.add(row("1208", "预留信息已设置为：" + in.get("9007").trim()));
                return null;
            case "11918": { // 基金开户 (FundOpenFormNew): with the company 1115 (11924's) a new account (1293 0) or one added (1114), which 11926 lists
                Map<String, String> company = find("11924", "1115", in);
                if (company == null) {
                    return "无此基金公司：" + in.get("1115");
                } else if (records.computeIfAbsent("11926", k -> new ArrayList<>()).contains(company)) {
                    return company.get("1089") + "已开户，基金账号" + company.get("1114") + "。";
                }
                String account = "0".equals(in.get("1293")) ? "F" + company.get("1115") + String.format("%06d", nextOrder++) : in.getOrDefault("1114", "").trim();
                if (account.isEmpty()) {
                    return "请填写基金账号。";
                }
                company.putAll(row("1944", "1", "1114", account, "1288", new SimpleDateFormat("yyyyMMdd").format(new Date()), "1043", "正常"));
                records.get("11926").add(company);
                rows.add(row("1042", account, "1208", "开户成功，基金账号" + account + "。"));
                return null;
            }
            case "12326":
            case "12352": { // the credit limits, as the panel (12326) and CreditLimitQuiry (12352) read them
                BigDecimal total = creditLimits[0].add(creditLimits[1]), used = owed.add(lent());
                rows.add(row("1475", money(creditLimits[0]), "1542", money(owed), "1713", money(creditLimits[0]),
                        "1485", money(creditLimits[1]), "1543", money(lent()), "1714", money(creditLimits[1]),
                        "1730", money(owed), "1652", money(lent()), "1776", money(creditLimits[0]), "1781", money(creditLimits[1]),
                        "1836", money(owed), "1835", money(lent()), "1705", money(total), "1533", money(used),
                        "1532", money(total.subtract(used)), "1028", "0"));
                return null;
            }
            case "11132":
            case "12140":
                for (Order o : orders) {
                    if (!o.cancelled && o.dealt < o.quantity) {
                        rows.add(orderRow(o));
                    }
                }
                return null;
            case "11134":
            case "11136":
            case "11140":
            case "11142":
            case "11152": {
                // today's (11134) and past (11136) orders, today's (11140) and past (11142) deals, the delivery orders (11152)
                boolean deals = function.compareTo("11140") >= 0;
                boolean today = function.equals("11134") || function.equals("11140");
                String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                String first = today || in.get("1022") == null ? date : in.get("1022");
                String last = today || in.get("1023") == null ? date : in.get("1023");
                for (Order o : orders) {
                    if ((!deals || o.dealt > 0) && o.date.compareTo(first) >= 0 && o.date.compareTo(last) <= 0) {
                        Map<String, String> row = orderRow(o);
                        row.put("1039", today ? o.time : o.date);
                        rows.add(row);
                    }
                }
                return null;
            }
            case "22064": // 科创板/创业板's orders over the dates asked (with 1214 = 1 the cancellable ones, 撤单's list) and deals (22066), any market 1021
            case "22066": {
                Predicate<String> asked = asked(in);
                for (Order o : orders) {
                    if (asked.test(o.date) && (function.equals("22066") ? o.dealt > 0 : !"1".equals(in.get("1214")) || !o.cancelled && o.dealt < o.quantity)) {
                        rows.add(orderRow(o));
                    }
                }
                return null;
            }
            case "11104":
            case "12092": {
                BigDecimal value = BigDecimal.ZERO;
                BigDecimal profit = BigDecimal.ZERO;
                for (Map<String, String> h : holdingRows()) {
                    value = value.add(new BigDecimal(h.get("1065")));
                    profit = profit.add(new BigDecimal(h.get("1064")));
                }
                // the fund holdings' value 1266 (11906's records) and the wealth's 3199 (现金理财's signed shares, 12300's, at 1.00 a share)
                BigDecimal fund = records.getOrDefault("11906", List.of()).stream().map(r -> new BigDecimal(r.get("1065"))).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal wealth = records.getOrDefault("12300", List.of()).stream().map(r -> new BigDecimal(r.get("1060"))).reduce(BigDecimal.ZERO, BigDecimal::add);
                Map<String, String> row = row("1028", "0", "1415", "1", "1078", money(funds), "1079", money(funds), "1065", money(value),
                        "1064", money(profit), "1087", money(funds.add(frozen).add(value)), "1266", money(fund), "3199", money(wealth));
                // with 1234 = 1 the transfer pages ask for the banks: one row a bank, the funds beside it
                for (Map<String, String> bank : "1".equals(in.get("1234")) || function.equals("12092") ? bankRows() : List.of(new HashMap<String, String>())) {
                    row.forEach(bank::putIfAbsent);
                    rows.add(bank);
                }
                for (String[] c : function.equals("12092") ? capitals.values() : List.<String[]>of()) { // the other capital accounts, each its funds
                    rows.add(row("1017", c[1], "1186", c[2], "1187", c[3], "1028", "0", "1415", "0", "1078", c[4], "1079", c[4]));
                }
                return null;
            }
            case "12094":
            case "12100":
                return allocate(function, in, rows);
            case "12304":
            case "12308": {
                // the cash treasure's state (12304: 1026) and the amount it leaves in the funds (12308: 1737, until 1598), set on
                // the signed product (12300) the page picked
                for (Map<String, String> r : records.getOrDefault("12300", List.of())) {
                    if (r.get("1090").equals(in.get("1090"))) {
                        if (function.equals("12308") && !in.getOrDefault("1737", "").matches("\\d+(\\.\\d+)?")) {
                            return "保留金额有误：" + in.get("1737");
                        }
                        for (String key : function.equals("12304") ? new String[]{"1026"} : new String[]{"1737", "1598"}) {
                            r.put(key, in.getOrDefault(key, ""));
                        }
                        rows.add(row("1208", "设置成功。"));
                        return null;
                    }
                }
                return "未签约此产品：" + in.get("1090");
            }
            case "13070":
                if (!password.equals(in.get("1324"))) {
                    return "原密码错误。";
                }
                password = in.get("1208");
                rows.add(row("1208", "密码修改成功。"));
                return null;
            case "11150":
            case "11164": {
                // the capital flow (11150) and the statement (11164) over the dates asked
                Predicate<String> asked = asked(in);
                for (Map<String, String> f : flows) {
                    if (asked.test(f.get("1046"))) {
                        rows.add(f);
                    }
                }
                return null;
            }
            case "12380":
            case "12386":
            case "12962":
            case "12296":
                return sign(function, in, rows);
            case "12476":
            case "12478":
                return protocol(function, in, rows);
            case "12332": // 风险警示板开通/退市板块开通's exchange (SignProtocol): the protocol 12474 lists for the board 1820 on that market 1021
                account("12474", in, rows);
                return rows.isEmpty() ? "该交易所无此板块可开通。" : null;
            case "12334": { // its sign (1026 0; 1 cancels), as 12478's, for the accounts 1019 sent of the board's market, all when none is sent
                Map<String, String> board = find("12474", "1820", in);
                List<String> sent = Arrays.asList(in.getOrDefault("1019", "").split(","));
                for (String[] s : board == null ? List.<String[]>of() : shareholders) {
                    Hashtable<String, String> one = new Hashtable<>(Map.of("1925", board.get("1925"), "1019", s[2], "1026", in.getOrDefault("1026", "0")));
                    String failure = s[1].equals(board.get("1021")) && (sent.contains(s[2]) || sent.equals(List.of(""))) ? protocol("12478", one, rows) : null;
                    if (failure != null) {
                        return failure;
                    }
                }
                return rows.isEmpty() ? "没有可开通此板块的股东账号。" : null;
            }
            case "22070":
            case "22072":
                return autoBuy(in, rows, function.equals("22072"));
            case "12186":
            case "12758":
                return questionnaire(function, in, rows);
            case "12556":
            case "12558":
                for (String[] l : limits) {
                    rows.add(row("1021", l[2], "1060", l[3]));
                }
                return null;
            case "12924":
            case "12938":
                for (String[] n : newStocks.values()) {
                    if (in.get("1036") == null || in.get("1036").isEmpty() || in.get("1036").equals(n[1])) {
                        rows.add(row("1036", n[1], "1037", n[3], "1021", n[2], "1116", n[4], "2323", n[5], "6138", limit(n[2]), "6281", "500"));
                    }
                }
                return null;
            case "12508":
            case "12512":
                return subscribe(in, rows);
            case "11148":
            case "12024":
            case "12926": {
                // the allotted numbers (11148: the first, 1800, and how many, 1047), the lots won (12024), over the dates asked, and
                // the subscriptions (12926: 认购信息, 优先缴 and 中签放弃) with the shares won 1219 and the priority of payment 3204
                Predicate<String> asked = asked(in);
                for (Map<String, String> sub : subscriptions) {
                    if (asked.test(sub.get("1046"))) {
                        long won = 0;
                        for (long n = Long.parseLong(sub.get("1800")), end = n + Long.parseLong(sub.get("1047")); n < end; n++) {
                            won += String.valueOf(n).endsWith(newStocks.get(sub.get("1036"))[6]) ? 1 : 0;
                        }
                        Map<String, String> row = new LinkedHashMap<>(sub);
                        row.put("1047", function.equals("12024") ? String.valueOf(won * 500) : sub.get("1047"));
                        row.put("1219", String.valueOf(won * 500));
                        if (!function.equals("12024") || won > 0) {
                            rows.add(row);
                        }
                    }
                }
                return null;
            }
            case "11130":
                rows.addAll(bankRows());
                return null;
            case "11122":
            case "11126":
                return transfer(function, in, rows);
            case "11124": {
                Predicate<String> asked = asked(in);
                for (Map<String, String> t : transfers) {
                    if ((in.get("1186") == null || in.get("1186").equals(t.get("1186"))) && asked.test(t.get("1195"))) {
                        rows.add(t);
                    }
                }
                return null;
            }
            case "11146":
                for (Map<String, String> h : holdingRows()) { // the code asked (1036: the chart's order panel, to sell it), else all
                    if (in.getOrDefault("1036", "").isEmpty() || h.get("1036").equals(in.get("1036"))) {
                        rows.add(h);
                    }
                }
                return null;
            case "22068": // 创业板's 撤单, by the row's 1800
                in.put("1042", in.getOrDefault("1800", ""));
            case "11114":
            case "12136":
                for (Order o : orders) {
                    if (o.id.equals(in.get("1042")) && !o.cancelled && o.dealt == 0) {
                        o.cancelled = true;
                        if (o.side == 0) {
                            BigDecimal cost = o.price.multiply(BigDecimal.valueOf(o.quantity));
                            funds = funds.add(cost);
                            frozen = frozen.subtract(cost);
                        } else {
                            holdings.get(o.code)[1] -= o.quantity;
                        }
                        rows.add(row("1042", o.id));
                        return null;
                    }
                }
                return "委托" + in.get("1042") + "不能撤单：没有此委托，或已成交、已撤。";
            default:
                if (!records.containsKey(function)) {
                    return "功能号" + function + "暂不支持。";
                }
                // a query of the data's records: those whose fields match what the request sends (but the dates asked, 1022 and
                // 1023), a date (1046) within the dates asked
                Predicate<String> asked = asked(in);
                for (Map<String, String> r : records.get(function)) {
                    boolean match = !r.containsKey("1046") || asked.test(r.get("1046"));
                    for (Map.Entry<String, String> e : r.entrySet()) {
                        String sent = in.get(e.getKey());
                        match &= sent == null || sent.isEmpty() || sent.equals(e.getValue()) || e.getKey().matches("102[23]");
                    }
                    if (match) {
                        rows.add(new LinkedHashMap<>(r));
                    }
                }
                return null;
        }
    }

    String order(Hashtable<String, String> in, List<Map<String, String>> rows) {
        String[] stock = stocks.get(in.get("1036"));
        if (stock == null) {
            return "无此证券代码：" + in.get("1036");
        }
        String[] holder = null;
        for (String[] s : shareholders) {
            if (s[2].equals(in.get("1019")) && s[1].equals(stock[2])) {
                holder = s;
            }
        }
        if (holder == null) {
            return "股东账号" + in.get("1019") + "不能交易" + stock[1] + "。";
        }
        long quantity;
        BigDecimal price;
        try {
            quantity = Long.parseLong(in.get("1040").trim());
            price = new BigDecimal(in.get("1041").trim());
        } catch (RuntimeException e) {
            return "委托价格或数量有误。";
        }
        if (quantity <= 0 || price.signum() <= 0) {
            return "委托价格或数量有误。";
        }
        int side = "0".equals(in.get("1026")) ? 0 : 1;
        BigDecimal cost = price.multiply(BigDecimal.valueOf(quantity));
        if (side == 0) {
            if (quantity % 100 != 0) {
                return "买入数量须为100股的整数倍。";
            }
            if (cost.compareTo(funds) > 0) {
                return "可用资金不足：需" + cost.setScale(2, RoundingMode.HALF_UP) + "元，可用" + funds + "元。";
            }
            funds = funds.subtract(cost);
            frozen = frozen.add(cost);
        } else {
            long can = available(stock[1]);
            if (quantity > can) {
                return "可用股份不足：" + stock[3] + "可卖" + can + "股，委托" + quantity + "股。";
            }
            holdings.get(stock[1])[1] += quantity;
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.code = stock[1];
        o.name = stock[3];
        o.market = stock[2];
        o.account = holder[2];
        o.side = side;
        o.price = price;
        o.quantity = quantity;
        o.time = new SimpleDateFormat("HHmmss").format(new Date());
        o.date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        orders.add(o);
        BigDecimal last = new BigDecimal(stock[4]);
        if (side == 0 ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0) {
            // the limit reaches the last price: it deals there at once
            BigDecimal amount = last.multiply(BigDecimal.valueOf(quantity));
            long[] h = holdings.computeIfAbsent(o.code, c -> new long[2]);
            if (side == 0) {
                frozen = frozen.subtract(cost);
                funds = funds.add(cost).subtract(amount);
                BigDecimal held = new BigDecimal(costs.getOrDefault(o.code, "0")).multiply(BigDecimal.valueOf(h[0]));
                h[0] += quantity;
                costs.put(o.code, held.add(amount).divide(BigDecimal.valueOf(h[0]), 3, RoundingMode.HALF_UP).toPlainString());
            } else {
                funds = funds.add(amount);
                h[0] -= quantity;
                h[1] -= quantity;
            }
            o.dealt = quantity;
            o.dealPrice = last;
            flow(side == 0 ? "证券买入" : "证券卖出", stock, quantity, last, side == 0 ? amount.negate() : amount);
        }
        rows.add(row("1042", o.id));
        return null;
    }

    /** The days (yyyyMMdd) within the dates asked, 1022 to 1023, each today when not given. */
    static Predicate<String> asked(Hashtable<String, String> in) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String first = in.getOrDefault("1022", date), last = in.getOrDefault("1023", date);
        return day -> day.compareTo(first) >= 0 && day.compareTo(last) <= 0;
    }

    /** 11122 moves an amount between the bank and the funds (1193: 0 bank to securities, 1 back), 11126 tells the bank's balance. */
    String transfer(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        String[] bank = null;
        for (String[] b : banks) {
            bank = b[1].equals(in.get("1186")) ? b : bank;
        }
        if (bank == null) {
            return "无此银行：" + in.get("1186");
        }
        if (!bank[4].equals(in.get("1189"))) {
            return "银行密码错误。";
        }
        if (!password.equals(in.get("1031"))) {
            return "资金密码错误。";
        }
        if (function.equals("11126")) {
            rows.add(row("1186", bank[1], "1194", bank[5]));
            return null;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(in.get("1192").trim());
        } catch (RuntimeException e) {
            return "转账金额有误。";
        }
        boolean toSecurities = "0".equals(in.get("1193"));
        BigDecimal from = toSecurities ? new BigDecimal(bank[5]) : funds;
        if (amount.signum() <= 0 || amount.compareTo(from) > 0) {
            return "转账金额有误：可转" + money(from) + "元，转" + in.get("1192") + "元。";
        }
        bank[5] = money(new BigDecimal(bank[5]).add(toSecurities ? amount.negate() : amount));
        funds = funds.add(toSecurities ? amount : amount.negate());
        String serial = String.valueOf(transfers.size() + 1);
        Date now = new Date();
        transfers.add(row("1195", new SimpleDateFormat("yyyyMMdd").format(now), "1196", new SimpleDateFormat("HHmmss").format(now),
                "1083", toSecurities ? "银行转证券" : "证券转银行", "1186", bank[1], "1187", bank[2], "1192", money(amount), "1042", serial));
        flow(toSecurities ? "银行转证券" : "证券转银行", null, 0, null, toSecurities ? amount : amount.negate());
        rows.add(row("1208", "转账成功，流水号：" + serial));
        return null;
    }

    /**
     * Moves funds between the customer's capital accounts (12092's: the funds, by the account listed beside each bank, and the
     * `capital` ones), the funds password 1031 checked: 12094 the amount 1192 from 1405 to 1406, 12100 all that the others hold
     * into 1406. Each move is kept for 12098 (today's) and 12096 (over the dates asked).
     */
    String allocate(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        Predicate<String> main = a -> banks.stream().anyMatch(b -> b[3].equals(a));
        String to = in.getOrDefault("1406", "");
        List<String> from = new ArrayList<>(function.equals("12094") ? List.of(in.getOrDefault("1405", "")) : capitals.keySet());
        if (function.equals("12100")) {
            from.add(banks.get(0)[3]);
        }
        from.removeIf(a -> !main.test(a) && !capitals.containsKey(a) || a.equals(to) || main.test(a) && main.test(to));
        if (!main.test(to) && !capitals.containsKey(to) || from.isEmpty()) {
            return "转出或转入资金账号有误。";
        } else if (!password.equals(in.get("1031"))) {
            return "资金密码错误。";
        }
        Date now = new Date();
        BigDecimal total = BigDecimal.ZERO;
        for (String a : from) {
            BigDecimal has = main.test(a) ? funds : new BigDecimal(capitals.get(a)[4]);
            BigDecimal amount = function.equals("12094") ? amount(in.get("1192")) : has;
            if (amount == null || amount.compareTo(has) > 0) {
                return "调拨金额有误：可调" + money(has) + "元。";
            } else if (amount.signum() == 0) {
                continue; // nothing to collect
            }
            for (String account : new String[]{a, to}) {
                BigDecimal change = account.equals(a) ? amount.negate() : amount;
                if (main.test(account)) {
                    funds = funds.add(change);
                    flow(function.equals("12094") ? "资金调拨" : "资金归集", null, 0, null, change);
                } else {
                    capitals.get(account)[4] = money(new BigDecimal(capitals.get(account)[4]).add(change));
                }
            }
            total = total.add(amount);
            records.get("12098").add(row("1046", new SimpleDateFormat("yyyyMMdd").format(now), "1039", new SimpleDateFormat("HHmmss").format(now),
                    "1083", function.equals("12094") ? "资金调拨" : "资金归集", "1405", a, "1406", to, "1192", money(amount), "1042", String.valueOf(nextOrder++)));
        }
        rows.add(row("1208", (function.equals("12094") ? "调拨" : "归集") + "成功，金额" + money(total) + "元。"));
        return null;
    }

    /**
     * 现金理财's actions on a signed product (its 12300 record, which 12294 and 12310 list: shares 1060, available 1984): a
     * subscription (22030 from 现金宝申购: product 6002, amount 1044 from its least 1078, out of the funds into the shares;
     * 22030 without 6002 is the fund split/merge, not served), a quick cash (11116 with 1026 = 76: 1040 of 1090's shares
     * into the funds), a withdrawal reserved (12312: 1026 0 a new one of 1090 and 1 a change of reservation 1800, the amount
     * 1186; 2 its cancel; none (预约取款, to the bank 1186) a new one of the amount 1192), a reservation cancelled (12316, by
     * 1800), a redemption cancelled (12008, by 1800: its shares 1040 back) and the termination (12306, by 1090). Each keeps its
     * order, deal or quick cash.
     */
    String cash(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        Date now = new Date();
        String today = new SimpleDateFormat("yyyyMMdd").format(now), type = in.getOrDefault("1026", "");
        if (function.equals("22030") && !in.containsKey("6002")) {
            return "功能号" + function + "暂不支持。";
        }
        if (function.equals("12306")) { // 现金宝解约: the product leaves the signed ones (12300), the service its signed state (12796's 6156)
            if (!records.getOrDefault("12300", new ArrayList<>()).removeIf(r -> r.get("1090").equals(in.get("1090")))) {
                return "未签约此产品：" + in.get("1090");
            }
            records.getOrDefault("12796", List.of()).forEach(r -> r.put("6156", r.get("1090").equals(in.get("1090")) ? "0" : r.get("6156")));
            rows.add(row("1208", "解约成功。"));
            return null;
        }
        if (function.equals("12316") || function.equals("12008") || (function.equals("12312") && type.matches("[12]"))) {
            Map<String, String> found = find(function.equals("12008") ? "12520" : "12314", "1800", in);
            if (found == null) {
                return "没有此委托：" + in.get("1800");
            }
            if (type.equals("1") && function.equals("12312")) {
                BigDecimal amount = amount(in.get("1186"));
                if (amount == null) {
                    return "预约金额有误：" + in.get("1186");
                }
                found.put("1186", money(amount));
                rows.add(row("1208", "修改成功。"));
                return null;
            }
            records.get(function.equals("12008") ? "12520" : "12314").remove(found);
            for (Map<String, String> r : function.equals("12008") ? records.getOrDefault("12300", List.of()) : List.<Map<String, String>>of()) {
                if (r.get("1090").equals(found.get("1090"))) { // the redeemed shares are available again
                    r.put("1984", money(new BigDecimal(r.get("1984")).add(new BigDecimal(found.get("1040")))));
                }
            }
            for (Map<String, String> r : records.getOrDefault("12454", List.of())) {
                r.put("1043", r.get("1800").equals(found.get("1800")) ? "已撤" : r.get("1043"));
            }
            rows.add(row("1208", "撤单成功。"));
            return null;
        }
        String code = function.equals("22030") ? in.get("6002") : in.getOrDefault("1090", "");
        Map<String, String> product = null;
        for (Map<String, String> r : records.getOrDefault("12300", List.of())) {
            product = product == null && (code.isEmpty() || r.get("1090").equals(code)) ? r : product;
        }
        if (product == null) {
            return "未签约此产品：" + code;
        }
        BigDecimal amount = amount(in.get(function.equals("22030") ? "1044" : type.equals("76") ? "1040" : type.isEmpty() ? "1192" : "1186"));
        BigDecimal most = function.equals("22030") ? funds : new BigDecimal(product.get("1984"));
        BigDecimal least = function.equals("22030") ? new BigDecimal(product.get("1078")) : BigDecimal.ZERO;
        if (amount == null || amount.compareTo(least) < 0 || amount.compareTo(most) > 0) {
            return "金额有误：" + (least.signum() > 0 ? "最低" + money(least) + "元，" : "") + "最多" + money(most) + "元。";
        }
        String id = String.valueOf(nextOrder++);
        if (function.equals("12312")) {
            String date = in.getOrDefault("1287", "").isEmpty() ? today : in.get("1287"); // GalviLiaReserve's new one has no date
            if (date.compareTo(today) < 0) {
                return "预约日期有误：" + date;
            }
            records.computeIfAbsent("12314", k -> new ArrayList<>()).add(row("1287", date, "1090", product.get("1090"), "1186", money(amount),
                    "1192", "0", "1800", id, "1115", product.get("1115")));
            rows.add(row("1208", "预约成功，委托编号：" + id));
            return null;
        }
        boolean buy = function.equals("22030");
        BigDecimal shares = buy ? amount : amount.negate();
        funds = funds.subtract(shares);
        product.put("1060", money(new BigDecimal(product.get("1060")).add(shares)));
        product.put("1984", money(new BigDecimal(product.get("1984")).add(shares)));
        Map<String, String> done = row("1046", today, "1039", new SimpleDateFormat("HHmmss").format(now), "1090", product.get("1090"),
                "1091", product.get("1091"), "1027", buy ? "申购" : "快速取现", "1047", money(amount), "1049", money(amount),
                "1192", money(amount), "1043", "已成", "1800", id);
        for (String query : buy ? new String[]{"12454", "12456"} : new String[]{"12976"}) {
            records.computeIfAbsent(query, k -> new ArrayList<>()).add(done);
        }
        flow(buy ? "现金宝申购" : "现金宝快速取现", null, 0, null, shares.negate());
        rows.add(row("1208", (buy ? "申购" : "快速取现") + "成功，委托编号：" + id));
        return null;
    }

    /**
     * 报价回购's actions: an order (12192: product 1036 of the 12190 records, amount 1040 within the funds), which the
     * holdings (12194, 12198) list and may be cancelled (12286) today; its cancel (12288, by 1042: the amount back) and an
     * early repurchase of a holding (12200, by 1042: its amount 1044 back in the funds).
     */
    String repurchase(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        if (!function.equals("12192")) {
            String from = function.equals("12288") ? "12286" : "12194";
            Map<String, String> found = find(from, "1042", in);
            if (found == null) {
                return "没有此委托：" + in.get("1042");
            }
            for (String query : new String[]{"12286", "12194", "12198"}) {
                Map<String, String> match = found;
                records.getOrDefault(query, new ArrayList<>()).removeIf(r -> r.get("1042").equals(match.get("1042")));
            }
            BigDecimal amount = new BigDecimal(found.getOrDefault("1044", found.get("1040")));
            funds = funds.add(amount);
            flow(function.equals("12288") ? "报价回购撤单" : "报价回购提前购回", null, 0, null, amount);
            rows.add(row("1042", found.get("1042"), "1208", found.get("1042"))); // the order's number: 撤单 reads it as 1208
            return null;
        }
        Map<String, String> product = find("12190", "1036", in);
        BigDecimal amount = amount(in.get("1040"));
        if (product == null) {
            return "无此报价回购产品：" + in.get("1036");
        }
        if (amount == null || amount.compareTo(funds) > 0) {
            return "委托金额有误：可用资金" + money(funds) + "元。";
        }
        Date now = new Date();
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DATE, Integer.parseInt(product.get("1598")));
        String id = "BJ" + nextOrder++, today = new SimpleDateFormat("yyyyMMdd").format(now), time = new SimpleDateFormat("HHmmss").format(now);
        funds = funds.subtract(amount);
        Map<String, String> holding = row("1019", shareholders.get(0)[2], "1021", shareholders.get(0)[1], "1036", product.get("1036"),
                "1037", product.get("1037"), "1038", today, "1598", new SimpleDateFormat("yyyyMMdd").format(end.getTime()),
                "1040", amount.toPlainString(), "1044", money(amount), "1042", id, "1039", time, "1683", product.get("1683"),
                "1684", product.get("1683"), "1688", "1", "1800", id);
        records.computeIfAbsent("12194", k -> new ArrayList<>()).add(holding);
        records.computeIfAbsent("12198", k -> new ArrayList<>()).add(holding);
        records.computeIfAbsent("12286", k -> new ArrayList<>()).add(holding);
        flow("报价回购", null, 0, null, amount.negate());
        rows.add(row("1208", "委托成功，委托编号：" + id, "1042", id));
        return null;
    }

    /** The last of a query's records whose field key is what the request sends under it, else null. */
    Map<String, String> find(String function, String key, Hashtable<String, String> in) {
        Map<String, String> found = null;
        for (Map<String, String> r : records.getOrDefault(function, List.of())) {
            found = r.get(key).equals(in.get(key)) ? r : found;
        }
        return found;
    }

    /** A positive amount as sent, else null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A new stock subscription (12508): within the stock's most and the market's limit, in lots of 500, once a stock; its numbers allotted, one a lot. */
    String subscribe(Hashtable<String, String> in, List<Map<String, String>> rows) {
        String[] stock = newStocks.get(in.get("1036"));
        if (stock == null) {
            return "今日无此新股：" + in.get("1036");
        }
        long quantity = number(in.get("1040"));
        long most = Math.min(Long.parseLong(stock[5]), Long.parseLong(limit(stock[2])));
        if (quantity <= 0 || quantity % 500 != 0 || quantity > most) {
            return "申购数量须为500股的整数倍，最多" + most + "股。";
        }
        for (Map<String, String> sub : subscriptions) {
            if (sub.get("1036").equals(stock[1])) {
                return stock[3] + "已申购，不能重复申购。";
            }
        }
        String account = "";
        for (String[] s : shareholders) {
            account = s[1].equals(stock[2]) ? s[2] : account;
        }
        if (!account.equals(in.get("1019"))) {
            return "股东账号" + in.get("1019") + "不能申购" + stock[3] + "。";
        }
        String id = String.valueOf(nextOrder++);
        subscriptions.add(row("1046", new SimpleDateFormat("yyyyMMdd").format(new Date()), "1036", stock[1], "1037", stock[3], "1021", stock[2],
                "1019", account, "1040", String.valueOf(quantity), "1048", stock[4], "1042", id, "1800", "10000001", "1047", String.valueOf(quantity / 500)));
        rows.add(row("1042", id));
        return null;
    }

    /** The batch subscription (18400): each row subscribed, its answer 6146 (1 taken, 0 refused) and 6147 (order number or reason). */
    String subscribeAll(Hashtable<String, String>[] batch, List<Map<String, String>> rows) {
        for (Hashtable<String, String> in : batch) {
            List<Map<String, String>> taken = new ArrayList<>();
            String failure = subscribe(in, taken);
            rows.add(row("1036", in.get("1036"), "6146", failure == null ? "1" : "0", "6147", failure == null ? taken.get(0).get("1042") : failure));
        }
        return null;
    }

    /** 优先缴's priorities of payment (12928: a row a subscription, its code 1036 and priority 3204), which 12926 then lists. */
    String priorities(Hashtable<String, String>[] batch, List<Map<String, String>> rows) {
        for (Hashtable<String, String> in : batch) {
            if (subscriptions.stream().noneMatch(sub -> sub.get("1036").equals(in.get("1036")))) {
                return "没有此申购：" + in.get("1036");
            }
        }
        for (Hashtable<String, String> in : batch) {
            subscriptions.stream().filter(sub -> sub.get("1036").equals(in.get("1036"))).forEach(sub -> sub.put("3204", in.getOrDefault("3204", "")));
        }
        rows.add(row("1273", "优先缴款顺序设置成功。"));
        return null;
    }

    /**
     * The orders that a list of their own shows waiting, each within the funds (a buy's cost frozen) or the holding: 股转系统's (12526: 1026 81 to 90,
     * odd a buy, of a code 22026 lists, a sale within 22032's holding; 12598 and 12600 list it, 12602 cancels it), the exchange
     * funds' (12896: 1026 3 a redemption of the shares 1040, else a subscription or purchase of the amount 1040; ETF基金's 12426,
     * which no page that opens asks, keeps it) and 货币基金's (12342: 1026 1 a redemption; 12344 lists it, 12348 cancels it).
     */
    String listedOrder(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        boolean three = function.equals("12526");
        String type = in.getOrDefault("1026", ""), code = in.getOrDefault("1036", "");
        Map<String, String> listed = find("22026", "1036", in), held = find("22032", "1036", in);
        String name = three ? (listed == null ? null : listed.get("1037")) : stocks.containsKey(code) ? stocks.get(code)[3] : null;
        boolean sell = three ? number(type) % 2 == 0 : type.equals(function.equals("12896") ? "3" : "1");
        BigDecimal quantity = amount(in.get("1040")), price = three ? amount(in.get("1041")) : BigDecimal.ONE;
        long can = three ? (held == null ? 0 : number(held.get("1061"))) : available(code);
        if (name == null || shareholders.stream().noneMatch(s -> s[2].equals(in.get("1019")))) {
            return name == null ? "无此证券代码：" + code : "股东账号" + in.get("1019") + "不能交易" + code + "。";
        } else if (quantity == null || price == null || three && !type.matches("8[1-9]|90")) {
            return "委托类别、价格或数量有误。";
        } else if (sell ? quantity.compareTo(BigDecimal.valueOf(can)) > 0 : quantity.multiply(price).compareTo(funds) > 0) {
            return sell ? "可用数量不足：" + name + "可用" + can + "。" : "可用资金不足：可用" + money(funds) + "元。";
        }
        String id = String.valueOf(nextOrder++);
        Date now = new Date();
        Map<String, String> order = row("1038", new SimpleDateFormat("yyyyMMdd").format(now), "1039", new SimpleDateFormat("HHmmss").format(now),
                "1036", code, "1037", name, "1026", type, "1027", three ? (sell ? "卖出" : "买入") : sell ? "赎回" : type.equals(function.equals("12896") ? "1" : "2") ? "认购" : "申购",
                "1041", three ? price.toPlainString() : "", "1040", quantity.toPlainString(), "1042", id, "1800", id, "1043", "已报",
                "1019", in.get("1019"), "1021", in.get("1021"));
        for (String list : three ? new String[]{"12598", "12600"} : new String[]{function.equals("12896") ? "12426" : "12344"}) {
            records.computeIfAbsent(list, k -> new ArrayList<>()).add(order);
        }
        if (!sell) { // its cost frozen, as a waiting order's, till its cancel
            frozenBy.put(id, quantity.multiply(price));
            funds = funds.subtract(frozenBy.get(id));
            frozen = frozen.add(frozenBy.get(id));
        }
        rows.add(row("1042", id));
        return null;
    }

    /**
     * The signings, which 12302 and 12796 then show: an agreement 12376 lists (12380, by its name 1864) or a contract 12382
     * lists (12386, by its product 1090), either named by 1800 (the pages show their documents' texts first, 12378 and 12384,
     * the data's records); 一键签约 (12962: each of 6155's four flags 1 signs, for the service of the product 1090, the contract
     * 6154 (the contracts 12382 lists), the TA account 1863, the electronic signature 6041 (the agreements 12376 lists) and
     * 现金宝 6156); 现金宝签约 (12296) signs 现金宝 alone: the product 1090 of 12294's joins the signed ones (12300), keeping
     * 1737 in the funds. A contract or agreement signed is signed on the day (1862, 1046) and 12302 lists it.
     */
    String sign(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        List<Map<String, String>> contracts = new ArrayList<>();
        String flags = function.equals("12962") ? in.getOrDefault("6155", "") : "0001";
        if (function.matches("1238[06]")) {
            String key = function.equals("12380") ? "1864" : "1090";
            for (Map<String, String> r : records.getOrDefault(function.equals("12380") ? "12376" : "12382", List.of())) {
                if (r.get("1800").equals(in.get("1800")) && (in.getOrDefault(key, "").isEmpty() || r.get(key).equals(in.get(key)))) {
                    contracts.add(r);
                }
            }
            if (contracts.isEmpty()) {
                return "无此协议：" + in.get("1800");
            }
        } else {
            Map<String, String> state = find("12796", "1090", in), product = find("12294", "1090", in);
            if (state == null || product == null) {
                return "无此产品：" + in.get("1090");
            }
            if (!flags.matches("[01]{4}") || !flags.contains("1")) {
                return "请选择签约项目。";
            }
            if (flags.charAt(3) == '1') {
                if (records.computeIfAbsent("12300", k -> new ArrayList<>()).contains(product)) {
                    return "已签约此产品：" + in.get("1090");
                }
                if (!in.getOrDefault("1737", "").matches("\\d+(\\.\\d+)?")) {
                    return "保留金额有误：" + in.get("1737");
                }
                product.put("1737", in.get("1737"));
                records.get("12300").add(product);
            }
            for (int i = 0; i < 4; i++) { // the contract, the TA account, the electronic signature, 现金宝
                if (flags.charAt(i) == '1') {
                    state.put(new String[]{"6154", "1863", "6041", "6156"}[i], "1");
                }
            }
            contracts.addAll(flags.charAt(0) == '1' ? records.getOrDefault("12382", List.of()) : List.of());
            contracts.addAll(flags.charAt(2) == '1' ? records.getOrDefault("12376", List.of()) : List.of());
        }
        for (Map<String, String> r : contracts) {
            if (!"1".equals(r.put("1862", "1"))) {
                r.put("1046", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                records.computeIfAbsent("12302", k -> new ArrayList<>()).add(r);
            }
        }
        rows.add(row("1208", "签约成功。"));
        return null;
    }

    /**
     * A permission's protocol (1925, of 12474's records) by shareholder account: the accounts of its market (12476: those
     * sent in 1019, all when none is sent) and whether each signed it (1863), and its signing for one account (12478: 1026
     * 0 signs, 1 cancels what is signed).
     */
    String protocol(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        Map<String, String> permission = find("12474", "1925", in);
        if (permission == null) {
            return "无此权限：" + in.get("1925");
        }
        List<String> sent = Arrays.asList(in.getOrDefault("1019", "").split(","));
        for (String[] s : shareholders) {
            String key = permission.get("1925") + "/" + s[2];
            if (!s[1].equals(permission.get("1021")) || !sent.contains(s[2]) && !(function.equals("12476") && sent.equals(List.of("")))) {
                continue;
            }
            if (function.equals("12478")) {
                boolean cancel = "1".equals(in.get("1026"));
                if (signed.contains(key) != cancel) {
                    return s[2] + (cancel ? "未签署" : "已签署") + permission.get("1956") + "协议。";
                }
                if (cancel) {
                    signed.remove(key);
                } else {
                    signed.add(key);
                }
                rows.add(row("1208", permission.get("1956") + (cancel ? "协议已取消。" : "协议签署成功。")));
                return null;
            }
            rows.add(row("1019", s[2], "1021", s[1], "1043", signed.contains(key) ? "已签署" : "未签署", "1208", permission.get("1208"),
                    "1863", signed.contains(key) ? "1" : "0", "1925", permission.get("1925")));
        }
        return function.equals("12478") ? "股东账号" + in.get("1019") + "不能签署" + permission.get("1956") + "协议。" : null;
    }

    /** The risk levels by the least score (0 to 100) each takes: its grade and name. */
    static final String[][] RISK_LEVELS = {{"80", "C5", "激进型"}, {"60", "C4", "积极型"}, {"40", "C3", "稳健型"}, {"20", "C2", "谨慎型"}, {"0", "C1", "保守型"}};

    /**
     * The answers to a questionnaire (1333: a question's answers each ended by ",", the questions by ";", in the order its
     * questions are listed), each within its question's 1381 answers; the score is how far along its answers the first of
     * each lies (0 to 100, averaged). The risk assessment's (12186, of 12184's questions) and the credit questionnaire's risk
     * test (12758 with 1671 = 1, of 12756's) keep it as the customer's assessment (12282: score, grade, level, the day taken
     * and a year on, its expiry), told in 1208, with 1322 = 1 for the lowest level, which the credit test warns of; the
     * credit authorisation (12758, 2) answers the coefficient 2440, the score's hundredth.
     */
    String questionnaire(String function, Hashtable<String, String> in, List<Map<String, String>> rows) {
        List<Map<String, String>> questions = records.getOrDefault(function.equals("12186") ? "12184" : "12756", List.of());
        String[] answers = in.getOrDefault("1333", "").split(";");
        if (answers.length != questions.size()) {
            return "请回答全部" + questions.size() + "道题。";
        }
        int score = 0;
        for (int i = 0; i < answers.length; i++) {
            int n = number(questions.get(i).get("1381")), first = number(answers[i].split(",")[0]);
            if (first < 1 || first > n) {
                return "第" + (i + 1) + "题的答案有误：" + answers[i];
            }
            score += 100 * (first - 1) / Math.max(n - 1, 1) / answers.length;
        }
        String[] level = null;
        for (String[] l : RISK_LEVELS) {
            level = level == null && score >= Integer.parseInt(l[0]) ? l : level;
        }
        if (function.equals("12758") && !"1".equals(in.get("1671"))) {
            rows.add(row("2440", money(BigDecimal.valueOf(score, 2))));
            return null;
        }
        Date now = new Date();
        for (Map<String, String> r : records.getOrDefault("12282", List.of())) {
            r.putAll(row("1393", String.valueOf(score), "1322", level[1], "1336", level[2], "1351", new SimpleDateFormat("yyyyMMdd").format(now),
                    "1337", new SimpleDateFormat("yyyyMMdd").format(new Date(now.getTime() + 365L * 24 * 3600 * 1000))));
        }
        rows.add(row("1393", String.valueOf(score), "1336", level[2], "1322", level[1].equals("C1") ? "1" : "0",
                "1208", "风险测评得分" + score + "分，风险等级为" + level[2] + "（" + level[1] + "）。"));
        return null;
    }

    /**
     * The balance's auto-buy of 报价回购 for a shareholder account (1019 of market 1021): its state (22072: the contract, none
     * while closed) and its setting (22070: 1026 1 opens it keeping the amount 1737 in the funds, 2 changes that amount, 3
     * closes it; the last two by its contract 1800).
     */
    String autoBuy(Hashtable<String, String> in, List<Map<String, String>> rows, boolean query) {
        String account = in.getOrDefault("1019", "");
        Map<String, String> contract = autoBuys.get(account);
        if (query) {
            if (contract != null) {
                rows.add(contract);
            }
            return null;
        }
        boolean held = false;
        for (String[] s : shareholders) {
            held |= s[2].equals(account) && s[1].equals(in.get("1021"));
        }
        String mode = in.getOrDefault("1026", "");
        String amount = in.getOrDefault("1737", "");
        if (!held || !mode.matches("[123]")) {
            return "股东账号" + account + "不能设置余额自动委托。";
        } else if (mode.equals("1") != (contract == null)) {
            return contract == null ? "未开通余额自动委托。" : "已开通余额自动委托，合同号" + contract.get("1800") + "。";
        } else if (contract != null && !contract.get("1800").equals(in.get("1800"))) {
            return "合同号有误：" + in.get("1800");
        } else if (!mode.equals("3") && !amount.matches("\\d+(\\.\\d+)?")) {
            return "预留金额有误：" + amount;
        }
        if (mode.equals("3")) {
            autoBuys.remove(account);
        } else {
            amount = money(new BigDecimal(amount));
            autoBuys.put(account, row("1800", contract == null ? "ZD" + nextOrder++ : contract.get("1800"), "1019", account, "1021", in.get("1021"), "1737", amount));
        }
        rows.add(row("1208", mode.equals("3") ? "余额自动委托已关闭。" : "设置成功，预留金额" + amount + "元。"));
        return null;
    }

    /** The customer's subscription limit in shares for a market type. */
    String limit(String market) {
        for (String[] l : limits) {
            if (l[1].equals(market)) {
                return l[3];
            }
        }
        return "0";
    }

    /** A record line: the functions (comma-separated) that answer it, then its fields as key=value ("today" the day the server starts, "today+N"/"today-N" N days after or before it, \u0002 the separator written so). */
    void record(String[] line) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 2; i < line.length; i++) {
            String[] kv = line[i].split("=", 2);
            r.put(kv[0], kv[1].matches("today([+-]\\d+)?") ? java.time.LocalDate.now().plusDays(kv[1].length() > 5 ? Integer.parseInt(kv[1].substring(5)) : 0)
                    .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) : kv[1].replace("\\u0002", "\u0002"));
        }
        for (String function : line[1].split(",")) {
            records.computeIfAbsent(function, k -> new ArrayList<>()).add(r);
        }
    }

    /** Keeps a movement of the funds, which have already moved. */
    void flow(String kind, String[] stock, long quantity, BigDecimal price, BigDecimal amount) {
        Date now = new Date();
        flows.add(row("1046", new SimpleDateFormat("yyyyMMdd").format(now), "1039", new SimpleDateFormat("HHmmss").format(now), "1083", kind,
                "1036", stock == null ? null : stock[1], "1037", stock == null ? null : stock[3], "1047", String.valueOf(quantity),
                "1048", price == null ? "0" : price.toPlainString(), "1192", money(amount), "1078", money(funds)));
    }

    /** The banks as the transfer pages read them: code, name, account, currency, the default one, both passwords asked. */
    List<Map<String, String>> bankRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] b : banks) {
            rows.add(row("1186", b[1], "1187", b[2], "1017", b[3], "1028", "0", "1415", rows.isEmpty() ? "1" : "0", "1339", "3", "1340", "3"));
        }
        return rows;
    }

    /**
     * The credit order (12026) by its type 1026: 1 a financing buy (the amount lent into the funds), 2 a short sale (the
     * shares lent into the holdings), each within its limit, then placed as an order; 3 and 4 a buy and a sale whose deal
     * returns the shares owed or repays the financing; 5 a cash repayment (1041), 6 a return of shares (1040 of 1036).
     * A financing buy's loan stays owed when the order is cancelled, its cash back in the funds.
     */
    String credit(Hashtable<String, String> in, List<Map<String, String>> rows) {
        String type = in.getOrDefault("1026", "");
        String code = in.getOrDefault("1036", "");
        if (type.equals("5") || type.equals("6")) {
            BigDecimal amount;
            try {
                amount = new BigDecimal(in.get(type.equals("5") ? "1041" : "1040").trim());
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
            BigDecimal most = type.equals("5") ? funds.min(due(in.get("1221"))) : BigDecimal.valueOf(Math.min(available(code), sharesOwed.getOrDefault(code, 0L)));
            if (amount.signum() <= 0 || amount.compareTo(most) > 0) {
                return type.equals("5") ? "还款金额有误：可还" + money(most) + "元。" : "还券数量有误：可还" + most + "股。";
            }
            if (type.equals("5")) {
                funds = funds.subtract(amount);
                owed = owed.subtract(amount);
            } else {
                holdings.get(code)[0] -= amount.longValue();
                sharesOwed.merge(code, -amount.longValue(), Long::sum);
            }
            debt(type.equals("5"), code, amount.negate(), in.get("1221"));
            rows.add(row("1042", String.valueOf(nextOrder++)));
            return null;
        }
        String[] stock = stocks.get(code);
        if (!type.matches("[1-4]") || stock == null) {
            return stock == null ? "无此证券代码：" + code : "无此信用委托类别：" + type;
        }
        long quantity = Math.max(number(in.get("1040")), 0);
        BigDecimal value = price(in.get("1041"), stock).multiply(BigDecimal.valueOf(quantity));
        BigDecimal room = type.equals("1") ? creditLimits[0].subtract(owed) : creditLimits[1].subtract(lent());
        if ((type.equals("1") || type.equals("2")) && value.compareTo(room) > 0) {
            return (type.equals("1") ? "融资" : "融券") + "额度不足：可用" + money(room) + "元。";
        }
        BigDecimal lentCash = type.equals("1") ? value : BigDecimal.ZERO;
        long lentShares = type.equals("2") ? quantity : 0;
        owed = owed.add(lentCash);
        funds = funds.add(lentCash);
        holdings.computeIfAbsent(code, c -> new long[2])[0] += lentShares;
        sharesOwed.merge(code, lentShares, Long::sum);
        Hashtable<String, String> order = new Hashtable<>(in);
        order.put("1026", type.equals("1") || type.equals("3") ? "0" : "1");
        String failure = order(order, rows);
        if (failure != null) {
            owed = owed.subtract(lentCash);
            funds = funds.subtract(lentCash);
            holdings.get(code)[0] -= lentShares;
            sharesOwed.merge(code, -lentShares, Long::sum);
            return failure;
        }
        Order o = orders.get(orders.size() - 1);
        debt(type.equals("1"), code, type.equals("1") ? lentCash : BigDecimal.valueOf(lentShares), o.id);
        if (type.equals("3")) {
            long back = Math.min(o.dealt, sharesOwed.getOrDefault(code, 0L));
            holdings.get(code)[0] -= back;
            sharesOwed.merge(code, -back, Long::sum);
            debt(false, code, BigDecimal.valueOf(-back), null);
        } else if (type.equals("4") && o.dealt > 0) {
            BigDecimal back = owed.min(o.dealPrice.multiply(BigDecimal.valueOf(o.dealt)));
            funds = funds.subtract(back);
            owed = owed.subtract(back);
            debt(true, code, back.negate(), null);
        }
        return null;
    }

    /**
     * The credit account's debts, a contract each (financing 12126, its amount 1830; shares lent 12028, their quantity 1040; what
     * is still owed 1463): a loan opens one (by the credit order's number), a repayment settles the oldest first (of its code, for
     * shares; the financing contract id, if given); one settled wholly moves, with the day 1046, to 12322 (financing) or 12324 (shares).
     */
    void debt(boolean financing, String code, BigDecimal amount, String id) {
        List<Map<String, String>> open = records.get(financing ? "12126" : "12028");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (amount.signum() > 0) {
            String[] stock = stocks.get(code);
            String owes = financing ? money(amount) : amount.toPlainString();
            open.add(row("1911", "HY" + id, "1221", id, "1036", code, "1037", stock[3], "1021", stock[2], "1038", today,
                    financing ? "1830" : "1040", owes, "1463", owes, "1921", "0.00"));
        }
        BigDecimal left = amount.negate();
        for (java.util.Iterator<Map<String, String>> i = open.iterator(); i.hasNext() && left.signum() > 0; ) {
            Map<String, String> c = i.next();
            BigDecimal owes = new BigDecimal(c.get("1463")), paid = owes.min(left);
            if (financing ? id == null || id.isEmpty() || id.equals(c.get("1221")) : c.get("1036").equals(code)) {
                left = left.subtract(paid);
                c.put("1463", financing ? money(owes.subtract(paid)) : owes.subtract(paid).toPlainString());
                if (paid.compareTo(owes) == 0) {
                    i.remove();
                    c.put("1046", today);
                    records.get(financing ? "12322" : "12324").add(c);
                }
            }
        }
    }

    /** What a cash repayment may settle: what the financing contract 1221 given still owes, else all that is owed. */
    BigDecimal due(String contract) {
        BigDecimal due = contract == null || contract.isEmpty() ? owed : BigDecimal.ZERO;
        for (Map<String, String> c : records.get("12126")) {
            due = c.get("1221").equals(contract) ? new BigDecimal(c.get("1463")) : due;
        }
        return due;
    }

    /** The value of the shares owed at the last prices. */
    BigDecimal lent() {
        BigDecimal value = BigDecimal.ZERO;
        for (Map.Entry<String, Long> e : sharesOwed.entrySet()) {
            value = value.add(new BigDecimal(stocks.get(e.getKey())[4]).multiply(BigDecimal.valueOf(e.getValue())));
        }
        return value;
    }

    /** The holdings at the last prices: quantity, available, cost, price, value and profit. */
    List<Map<String, String>> holdingRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> e : holdings.entrySet()) {
            String[] stock = stocks.get(e.getKey());
            long quantity = e.getValue()[0];
            if (quantity <= 0) {
                continue;
            }
            BigDecimal cost = new BigDecimal(costs.getOrDefault(e.getKey(), stock[4]));
            BigDecimal price = new BigDecimal(stock[4]);
            BigDecimal value = price.multiply(BigDecimal.valueOf(quantity));
            BigDecimal profit = price.subtract(cost).multiply(BigDecimal.valueOf(quantity));
            String account = "";
            for (String[] s : shareholders) {
                account = s[1].equals(stock[2]) ? s[2] : account;
            }
            rows.add(row("1036", stock[1], "1037", stock[3], "1021", stock[2], "1019", account,
                    "1060", String.valueOf(quantity), "1061", String.valueOf(available(stock[1])), "1062", cost.toPlainString(),
                    "1181", price.toPlainString(), "1065", money(value), "1064", money(profit),
                    "1320", profit.multiply(BigDecimal.valueOf(100)).divide(cost.multiply(BigDecimal.valueOf(quantity)), 2, RoundingMode.HALF_UP).toPlainString()));
        }
        return rows;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    long available(String code) {
        long[] h = holdings.get(code);
        return h == null ? 0 : h[0] - h[1];
    }

    static BigDecimal price(String text, String[] stock) {
        try {
            BigDecimal p = new BigDecimal(text.trim());
            return p.signum() > 0 ? p : new BigDecimal(stock[4]);
        } catch (RuntimeException e) {
            return new BigDecimal(stock[4]);
        }
    }

    static Map<String, String> orderRow(Order o) {
        return row("1036", o.code, "1037", o.name, "1026", String.valueOf(o.side), "1027", o.side == 0 ? "买入" : "卖出",
                "1042", o.id, "1019", o.account, "1021", o.market, "1003", "0", "1800", o.id, "1972", o.id,
                "1039", o.time, "1041", o.price.toPlainString(), "1040", String.valueOf(o.quantity),
                "1047", String.valueOf(o.dealt), "1048", o.dealt > 0 ? o.dealPrice.toPlainString() : "0",
                "1049", o.dealt > 0 ? money(o.dealPrice.multiply(BigDecimal.valueOf(o.dealt))) : "0.00", "1046", o.date,
                "1043", o.cancelled ? "已撤" : o.dealt > 0 ? "已成" : "已报");
    }
}
