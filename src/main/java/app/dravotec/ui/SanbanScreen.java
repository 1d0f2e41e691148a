/*
 * Shows a screen of ranked stock lists plus an index strip and a rising/unchanged/falling header,
 * all driven by binary packets. On each refresh it bundles nine 2990 packets into one
 * auto-repeating request: eight ranked lists for market 0x48 or 0x4a, and one quote list for the
 * index codes that loadIndexCodes takes from a stored JSON config or from three fixed codes.
 * handleResponse decodes 2955, 2990 and 2206 payloads. It posts each ranked list to the handler
 * under a slot number, stores index rows under key 8, and after each index reply calls
 * requestBreadth, whose two 2206 replies are summed into the header by refreshBreadthViews. The
 * active flag (set by show, cleared by beforeHidden) and timeText (stamped by refresh) are shared
 * by these paths.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.format.PriceFormat;
import app.format.SanbanCfgTypeTokenDup;
import app.format.SanbanData;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.melnero.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Eight list slots, indexed 0–7 in typeNames order, tie together refresh, handleResponse,
 * postResult, createAdapter and openMarketScreen; keeping that order in step across all five is
 * what keeps each list in its right tab.
 */
public class SanbanScreen extends BaseMarketFragment implements View.OnClickListener {

    /**
     * refresh formats the current time with this pattern into timeText, which then appears in
     * every packet tag and request name of that cycle.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the latest counts from the two 2206 replies, one set per exchange. Each reply
     * overwrites only its own three fields, and the header always shows the sum of both halves.
     */
    public static class BreadthCounts {
        public int shanghaiRising = 0;
        public int shanghaiUnchanged = 0;
        public int shanghaiFalling = 0;
        public int shenzhenRising = 0;
        public int shenzhenUnchanged = 0;
        public int shenzhenFalling = 0;
    }

    /**
     * requestBreadth reads this flag, so index-list replies that arrive while the screen is hidden
     * do not start breadth requests.
     */
    public boolean active = false;
    public BreadthCounts breadthCounts = new BreadthCounts();

    /**
     * Rebuilt by every refresh call and handed to the base class as the auto request, so the
     * periodic resend uses the newest packets.
     */
    public ScreenRequest listRequest;
    /**
     * handleResponse compares a 2206 reply's request against these two fields by reference to
     * decide which exchange it belongs to.
     */
    public ScreenRequest shanghaiRequest;
    public ScreenRequest shenzhenRequest;
    /**
     * Set only in refresh, so breadth tags sent by requestBreadth carry the time of the refresh
     * that triggered them.
     */
    public String timeText;
    /**
     * Written into the slot 8 packet by refresh; its order sets the order of the index rows
     * requested.
     */
    public Vector<String> indexCodes;

    /**
     * typeNames has eight entries, and its length (8) is also the listDataMap key for the index
     * rows. Index codes are loaded here so the first refresh already has codes to send.
     */
    public SanbanScreen() {
        expandStates = new boolean[]{false,false,false,false} ;
        sectionTexts = new String[]{"","","",""};
        screenType = 13;
        typeNames = new String[]{"涨幅榜", "跌幅榜", "5分钟涨跌幅", "资金流", "换手率", "量比", "成交额", "无涨跌限制"};
        listTypes = null;

        loadIndexCodes();
    }


