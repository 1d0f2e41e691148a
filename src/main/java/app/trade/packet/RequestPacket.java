package app.trade.packet;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One trade request or reply, as the text that travels inside a DataPacket payload.
 *
 * Wire format (UTF-8 text, lines ended by '\n', each item of a line ended by \u0001):
 * <pre>
 *   line 1   FUNC ^A CODE ^A MESSAGE ^A key=value ^A ...   function number, result code (0 = success),
 *                                                         message, then the header fields (params)
 *   line 2.. key=value ^A key=value ^A ...                 one line per record (row), in order
 * </pre>
 * Keys are field numbers such as "1021"; a field reads as "1021=x\u0001" wherever it stands, as the
 * readers of 21004, 21008 and 6290 find it. In keys, values and the message a backslash, \u0001,
 * newline, carriage return and '=' are written as \\, \1, \n, \r and \e. A request carries its
 * input fields in line 1 and, for a batch, one line per row; a reply carries the total (1289)
 * and such in line 1 and its records in the rows. Raw field text set in extraParam, content or
 * cacheKey is appended to line 1 as it is. parse(build()) gives back the same function, code,
 * message, fields and rows. A missing field reads as null (as -1 through the getInt readers).
 */
public class RequestPacket {
    public String funcId;
    public String functionId;
    public String header;
    public int code;
    public String message = "";
    /** The text this packet was parsed from; null when there was no payload. */
    public String data;
    public String result;
    public String content;
    public String extraParam;
    public StringBuffer cacheKey;
    /** The resend round (1396) the order this reply answers went out with (OrderInputFragment's warnings). */
    public String value;

    public Hashtable<String, String> params = new Hashtable<String, String>();
    public Hashtable<String, String> fields = params;
    public Hashtable<String, String> payload = params;
    public Hashtable<String, String> detailMap = params;
    public Hashtable<String, String> paramMap = params;
    public Hashtable<String, String> body = params;
    public Hashtable<String, String> table = params;
    public Hashtable<String, String> values = params;
    public Hashtable<String, String> rawData = params;

    public Hashtable<String, String>[] rows = newRows(0);
    public Hashtable<String, String>[] records = rows;
    public Hashtable<String, String>[] results = rows;

    /** Ends each item of a line: the function, code and message, and each key=value field. */
    private static final char END = '\u0001';

    /** Field keys in the order they were first written or read. */
    private final List<String> keyOrder = new ArrayList<String>();
    private int currentRow = -1;

    public RequestPacket() {
        this("");
    }

    public RequestPacket(String funcId) {
        setFunction(funcId == null ? "" : funcId);
    }

    private void setFunction(String id) {
        funcId = id;
        functionId = id;
        header = id;
    }

    @SuppressWarnings("unchecked")
    private static Hashtable<String, String>[] newRows(int count) {
        Hashtable<String, String>[] out = new Hashtable[count];
        for (int i = 0; i < count; i++) {
            out[i] = new Hashtable<String, String>();
        }
        return out;
    }

    private void setRows(Hashtable<String, String>[] newRows) {
        rows = newRows;
        records = newRows;
        results = newRows;
    }

    // ---- building a request ----

    /** Makes room for count rows; the rows already written are kept. */
    public void setRowCount(int count) {
        Hashtable<String, String>[] grown = newRows(count);
        System.arraycopy(rows, 0, grown, 0, Math.min(count, rows.length));
        setRows(grown);
    }

    public void startTable(int count) {
        setRowCount(count);
    }

    public void beginBatch(int count) {
        setRowCount(count);
    }

    public void startBatch(int count) {
        setRowCount(count);
    }

    /** The following putField/setField calls write into row index. */
    public void selectRow(int index) {
        if (index >= rows.length) {
            setRowCount(index + 1);
        }
        currentRow = index;
    }

    public void startRow(int index) {
        selectRow(index);
    }

    public void beginRow(int index) {
        selectRow(index);
    }

    public void beginItem(int index) {
        selectRow(index);
    }

    /** Puts a field into the selected row, or into the header fields when no row is selected. */
    public void putField(String key, String value) {
        Hashtable<String, String> target = currentRow >= 0 ? rows[currentRow] : params;
        target.put(key, value == null ? "" : value);
        remember(key);
    }

    public void setField(String key, String value) {
        putField(key, value);
    }

    public void setRowValue(String key, String value) {
        putField(key, value);
    }

    public void putRowValue(String key, String value) {
        putField(key, value);
    }

    public void put(String key, String value) {
        putField(key, value);
    }

    public void endRow(int index) {
        currentRow = -1;
    }

    public void endItem(int index) {
        endRow(index);
    }

