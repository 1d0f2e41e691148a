/*
 * Shows a foreign-exchange market screen with five quote groups: RMB pairs, global pairs, precious
 * metals, the dollar index and the RMB central parity. refresh builds one ScreenRequest of five
 * type-2955 packets, each listing one group's codes. It sends that request once and installs a
 * second copy as the periodic auto request. handleResponse decodes each 2955 payload into
 * MarketStockVo rows, picks the tab from the first code it recognises and posts the rows to the
 * inherited handler with the tab index as the message what. onTabClick opens a full market list,
 * and row clicks open stock detail over the whole row list.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 外汇
 */
public class ForexMarketScreen extends BaseMarketFragment {

    /**
     * Static and shared by every instance; the constructor refills it with the same
     * code-to-drawable pairs, so building the screen again only overwrites existing keys. The
     * metal and dollar-index codes all map to one drawable.
     */
    public static HashMap<String, Integer> symbolIcons = new HashMap<String, Integer>();

    /**
     * Tab indices that match positions in tabNames. handleResponse also uses them as the handler
     * message what, so TAB_RMB_MID is 4 because its name is fifth in tabNames.
     */
    public static int TAB_RMB = 0;
    public static int TAB_GLOBAL_FX = 1;
    public static int TAB_RMB_MID = 4;
    public static int TAB_BOND = 2;

    /**
     * Has no branch in onTabClick, so clicking its header starts nothing; tabMoreVisible is also
     * false at index 3.
     */
    public static int TAB_US_INDEX = 3;

    /**
     * Callbacks are matched by identity against these two fields, and responses to any other
     * request are ignored.
     */
    public ScreenRequest singleRequest;
    public ScreenRequest autoRequest;

    /**
     * Scratch list reused by buildRequest and cleared before each group is filled.
     */
    public Vector<String> codeList = new Vector();

    /**
     * handleResponse searches for the first code of each group array to decide a payload's tab, so
     * reordering these arrays changes how payloads are classified.
     */
    public String[] rmbCodes = new String[]{"FEUSDCNY", "FEUSDCNH", "FECNYEUR", "FECNYJPY"};//人民币系列

    public String[] globalCodes = new String[]{"FEEURUSD", "FEUSDJPY", "FEUSDHKD", "FEGBPUSD"};//全球外汇

    public String[] metalCodes = new String[]{"FEXAUUSD", "FEXAGUSD", "FEXPDUSD", "FEXPTUSD"};//国际贵金属

    public String[] usIndexCodes = new String[]{"FEUDI"};//美元指数

    public String[] rmbMidCodes = new String[]{"IBUSDCNYC", "IBEURCNYC", "IBJPYCNYC", "IBHKDCNYC"};//人民币中间价

    public ForexMarketScreen() {
        screenType = 12;
        screenTag = null;
        symbolIcons.put("FEUSDCNY", R.drawable.ibusdcnyh);
        symbolIcons.put("FEUSDCNH", R.drawable.ibusdcnyh);
        symbolIcons.put("FECNYEUR", R.drawable.fecnyeur);
        symbolIcons.put("FECNYJPY", R.drawable.fecnyjpy);
        symbolIcons.put("IBUSDCNYC", R.drawable.ibusdcnyh);
        symbolIcons.put("IBEURCNYC", R.drawable.ibeurcnyc);
        symbolIcons.put("IBJPYCNYC", R.drawable.ibjpycnyc);
        symbolIcons.put("IBHKDCNYC", R.drawable.ibhkdcnyc);
        symbolIcons.put("FEEURUSD", R.drawable.fxeurusd);
        symbolIcons.put("FEUSDJPY", R.drawable.fxusdjpy);
        symbolIcons.put("FEUSDHKD", R.drawable.fxusdhkd);
        symbolIcons.put("FEGBPUSD", R.drawable.fxgbpusd);
        symbolIcons.put("FEXAUUSD", R.drawable.ixndx);
        symbolIcons.put("FEXAGUSD", R.drawable.ixndx);
        symbolIcons.put("FEXPDUSD", R.drawable.ixndx);
        symbolIcons.put("FEXPTUSD", R.drawable.ixndx);
        symbolIcons.put("FEUDI", R.drawable.ixndx);
        // Five names in display order; index 3 is the dollar index and index 4 the RMB mid rate,
        // matching TAB_US_INDEX and TAB_RMB_MID.
        tabNames = new String[]{"人民币系列", "全球外汇", "国际贵金属", "美元指数","人民币中间价"};
        tabMoreVisible = new boolean[]{true, true, true, false,true};
    }