    /**
     * Reads "SANBAN_CFG" from preferences and, when it is present, rebuilds the SanbanData
     * singleton's index list from the kcbzs details of the first parsed config. names and
     * indexCodes are then filled from that list, or from three fixed indices when the list is
     * null.
     */
    public void loadIndexCodes() {

        // A new Vector on each call, so calling this again from refresh does not append duplicate
        // codes.
        indexCodes = new Vector<String>();
        SanbanData sanbanData = SanbanData.getInstance();
        String cfgJson = PreferenceStore.getInstance(DzhApplication.instance).getString("SANBAN_CFG");
        // With no stored JSON the singleton's indexItemList is left as it was, so a list parsed by
        // an earlier call is still used.
        if (!TextUtils.isEmpty(cfgJson)) {

            Gson mSanbanCfg  = new Gson();
            // Only the first config entry in the parsed list is read; any later entries are
            // ignored.
            List<SanbanCfg> configA = (List<SanbanCfg>) mSanbanCfg.fromJson(cfgJson, new SanbanCfgTypeTokenDup(sanbanData).getType());

            sanbanData.sanbanCfg = configA.get(0);

            // Once a config exists the list is non-null even when getKcbzs() is null. In that case
            // names and indexCodes end up empty instead of falling back to the three fixed
            // indices.
            sanbanData.indexItemList = new ArrayList<>();
            if (configA.get(0).getData().getKcbzs() != null) {
                for (SanbanCfg.DetailData kcbzs : configA.get(0).getData().getKcbzs()) {
                    IndexItem indexItemBean = new IndexItem();
                    indexItemBean.setIndexCode(kcbzs.getInfo());
                    sanbanData.indexItemList.add(indexItemBean);
                }
            }

        }

        List<IndexItem> indexItemList = sanbanData.indexItemList;
        // Example: a config with two kcbzs details gives names of length 2, both with the same
        // label, and two codes taken from each detail's getInfo().
        if (indexItemList != null) {
            names = new String[indexItemList.size()];
            for (int k = 0; k < indexItemList.size(); k++) {
                // Every configured index gets the same label; only the code differs.
                names[k] = "科创板指";
                indexCodes.add(indexItemList.get(k).getIndexCode());
            }
        } else {
            // Reached only when no config has ever been parsed. The three names line up by
            // position with the three codes added below.
            names = new String[]{"上证指数", "深证指数", "创业板指"};

            indexCodes.add("SH000001");
            indexCodes.add("SZ399001");
            indexCodes.add("SZ399006");
        }

    }


    /**
     * Does nothing unless active is set (the page is shown). Each call replaces both request fields, so handleResponse
     * only matches replies to the latest pair.
     */
    public final void requestBreadth() {
        if (!active) {
            return;
        }

        // Each 2206 packet carries one index code. handleResponse reads the reply's first three
        // shorts as the rising, unchanged and falling counts.
        PacketWriter shanghaiPacket = new PacketWriter(2206);
        shanghaiPacket.writeString("SH000001");
        // Tags and names embed timeText so each pair can be traced to the refresh that triggered
        // it.
        shanghaiPacket.tag = "沪深市场2-上证指数-涨跌家数 TIME=" + timeText;
        this.shanghaiRequest = new ScreenRequest(shanghaiPacket);
        // The listener is this fragment, so both replies arrive in handleResponse, where the
        // request identity tells them apart.
        shanghaiRequest.setListener(this);
        shanghaiRequest.name = "沪深市场2-上证指数-涨跌家数--单次包 NioRequest TIME=" + timeText;

        PacketWriter shenzhenPacket = new PacketWriter(2206);
        shenzhenPacket.writeString("SZ399001");
        shenzhenPacket.tag = "沪深市场2-深证指数-涨跌家数 TIME=" + timeText;
        this.shenzhenRequest = new ScreenRequest(shenzhenPacket);
        shenzhenRequest.setListener(this);
        shenzhenRequest.name = "沪深市场2-深证指数-涨跌家数--单次包 NioRequest TIME=" + timeText;

        // The two are sent separately and may answer in either order. Each reply repaints the
        // header using the other exchange's last stored values.
        sendRequest(shanghaiRequest);
        sendRequest(shenzhenRequest);
    }

    /**
     * Returns early before the header view exists. Example: Shanghai rising 800 and Shenzhen
     * rising 1200 sets the rising view to "2000家"; unchanged and falling are summed the same way.
     */
    public final void refreshBreadthViews() {
        if (headerLayout == null) {
            return;
        }
        TextView rising = (TextView) headerLayout.findViewById(R.id.sz);
        rising.setText((breadthCounts.shanghaiRising + breadthCounts.shenzhenRising) + "家");
        TextView unchanged = (TextView) headerLayout.findViewById(R.id.pp);
        unchanged.setText((breadthCounts.shanghaiUnchanged + breadthCounts.shenzhenUnchanged) + "家");
        TextView falling = (TextView) headerLayout.findViewById(R.id.xd);
        falling.setText((breadthCounts.shanghaiFalling + breadthCounts.shenzhenFalling) + "家");
    }