    /** Closes the table at count rows. */
    public void finishRows(int count) {
        currentRow = -1;
        if (count != rows.length) {
            setRowCount(count);
        }
    }

    public void endTable(int count) {
        finishRows(count);
    }

    public void finishTable(int count) {
        finishRows(count);
    }

    public void endBatch(int count) {
        finishRows(count);
    }

    // ---- the wire text ----

    public byte[] build() {
        return DataBuffer.encodeUtf8(toText());
    }

    public byte[] toBytes() {
        return build();
    }

    public byte[] encode() {
        return build();
    }

    public byte[] encodeWithKey() {
        return build();
    }

    public byte[] encodeTable() {
        return build();
    }

    public byte[] buildRequest() {
        return build();
    }

    public byte[] buildBytes() {
        return build();
    }

    public byte[] buildPacket() {
        return build();
    }

    public byte[] buildPayload() {
        return build();
    }

    public byte[] getBytes() {
        return build();
    }

    public byte[] getData() {
        return build();
    }

    public byte[] getSubmitBytes() {
        return build();
    }

    public byte[] getBatchData() {
        return build();
    }

    public byte[] getPayload() {
        return build();
    }

    public byte[] serialize() {
        return build();
    }

    public byte[] toPayload() {
        return build();
    }

    public String toText() {
        StringBuilder sb = new StringBuilder();
        sb.append(escape(funcId)).append(END).append(code).append(END).append(escape(message)).append(END);
        appendFields(sb, params);
        for (String raw : new String[]{extraParam, content, cacheKey == null ? null : cacheKey.toString()}) {
            if (raw != null && raw.length() > 0) {
                sb.append(raw);
            }
        }
        sb.append('\n');
        for (Hashtable<String, String> row : rows) {
            appendFields(sb, row);
            sb.append('\n');
        }
        return sb.toString();
    }

    private void appendFields(StringBuilder sb, Hashtable<String, String> map) {
        for (String key : orderedKeys(map)) {
            sb.append(escape(key)).append('=').append(escape(map.get(key))).append(END);
        }
    }

    private List<String> orderedKeys(Hashtable<String, String> map) {
        List<String> out = new ArrayList<String>();
        for (String key : keyOrder) {
            if (map.containsKey(key)) {
                out.add(key);
            }
        }
        for (String key : map.keySet()) {
            if (!out.contains(key)) {
                out.add(key);
            }
        }
        return out;
    }