    /**
     * Builds five type-2955 packets in the order RMB, RMB mid, global, metals, dollar index. Each
     * carries the shorts 107 and 0, then the group's codes and a tag naming the group. Every call
     * returns a new ScreenRequest, so refresh can build separate one-shot and auto copies.
     */
    public ScreenRequest buildRequest() {
        PacketWriter[] requests = new PacketWriter[5];
        codeList.clear();

        requests[0] = new PacketWriter(2955);
        for (String code : rmbCodes) {
            codeList.add(code);
        }
        requests[0].writeShort(107);
        requests[0].writeShort(0);
        requests[0].writeStrings(codeList);
        requests[0].tag = "市场-外汇-人民币系列";

        requests[1] = new PacketWriter(2955);
        // codeList is cleared before refilling so each packet lists only its own group's codes.
        codeList.clear();
        for (String code : rmbMidCodes) {
            codeList.add(code);
        }

        requests[1].writeShort(107);
        requests[1].writeShort(0);
        requests[1].writeStrings(codeList);
        requests[1].tag = "市场-外汇-人民币中间价";


        requests[2] = new PacketWriter(2955);
        codeList.clear();
        for (String code : globalCodes) {
            codeList.add(code);
        }

        requests[2].writeShort(107);
        requests[2].writeShort(0);
        requests[2].writeStrings(codeList);
        requests[2].tag = "市场-外汇-全球外汇";


        requests[3] = new PacketWriter(2955);
        codeList.clear();
        for (String code : metalCodes) {
            codeList.add(code);
        }

        requests[3].writeShort(107);
        requests[3].writeShort(0);
        requests[3].writeStrings(codeList);
        requests[3].tag = "市场-外汇-国际贵金属";


        requests[4] = new PacketWriter(2955);
        codeList.clear();
        for (String code : usIndexCodes) {
            codeList.add(code);
        }

        requests[4].writeShort(107);
        requests[4].writeShort(0);
        requests[4].writeStrings(codeList);
        requests[4].tag = "市场-外汇-美元指数";

        return new ScreenRequest(requests);
    }


    /**
     * row selects the tab's list in tabStockLists and pos the item within it; an out-of-range row,
     * a null list or a pos past the end returns silently. Every row is converted to a StockVo so
     * the detail screen gets the whole list plus the start index, e.g. pos 2 of four rows opens on
     * the third item.
     */
    @Override
    public void onStockItemClick(int position, int row, int pos) {
        if (row < 0 || row >= tabStockLists.size()) {
            return;
        }

        ArrayList<MarketStockVo> rowList = tabStockLists.get(row);

        if (rowList == null || pos >= rowList.size()) {
            return;
        }
        Vector<StockVo> stockList = new Vector();
        for (int i = 0; i < rowList.size(); ++i) {
            MarketStockVo item = rowList.get(i);
            StockVo stockVo = new StockVo(item.getStockName(), item.getStockCode(), item.getType(), item.isLoanable(), item.getZx(), item.getZf(), item.getZd());
            stockList.add(stockVo);
        }

        Bundle bundle = new Bundle();
        // The selected item is also passed alone under stock_vo.
        bundle.putParcelable("stock_vo", stockList.get(pos));
        StockNavigator.openStockDetail(this.getActivity(), stockList, pos, bundle);

    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (null != lookFace && null != getActivity() && lookFace.ordinal() != 0) {
        }
    }


