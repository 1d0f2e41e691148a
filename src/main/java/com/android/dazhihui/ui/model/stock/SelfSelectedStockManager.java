package com.android.dazhihui.ui.model.stock;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.store.LocalDataStore;

import java.util.List;
import java.util.Vector;

/**
 * The self-selected stocks (self_type 0), the recently browsed stocks (1) and the capital stocks
 * pinned on top of the self list (4) of this device, kept in memory and in the self_stock table.
 * Newest first. The 3003 request syncs the self list with the server: subtype (short), then for
 * an upload the codes (string list); the reply, in the same form, carries the list the server
 * keeps, which becomes the self list.
 */
public class SelfSelectedStockManager {
    public static final String ACTION_SELF_STOCK_ADD_OR_DEL = "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL";
    public static final int TYPE_SELF = 0;
    public static final int TYPE_BROWSE = 1;
    public static final int TYPE_CAPITAL = 4;
    public static final int MAX_BROWSE = 50;
    public static final int SYNC_DOWNLOAD = 0;
    public static final int SYNC_UPLOAD = 1;
    public static final int SYNC_110 = 110;

    /** The last self-stock action of a screen (added, removed ...), read by its sync listener. */
    public static int mSelfActionFlag;
    /** Set when the settings asked for a merge sync (action 0), so its result is told to the user. */
    public boolean isNeedShowUnionBackToast;
    private static SelfSelectedStockManager instance;

    public final Vector<SelfStock> selfStocks = new Vector<>();
    public final Vector<SelfStock> browseStocks = new Vector<>();
    public final Vector<SelfStock> capitalStocks = new Vector<>();

    public static synchronized SelfSelectedStockManager getInstance() {
        if (instance == null) {
            instance = new SelfSelectedStockManager();
        }
        return instance;
    }

    static SelfStock find(List<SelfStock> list, String code) {
        for (SelfStock s : list) {
            if (code != null && code.equals(s.code)) {
                return s;
            }
        }
        return null;
    }

    static Vector<String> codes(List<SelfStock> list, int start, int end) {
        Vector<String> out = new Vector<>();
        for (int i = Math.max(0, start); i <= end && i < list.size(); i++) {
            out.add(list.get(i).code);
        }
        return out;
    }

    // ------------------------------------------------------------------ the self list

    public boolean isSelfStock(String code) {
        return find(selfStocks, code) != null;
    }

    /** True when the code is a self stock (the callers' name for it). */
    public boolean exitSelfStock(String code) {
        return isSelfStock(code);
    }

    public SelfStock getSelfStock(String code) {
        return find(selfStocks, code);
    }

    public Vector<SelfStock> getSelfStockVec() {
        return selfStocks;
    }

    public Vector<SelfStock> getRealSelfStockVecByShallowCopy() {
        return new Vector<>(selfStocks);
    }

    /** The list the self screen shows: the capital stocks pinned on top, then the self stocks. */
    public Vector<SelfStock> getSelfStockVector() {
        Vector<SelfStock> out = new Vector<>(capitalStocks);
        for (SelfStock s : selfStocks) {
            if (find(capitalStocks, s.code) == null) {
                out.add(s);
            }
        }
        return out;
    }

    public int getSelfStockVectorSize() {
        return selfStocks.size();
    }

    public Vector<String> getSelfStockCodeVector() {
        return codes(getSelfStockVector(), 0, Integer.MAX_VALUE - 1);
    }

    /** The codes of the shown list from start to end, both included. */
    public Vector<String> getSelfStockCodeVector(int start, int end) {
        return codes(getSelfStockVector(), start, end);
    }

    /** The codes of the self stocks only (no pinned capital stocks), start to end included. */
    public Vector<String> getRealSelfStockCodeVector(int start, int end) {
        return codes(selfStocks, start, end);
    }

    public void addSelfStock(String code, String name) {
        addSelfStockToLocalForGroup(code, name);
    }

    /** Puts the code first in the self list (once) and stores the list. */
    public void addSelfStockToLocalForGroup(String code, String name) {
        if (code == null || code.isEmpty() || isSelfStock(code)) {
            return;
        }
        SelfStock stock = new SelfStock(name, code, 0);
        stock.selfType = TYPE_SELF;
        selfStocks.add(0, stock);
        synchronizeSelfStockToDB();
    }

    public void removeSelfStock(String code) {
        removeSelfStockFromLocal(code);
    }

    public void removeSelfStockFromLocal(String code) {
        SelfStock s = find(selfStocks, code);
        if (s != null) {
            selfStocks.remove(s);
            synchronizeSelfStockToDB();
        }
    }