    /**
     * Builds a 2990 ranked-list packet for market 72 (0x48) in this order: short market, int sort
     * field, byte pageItem, byte sortType, short start, short count. The bytes go in
     * pageItem-then-sortType order, the reverse of the parameter order. Example: (0x200081f8, 1,
     * 1, 11) writes 72, 0x200081f8, 1, 1, 0, 11.
     */
    public final PacketWriter buildBreadthPacket(int sortField, int sortType, int pageItem, int requestCount) {
        PacketWriter packet = new PacketWriter(2990);
        packet.writeShort(72);
        packet.writeInt(sortField);
        packet.writeByte(pageItem);
        packet.writeByte(sortType);
        // The start offset is always 0, so each request asks for the first rows of the ranking.
        packet.writeShort(0);
        // handleResponse reads this count back from the reply. It uses 10 versus 11 to tell slot 0
        // from slot 1, because both use the same sort field.
        packet.writeShort(requestCount);
        return packet;
    }

    @Override
    public void beforeHidden() {
        // Cleared before the base hides the page, so index replies still in flight no longer start
        // breadth requests.
        active = false;
        super.beforeHidden();
    }

    @Override
    public void openMarketScreen(int key) {
        Intent intent = null;
        Bundle bundle = new Bundle();

        int subMarketType;
        // The child index for the shared market entry depends on the market-layout setting and is
        // used by keys 0, 1, 4, 5 and 6.
        if (AppConfig.isExtendedHsMarket()) {
            subMarketType=4;
        }else{
            subMarketType=3;
        }

        // Fetched for every key, but only key 2 reads it, taking element 3.
        ArrayList<MarketVo> listAB = MarketManager.get().getChildList("决策");
        if(key==0){
            MarketVo  mv =  MarketManager.get().getMarketVo("沪深市场");
            mv.setCurrentChild(subMarketType);
            bundle.putParcelable("market_vo",mv);
            // Keys 0 and 1 differ only in SortType 0 and 1, which matches the sortType written for
            // slots 0 and 1 in refresh.
            bundle.putByte("SortType", (byte) 0);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==1){
            MarketVo  mv =  MarketManager.get().getMarketVo("沪深市场");
            mv.setCurrentChild(subMarketType);
            bundle.putParcelable("market_vo",mv);
            bundle.putByte("SortType", (byte) 1);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==2){
            MarketVo  mv = listAB.get(3);
            mv.setCurrentChild(2);
            bundle.putParcelable("market_vo",mv);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==3){
            // Keys 3 and 7 build new MarketVo objects instead of the shared one. Their ids 72 and
            // 74 equal the market ids 0x48 and 0x4a used by the slot 3 and slot 7 requests in
            // refresh.
            bundle.putParcelable("market_vo", new MarketVo("科创板个股资金", true, false, 72));
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==4){
            MarketVo  mv =  MarketManager.get().getMarketVo("沪深市场");
            mv.setCurrentChild(subMarketType);
            bundle.putParcelable("market_vo",mv);
            // Keys 4, 5 and 6 share the market and child and differ only in sequenceID: 21, 20 and
            // 3.
            bundle.putInt("sequenceID", 21);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==5){
            MarketVo  mv =  MarketManager.get().getMarketVo("沪深市场");
            mv.setCurrentChild(subMarketType);
            bundle.putParcelable("market_vo",mv);
            bundle.putInt("sequenceID", 20);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==6){
            MarketVo  mv =  MarketManager.get().getMarketVo("沪深市场");
            mv.setCurrentChild(subMarketType);
            bundle.putParcelable("market_vo",mv);
            bundle.putInt("sequenceID", 3);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if(key==7){
            MarketVo mv =new MarketVo("科创板无涨跌停", false, false, 74);
            mv.setCurrentChild(0);
            bundle.putParcelable("market_vo",mv);
            bundle.putInt("sequenceID", 1);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }else if (key == -100) {
            MarketVo  mv =  MarketManager.get().getMarketVo("沪深市场");
            // For -100 the child index goes both into the bundle and onto the shared MarketVo; it
            // is 2 or 1 depending on the same setting as subMarketType.
            if(AppConfig.isExtendedHsMarket()){
                bundle.putInt("child_index", 2);
                mv.setCurrentChild(2);
            }else {
                bundle.putInt("child_index", 1);
                mv.setCurrentChild(1);
            }

            bundle.putParcelable("market_vo",mv);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }

        // The bundle is attached only when a key matched.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }

    @Override
    public void handleResponse(Requestable request, Response baseResult) {
        Packet result = (Packet) baseResult;
        if (result == null) {
            return;
        }
        Packet.Payload payload = result.payload;
        if (payload != null) {
            try {
                // The 2955 header differs from the 2990 header only in its sort field, which is a
                // short here and an int there. The row handling that follows is the same.
                if (payload.code == 2955) {
                    PacketReader reader = new PacketReader(payload.data);
                    int marketId = reader.readShort();
                    int sortField = reader.readShort();
                    reader.readShort();
                    int requestCount = reader.readShort();
                    ArrayList<MarketStockVo> data = new ArrayList();
                    int index;

                    Stock2955Vo stock2955vo;
                    // Replies for markets outside 0, 0x39, 0x48, 0x4a and 0x6b are closed and
                    // dropped. 0x6b is the index-list market.
                    if (marketId != 0x0 && marketId != 0x39 && marketId != 0x48 && marketId != 0x4a) {
                        if (marketId != 0x6b) {
                            reader.close();
                            return;
                        }

                        // 指数列表
                        if (marketId == 0x6b&&sortField==0) {
                            // Each index row is two strings, two signed bytes and six ints. Of the
                            // ints only the 1st, 3rd and 6th are kept, as zs, zxData and cje.
                            try {
                                for (index = 0; index < requestCount; ++index) {
                                    MarketStockVo vo12 = new MarketStockVo();
                                    String code = reader.readString();
                                    String name = reader.readString();
                                    vo12.setStockCode(code);
                                    vo12.setStockName(name);
                                    vo12.setDecl(reader.readSignedByte());
                                    int hsTime = reader.readSignedByte();
                                    vo12.setType(hsTime);
                                    vo12.setZs(reader.readInt());
                                    reader.readInt();
                                    vo12.setZxData(reader.readInt());
                                    reader.readInt();
                                    reader.readInt();
                                    vo12.setCje(reader.readInt());
                                    vo12.setLoanable(false);
                                    data.add(vo12);
                                }
                                // Stored under key typeNames.length (8), one past the last list slot
                                // 0–7, so the index rows never overwrite a ranked list.
                                listDataMap.put(typeNames.length, data);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // Chaining the breadth request here means the header is refreshed
                                // once per index reply, so it follows the auto-refresh cycle while
                                // the page is active.
                                requestBreadth();
                            }catch (Exception ex2){
                            }

                        }
                        // The index-list path returns here and does not call onRequestDone, unlike
                        // the ranked-list path.
                        reader.close();
                        return;
                    } else {
                        stock2955vo = new Stock2955Vo();
                        // At most 10 rows are decoded even when the count is 11, so the slot 1
                        // list also shows 10 rows.
                        for (index = 0; index < requestCount && index < 10; index++) {
                            MarketStockVo vo1 = new MarketStockVo();
                            // One value object is reused for the whole reply. decode overwrites
                            // its fields for each row, and the values are copied into a new
                            // MarketStockVo each time.
                            stock2955vo.decode(reader, marketId, sortField);
                            vo1.setStockCode(stock2955vo.code);
                            vo1.checkIsSelfStock();
                            vo1.setStockName(stock2955vo.name);
                            vo1.setDecl(stock2955vo.decLen);
                            vo1.setZs(stock2955vo.zshou);
                            vo1.setZxData(stock2955vo.zx);
                            vo1.setCje(stock2955vo.cje);
                            vo1.setType(stock2955vo.type);
                            vo1.ggss = stock2955vo.ggsm;
                            // "--" is kept as is, a value with a minus gets only "%", and any
                            // other value gets "+" and "%". For example "3.25" becomes "+3.25%"
                            // and "-1.10" becomes "-1.10%".
                            String fig = PriceFormat.formatPercentIfSet(stock2955vo.zsu, PriceFormat.formatIntOrBlank(stock2955vo.zx, stock2955vo.decLen));
                            if (fig.trim().equals("--")) {
                                vo1.setFiveZf(fig);
                            } else if (fig.contains("-")) {
                                vo1.setFiveZf(fig + "%");
                            } else {
                                vo1.setFiveZf("+" + fig + "%");
                            }
                            vo1.setLoanable(stock2955vo.isLoanable);
                            // Comparing zsu + 10000 with 10000 makes the colour follow the sign of
                            // zsu; for example, 125 gives 10125 against 10000.
                            vo1.setFiveColor(PriceFormat.compareColor(stock2955vo.zsu + 10000, 10000));
                            // Net flow is inflow minus outflow. For example, 1500 in and 2000 out
                            // gives -500, shown with its minus sign, while a result without "-"
                            // gets a "+" prefix.
                            String je = (Functions.formatAmount((long) (stock2955vo.drzjlr - stock2955vo.drzjlc)));
                            if (!je.contains("-")) {
                                je = "+" + je;
                            }
                            vo1.setJe(je);
                            int color = PriceFormat.colorBySign(stock2955vo.drzjlr - stock2955vo.drzjlc);
                            vo1.setJeColor(color);
                            // As with the change figure, "--" is shown without a "%" suffix.
                            String hs = PriceFormat.formatPercentOfInt(stock2955vo.hs);
                            if (hs.trim().equals("--")) {
                                vo1.setHsl(hs);
                            } else {
                                vo1.setHsl(hs + "%");
                            }
                            // The turnover colour depends only on the theme, not on the value.
                            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                                vo1.setHslColor(0xff666666);
                            } else {
                                vo1.setHslColor(0xffa9b4c0);

                            }
                            data.add(vo1);
                        }

                        reader.close();
                        // In 2955 replies market 0 routes by sort field, with 0x81f8 split between
                        // slots 0 and 1 by count 10 or 11, and market 0x39 always goes to slot 7.
                        // Rows for markets 0x48 and 0x4a match no branch here and are dropped.
                        if (marketId == 0x0 && sortField == 0x81f8) {
                            if (requestCount == 0xa) {
                                postResult(0, data);
                            } else if (requestCount == 0xb) {
                                postResult(1, data);
                            }
                        } else if (marketId == 0x0 && sortField == 0x80a0) {
                            postResult(2, data);
                        } else if (marketId == 0x0 && sortField == 0x9490) {
                            postResult(3, data);
                        } else if (marketId == 0x0 && sortField == 0x81f9) {
                            postResult(4, data);
                        } else if (marketId == 0x0 && sortField == 0x8) {
                            postResult(5, data);
                        } else if (marketId == 0x0 && sortField == 0x8081) {
                            postResult(6, data);
                        } else if(marketId == 0x39){
                            postResult(7, data);
                        }

                    }

                    // Reached for every ranked-list reply from the four accepted markets, whether
                    // or not its rows were posted.
                    onRequestDone();


                }else if (payload.code == 2990) {
                    // The sort field is read as an int here, matching the writeInt in
                    // buildBreadthPacket and in the slot 7 and slot 8 packets.
                    PacketReader reader = new PacketReader(payload.data);
                    int marketId = reader.readShort();
                    int sortField = reader.readInt();
                    reader.readShort();
                    int requestCount = reader.readShort();
                    ArrayList<MarketStockVo> data = new ArrayList();
                    int index;

                    // Stock2990Vo is decoded like the 2955 value but also supplies the volume
                    // ratio and the board flags copied below.
                    Stock2990Vo stock2955vo;
                    if (marketId != 0x0 && marketId != 0x39 && marketId != 0x48 && marketId != 0x4a) {
                        if (marketId != 0x6b) {
                            reader.close();
                            return;
                        }

                        // 指数列表
                        if (marketId == 0x6b&&sortField==0) {
                            try {
                                for (index = 0; index < requestCount; ++index) {
                                    MarketStockVo vo12 = new MarketStockVo();
                                    String code = reader.readString();
                                    String name = reader.readString();
                                    vo12.setStockCode(code);
                                    vo12.setStockName(name);
                                    vo12.setDecl(reader.readSignedByte());
                                    int hsTime = reader.readSignedByte();
                                    vo12.setType(hsTime);
                                    vo12.setZs(reader.readInt());
                                    reader.readInt();
                                    vo12.setZxData(reader.readInt());
                                    reader.readInt();
                                    reader.readInt();
                                    vo12.setCje(reader.readInt());
                                    vo12.setLoanable(false);
                                    data.add(vo12);
                                }
                                listDataMap.put(typeNames.length, data);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                requestBreadth();
                            }catch (Exception ex2){
                            }

                        }
                        reader.close();
                        return;
                    } else {
                        stock2955vo = new Stock2990Vo();
                        for (index = 0; index < requestCount && index < 10; index++) {
                            MarketStockVo vo1 = new MarketStockVo();
                            stock2955vo.decode(reader, marketId, sortField);
                            vo1.setStockCode(stock2955vo.code);
                            vo1.checkIsSelfStock();
                            vo1.setStockName(stock2955vo.name);
                            vo1.setDecl(stock2955vo.decLen);
                            vo1.setZs(stock2955vo.zshou);
                            vo1.setZxData(stock2955vo.zx);
                            vo1.setCje(stock2955vo.cje);
                            vo1.setType(stock2955vo.type);
                            vo1.ggss = stock2955vo.ggsm;
                            // The volume ratio is copied only in this branch; slot 5 ranks by it.
                            vo1.setLb(stock2955vo.lb);

                            String fig = PriceFormat.formatPercentIfSet(stock2955vo.zsu, PriceFormat.formatIntOrBlank(stock2955vo.zx, stock2955vo.decLen));
                            if (fig.trim().equals("--")) {
                                vo1.setFiveZf(fig);
                            } else if (fig.contains("-")) {
                                vo1.setFiveZf(fig + "%");
                            } else {
                                vo1.setFiveZf("+" + fig + "%");
                            }

                            vo1.setLoanable(stock2955vo.isLoanable);

                            // The board flags are copied onto each row for the list adapter.
                            vo1.isKStock = stock2955vo.isKStock;
                            vo1.isChuangYe = stock2955vo.isChuangYe;
                            vo1.isChuangYeZhuCe = stock2955vo.isChuangYeZhuCe;
                            vo1.isCDR = stock2955vo.isCDR;
                            vo1.gdr = stock2955vo.gdr;

                            vo1.setFiveColor(PriceFormat.compareColor(stock2955vo.zsu + 10000, 10000));
                            String je = (Functions.formatAmount((long) (stock2955vo.drzjlr - stock2955vo.drzjlc)));
                            if (!je.contains("-")) {
                                je = "+" + je;
                            }
                            vo1.setJe(je);
                            int color = PriceFormat.colorBySign(stock2955vo.drzjlr - stock2955vo.drzjlc);
                            vo1.setJeColor(color);
                            String hs = PriceFormat.formatPercentOfInt(stock2955vo.hs);
                            if (hs.trim().equals("--")) {
                                vo1.setHsl(hs);
                            } else {
                                vo1.setHsl(hs + "%");
                            }
                            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                                vo1.setHslColor(0xff666666);
                            } else {
                                vo1.setHslColor(0xffa9b4c0);

                            }
                            data.add(vo1);
                        }

                        reader.close();
                        // Slots 0–7 follow the order of typeNames. Market 0x48 is routed by sort
                        // field, and market 0x4a always goes to slot 7.
                        if (marketId == 0x48 && sortField == 0x200081f8) {
                            if (requestCount == 0xa) {
                                postResult(0, data);
                            } else if (requestCount == 0xb) {
                                postResult(1, data);
                            }
                        } else if (marketId == 0x48 && sortField == 0x200080a0) {
                            postResult(2, data);
                        } else if (marketId == 0x48 && sortField == 0x20009490) {
                            postResult(3, data);
                        } else if (marketId == 0x48 && sortField == 0x200081f9) {
                            postResult(4, data);
                        } else if (marketId == 0x48 && sortField == 0x20000008) {
                            postResult(5, data);
                        } else if (marketId == 0x48 && sortField == 0x20008081) {
                            postResult(6, data);
                        } else if(marketId == 0x4a){
                            postResult(7, data);
                        }

                    }

                    onRequestDone();
                }else if (payload.code == 2206) {//涨跌家数
                    PacketReader reader = new PacketReader(payload.data);
                    int rising = reader.readShort();
                    int unchanged = reader.readShort();
                    int falling = reader.readShort();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.close();
                    // Replies whose request is neither current field update nothing and do not
                    // repaint.
                    if (request == shenzhenRequest) {
                        breadthCounts.shenzhenRising = rising;
                        breadthCounts.shenzhenUnchanged = unchanged;
                        breadthCounts.shenzhenFalling = falling;
                        refreshBreadthViews();
                    } else if (request == shanghaiRequest) {
                        breadthCounts.shanghaiRising = rising;
                        breadthCounts.shanghaiUnchanged = unchanged;
                        breadthCounts.shanghaiFalling = falling;
                        refreshBreadthViews();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        onRequestDone();
    }

    @Override
    public MarketListAdapter createAdapter(int titleIndex) {
        switch (titleIndex) {
            case 0:
                return new MarketHSListAdapter(null, 0, this.getActivity(), listView, 0);
            case 1:
                return new MarketHSListAdapter(null, 0, this.getActivity(), listView, 0);
            case 2:
                return new MarketHSListAdapter(null, 1, this.getActivity(), listView, 0);
            case 3:
                return new MarketHSListAdapter(null, 2, this.getActivity(), listView, 0);
            case 4:
                return new MarketHSListAdapter(null, 3, this.getActivity(), listView, 0);
            case 5:
                return new MarketHSListAdapter(null, 8, this.getActivity(), listView, 0);
            case 6:
                return new MarketHSListAdapter(null, 6, this.getActivity(), listView, 0);
            case 7:
                return new MarketHSListAdapter(null, 11, this.getActivity(), listView, 0);
        }
        return new MarketHSListAdapter(null, titleIndex, this.getActivity(), listView, 0);
    }


    @Override
    public void netException(Requestable request, Exception ex) {
        onRequestDone();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed on pause and added back on resume, so hub updates refresh the screen only while
        // it is in the foreground.
        NetworkManager.getInstance().removeListener(hubListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and reused, so the add in onResume and the remove in onPause always refer
        // to the same instance.
        if (hubListener == null) {
            hubListener = new NetworkManager.HubListener() {

                @Override
                public void onUpdate() {

                    if (getActivity() != null) {
                        if (getActivity() instanceof MainScreen) {
                            // Refreshes only when the host is MainScreen, the page is shown, and
                            // the fragment is both resumed and visible.
                            if (shown) {//首先要保证屏幕是显示的状态
                                if (isResumed() && isVisible()) {
                                    SanbanScreen.this.refresh();
                                    boolean autoRefresh = AppSettings2.getInstance().autoRefresh;
                                }
                            }
                        }
                    }
                }
            };
        }
        NetworkManager.getInstance().addListener(hubListener);
    }


    @Override
    public void onPageSelected(int key) {
    }

    @Override
    public void refresh() {
        super.refresh();
        timeText = CommonHelper.currentDateText(TIME_FORMAT);
        int interval = app.format.AppConfig.getInstance().refreshInterval;
        // A setting of 0 falls back to 5, which is multiplied by 1000 to give 5000 for the period;
        // a setting of 3 gives 3000.
        if (interval == 0) {
            interval = 5;
        }
        int time = interval * 1000;
        setAutoRequestPeriod(time);

        PacketWriter[] pks;
        // Slots 0–7 match the typeNames and the postResult codes, and slot 8 holds the index-list
        // request.
        pks = new PacketWriter[9];
        PacketWriter pk;
        // Slots 0 and 1 use the same sort field and page item and differ in sortType (0 or 1) and
        // count (10 or 11). The count is what lets handleResponse tell their replies apart.
        pk = buildBreadthPacket( 0x200081f8, 0, 1, 10);
        pk.tag = CommonHelper.buildThreeTexts("科创板-涨幅榜", " 自动包 ", " TIME=").append(timeText).toString();
        pks[0] = pk;
        pk = buildBreadthPacket( 0x200081f8, 1, 1, 11);
        pk.tag = CommonHelper.buildThreeTexts("科创板-跌幅榜", " 自动包 ", " TIME=").append(timeText).toString();
        pks[1] = pk;
        pk = buildBreadthPacket( 0x200080a0, 0, 25, 10);
        pk.tag = CommonHelper.buildThreeTexts("科创板-5分钟涨跌幅", " 自动包 ", " TIME=").append(timeText).toString();
        pks[2] = pk;
        pk = buildBreadthPacket( 0x20009490, 0, 17, 10);
        pk.tag = CommonHelper.buildThreeTexts("科创板-资金流入", " 自动包 ", " TIME=").append(timeText).toString();
        pks[3] = pk;
        pk = buildBreadthPacket( 0x200081f9, 0, 21, 10);
        // Slots 4–6 use fixed tags without timeText.
        pk.tag = "科创板-换手率榜";
        pks[4] = pk;
        pk = buildBreadthPacket( 0x20000008, 0, 20, 10);
        pk.tag = "科创板-量比";
        pks[5] = pk;
        pk = buildBreadthPacket( 0x20008081, 0, 3, 10);
        pk.tag = "科创板-成交额";
        pks[6] = pk;


        // Slot 7 uses the same layout as buildBreadthPacket but for market 0x4a, with sort field
        // 536870912 (0x20000000), page item 1, sort type 0 and 10 rows. Its reply goes to slot 7
        // whatever its sort field.
        PacketWriter packet = new PacketWriter(2990);
        packet.writeShort(0x4a);
        packet.writeInt(536870912);
        packet.writeByte(1);
        packet.writeByte(0);
        packet.writeShort(0);
        packet.writeShort(10);
        packet.tag = CommonHelper.buildThreeTexts("科创板-无涨跌限制", " 自动包 ", " TIME=").append(timeText).toString();
        pks[7] = packet;

        // Codes are reloaded only when empty. A stored config with no kcbzs entries reloads as
        // empty again, so the packet then carries no codes.
        if (indexCodes == null || indexCodes.size() == 0) {
            loadIndexCodes();
        }
        // The index-list packet is market 0x6b, sort field 0 (the only value handleResponse
        // accepts for 0x6b), then the code list.
        PacketWriter request = new PacketWriter(2990);
        request.writeShort(0x6b);
        request.writeInt(0);
        request.writeStrings(indexCodes);
        request.tag = CommonHelper.buildThreeTexts("科创板-指数-列表", " 自动包 ", " TIME=").append(timeText).toString();
        pks[8] = request;


        // All nine packets go into one ScreenRequest, which the base class resends each period.
        this.listRequest = new ScreenRequest(pks);
        listRequest.name = "科创板----自动包  NioRequest TIME=" + timeText;
        registRequestListener(listRequest);
        setAutoRequest(listRequest);
        startAutoRequestPeriod();
        // Sent at once, so the first data does not wait for a full period.
        sendRequest(listRequest);
        onRefreshed();
    }


    @Override
    public void show() {
        // Set before refresh, so the first index reply after showing can trigger breadth requests.
        active = true;
        super.show();
        refresh();
    }

    /**
     * what is the slot number 0–7 from handleResponse; the message carries the row list to the
     * base class's handler.
     */
    public final void postResult(int what, ArrayList<MarketStockVo> data) {
        Message msg = handler.obtainMessage(what, data);
        handler.sendMessage(msg);
    }



}
