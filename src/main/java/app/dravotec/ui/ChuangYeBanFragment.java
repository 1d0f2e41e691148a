/*
 * Shows a ChiNext market page made of eight ranking lists and an index strip, all fed by one batch
 * of binary 2990 requests sent again on a timer. loadIndexList fills indexCodes and names from a
 * stored JSON list, or from one fallback code. refresh builds one packet per ranking, plus an
 * index packet when codes exist, and bundles them into autoRequest. handleResponse hands each 2990
 * reply for autoRequest to handleQuoteData, which decodes it by function id. The index rows are
 * stored under key typeNames.length, and each ranking list is posted to the handler with its tab
 * position as the message what. openMarketScreen opens the full list screen for a tapped section.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.format.CybListToken;
import app.format.PreferenceStore;
import app.format.PriceFormat;
import app.format.SanbanData;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.CybAndSanBan;
import com.android.melnero.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.LeftMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * indexCodes is shared state: loadIndexList rebuilds it, refresh sends it, and handleQuoteData
 * aligns index replies to it by position.
 */
public class ChuangYeBanFragment extends BaseMarketFragment implements LeftMenuConfigManager.LeftMenuHeaderChangedListener {
    /**
     * Order matters, because position i here matches names[i] and row i of the stored index list.
     */
    public Vector<String> indexCodes;
    /**
     * handleResponse matches replies by identity against this field, so a later refresh that
     * replaces it stops the older batch's replies from being decoded.
     */
    public ScreenRequest autoRequest;

    public ChuangYeBanFragment() {
        new ArrayList<>();
        this.pageSize = 20;
        // The positions in this array are tab numbers used by handleQuoteData, createAdapter and
        // openMarketScreen; for example, position 3 (上市初期) is served by function 82. The length,
        // 8, is also the listDataMap key for the index strip, so that key never collides with a
        // tab.
        this.typeNames = new String[]{"涨幅榜", "跌幅榜", "5分钟涨跌幅", "上市初期", "资金流", "换手率", "量比", "成交额"};
        // Loading here means indexCodes and names are ready before the first refresh builds its
        // packets.
        loadIndexList();
    }