    /** Takes over the quote values of a row (the row object may be a reader's, used again) for the self stock of the same code. */
    public void updateSelfStock(SelfStock stock) {
        SelfStock s = find(selfStocks, stock.code);
        if (s == null) {
            return;
        }
        s.name = stock.name;
        s.type = stock.type;
        s.decLen = stock.decLen;
        s.closePrice = stock.closePrice;
        s.openPrice = stock.openPrice;
        s.latestPrice = stock.latestPrice;
        s.up = stock.up;
        s.down = stock.down;
        s.tradeVolumn = stock.tradeVolumn;
    }

    public void setLocalSelfStockVector(Vector<SelfStock> stocks) {
        selfStocks.clear();
        for (SelfStock s : stocks) {
            s.selfType = TYPE_SELF;
            selfStocks.add(s);
        }
        synchronizeSelfStockToDB();
    }

    public void clearLocalSelfStockVector() {
        selfStocks.clear();
        synchronizeSelfStockToDB();
    }

    // ------------------------------------------------------------------ capital stocks

    public Vector<SelfStock> getCapitalStockVec() {
        return capitalStocks;
    }

    /** The capital stocks, all pinned on top. */
    public void setLocalCapitalStockVectorAndPingTop(Vector<SelfStock> stocks) {
        capitalStocks.clear();
        for (SelfStock s : stocks) {
            s.selfType = TYPE_CAPITAL;
            s.pingTop = true;
            capitalStocks.add(s);
        }
        synchronizeSelfStockToDB();
    }

    public void clearCapitalSelfStockVector() {
        capitalStocks.clear();
        synchronizeSelfStockToDB();
    }

    // ------------------------------------------------------------------ browsed stocks

    public Vector<String> getBrowseStockCodeVector() {
        return codes(browseStocks, 0, Integer.MAX_VALUE - 1);
    }

    public Vector<String> getBrowseStockCodeVector(int start, int end) {
        return codes(browseStocks, start, end);
    }

    /** The address with the self stocks' codes (comma separated) as its "stocks" parameter. */
    public String appendSelfStockCodes(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder codes = new StringBuilder();
        for (String code : getSelfStockCodeVector()) {
            if (codes.length() > 0) {
                codes.append(',');
            }
            codes.append(code);
        }
        return url + (url.contains("?") ? "&" : "?") + "stocks=" + codes;
    }

    /** Puts a code first in the browsed list (moving it there if present), at most MAX_BROWSE. */
    public void appendSpecialBrowseStockVector(String code) {
        if (code == null || code.isEmpty()) {
            return;
        }
        SelfStock s = find(browseStocks, code);
        if (s != null) {
            browseStocks.remove(s);
        } else {
            s = new SelfStock("", code, 0);
            s.selfType = TYPE_BROWSE;
        }
        browseStocks.add(0, s);
        while (browseStocks.size() > MAX_BROWSE) {
            browseStocks.remove(browseStocks.size() - 1);
        }
    }

    public void updateBrowseStock(SelfStock stock) {
        SelfStock s = find(browseStocks, stock.code);
        if (s == null) {
            s = new SelfStock(stock.name, stock.code, 0);
            browseStocks.add(s);
        }
        s.selfType = TYPE_BROWSE;
        s.name = stock.name;
        s.type = stock.type;
        s.decLen = stock.decLen;
        s.closePrice = stock.closePrice;
        s.openPrice = stock.openPrice;
        s.latestPrice = stock.latestPrice;
        s.up = stock.up;
        s.down = stock.down;
        s.tradeVolumn = stock.tradeVolumn;
        s.loan = stock.loan;
        s.bulletin = stock.bulletin;
        s.tradeNumbers = stock.tradeNumbers;
        s.pingTop = stock.pingTop;
    }

    /** Removes the self stock at that place of the self list; an index out of range removes nothing. */
    public void removeSelfStockByIndex(int index) {
        if (index >= 0 && index < selfStocks.size()) {
            selfStocks.remove(index);
            synchronizeSelfStockToDB();
        }
    }

    /** Removes the browsed stock at that place of the browse list; an index out of range removes nothing. */
    public void removeBrowseStockByIndex(int index) {
        if (index >= 0 && index < browseStocks.size()) {
            browseStocks.remove(index);
        }
    }