    /**
     * Refreshes on every visibility change, whether the screen is being shown or hidden.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        refresh();
    }

    /**
     * Opens MarketListScreenActivity for the clicked tab with a market_vo extra and records a
     * statistics action. The RMB tab builds its MarketVo from market id 2316. The other tabs look
     * theirs up by name in MarketManager and return without navigating when it is absent. A tab
     * without a branch, such as TAB_US_INDEX, leaves intent null, so nothing starts.
     */
    @Override
    public void onTabClick(int tab) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (tab == TAB_RMB) {
            bundle.putParcelable("market_vo", new MarketVo(Functions.getMarketName(2316), false, false, 2316));
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
            MarketManager.get().setStatisticsUserAction("", "外汇人民币系列");
        } else if (tab == TAB_RMB_MID) {
            MarketVo marketVo = MarketManager.get().getMarketVo("人民币外汇");//人民币中间价
            if (null == marketVo) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
            MarketManager.get().setStatisticsUserAction("", "人民币外汇");
        } else if (tab == TAB_GLOBAL_FX) {
            MarketVo marketVo = MarketManager.get().getMarketVo("全球外汇");//全球外汇
            if (null == marketVo) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
            MarketManager.get().setStatisticsUserAction("", "全球外汇");
        } else if (tab == TAB_BOND) {
            MarketVo marketVo = MarketManager.get().getMarketVo("国际贵金属");//国际贵金属
            if (null == marketVo) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
            MarketManager.get().setStatisticsUserAction("", "国际贵金属");
        }
        if (null != intent) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //对数据进行处理，然后发送通知，更新UI
    @Override
    public void handleResponse(Requestable request, Response response) {
        // Any exception thrown while decoding is caught below, printed, and the loading view is
        // hidden.
        try {
            // Only this screen's own requests are handled. Clearing the error-tip flag on a
            // response means a later netException on the same request shows no toast.
            if (request == autoRequest || request == singleRequest) {
                request.setShowErrorTip(Boolean.FALSE);
                Packet res = (Packet) response;
                if (null == res) {
                    return;
                }

                Packet.Payload payload = res.payload;

                if (payload != null && payload.type == 2955) {
                    if (payload.type == 2955) {
                        // Payload layout read here: three skipped shorts and a short row count.
                        // Each row then holds a code, a name, two signed bytes (decl, type) and
                        // six ints, of which the first, third and sixth become zs, zx and cje.
                        PacketReader reader = new PacketReader(payload.data);
                        reader.readShort();
                        reader.readShort();
                        reader.readShort();
                        int count = reader.readShort();
                        ArrayList dataList = new ArrayList();
                        int type = -1;
                        for (int i = 0; i < count; i++) {
                            MarketStockVo stockVo = new MarketStockVo();
                            String code = reader.readString();
                            String name = reader.readString();
                            Functions.log("kkk", "code=" + code + " name=" + name);
                            // The tab is fixed by the first non-empty code that contains one
                            // group's lead code, and later rows don't change it. For example, a
                            // payload starting with FEUSDCNY gives TAB_RMB, 0, and one starting
                            // with FEUDI gives TAB_US_INDEX, 3.
                            if (type == -1 && !TextUtils.isEmpty(code)) {
                                if (code.contains(rmbCodes[0])) {//人民币
                                    type = TAB_RMB;
                                } else if (code.contains(rmbMidCodes[0])) {//人民币中间价
                                    type = TAB_RMB_MID;
                                } else if (code.contains(globalCodes[0])) {//全球外汇
                                    type = TAB_GLOBAL_FX;
                                } else if (code.contains(metalCodes[0])) {//国际贵金属
                                    type = TAB_BOND;
                                } else if (code.contains(usIndexCodes[0])) {//美元指数
                                    type = TAB_US_INDEX;
                                }
                            }
                            stockVo.setStockCode(code);
                            stockVo.checkIsSelfStock();
                            stockVo.setStockName(name);
                            stockVo.setDecl(reader.readSignedByte());
                            stockVo.setType(reader.readSignedByte());
                            stockVo.setZs(reader.readInt());
                            reader.readInt();
                            stockVo.setZxData(reader.readInt());
                            reader.readInt();
                            reader.readInt();
                            stockVo.setCje(reader.readInt());
                            stockVo.setLoanable(false);
                            dataList.add(stockVo);
                        }

                        reader.close();
                        // If no row matched a known group, type stays -1 and the rows are dropped,
                        // though loading is still hidden.
                        if (type != -1) {
                            // The message what is the tab index and obj is the row list, handed to
                            // the inherited handler to update that tab.
                            Message message = handler.obtainMessage(type, dataList);
                            handler.sendMessage(message);
                        }

                        hideLoading();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }

    }

    //请求超时
    @Override
    public void handleTimeout(Requestable request) {
        // Always hides loading; for this screen's requests the error-tip flag is cleared, so a
        // later netException won't toast.
        hideLoading();
        if (request == autoRequest || request == singleRequest) {
            request.getShowErrorTip();
            request.setShowErrorTip(Boolean.FALSE);
        }

    }

    @Override
    public MarketListAdapter createAdapter(int cur_tab) {
        // Tabs 0 to 4, every tab this screen defines, get an adapter built with 10; any other
        // index is passed through. For example, cur_tab 2 gives 10 and cur_tab 7 gives 7.
        return ((cur_tab == 0) || (cur_tab == 1) || (cur_tab == 2) || (cur_tab == 3) || (cur_tab == 4)) ? (new MarketHSListAdapter(null, 10, getActivity(),
                listHost, 0)) : (new MarketHSListAdapter(null, cur_tab, getActivity(),
                listHost, 0));
    }

    @Override
    public void netException(Requestable request, Exception e) {
        hideLoading();
        if (request == autoRequest || request == singleRequest) {
            // The toast appears only while the flag is TRUE, and clearing it afterwards limits it
            // to once per request until something sets it again.
            if (request.getShowErrorTip() == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }

            request.setShowErrorTip(Boolean.FALSE);
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        // A new one-shot request is built and sent on every call. The auto request below is built
        // and registered only on the first call and reused afterwards.
        singleRequest = buildRequest();
        singleRequest.extra = Boolean.TRUE;
        singleRequest.name = "市场-外汇----单次包 NioRequest";
        registRequestListener(singleRequest);
        sendRequest(singleRequest);
        int i = AppConfig.getInstance().autoRequestPeriod;
        // A configured period of 0 falls back to 5; the value is multiplied by 1000, so 3 gives
        // 3000 and 0 gives 5000.
        if (i == 0) {
            i = 5;
        }

        setAutoRequestPeriod(i * 1000);
        if (null == autoRequest) {
            autoRequest = buildRequest();
            autoRequest.name = "市场-外汇----自动包  NioRequest";
            autoRequest.extra = Boolean.TRUE;
            registRequestListener(autoRequest);
            setAutoRequest(autoRequest);
        }

        // The auto cycle is restarted on every refresh, and the loading view is shown after the
        // requests are queued.
        startAutoRequestPeriod();
        showLoading();
    }

    @Override
    public void show() {
        // Showing the screen triggers a full refresh after the base class's own show.
        super.show();
        refresh();
    }
}
