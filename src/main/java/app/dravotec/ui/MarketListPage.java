/*
 * Fetches a short ranked stock list for each of three tabs and keeps it refreshed. refresh writes
 * one packet per tab key, bundles them into a ScreenRequest, sends it at once and repeats it on a
 * timer. Each reply that reaches handleResponse is decoded by parseStockPacket into MarketStockVo
 * rows, which are posted to the fragment's handler. The request's extra flag starts TRUE and is
 * cleared by the first response, timeout or network error, so netException shows its toast only
 * before then.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.ads.AppSettings2;
import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 市场行情列表页
 */
public class MarketListPage extends BaseMarketFragment {
    /**
     * Holds one list per tab, created empty by refresh on its first call.
     */
    public ArrayList<ArrayList<MarketStockVo>> pageLists = new ArrayList();
    /**
     * Replaced by each refresh; callbacks compare requests by identity, so only this request
     * touches the extra flag.
     */
    public ScreenRequest pendingRequest;

    public MarketListPage() {
        pageSize = 15;
        tabKeys = new String[3];
        tabKeys[0] = "";
        tabKeys[1] = "";
        tabKeys[2] = "";
        emptyText = null;
    }

    /**
     * 解析 2990/3402 应答数据
     */
    public final void parseStockPacket(Packet.Payload payload) {
        ArrayList<MarketStockVo> dataLists = new ArrayList<MarketStockVo>();
        PacketReader reader = new PacketReader(payload.data);
        // Reply layout: a short data id, then a sort field that is a long in 3402 and an int in
        // 2990, then one skipped short and a short row count, then the rows.
        int dataid = reader.readShort();
        long sortType = (payload.code == 3402) ? reader.readLong() : reader.readInt();
        reader.readShort();
        int count = reader.readShort();

        Stock2990Vo vo = new Stock2990Vo();
        // At most 10 rows are decoded even if count is larger, and the rest of the payload is left
        // unread. One Stock2990Vo is reused as the decode buffer, and its fields are copied into a
        // fresh MarketStockVo for each row.
        for (int i = 0; i < count && i < 10; i++) {
            MarketStockVo dataVo = new MarketStockVo();
            vo.decode(reader, dataid, sortType);
            dataVo.setStockCode(vo.code);
            dataVo.checkIsSelfStock();
            dataVo.setStockName(vo.name);
            dataVo.setDecl(vo.decLen);
            dataVo.setZs(vo.zshou);
            dataVo.setZxData(vo.zx);
            dataVo.setCje(vo.cje);
            dataVo.setType(vo.type);
            dataVo.ggss = vo.ggsm;
            dataVo.setLb(vo.lb);
            dataVo.isKStock = vo.isKStock;
            dataVo.gdr = vo.gdr;
            dataVo.isCDR = vo.isCDR;
            dataVo.isBJStock = vo.isBJStock;

            String fiveStockZx = PriceFormat.formatPercentIfSet(vo.zsu,
                    PriceFormat.formatIntOrBlank(vo.zx, vo.decLen));
            // "--" is kept as it is, and a negative value only gains "%". Anything else also gains
            // a leading "+", so "1.23" becomes "+1.23%" while "-0.50" becomes "-0.50%".
            if (fiveStockZx.trim().equals("--")) {
                dataVo.setFiveZf(fiveStockZx);
            } else if (fiveStockZx.contains("-")) {
                dataVo.setFiveZf(fiveStockZx + "%");
            } else {
                dataVo.setFiveZf("+" + fiveStockZx + "%");
            }
            dataVo.setLoanable(vo.isLoanable);
            // Shifts both zsu and the zero baseline by 10000 before comparing them.
            dataVo.setFiveColor(PriceFormat.diffColorRaw(vo.zsu + 10000, 10000));

            // The net amount is inflow minus outflow, truncated to long before formatting, and its
            // colour follows the sign of the same difference.
            String fiveStockJe = Functions.formatNumber((long) (vo.drzjlr - vo.drzjlc));
            if (!fiveStockJe.contains("-")) {
                fiveStockJe = CommonHelper.concatTexts("", fiveStockJe);
            }

            dataVo.setJe(fiveStockJe);
            dataVo.setJeColor(PriceFormat.colorBySign(vo.drzjlr - vo.drzjlc));
            String fiveStockHSL = PriceFormat.formatPercentOfInt(vo.hs);
            if (fiveStockHSL.trim().equals("--")) {
                dataVo.setHsl(fiveStockHSL);
            } else {
                dataVo.setHsl(fiveStockHSL + "%");
            }
            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                dataVo.setHslColor(-10066330);
            } else {
                dataVo.setHslColor(-5655360);
            }
            dataLists.add(dataVo);
        }
        reader.close();
        // The message what is 0 when the sort field is 0x20000000 and exactly 10 rows arrived, 1
        // for that sort field with any other count, and 2 for any other sort field. For example, 7
        // rows under 0x20000000 give 1.
        int header = (sortType == 0x20000000L) ? (count == 10 ? 0 : 1) : 2;
        Message msg = handler.obtainMessage(header, dataLists);
        handler.sendMessage(msg);
    }

    /**
     * 打开市场列表界面
     */
    @Override
    public void openDetail(int position) {
        // position indexes tabKeys directly, so it must be a valid tab index.
        String type = tabKeys[position] ;
        TradeManager.isExtendedProtocol();
        int sequenceID = 0;
        byte SortType = 0;
        // 按标签选择排序字段与方向
        int hash = type.hashCode();
        // Uses the same key-to-sequence and key-to-order mapping as refresh, so the opened list is
        // sorted like that tab's packet.
        if (hash == 27752351 && type.equals("")) {
            sequenceID = 1;
        } else if (hash == 35659459 && type.equals("")) {
            sequenceID = 1;
            SortType = 1;
        } else if (hash == 24776072 && type.equals("")) {
            sequenceID = 3;
        }

        Bundle bundle = new Bundle();
        MarketVo vo = MarketManager.get().getMarketVo("");
        bundle.putInt("child_index", 1);
        vo.setCurrentChild(1);
        bundle.putInt("sequenceID", sequenceID);
        bundle.putByte("SortType", SortType);
        bundle.putParcelable("market_vo", vo);
        Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The flag is cleared before any null check, so even an empty reply ends the window for
        // the first-failure toast.
        if (request == pendingRequest) {
            request.setExtra(false);
        }

        Packet packet = (Packet) response;
        if (packet == null)
            return;

        Packet.Payload payload = packet.payload;
        // These early returns happen outside the try, so hideLoading is not called for them.
        if (payload == null || payload.data == null || payload.data.length == 0)
            return;
        try {
            // Only 2990 and 3402 replies are decoded. A decoding exception is logged with the
            // packet code, and hideLoading still runs.
            if (payload.code == 2990 || payload.code == 3402) {
                parseStockPacket(payload);
            }
        } catch (Exception e) {
            Functions.log("", payload.code + "" + e.toString());
        } finally {
            hideLoading();
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        hideLoading();
        if (request == pendingRequest) {
            if (request.getExtra() == Boolean.TRUE) {
            }
            request.setExtra(false);
        }
    }

    @Override
    public MarketListAdapter createAdapter(int tabIndex) {
        // Tabs 0 and 1 pass 0 as the adapter's second argument, tab 2 passes 6, and any other
        // index passes itself.
        if (tabIndex == 0) {
            return new MarketHSListAdapter(null, 0, getActivity(), adapterListener, 0);
        } else if (tabIndex == 1) {
            return new MarketHSListAdapter(null, 0, getActivity(), adapterListener, 0);
        } else if (tabIndex == 2) {
            return new MarketHSListAdapter(null, 6, getActivity(), adapterListener, 0);
        }
        return new MarketHSListAdapter(null, tabIndex, getActivity(), adapterListener, 0);
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        if (request == pendingRequest) {
            // The toast appears only while the flag is still TRUE, that is, before the current
            // request's first result; later failures of the auto request stay silent.
            if (request.getExtra() == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }
            request.setExtra(false);
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        if (pageLists.size() == 0) {
            for (int i = 0; i < tabKeys.length; i++) {
                ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                pageLists.add(list);
            }
        }

        long period = AppConfig.getInstance().refreshInterval;
        // An interval of 0 falls back to 5 seconds. The value is in seconds, so 3 becomes 3000 ms.
        if (period == 0) {
            period = 5;
        }
        setAutoRequestPeriod(period * 1000L);

        PacketWriter[] writers = new PacketWriter[tabKeys.length];
        int sequenceID = 0;
        int beginIndex = 0;
        int gap = 10;
        for (int i = 0; i < writers.length; i++) {
            String type = tabKeys[i] ;
            int subCode = TradeManager.isExtendedProtocol() ? 8300 : 47;
            // 536870912 is 0x20000000, the sort field value parseStockPacket checks when it
            // chooses the message code.
            int category = 536870912;
            // 起始请求下标
            beginIndex = 0;
            // 返回数据个数
            gap = 10;
            byte order;
            sequenceID = 1;
            // 按标签选择排序字段、方向与分类
            int hash = type.hashCode();
            if (hash == 27752351 && type.equals("")) {
                order = 0;
            } else if (hash == 35659459 && type.equals("")) {
                // This tab asks for 11 rows, though parseStockPacket decodes at most 10.
                gap = 11;
                order = 1;
            } else if (hash == 24776072 && type.equals("")) {
                sequenceID = 3;
                category = 536870915;
                order = 0;
            } else {
                order = 0;
                sequenceID = 0;
            }

            // Both packet forms write sequenceID, order, beginIndex and gap in the same order. The
            // 3402 form writes category as a long, and the 2990 form adds subCode first and writes
            // category as an int, matching the widths parseStockPacket reads back.
            if (TradeManager.isExtendedProtocol()) {
                PacketWriter request = CommonHelper.createRWithC(3402, 8300);
                request.writeLong(category);
                request.writeByte(sequenceID);
                request.writeByte(order);
                request.writeShort(beginIndex);
                request.writeShort(gap);
                writers[i] = request;
            } else {
                PacketWriter request = new PacketWriter(2990);
                request.writeShort(subCode);
                request.writeInt(category);
                request.writeByte(sequenceID);
                request.writeByte(order);
                request.writeShort(beginIndex);
                request.writeShort(gap);
                writers[i] = request;
            }
        }

        // A new request replaces the old one on each refresh. Setting extra to TRUE opens the
        // toast window, and the request is registered and set as the auto request before the first
        // send and before the periodic timer starts.
        pendingRequest = new ScreenRequest(writers);
        pendingRequest.name = "北交所----自动包  NioRequest";
        pendingRequest.extra = Boolean.TRUE;
        registRequestListener(pendingRequest);
        setAutoRequest(pendingRequest);
        sendRequest(pendingRequest);
        startAutoRequestPeriod();
        refreshIndexView();
    }

    @Override
    public void show() {
        super.show();
        refresh();
    }

    @Override
    public void resetData() {
        // Cached pages and every adapter's rows are cleared before refresh fetches again.
        if (pageCache != null) {
            pageCache.clear();
        }
        if (adapters != null && adapters.length > 0) {
            for (MarketListAdapter adapter : adapters) {
                adapter.setData(null, adapter);
            }
        }
        refresh();
    }
}