    /** The flag of that key in the preferences file of that name; def when unset or without a context. */
    public static boolean getBoolean(String file, Context context, String key, boolean def) {
        return context == null ? def : context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public void removeBrowseStock(String code) {
        SelfStock s = find(browseStocks, code);
        if (s != null) {
            browseStocks.remove(s);
        }
    }

    /** Drops the browsed entries the server knew nothing of (no name came back). */
    public void deleteInvalidBrowserStock() {
        for (SelfStock s : new Vector<>(browseStocks)) {
            if (s.name == null || s.name.isEmpty()) {
                browseStocks.remove(s);
            }
        }
    }

    // ------------------------------------------------------------------ storage and sync

    public void loadDataFromLocal() {
        LocalDataStore store = LocalDataStore.getInstance();
        selfStocks.clear();
        selfStocks.addAll(store.getSelfStocks(String.valueOf(TYPE_SELF)));
        browseStocks.clear();
        browseStocks.addAll(store.getSelfStocks(String.valueOf(TYPE_BROWSE)));
        capitalStocks.clear();
        capitalStocks.addAll(store.getSelfStocks(String.valueOf(TYPE_CAPITAL)));
    }

    /** Writes the three lists to the self_stock table (replacing what it held). */
    public synchronized void synchronizeSelfStockToDB() {
        SQLiteDatabase db = LocalDataStore.getInstance().getWritableDb();
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            db.delete("self_stock", null, null);
            insertAll(db, selfStocks, TYPE_SELF);
            insertAll(db, browseStocks, TYPE_BROWSE);
            insertAll(db, capitalStocks, TYPE_CAPITAL);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void insertAll(SQLiteDatabase db, List<SelfStock> list, int selfType) {
        // getSelfStocks reads the rows back to front, so the list is written last to first
        for (int i = list.size() - 1; i >= 0; i--) {
            SelfStock s = list.get(i);
            ContentValues v = new ContentValues();
            v.put("name", s.name);
            v.put("code", s.code);
            v.put("type", s.type);
            v.put("decf_len", s.decLen);
            v.put("close_price", s.closePrice);
            v.put("latest_price", s.latestPrice);
            v.put("loan", s.loan ? 1 : 0);
            v.put("bulletin", s.bulletin);
            v.put("self_type", selfType);
            v.put("trade_volumn", s.tradeVolumn);
            v.put("trade_numbers", s.tradeNumbers);
            v.put("ping_top", s.pingTop ? 1 : 0);
            db.insert("self_stock", null, v);
        }
    }

    /** Tells the screens that the self list changed. */
    public void sendSelfStockAddOrDelBroadCast() {
        Context context = AppConfig.getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_SELF_STOCK_ADD_OR_DEL));
        }
    }

    /** Sends a 3003 request of the subtype; an upload carries the self codes. */
    public ScreenRequest sendSync(int subtype, boolean upload) {
        PacketWriter writer = new PacketWriter(3003);
        writer.writeShort(subtype);
        if (upload) {
            writer.writeStrings(getRealSelfStockCodeVector(0, Integer.MAX_VALUE - 1));
        }
        ScreenRequest request = new ScreenRequest(writer);
        request.setListener(syncListener);
        NetworkManager.getInstance().sendRequest(request);
        return request;
    }

    /** Takes the server's self list from a 3003 reply (the names known here kept) and tells the screens. */
    public final RequestListener syncListener = new RequestListener() {
        @Override
        public void handleResponse(Requestable request, Response response) {
            Packet.Payload payload = response instanceof Packet ? ((Packet) response).payload : null;
            if (payload == null || payload.code != 3003 || payload.data == null) {
                return;
            }
            PacketReader reader = new PacketReader(payload.data);
            reader.readShort();
            Vector<SelfStock> stocks = new Vector<>();
            for (String code : reader.readStringArray()) {
                SelfStock known = getSelfStock(code);
                stocks.add(known != null ? known : new SelfStock(code, code, 0));
            }
            reader.close();
            setLocalSelfStockVector(stocks);
            sendSelfStockAddOrDelBroadCast();
        }

        @Override
        public void handleTimeout(Requestable request) {
        }

        @Override
        public void netException(Requestable request, Exception e) {
        }
    };

    public void requestDownloadSelfStock() {
        sendSync(SYNC_DOWNLOAD, false);
    }

    public void requestUploadSelfStock() {
        sendSync(SYNC_UPLOAD, true);
    }

    public void syncSelfStockByProtocol_3003_110() {
        sendSync(SYNC_110, true);
    }

    /** A sync of the given subtype, uploading the self list when upload is set. */
    public void syncSelectedStks3003(int subtype, boolean upload) {
        sendSync(subtype, upload);
    }
}
