package com.android.dazhihui.ui.screen;

import app.trade.packet.RequestPacket;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a trade table reply, kept by their position in the table: store(packet, start)
 * puts the packet's rows at start, start + 1, ... (start 0 drops the earlier pages), get(index)
 * gives a row's field map, or null past the stored rows.
 */
public class TradeTableData {

    public final List<Hashtable<String, String>> rows = new ArrayList<>();

    public void store(RequestPacket packet, int start) {
        if (start <= 0) {
            rows.clear();
            start = 0;
        }
        while (rows.size() > start) {
            rows.remove(rows.size() - 1);
        }
        while (rows.size() < start) {
            rows.add(null);
        }
        int count = packet == null ? 0 : packet.getRowCount();
        for (int i = 0; i < count; i++) {
            Hashtable<String, String> row = new Hashtable<>();
            for (String key : packet.getKeys(i)) {
                String value = packet.getString(i, key);
                if (value != null) {
                    row.put(key, value);
                }
            }
            rows.add(row);
        }
    }

    public int size() {
        return rows.size();
    }

    public Hashtable<String, String> get(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }
}
