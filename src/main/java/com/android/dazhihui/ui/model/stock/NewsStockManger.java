/*
 * Tracks the stock codes shown by news views, fetches their quotes with 2955 frames and pushes
 * each parsed quote to the views registered for that code. init attaches the page that sends
 * requests and clears cached codes, names and quotes. addStock registers a view under a code and,
 * when the code is new, schedules a send 500 ms later through the handler. sendRequest builds one
 * ScreenRequest with frames of up to 50 codes and gives it to the page with a 10000 ms auto
 * period. handleResponse parses the results, merges them into stockList and refreshes the visible
 * views.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.widget.NewsStockView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NewsStockManger implements RequestListener {
    public static final int DISPLAY_2955_COUNT = 10;
    public static final int DURATION_ATUO_REQUEST = 10000;
    /**
     * The message "what" used for a delayed send; start and stop pass the literal 1, which has the
     * same value.
     */
    public static final int SEND_NEW_REQUEST = 1;
    public static NewsStockManger instance;
    /**
     * The request currently handed to the page; sendRequest removes it from the page before
     * building its replacement.
     */
    public ScreenRequest autoRequest;
    public BaseStockPage newsListFragment;
    /**
     * Views per stock code; a view moves from one list to another when addStock is called with its
     * previous code as oldCode.
     */
    public Map<String, List<NewsStockView>> map = new HashMap();
    /**
     * Cached quotes, holding at most one entry per code because updateStockItem merges into an
     * existing entry rather than adding a second one.
     */
    public ArrayList<MarketStockVo> stockList = new ArrayList<>();
    /**
     * Codes to request, in the order they were first added; addStock skips null and duplicate
     * codes.
     */
    public Vector<String> stockCodeList = new Vector<>();
    /**
     * The no-argument Handler runs on the looper of the thread that creates the manager, and every
     * message it gets triggers sendRequest whatever its "what".
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NewsStockManger.this.sendRequest();
        }
    };
    /**
     * Keeps the first name seen for each code; later names for the same code are ignored.
     */
    public Map<String, String> stockNames = new HashMap();

    public static synchronized NewsStockManger getInstance() {
        NewsStockManger newsStockManger;
        synchronized (NewsStockManger.class) {
            if (instance == null) {
                instance = new NewsStockManger();
            }
            newsStockManger = instance;
        }
        return newsStockManger;
    }

    /**
     * The map is not cleared here, so views registered before a new init still receive updates for
     * their codes.
     */
    public void init(BaseStockPage newsListFragment) {
        this.newsListFragment = newsListFragment;
        this.stockList.clear();
        this.stockNames.clear();
        this.stockCodeList.clear();
    }

    /**
     * Removing the pending message first merges calls that come close together: adding three new
     * codes in a row gives one send, 500 ms after the last call.
     */
    public void start() {
        Functions.log("NewsStockManger", "start");
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 500L);
    }

    public void stop() {
        Functions.log("NewsStockManger", "stop");
        this.handler.removeMessages(1);
    }

    public void addStock(String stockCode, String stockName, NewsStockView newsStockView, String oldCode) {
        if (stockCode != null && !this.stockNames.containsKey(stockCode)) {
            this.stockNames.put(stockCode, stockName);
        }
        addStock(stockCode, newsStockView, oldCode);
    }

    /**
     * A null stockCode still lets the view be detached from oldCode, but it registers nothing and
     * schedules no send.
     */
    private void addStock(String stockCode, NewsStockView newsStockView, String oldCode) {
        boolean isStart = false;
        if (stockCode != null && !this.stockCodeList.contains(stockCode)) {
            isStart = true;
            this.stockCodeList.add(stockCode);
        }
        // Detaches the view from its previous code so it no longer receives that code's quotes.
        if (!TextUtils.isEmpty(oldCode)) {
            List<NewsStockView> list = this.map.get(oldCode);
            if (list != null) {
                list.remove(newsStockView);
            }
        }
        if (!TextUtils.isEmpty(stockCode)) {
            List<NewsStockView> stockViews = this.map.get(stockCode);
            if (stockViews == null) {
                stockViews = new ArrayList<>();
                this.map.put(stockCode, stockViews);
            }
            if (!stockViews.contains(newsStockView)) {
                stockViews.add(newsStockView);
            }
            // If a quote for the code is already cached, the view is filled at once instead of
            // waiting for the next response.
            if (this.stockList.size() > 0) {
                Iterator it = this.stockList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MarketStockVo marketStockVo = (MarketStockVo) it.next();
                    if (stockCode.equals(marketStockVo.getStockCode())) {
                        newsStockView.setStock(marketStockVo);
                        break;
                    }
                }
            }
        }
        // Only a newly added code restarts the send timer; registering another view for a known
        // code does not.
        if (isStart) {
            Functions.log("NewsStockManger", "stockCodeList changed");
            start();
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        Functions.log("NewsStockManger", "handleTimeout");
    }

    /**
     * Only responses to a ScreenRequest are read, and only payloads with code 2955 are parsed.
     * updateUI still runs for any other non-null payload and repaints from the cache.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        Functions.log("NewsStockManger", "handleResponse");
        Packet data = null;
        if (request instanceof ScreenRequest) {
            data = (Packet) response;
        }
        if (data != null) {
            Packet.Payload payload = data.payload;
            if (payload == null) {
                return;
            }
            if (payload.code == 2955) {
                process2955Data(payload);
            }
            updateUI();
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        Functions.log("NewsStockManger", "netException\t" + exception.getMessage());
    }

    /**
     * Returns null when there are no codes, which sendRequest treats as nothing to send.
     */
    private ScreenRequest getRequest2() {
        ScreenRequest result = new ScreenRequest();
        result.name = "资讯-快讯-股票-自动请求-NioRequest";
        result.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
        List<PacketWriter> packets = getWrapRequestList();
        if (packets == null) {
            return null;
        }
        result.setPackets(packets);
        return result;
    }

    // Splits the stock codes into 2955 requests of 50 codes each.
    private List<PacketWriter> getWrapRequestList() {
        List<PacketWriter> packwriterList;
        if (this.stockCodeList.size() == 0) {
            return null;
        }
        List<PacketWriter> packwriterList2 = new ArrayList<>();
        int totalCount = this.stockCodeList.size();
        int step = 50;
        int begin = 0;
        int end;
        // Worked example with 120 codes: begin takes the values 0, 50 and 100. The frames hold
        // indices 0–49, 50–99 and 100–119, and the loop stops when end reaches 150, which is not
        // below 120. Exactly 50 codes give a single frame.
        do {
            PacketWriter req2955 = CommonHelper.createFrame(2955, 107, 0);
            end = begin + step;
            Vector<String> vec = getStockCodeVector(begin, end - 1);
            req2955.writeStrings(vec);
            req2955.tag = "资讯-快讯-股票-自动请求-index=" + begin + " total=" + totalCount;
            packwriterList = packwriterList2;
            packwriterList.add(req2955);
            packwriterList2 = packwriterList;
            begin = end;
        } while (end < totalCount);
        return packwriterList;
    }

    /**
     * Both bounds are inclusive, and the range is clipped to the list size, so a begin past the
     * end yields an empty vector.
     */
    public Vector<String> getStockCodeVector(int begin, int end) {
        Vector<String> result = new Vector<>();
        while (begin <= end && begin < this.stockCodeList.size()) {
            result.add(this.stockCodeList.get(begin));
            begin++;
        }
        return result;
    }

    /**
     * Puts every code into a single frame, with no 50-code split.
     */
    public ScreenRequest getRequest() {
        PacketWriter req2955 = CommonHelper.createFrame(2955, 107, 0);
        if (this.stockCodeList.size() == 0) {
            return null;
        }
        req2955.writeStrings(this.stockCodeList);
        req2955.tag = "资讯-快讯-股票-自动请求-WrapRequest";
        return new ScreenRequest(req2955);
    }

    /**
     * The header is four shorts: num, startpos, a skipped value and the record count. Records are
     * read only when num is 107 and startpos is 0. Each record is two strings, two signed bytes
     * and six ints, three of which are read and then dropped.
     */
    private void process2955Data(Packet.Payload payload) {
        ArrayList<MarketStockVo> stockList = new ArrayList<>();
        try {
            PacketReader p = new PacketReader(payload.data);
            int num = p.readShort();
            int startpos = p.readShort();
            p.readShort();
            int size = p.readShort();
            // Any other num reads no records, so the empty list leaves the cache unchanged.
            if (num == 107) {
                if (num == 107 && startpos == 0) {
                    for (int i = 0; i < size; i++) {
                        MarketStockVo stock = new MarketStockVo();
                        String code = p.readString();
                        String name = p.readString();
                        stock.setStockCode(code);
                        stock.setStockName(name);
                        stock.setDecl(p.readSignedByte());
                        stock.setType(p.readSignedByte());
                        stock.setZs(p.readInt());
                        p.readInt();
                        stock.setZxData(p.readInt());
                        p.readInt();
                        p.readInt();
                        stock.setCje(p.readInt());
                        stock.setLoanable(false);
                        stockList.add(stock);
                    }
                }
                p.close();
            }
            // On a read failure the catch below still applies the records already parsed.
            updateStockList(stockList);
        } catch (Exception e) {
            Functions.log("NewsStockManger", "process2955Data\t" + e.getMessage());
            updateStockList(stockList);
        }
    }

    private void updateStockList(ArrayList<MarketStockVo> stockList) {
        if (stockList.size() == 0) {
            return;
        }
        Iterator it = stockList.iterator();
        while (it.hasNext()) {
            updateStockItem((MarketStockVo) it.next());
        }
    }

    /**
     * For a code already cached, only latestPrice and closePrice are copied onto the cached
     * object, and every other field keeps the value from the first response. A new code stores the
     * parsed object itself.
     */
    private void updateStockItem(MarketStockVo stockItem) {
        if (stockItem != null && stockItem.getStockCode() != null) {
            boolean isHas = false;
            if (this.stockList.size() == 0) {
                this.stockList.add(stockItem);
                return;
            }
            Iterator it = this.stockList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MarketStockVo tempStockItem = (MarketStockVo) it.next();
                if (stockItem.getStockCode().equals(tempStockItem.getStockCode())) {
                    isHas = true;
                    tempStockItem.latestPrice = stockItem.getLatestPrice();
                    tempStockItem.closePrice = stockItem.getClosePrice();
                    break;
                }
                isHas = false;
            }
            if (!isHas) {
                this.stockList.add(stockItem);
            }
        }
    }

    /**
     * Walks every cached quote, not only the quotes from this response, so views of codes missing
     * from a response are repainted with older data.
     */
    private void updateUI() {
        if (this.stockList.size() > 0) {
            Iterator it = this.stockList.iterator();
            while (it.hasNext()) {
                MarketStockVo stockItem = (MarketStockVo) it.next();
                List<NewsStockView> list = this.map.get(stockItem.getStockCode());
                if (list != null && list.size() != 0) {
                    for (NewsStockView item : list) {
                        // Only views that are attached and VISIBLE are refreshed. The others
                        // get the quote on a later response or through addStock.
                        if (item != null && item.getParent() != null && item.getVisibility() == View.VISIBLE) {
                            item.setStock(stockItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * init must have been called before the first send, because newsListFragment is dereferenced
     * here. When no codes remain, the old request is removed and nothing replaces it.
     */
    private void sendRequest() {
        if (this.autoRequest != null) {
            this.newsListFragment.removeRequest(this.autoRequest);
        }
        this.autoRequest = getRequest2();
        if (this.autoRequest == null) {
            Functions.log("NewsStockManger", "request is null");
            return;
        }
        this.newsListFragment.setAutoRequestPeriod(10000L);
        this.newsListFragment.registRequestListener(this.autoRequest);
        this.newsListFragment.setAutoRequest(this.autoRequest);
        this.newsListFragment.startAutoRequestPeriod();
        this.newsListFragment.sendRequest(this.autoRequest);
        Functions.log("NewsStockManger", "sendRequest");
    }

    /**
     * Returns null for a null or empty code and for a code that has no recorded name.
     */
    public String getStockName(String code) {
        String result = null;
        if (!TextUtils.isEmpty(code)) {
            result = this.stockNames.get(code);
        }
        return result;
    }
}