    private void remember(String key) {
        if (!keyOrder.contains(key)) {
            keyOrder.add(key);
        }
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case END: sb.append("\\1"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '=': sb.append("\\e"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == '1' ? END : n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'e' ? '=' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- reading a reply ----

    /** Parses the wire text; never null. A null or headless text gives a failed packet. */
    public static RequestPacket parse(String text) {
        RequestPacket packet = new RequestPacket("");
        packet.data = text;
        packet.result = text;
        if (text == null || text.length() == 0) {
            packet.code = -1;
            return packet;
        }
        String[] lines = text.split("\n", -1);
        int lineCount = text.endsWith("\n") ? lines.length - 1 : lines.length;
        String[] head = lines[0].split(String.valueOf(END), 4);
        packet.setFunction(unescape(head[0]));
        try {
            packet.code = head.length > 1 ? Integer.parseInt(head[1].trim()) : -1;
        } catch (NumberFormatException e) {
            packet.code = -1;
        }
        packet.message = head.length > 2 ? unescape(head[2]) : "";
        if (head.length > 3) {
            packet.readFields(head[3], packet.params);
        }
        Hashtable<String, String>[] parsedRows = newRows(Math.max(0, lineCount - 1));
        for (int i = 0; i < parsedRows.length; i++) {
            packet.readFields(lines[i + 1], parsedRows[i]);
        }
        packet.setRows(parsedRows);
        return packet;
    }

    private void readFields(String line, Hashtable<String, String> into) {
        for (String pair : line.split(String.valueOf(END))) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = unescape(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : unescape(pair.substring(eq + 1)));
            remember(key);
        }
    }

    public static RequestPacket parse(byte[] bytes) {
        return parse(DataBuffer.decodeString(bytes));
    }

    public static RequestPacket parseText(String text) {
        return parse(text);
    }

    public static RequestPacket parseFields(String text) {
        return parse(text);
    }

    public static RequestPacket parseFields(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket parseRequest(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket parseResponse(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket fromPayload(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket fromBytes(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket fromMap(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket fromParams(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket fromFields(byte[] bytes) {
        return parse(bytes);
    }

    public static RequestPacket decode(byte[] bytes) {
        return parse(bytes);
    }

    /** The body of an app.trade.packet2 packet, whose text is GBK. */
    public static RequestPacket parseBody(byte[] bytes) {
        return parse(DataBuffer.decodeGbk(bytes));
    }

    public boolean isSuccess() {
        return data != null && code == 0;
    }

    public boolean isOk() {
        return isSuccess();
    }

    /** The message a failed reply carries, for the screens to show. */
    public String getErrorMessage() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return message;
    }

    public String errorMessage() {
        return message;
    }

    public String getContent() {
        return message;
    }

    public int getCount() {
        return rows == null ? 0 : rows.length;
    }

    public int getRowCount() {
        return getCount();
    }

    public int rowCount() {
        return getCount();
    }

    public int getRecordCount() {
        return getCount();
    }

    public int size() {
        return getCount();
    }

    public int getCode() {
        return getCount();
    }

    public boolean hasRows() {
        return getCount() > 0;
    }

    public String getValue(int row, String key) {
        if (rows == null || row < 0 || row >= rows.length || key == null) {
            return null;
        }
        return rows[row].get(key);
    }

    /** The key field of the first row whose code (1036) is code; "" when no row has it. */
    public String format(String code, String key) {
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (code != null && code.equals(getValue(i, "1036"))) {
                String value = getValue(i, key);
                return value == null ? "" : value;
            }
        }
        return "";
    }

    public String getString(int row, String key) {
        return getValue(row, key);
    }

    public String getField(int row, String key) {
        return getValue(row, key);
    }

    public String getRowValue(int row, String key) {
        return getValue(row, key);
    }

    public String getRawString(int row, String key) {
        return getValue(row, key);
    }

    public String getValue(int row, String key, String fallback) {
        String value = getValue(row, key);
        return value == null ? fallback : value;
    }

    public String getString(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public String getField(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public String getFieldOr(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public String getValueOr(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public String getValueOrDefault(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public String getStringOr(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public String getStringOrDefault(int row, String key, String fallback) {
        return getValue(row, key, fallback);
    }

    public int getInt(int row, String key) {
        return toInt(getValue(row, key));
    }

    public int getIntValue(int row, String key) {
        return getInt(row, key);
    }

    /** The keys of a row in field order; empty for a missing row. */
    public String[] getKeys(int row) {
        if (rows == null || row < 0 || row >= rows.length) {
            return new String[0];
        }
        return orderedKeys(rows[row]).toArray(new String[0]);
    }

    public String[] getHeaders(int row) {
        return getKeys(row);
    }

    public String[] getRowKeys(int row) {
        return getKeys(row);
    }

    /** A header field of this packet. */
    public String getFieldValue(String key) {
        return key == null ? null : params.get(key);
    }

    public String getValue(String key) {
        return getFieldValue(key);
    }

    /** A field of another wire text: its header fields first, then its first row. */
    public String findField(String text, String key) {
        RequestPacket other = parse(text);
        String value = other.getFieldValue(key);
        return value != null ? value : other.getValue(0, key);
    }

    public String getFieldFromText(String text, String key) {
        return findField(text, key);
    }

    public String getHeaderValue(String text, String key) {
        return findField(text, key);
    }

    public String getRawValue(String text, String key) {
        return findField(text, key);
    }

    public String getStringByKey(String text, String key) {
        return findField(text, key);
    }

    public String lookupValue(String text, String key) {
        return findField(text, key);
    }

    public String extract(String text, String key) {
        return findField(text, key);
    }

    public static String getValue(Hashtable map, String key) {
        if (map == null || key == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public static String getString(Hashtable map, String key) {
        return getValue(map, key);
    }

    public static String lookup(Hashtable map, String key) {
        return getValue(map, key);
    }

    /** A field as an int; -1 when it is missing or no number (e.g. no total 1289 in a reply). */
    public static int getInt(Hashtable map, String key) {
        return toInt(getValue(map, key));
    }

    public static int getIntValue(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int getIntField(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int getIntParam(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int parseIntField(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int findInt(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int findIndex(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int findFieldIndex(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int indexOf(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static int getCode(Hashtable map, String key) {
        return getInt(map, key);
    }

    public static String getField(Hashtable map, String key) {
        return getValue(map, key);
    }

    public static String getParam(Hashtable map, String key) {
        return getValue(map, key);
    }

    /** The keys of a field table; empty for null. */
    public static String[] getKeys(Hashtable map) {
        if (map == null) {
            return new String[0];
        }
        String[] keys = new String[map.size()];
        int i = 0;
        for (Object key : map.keySet()) {
            keys[i++] = key.toString();
        }
        return keys;
    }

    private static int toInt(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