    /**
     * Reads the JSON saved under "SANBAN_CYB", takes its first element and turns each cybzs
     * entry's info into an IndexItem code. The list lives in the SanbanData singleton, so a call
     * with no saved JSON reuses whatever list an earlier call left there.
     */
    public final void loadIndexList() {
        SanbanData sanbanData = SanbanData.getInstance();
        String savedJson = PreferenceStore.getInstance(DzhApplication.instance).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(savedJson)) {
            // Only the first element of the stored array is read, so the stored JSON must hold at
            // least one.
            sanbanData.cybAndSanBan = (CybAndSanBan) ((List) new Gson().fromJson(savedJson, new CybListToken().getType())).get(0);
            // The list is replaced rather than appended to, so repeated loads do not duplicate
            // codes.
            sanbanData.secondIndexList = new ArrayList<>();
            // A null cybzs leaves the new list empty, which then takes the single-code fallback
            // below.
            if (sanbanData.cybAndSanBan.getData().getCybzs() != null) {
                for (CybAndSanBan.DetailData detail : sanbanData.cybAndSanBan.getData().getCybzs()) {
                    IndexItem index = new IndexItem();
                    index.setIndexCode(detail.getInfo());
                    sanbanData.secondIndexList.add(index);
                }
            }
        }
        List<IndexItem> indexList = sanbanData.secondIndexList;
        // The existing Vector is cleared and reused instead of replaced.
        Vector<String> vector = this.indexCodes;
        if (vector == null) {
            this.indexCodes = new Vector<>();
        } else {
            vector.clear();
        }
        // Without a stored index list, fall back to the ChiNext index
        if (indexList == null || indexList.size() <= 0) {
            this.names = new String[]{"创业板指"};
            this.indexCodes.add("SZ399006");
            return;
        }
        // names is sized to indexCodes so that the placeholder lookup names[index] in
        // handleQuoteData stays in range; every entry gets the same label.
        this.names = new String[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
            this.indexCodes.add(indexList.get(i).getIndexCode());
            this.names[i] = "创业板指";
        }
    }

    /**
     * Maps a tab label to the request type sent in the packet. Rising, falling and early-listing
     * share one value, so handleQuoteData tells them apart by function id and row count rather
     * than by type. Unknown labels get the default value.
     */
    public final int getRequestType(String typeStr) {
        switch (typeStr) {
            case "涨幅榜":
            case "跌幅榜":
            case "上市初期":
                return 536904184;
            case "5分钟涨跌幅":
                return 536903840;
            case "资金流":
                return 536908944;
            case "换手率":
                return 536904185;
            case "量比":
                return 536870920;
            case "成交额":
                return 536903809;
            default:
                return 536870912;
        }
    }

    /**
     * Writes the body in this order: short function id, int request type, byte sequence id, byte
     * sort type, a short zero, and short count. Note that sequenceId is written before sortType
     * even though the parameters list them the other way round. handleQuoteData reads a reply
     * header of short, int, short and short.
     */
    public final PacketWriter buildRequest(int funId, int requestType, int sortType, int sequenceId, int count) {
        PacketWriter writer = new PacketWriter(2990);
        writer.writeShort(funId);
        writer.writeInt(requestType);
        writer.writeByte(sequenceId);
        writer.writeByte(sortType);
        writer.writeShort(0);
        writer.writeShort(count);
        return writer;
    }

    /**
     * Function 25 is used for every ranking list except early-listing, which goes through
     * buildRequest with 82.
     */
    public final PacketWriter buildIndexRequest(int requestType, int sortType, int sequenceId, int count) {
        return buildRequest(25, requestType, sortType, sequenceId, count);
    }

    /**
     * Builds the whole batch anew from the current typeNames and indexCodes, so a change to either
     * shows up only after the next refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        // refreshTime is in seconds, and 0 falls back to 5; for example, 0 gives a 5000 ms period
        // and 3 gives 3000 ms.
        int count = AppConfig.getInstance().refreshTime;
        if (count == 0) {
            count = 5;
        }
        setAutoRequestPeriod(1000 * count);
        // The timestamp only goes into packet tags and the request name.
        String time = CommonHelper.currentDateText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE));
        ArrayList<PacketWriter> hxpackinfos = new ArrayList<>();
        // Rising list: sort type 0, sequence id 1, count 10.
        PacketWriter autoWriter = buildIndexRequest(getRequestType(this.typeNames[0]), 0, 1, 10);
        autoWriter.tag = CommonHelper.concatTexts("创业板-涨幅榜 TIME=", time);
        hxpackinfos.add(autoWriter);
        // Sort type 1 selects the falling order. Count 11 instead of 10 is what lets
        // handleQuoteData tell this reply from the rising list, since both use the same request
        // type and sequence id. Only the first 10 rows are kept.
        PacketWriter autoWriter2 = buildIndexRequest(getRequestType(this.typeNames[1]), 1, 1, 11);
        autoWriter2.tag = CommonHelper.concatTexts("创业板-跌幅榜 TIME=", time);
        hxpackinfos.add(autoWriter2);
        PacketWriter autoWriter3 = buildIndexRequest(getRequestType(this.typeNames[2]), 0, 25, 10);
        autoWriter3.tag = CommonHelper.concatTexts("创业板-5分钟涨跌幅 TIME=", time);
        hxpackinfos.add(autoWriter3);
        // typeNames[3] is skipped here because early-listing is requested separately with function
        // 82 below.
        PacketWriter autoWriter4 = buildIndexRequest(getRequestType(this.typeNames[4]), 0, 17, 10);
        autoWriter4.tag = CommonHelper.concatTexts("创业板-资金流入 TIME=", time);
        hxpackinfos.add(autoWriter4);
        PacketWriter autoWriter5 = buildIndexRequest(getRequestType(this.typeNames[5]), 0, 21, 10);
        autoWriter5.tag = CommonHelper.concatTexts("创业板-换手率榜 TIME=", time);
        hxpackinfos.add(autoWriter5);
        PacketWriter autoWriter6 = buildIndexRequest(getRequestType(this.typeNames[6]), 0, 20, 10);
        autoWriter6.tag = CommonHelper.concatTexts("创业板-量比 TIME=", time);
        hxpackinfos.add(autoWriter6);
        PacketWriter autoWriter7 = buildIndexRequest(getRequestType(this.typeNames[7]), 0, 3, 10);
        autoWriter7.tag = CommonHelper.concatTexts("创业板-成交额 TIME=", time);
        hxpackinfos.add(autoWriter7);
        PacketWriter autoWriter8 = buildRequest(82, getRequestType(this.typeNames[3]), 0, 1, 10);
        autoWriter8.tag = CommonHelper.concatTexts("创业板-无涨跌限制 TIME=", time);
        hxpackinfos.add(autoWriter8);
        Vector<String> vector = this.indexCodes;
        // loadIndexList always leaves at least one code, so this packet is normally included; an
        // empty vector would drop the index strip from the batch.
        if (vector != null && vector.size() > 0) {
            // Function 107 is the id that handleQuoteData decodes as the index list.
            PacketWriter packet = CommonHelper.newPacketWriter(2990, 107, 0);
            packet.writeStrings(this.indexCodes);
            packet.tag = "创业板-指数-列表 TIME=" + time;
            hxpackinfos.add(packet);
        }
        // The same request object is registered, stored as the auto request, put on the period and
        // then sent once right away, so the first data does not wait for the timer.
        ScreenRequest request = new ScreenRequest();
        request.setPackets(hxpackinfos);
        request.name = CommonHelper.concatTexts("创业板----自动包  NioRequest TIME=", time);
        this.autoRequest = request;
        registRequestListener(request);
        setAutoRequest(this.autoRequest);
        startAutoRequestPeriod();
        sendRequest(this.autoRequest);
        onRefreshed();
    }

    /**
     * Each reply to autoRequest decrements its pending count before the null checks, so empty
     * replies are counted too. An exception is logged and onRequestDone is still called.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        try {
            if (request == this.autoRequest) {
                this.autoRequest.decrementPending();
                Packet packet = (Packet) response;
                if (packet == null) {
                    return;
                }
                Packet.Payload data = packet.payload;
                if (data == null) {
                    return;
                }
                // Payloads with any other code are ignored without calling onRequestDone.
                if (data.code == 2990) {
                    handleQuoteData(data);
                }
            }
        } catch (Exception e) {
            Functions.log("ChuangYeBan", "handleResponse error: " + e);
            onRequestDone();
        }
    }

    /**
     * Reply header: short function id, int request type, a skipped short, and short row count.
     */
    public final void handleQuoteData(Packet.Payload data) {
        PacketReader reader = new PacketReader(data.data);
        int funId = reader.readShort();
        int requestType = reader.readInt();
        reader.readShort();
        int stockCount = reader.readShort();
        ArrayList<MarketStockVo> stockList = new ArrayList<>();
        // 107 carries the index list, 25 and 82 carry the ranking lists
        if (funId == 107) {
            // Each index row holds two strings, two signed bytes and six ints, of which three are
            // kept (zs, zxData, cje). Every field must be read in order even when unused, or the
            // next row is misread.
            for (int i = 0; i < stockCount; i++) {
                MarketStockVo vo = new MarketStockVo();
                String code = reader.readString();
                String name = reader.readString();
                vo.setStockCode(code);
                vo.setStockName(name);
                vo.setDecl(reader.readSignedByte());
                vo.setType(reader.readSignedByte());
                vo.setZs(reader.readInt());
                reader.readInt();
                vo.setZxData(reader.readInt());
                reader.readInt();
                reader.readInt();
                vo.setCje(reader.readInt());
                vo.setLoanable(false);
                stockList.add(vo);
            }
            reader.close();
            // Fill in placeholders for indexes missing from the response
            if (stockList.size() < this.indexCodes.size()) {
                // Example: with indexCodes [A,B,C] and a reply of [A,C], index 0 matches; at index
                // 1, B differs from C, so a placeholder B is inserted, giving [A,B,C]; index 2
                // then matches C.
                for (int index = 0; index < this.indexCodes.size(); index++) {
                    // Inserting at index shifts the later entries right, so stockList stays
                    // aligned with indexCodes by position. The check relies on the response
                    // listing indexes in the same order as indexCodes. Placeholder names come from
                    // names[index], so names must be at least as long as indexCodes.
                    if (stockList.size() <= index || !this.indexCodes.get(index).equals(stockList.get(index).code)) {
                        MarketStockVo placeholder = new MarketStockVo();
                        placeholder.setStockCode(this.indexCodes.get(index));
                        placeholder.setStockName(this.names[index]);
                        stockList.add(index, placeholder);
                    }
                }
            }
            // The index list goes into the map rather than through the handler, and the adapter is
            // refreshed directly.
            this.listDataMap.put(this.typeNames.length, stockList);
            BaseAdapter baseAdapter = this.adapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        } else if (funId == 25 || funId == 82) {
            // One decoder object is reused. Each decode overwrites its fields, so the values are
            // copied into a new MarketStockVo per row.
            Stock2990Vo stockVo = new Stock2990Vo();
            // At most 10 rows are decoded, which drops the falling list's 11th row.
            for (int i = 0; i < stockCount && i < 10; i++) {
                MarketStockVo vo3 = new MarketStockVo();
                stockVo.decode(reader, funId, requestType);
                vo3.setStockCode(stockVo.code);
                vo3.checkIsSelfStock();
                vo3.setStockName(stockVo.name);
                vo3.setDecl(stockVo.decLen);
                vo3.setZs(stockVo.zshou);
                vo3.setZxData(stockVo.zx);
                vo3.setCje(stockVo.cje);
                vo3.setType(stockVo.type);
                vo3.ggss = stockVo.ggsm;
                vo3.setLb(stockVo.lb);
                vo3.isKStock = stockVo.isKStock;
                vo3.isChuangYe = stockVo.isChuangYe;
                vo3.isChuangYeZhuCe = stockVo.isChuangYeZhuCe;
                vo3.gdr = stockVo.gdr;
                vo3.isCDR = stockVo.isCDR;
                // "--" is kept as is, text already holding a minus gets "%" appended, and anything
                // else gets "+" and "%"; for example, "1.25" becomes "+1.25%" and "-0.80" becomes
                // "-0.80%".
                String fiveZf = PriceFormat.formatPercentIfSet(stockVo.zsu, PriceFormat.formatIntOrBlank(stockVo.zx, stockVo.decLen));
                if (fiveZf.trim().equals("--")) {
                    vo3.setFiveZf(fiveZf);
                } else if (fiveZf.contains("-")) {
                    vo3.setFiveZf(fiveZf + "%");
                } else {
                    vo3.setFiveZf("+" + fiveZf + "%");
                }
                vo3.setLoanable(stockVo.isLoanable);
                // Comparing zsu + 10000 against 10000 makes the color follow the sign of zsu
                // alone.
                vo3.setFiveColor(PriceFormat.diffColorRaw(stockVo.zsu + 10000, 10000));
                // Net flow is inflow minus outflow; for example, 500 in and 800 out gives -300,
                // which keeps its minus, while a positive result is given a "+".
                String flows = Functions.formatAmount((long) (stockVo.drzjlr - stockVo.drzjlc));
                if (!flows.contains("-")) {
                    flows = CommonHelper.concatTexts("+", flows);
                }
                vo3.setJe(flows);
                vo3.setJeColor(PriceFormat.colorBySign(stockVo.drzjlr - stockVo.drzjlc));
                // Turnover text gets "%" unless it is the "--" placeholder.
                String turnoverText = PriceFormat.formatPercentOfInt(stockVo.hs);
                if (turnoverText.trim().equals("--")) {
                    vo3.setHsl(turnoverText);
                } else {
                    vo3.setHsl(turnoverText + "%");
                }
                // The turnover color is a fixed ARGB int chosen by the current theme.
                if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                    vo3.setHslColor(-10066330);
                } else {
                    vo3.setHslColor(-5655360);
                }
                stockList.add(vo3);
            }
            reader.close();
            // Function 82 always goes to tab 3. Ranking replies are matched by request type, and
            // the shared rising/falling type is split by the echoed count; a count other than 10
            // or 11 posts nothing.
            if (funId == 82) {
                postStockList(3, stockList);
            } else if (requestType == getRequestType(this.typeNames[0])) {
                // The echoed count tells the rising list (10) from the falling list (11)
                if (stockCount == 10) {
                    postStockList(0, stockList);
                } else if (stockCount == 11) {
                    postStockList(1, stockList);
                }
            } else if (requestType == getRequestType(this.typeNames[2])) {
                postStockList(2, stockList);
            } else if (requestType == getRequestType(this.typeNames[4])) {
                postStockList(4, stockList);
            } else if (requestType == getRequestType(this.typeNames[5])) {
                postStockList(5, stockList);
            } else if (requestType == getRequestType(this.typeNames[6])) {
                postStockList(6, stockList);
            } else if (requestType == getRequestType(this.typeNames[7])) {
                postStockList(7, stockList);
            } else {
                // A reply with an unmatched type is only logged, and its decoded list is dropped.
                Functions.log("ChuangYeBan", "requestType=" + requestType);
            }
        } else {
            reader.close();
        }
        // Reached for every 2990 payload, including unknown function ids, so each decoded reply
        // ends its request cycle.
        onRequestDone();
    }

    /**
     * The message what is the tab position and its obj is the list, so the list is handed to the
     * handler rather than applied here.
     */
    public final void postStockList(int index, ArrayList<MarketStockVo> stockList2) {
        Message msg = handler.obtainMessage(index, stockList2);
        handler.sendMessage(msg);
    }

    @Override
    public MarketListAdapter createAdapter(int index) {
        // Maps a tab to an adapter mode: 0 and 1 give 0, 2 gives 1, 3 gives 11, 4 gives 2, 5 gives
        // 3, 6 gives 8 and 7 gives 6. Any other position uses the index as the mode and skips
        // setIsAdjust and the fragment link.
        if (index != 0 && index != 1) {
            if (index == 2) {
                return new MarketHSListAdapter(null, 1, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
            } else if (index == 5) {
                return new MarketHSListAdapter(null, 3, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
            } else if (index == 3) {
                return new MarketHSListAdapter(null, 11, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
            } else if (index == 6) {
                return new MarketHSListAdapter(null, 8, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
            } else if (index == 4) {
                return new MarketHSListAdapter(null, 2, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
            } else if (index == 7) {
                return new MarketHSListAdapter(null, 6, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
            } else {
                return new MarketHSListAdapter(null, index, getActivity(), this.listView, 0);
            }
        } else {
            return new MarketHSListAdapter(null, 0, getActivity(), this.listView, 0).setIsAdjust(true).setmMarketBaseFragment(this);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Ordinal 1 applies the white resources and 0 the black ones; any other ordinal keeps only
        // what super.changeLookFace did. The header is null-checked, but divider and footerView
        // are not.
        if (lookFace != null && getActivity() != null) {
            int i = lookFace.ordinal();
            if (i == 1) {
                this.divider.setBackgroundResource(R.color.theme_white_market_divider_block);
                LinearLayout linearLayout = this.headerLayout;
                if (linearLayout != null) {
                    // The white theme makes the header transparent instead of using a color
                    // resource.
                    linearLayout.setBackgroundColor(0);
                    ((TextView) this.headerLayout.findViewById(R.id.sz_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                    ((TextView) this.headerLayout.findViewById(R.id.pp_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                    ((TextView) this.headerLayout.findViewById(R.id.xd_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                    ((TextView) this.headerLayout.findViewById(R.id.pp)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                    this.footerView.setBackgroundResource(R.drawable.market_hs_footer_bg_white);
                    ((TextView) this.headerLayout.findViewById(R.id.sz)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_stock_red));
                    ((TextView) this.headerLayout.findViewById(R.id.xd)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_stock_green));
                }
            } else if (i == 0) {
                this.divider.setBackgroundResource(R.color.theme_black_market_divider_block);
                if (this.headerLayout != null) {
                    this.headerLayout.setBackgroundResource(R.color.theme_black_market_bg_color);
                    ((TextView) this.headerLayout.findViewById(R.id.sz_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
                    ((TextView) this.headerLayout.findViewById(R.id.pp_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
                    ((TextView) this.headerLayout.findViewById(R.id.xd_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
                    ((TextView) this.headerLayout.findViewById(R.id.pp)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
                    this.footerView.setBackgroundResource(R.drawable.market_hs_footer_bg_black);
                    ((TextView) this.headerLayout.findViewById(R.id.sz)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_red_4));
                    ((TextView) this.headerLayout.findViewById(R.id.xd)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_green_4));
                }
            }
        }
    }

    /**
     * Rebuilds indexCodes and names from the stored list. The already sent autoRequest was built
     * from the earlier codes, and only the next refresh builds packets from the new ones.
     */
    @Override // com.android.dazhihui.ui.model.stock.LeftMenuConfigManager.LeftMenuHeaderChangedListener
    public void leftMenuHeaderChanged() {
        loadIndexList();
        BaseAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts from the 沪深市场 market with its 创业板 child selected, then adjusts it per section. The
     * sequenceID extras 17, 21, 20 and 3 match the ids refresh used for tabs 4 to 7.
     */
    @Override
    public void openMarketScreen(int childId) {
        MarketManager manager = MarketManager.get();
        MarketVo market = manager.getMarketVo("沪深市场");
        market.setCurrentChild(findChildIndex("创业板", manager.getChildList(market.getName())));
        Bundle extras = new Bundle();
        Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
        // Tabs 0 and 1 pass the same sort types, 0 and 1, that refresh used for the rising and
        // falling lists.
        if (childId == 0) {
            extras.putByte("SortType", (byte) 0);
        } else if (childId == 1) {
            extras.putByte("SortType", (byte) 1);
        } else if (childId == 2) {
            market = manager.getChildList("决策").get(3);
            market.setCurrentChild(findChildIndex("创业板", manager.getChildList(market.getName())));
        } else if (childId == 4) {
            market = new MarketVo("创业板个股资金", true, false, 25);
            extras.putInt("sequenceID", 17);
        } else if (childId == 5) {
            extras.putInt("sequenceID", 21);
        } else if (childId == 6) {
            extras.putInt("sequenceID", 20);
        } else if (childId == 7) {
            extras.putInt("sequenceID", 3);
        } else if (childId == 3) {
            market = new MarketVo("上市初期", false, false, 82);
        } else if (childId != -100) {
            // Any id not handled above and not -100 clears the intent, so nothing is started.
            intent = null;
        } else if (!AppConfig.isExtendedHsMarket()) {
            // For -100, the child index is 1 or 2 depending on isExtendedHsMarket, and it is set
            // both in the extras and on the market.
            extras.putInt("child_index", 1);
            market.setCurrentChild(1);
        } else {
            extras.putInt("child_index", 2);
            market.setCurrentChild(2);
        }
        if (intent != null) {
            extras.putParcelable("market_vo", market);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    /**
     * Returns the last matching position, or 0 when there is no match, which looks the same as a
     * match at 0; for example, [A, 创业板, 创业板] gives 2.
     */
    public final int findChildIndex(String name, ArrayList<MarketVo> childList) {
        int index = 0;
        for (int i = 0; i < childList.size(); i++) {
            if (name.equals(childList.get(i).getName())) {
                index = i;
            }
        }
        return index;
    }
}
