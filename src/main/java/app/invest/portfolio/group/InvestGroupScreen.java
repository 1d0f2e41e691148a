/*
 * Shows a portfolio screen with up to three settings of holdings. Each setting's positions and
 * rebalance records are kept in a local database under the account id and a setting id of "1", "2"
 * or "3". On creation and on resume it asks the trading server for account funds. When setting one
 * has no stored data, that reply triggers a holdings query which fills setting one, and the reply
 * also stores the capital and account profit for the header. A quote request for the shown
 * positions updates prices, ratios and totals, which feed the setting summary. A background thread
 * repeats both requests about every fifteen seconds while the screen is active.
 */
package app.invest.portfolio.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.fund.dispatch.AccountInfo;
import app.ui.theme.LookFace;
import app.store.PortfolioDatabase;
import app.trade.TradeLoginManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.agreement.PortfolioBaseFragment;
import app.trade.args.CommonHelper;
import app.client.core.ui.trade.invest.portfolio.model.PortfolioUtil;
import app.trade.portfolio.listener.model.PositionItem;
import app.client.core.ui.trade.invest.portfolio.model.TransferItem;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosHisScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * Fragment that acts as its own header listener and its own click listener for the setting buttons
 * and the two rebalance buttons; all state lives in public fields shared with its inner thread and
 * adapters.
 */
public class InvestGroupScreen extends PortfolioBaseFragment implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    public View rootView = null;
    public TextView settingNameView;//标题文本
    public TextView settingProfitView;//配置总盈亏
    public TextView settingRateView;//配置收益率
    public TextView accountProfitView;//账户总盈亏
    public TextView accountRateView;//账户资产收益率
    public Button setOneButton;
    public Button setTwoButton;
    public Button setThreeButton;
    public NoScrollListView newTransferList;//最近调仓
    public NoScrollListView posListView;//持仓

    public String priceText;
    public String captialAmount;//账户资产
    public String totalCost;//总资产
    public String totalValue;//剩余资金

    public PositionAdapter positionAdapter;
    public TransferAdapter transferAdapter;
    public ArrayList<PositionItem> positions;
    public ArrayList<TransferItem> transferItems;
    public String accountId = null;//当前账户的内部id


    /**
     * Request for the holdings query; it is built in the fund reply handler only when setting one
     * has no positions and no records, and its reply fills setting one.
     */
    public ValidationRequest accountRequest; //持仓查询请求
    /**
     * Selected setting id; it is compared with "1", "2" or "3" and passed to the database, and
     * onActivityResult blanks it so that the button click which follows is not ignored.
     */
    public String settingKey = "1";//当前选择配置
    /**
     * Volatile because the refresh thread reads it in its loop while the UI thread sets it in
     * onCreateView and onDestroy; it starts true so the first onCreateView starts the thread.
     */
    public volatile boolean threadStopped = true;
    /**
     * While true, the refresh thread skips its counters and the quote reply handler drops price
     * data; onResume clears it and onStop sets it.
     */
    public boolean paused = true;
    /**
     * Last quote request; its extra holds the setting id it was sent for, so replies that arrive
     * after a setting switch can be recognised and dropped.
     */
    public ScreenRequest positionRequest;
    /**
     * Percent formatter with at most two fraction digits, so 0.0697 shows as 6.97%.
     */
    public NumberFormat percentFormat;
    public RefreshThread refreshThread;
    /**
     * Fund request built by requestAccount; its extra holds a Boolean that tells the reply handler
     * whether to click the rebalance button again once capital is known.
     */
    public ValidationRequest quoteRequest = null;

    public TextView changePosButton,changePosHistoryButton;
    public ScrollView scrollView;
    public DzhHeader header;

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        // Fixed header style value, an empty title and subtitle, and this fragment as the header
        // listener.
        headerParams.style = 16424;
        headerParams.title = "";//设置标题文本
        headerParams.subTitle = "";
        headerParams.listener = this;
    }

    //初始化金额
    public void requestAccount(boolean isClickChangePos) {
        // Sends the fund query, whose function number depends on TradeManager.protocolType, with
        // two parameters set to "0". The reply is handled in the quoteRequest branch of
        // handleResponse. isClickChangePos travels in the request's extra: true means the
        // rebalance button is clicked again after the reply has set captialAmount.
        RequestPacket request;
        request = TradeManager.createRequest(TradeManager.protocolType == 1 ? "12132" : "11104");
        request.params.put("1028", "0");
        request.params.put("1234", "0");
        DataPacket[] packets = {new DataPacket(request.build())};
        quoteRequest = new ValidationRequest(packets);
        quoteRequest.extra = isClickChangePos;
        // The listener must be registered before sending, or the reply would not reach
        // handleResponse.
        registRequestListener(quoteRequest);
        sendRequest(quoteRequest, false);
    }

    @Override
    public boolean OnChildClick(View v) {
        // Dispatches on the view's Integer tag; a view without an Integer tag would fail the cast.
        // Returns true for every tag, so the click counts as handled even for tags with no case.
        switch ((Integer) v.getTag()) {
            case 0://返回按钮
                getActivity().finish();
                break;
            // Empties three portfolio tables for every account and setting, then closes the
            // writable handle it opened.
            case 3://删除数据库
                PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                dbInstance.database = dbInstance.getWritableDatabase();
                dbInstance.database.execSQL("DELETE FROM TABLE_TIP");
                dbInstance.database.execSQL("DELETE FROM TABLE_HISTORY_RECORD");
                dbInstance.database.execSQL("DELETE FROM TABLE_SETTING");
                dbInstance.database.close();
                break;
        }
        return true;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            // Only look-face ordinals 0 and 1 are applied to the header, and only after the header
            // has been created in onCreateView.
            switch (lookFace.ordinal()) {
                case 0:
                case 1:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        break;
                    }
                    break;
            }
        }
    }

    /*
     * 刷新价格表
     */
    public void refreshPrices() {
        // Sends one quote request listing every position code of the current setting, and returns
        // with nothing sent when there are no positions. The reply is matched back to the
        // positions by index in handleResponse, so the code order here must stay the same as the
        // positions list.
        if (positions == null || positions.size() == 0) {
            return;
        }
        Vector<String> codes = new Vector<String>();
        for (PositionItem item : positions) {
            codes.add(item.code);
        }
        // Builds a payload of type 2955 with two fixed short values before the code list; the
        // reply handler checks the same type number.
        PacketWriter writer = new PacketWriter(2955);
        writer.writeShort(107);
        writer.writeShort(0);
        writer.writeStringVector(codes);//代码
        positionRequest = new ScreenRequest(writer);
        registRequestListener(positionRequest);
        // Tags the request with the setting it was built for; the reply is dropped if the selected
        // setting has changed by then.
        positionRequest.extra = settingKey;
        sendRequest(positionRequest, false);
    }

    /*
    *    计算当前配置信息(配置盈亏和收益率)
    **/
    public final void updateSummary() {
        //更新配置名称
        if (settingKey.equals("1")) {
            settingNameView.setText("");
        } else if (settingKey.equals("2")) {
            settingNameView.setText("");
        } else {
            settingNameView.setText("");
        }

        // Summary of the shown setting. Profit is the sum of (price - costPrice) * amount, and the
        // rate is profit / totalCost to four places. Example: 500 shares bought at 8 now at 10.2,
        // plus 300 bought at 9 now at 10, give 1100 + 300 = 1400; with totalCost 20100 the rate is
        // 0.0697, shown as 6.97%. Both views show "--" when the totals have not been computed or
        // there are no positions.
        if (positions == null || positions.size() == 0 || totalCost == null || totalValue == null) {
            settingProfitView.setText("--");
            settingRateView.setText("--");
        } else {
            //更新盈亏
            String totalProfit = "";
            // The running total starts as an empty string and is passed straight to Functions.add.
            for (int i = 0; i < positions.size(); i++) {
                //盈亏 = 单支证券持仓  *  ( 现价 - 成本价)
                String profit = Functions.multiply(Functions.subtract(positions.get(i).price, positions.get(i).costPrice).toString(), positions.get(i).amount).toString();
                totalProfit = Functions.add(totalProfit, profit).toString();//相加
            }
            // The profit is shown without its fraction: the float is cast to int, so 1400.8 shows
            // as 1400.
            settingProfitView.setText(new StringBuilder().append((int) CommonHelper.parseFloat(totalProfit)).append("").toString());//盈亏
            //更新收益率
            float rate = Functions.divide(totalProfit, totalCost, 4).floatValue();
            settingRateView.setText(percentFormat.format(rate));//收益率
        }
    }

    //股价红绿颜色设置
    private int profitColor(String price) {
        // Text colour for a signed number string: one colour above zero, gray at zero, another
        // below zero. The PositionAdapter uses it for profit rates.
        int color = 0;
        float value = Functions.subtract(price, "0").floatValue();
        if (value > 0.0f) {
            color = getResources().getColor(R.color.single_stock_diagosis_red);
        } else if (value == 0.0f) {
            color = getResources().getColor(R.color.captial_stock_gray);
        } else if (value < 0.0f) {
            color = getResources().getColor(R.color.single_stock_diagosis_blue);
        }
        return color;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Replies that arrive after the activity has finished, or while this fragment is detached,
        // are dropped before any view is touched.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        super.handleResponse(request, response);
        // Trade replies come as ResponsePacket and are told apart by request identity. Quote
        // replies come as Packet and are told apart by payload type.
        if ((response instanceof ResponsePacket)) {
            DataPacket packet = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(packet, getActivity())) {
                // Holdings reply for setting one. It is used only while setting one is selected
                // and a non-zero capital is known, because every position ratio below is divided
                // by captialAmount.
                if (request == accountRequest) {
                    RequestPacket wtbspacket = RequestPacket.parse(packet.payload);// 得到内容。
                    if (wtbspacket.isSuccess()) {
                        if (settingKey.equals("1")
                                && captialAmount != null
                                && new BigDecimal(captialAmount).floatValue() != 0.0f) {
                            int rows = wtbspacket.getRowCount();
                            if (rows != 0) {
                                // A single timestamp is formatted once, so every record saved from
                                // this reply shares the same time value; the TransferAdapter
                                // groups records by that value.
                                String[] createTime = {"",
                                        new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date(System
                                                .currentTimeMillis()))};
                                // Missing text fields become empty strings so the arithmetic
                                // helpers and constructors below receive non-null values.
                                for (int i = 0; i < rows; i++) {
                                    String code = Functions.nonNull(wtbspacket.getString(i, "1036"));
                                    String name = wtbspacket.getString(i, "1037");
                                    if (name == null) {
                                        name = "";
                                    }
                                    String character = wtbspacket.getString(i, "1021");
                                    if (character == null) {
                                        character = "";
                                    }
                                    String amount = wtbspacket.getString(i, "1060");
                                    if (amount == null) {
                                        amount = "";
                                    }
                                    // The field is read and its value discarded.
                                    wtbspacket.getString(i, "1064");
                                    String lastPrice = wtbspacket.getString(i, "1181");
                                    if (lastPrice == null) {
                                        lastPrice = "";
                                    }
                                    String costPrice = wtbspacket.getString(i, "1062");
                                    if (costPrice == null) {
                                        costPrice = "";
                                    }
                                    //持仓比例 = 现价（1181）* 数量（1060）/ 账户资产
                                    String rate = Functions.divide(Functions.multiply(lastPrice, amount).toString(), captialAmount, 4).toString();
                                    // Rows with a zero amount or zero cost price are skipped,
                                    // which also keeps the cost-price division below from dividing
                                    // by zero. Example profit rate: last 10, cost 8 give (10 - 8)
                                    // / 8 = 0.2500.
                                    if (CommonHelper.parseFloat(amount) != 0 && CommonHelper.parseFloat(costPrice) != 0) {
                                        //盈亏比例 = (现价（1181） - 成本价（1062）) / 成本价（1062）
                                        String priceGain = Functions.subtract(lastPrice, costPrice).toString();
                                        String profitRate = Functions.divide(priceGain, costPrice, 4).toString();

                                        PositionItem positionItem = new PositionItem(Functions.getStockCode(code, character), costPrice, name,
                                                amount, rate, lastPrice, profitRate);
                                        positions.add(positionItem);
                                        //调仓明细比例计算
                                        TransferItem transferItem = new TransferItem(Functions.getStockCode(code, character), name,
                                                createTime[1], rate, "0", lastPrice);
                                        // Each kept row adds one position and one record at the
                                        // same index with old scale "0", so the two lists stay
                                        // aligned for the paired sort below.
                                        transferItems.add(transferItem);
                                    }
                                }
                                //对证券根据份额进行排序
                                if (positions.size() != 0 && transferItems.size() != 0
                                        && positions.size() == transferItems.size()) {
                                    // For each index r, every later entry with a smaller ratio is
                                    // swapped into r, which leaves both lists in ascending ratio
                                    // order.
                                    for (int r = 0; r < positions.size(); r++) {
                                        for (int s = r; s < positions.size(); s++) {
                                            if (Functions.subtract(positions.get(r).ratio, positions.get(s).ratio).floatValue() > 0) {
                                                PositionItem positionItem = positions.get(r);
                                                positions.set(r, positions.get(s));
                                                positions.set(s, positionItem);
                                                TransferItem transferItem = transferItems.get(r);
                                                transferItems.set(r, transferItems.get(s));
                                                transferItems.set(s, transferItem);
                                            }
                                        }
                                    }
                                    //股票不能超出十个
                                    while (positions.size() > 10) {
                                        positions.remove(positions.size() - 1);
                                    }
                                    while (transferItems.size() > 10) {
                                        transferItems.remove(transferItems.size() - 1);
                                    }
                                }
                                //更新数据库证券信息
                                for (int t = positions.size() - 1; t >= 0; t--) {
                                    // Writes each kept position under setting "1", walking from
                                    // the last index to the first.
                                    PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                                    //通过Id制定证券 set相应的值
                                    dbInstance.savePosition(accountId, "1", positions.get(t).code,
                                            positions.get(t).name, positions.get(t).amount,
                                            positions.get(t).costPrice, positions.get(t).ratio,
                                            positions.get(t).price);
                                }
                                //更新数据库调仓记录
                                for (int y = transferItems.size() - 1; y >= 0; y--) {
                                    // Writes each record under setting "1" with old scale "0" and
                                    // the shared timestamp.
                                    PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                                    dbInstance.saveRecord(accountId, "1",
                                            transferItems.get(y).code, transferItems.get(y).name,
                                            "0", transferItems.get(y).newScale,
                                            transferItems.get(y).price, createTime[1]);
                                }
                                //更新总资产和剩余资金
                                updateTotals();
                                //更新头部数据
                                updateSummary();
                                //刷新价格
                                refreshPrices();
                            }
                            // Refreshes both lists and scrolls to the top whenever the reply was
                            // used, even when it held no rows.
                            positionAdapter.notifyDataSetChanged();
                            transferAdapter.notifyDataSetChanged();
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    }
                } else if (request == quoteRequest) {
                    // Fund reply. It first decides whether a holdings query or a price refresh
                    // should follow, then reads capital and account profit from the reply.
                    RequestPacket wtbspacket = RequestPacket.parse(packet.payload);
                    boolean isRefresh = true;
                    // Setting one with neither positions nor records has nothing stored yet, so
                    // the holdings query is sent instead of a price refresh; its reply seeds the
                    // lists and then calls refreshPrices itself.
                    if (settingKey.equals("1")) {
                        if (positions == null || positions.size() == 0) {
                            if (transferItems == null || transferItems.size() == 0) {
                                RequestPacket requestPacket;
                                requestPacket = TradeManager.createRequest(TradeManager.protocolType == 1 ? "12130" : "11146");
                                requestPacket.params.put("1019", "");
                                requestPacket.params.put("1036", "");
                                requestPacket.params.put("1206", "");
                                requestPacket.params.put("1277", "");
                                DataPacket sendPacket = new DataPacket(requestPacket.build());
                                DataPacket[] packets = {sendPacket};
                                // The new request object replaces accountRequest, and the holdings
                                // branch above matches replies by this identity.
                                accountRequest = new ValidationRequest(packets);
                                registRequestListener(accountRequest);
                                sendRequest(accountRequest, true);
                                isRefresh = false;
                            }
                        }
                    }
                    // Resets the thread's price counter so the next periodic quote request comes a
                    // full cycle after this one.
                    if (isRefresh) {
                        refreshThread.refreshCounter = 0;
                        refreshPrices();
                    }
                    positionAdapter.notifyDataSetChanged();
                    transferAdapter.notifyDataSetChanged();

                    // The follow-up requests above are sent even when the fund reply reports
                    // failure; only the reading of fund values depends on success.
                    if (!wtbspacket.isSuccess()) {
                        return;
                    }
                    int count = wtbspacket.getRowCount();
                    if (count > 0) {
                        //查找此id的返回值，找不到时取第一行
                        int row = 0;
                        // Uses the first row whose field "1415" equals "1"; when no row matches,
                        // row 0 is used.
                        for (; row < count; row++) {
                            String id = wtbspacket.getString(row, "1415");
                            if (id != null && id.equals("1")) {
                                break;
                            }
                        }
                        if (row >= count) {
                            row = 0;
                        }
                        // captialAmount becomes non-null here; an empty value leaves the account
                        // rate as "--" below, and ChangePos then treats the capital as known.
                        captialAmount = Functions.nonNull(wtbspacket.getString(row, "1087"));
                        priceText = wtbspacket.getString(row, "1064");
                        if (priceText == null) {
                            priceText = "";
                        }
                        if (captialAmount.equals("") || new BigDecimal(captialAmount).floatValue() == 0f) {
                            accountRateView.setText("--");
                        } else {
                            //收益率 = 账户盈亏 / 账户资产
                            float rateAmount = Functions.divide(priceText, captialAmount, 4).floatValue();
                            // Account rate = account profit / capital to four places. Example:
                            // 1500 / 20000 = 0.075, shown as 7.5%.
                            accountRateView.setText(percentFormat.format(rateAmount));
                        }
                        accountProfitView.setText(priceText);
                    }
                    // The flag was set by requestAccount(true) from the rebalance click while
                    // capital was still unknown; the second click now finds captialAmount filled
                    // in.
                    if ((Boolean) quoteRequest.extra) {
                        changePosButton.performClick();
                    }
                }
            }
        } else if ((response instanceof Packet)) {
            Packet packet = (Packet) response;

            Packet.Payload payload = packet.payload;
            if (payload == null)
                return;
            byte[] data = payload.data;
            // Only type 2955 payloads with data are quote replies for the positions.
            if (payload.type == 2955 && data != null) {
                // Drops the reply if the setting has changed since refreshPrices sent it, so
                // prices for one setting's codes are not applied to another setting's list.
                if (!((String) positionRequest.extra).equals(settingKey)) {
                    return;
                }
                if (paused) {
                    return;
                }
                // Skips three leading shorts, then reads the entry count. Each entry has two
                // strings, two bytes and seven ints, of which only the code, name, market and the
                // fifth int (the price) are used.
                PacketReader reader = new PacketReader(data);
                reader.readShort();
                reader.readShort();
                reader.readShort();
                int cnt = reader.readShort();//返回大小
                // Entry i is applied to position i. It must therefore be in the same order as the
                // request's code list, and the count must not exceed the number of positions, or
                // positions.get(i) fails.
                for (int i = 0; i < cnt; i++) {
                    String code = reader.readString();//代码
                    String name = reader.readString();//名称
                    int market = reader.readByte();
                    reader.readByte();
                    reader.readInt();
                    reader.readInt();
                    int curPrice = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    // The stored code only has to contain the returned code. A zero price leaves
                    // the position's old price, name and rate unchanged.
                    if (positions.get(i).code.contains(code) && curPrice != 0) {
                        positions.get(i).name = name;
                        positions.get(i).price = PortfolioUtil.formatPrice(curPrice, market);
                        //收益继续更新
                        String profitRate = Functions.divide(Functions.subtract(PortfolioUtil.formatPrice(curPrice, market), positions.get(i).costPrice).toString(), positions.get(i).costPrice, 4).toString();
                        // Profit rate = (new price - cost price) / cost price to four places,
                        // recomputed from the freshly formatted price.
                        positions.get(i).profitRate = profitRate;
                    }
                }
                // Total assets = remaining cash + market value of all positions. Example: cash
                // 12000 plus 500 * 10.2 and 300 * 10 gives 12000 + 8100 = 20100.
                reader.close();
                //总资产 = 剩余资金 + 各持仓市值
                String sum = "";
                for (int i = 0; i < positions.size(); i++) {
                    sum = Functions.add(Functions.multiply(positions.get(i).amount, positions.get(i).price).toString(), sum).toString();
                }
                totalCost = Functions.add(totalValue, sum).toString();

                // Each ratio = amount * price / new total, to four places, and is saved under the
                // current setting. Example: 5100 / 20100 is 0.2537.
                for (int i = 0; i < positions.size(); i++) {
                    //持仓比例 等于单支证券的数量 *  现价除以总资产
                    String marketValue = Functions.multiply(positions.get(i).amount, positions.get(i).price).toString();
                    positions.get(i).ratio = Functions.divide(marketValue, totalCost, 4).toString();
                    //更新持仓比例
                    PortfolioDatabase.getInstance().savePosition(accountId,
                            settingKey, positions.get(i).code,
                            positions.get(i).name, positions.get(i).amount,
                            positions.get(i).costPrice, positions.get(i).ratio,
                            positions.get(i).price);
                }
                // Only the position list is refreshed here; records keep the scales they were
                // saved with.
                positionAdapter.notifyDataSetChanged();
                updateSummary();//更新配置合计和收益率
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, whatever request started the activity.
        if (resultCode != 2) {
            return;
        }
        // Rebuilds the button visibility from the database, because the rebalance screen may have
        // created or cleared settings. Button three shows only when setting three has records, and
        // button two shows when setting two or three has records.
        ArrayList<TransferItem> settingTwoRecords = PortfolioDatabase.getInstance().getRecords(accountId, "2");
        ArrayList<TransferItem> settingThreeRecords = PortfolioDatabase.getInstance().getRecords(accountId, "3");
        if (settingThreeRecords.size() > 0) {
            setTwoButton.setVisibility(View.VISIBLE);
            setThreeButton.setVisibility(View.VISIBLE);
        } else {
            if (settingTwoRecords.size() > 0) {
                setTwoButton.setVisibility(View.VISIBLE);
                setThreeButton.setVisibility(View.INVISIBLE);
            } else {
                setTwoButton.setVisibility(View.INVISIBLE);
                setThreeButton.setVisibility(View.INVISIBLE);
            }
        }
        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;
        String key = bundle.getString("seting_key");
        // Blanking the key makes the following performClick pass the "already selected" check in
        // onClick, so the lists are reloaded even when the same setting is chosen again.
        settingKey = "";
        // A requested setting whose button is hidden falls back to setting one.
        if (key.equals("2") && setTwoButton.getVisibility() == View.VISIBLE) {
            setTwoButton.performClick();
        } else if (key.equals("3") && setThreeButton.getVisibility() == View.VISIBLE) {
            setThreeButton.performClick();
        } else {
            setOneButton.performClick();
        }
    }

    /**
     * 计算总资产和剩余资金
     */
    public final void updateTotals() {
        // Derives both totals from the stored ratios: total = first position's value / its ratio,
        // rounded to whole units, and cash = total - all position values. Example: 500 * 10 / 0.25
        // = 20000; with a second position of 300 * 10, cash is 20000 - 5000 - 3000 = 12000. It
        // does nothing when there are no positions, which keeps the old totals.
        if (positions == null || positions.size() == 0)
            return;
        //总资产 = 首个持仓市值 / 其持仓比例
        String remain = Functions.divide(Functions.multiply(positions.get(0).amount, positions.get(0).price).toString(), positions.get(0).ratio, 0).toString();
        // totalCost gets the derived total assets, and remain then counts down to the cash.
        totalCost = remain;
        //剩余资金 = 总资产 - 各持仓市值
        for (int i = 0; i < positions.size(); i++) {
            String cur = Functions.multiply(positions.get(i).price, positions.get(i).amount).toString();
            remain = Functions.subtract(remain, cur).toString();
        }
        // totalValue holds the cash that the quote reply adds back to the market values when it
        // recomputes totalCost.
        totalValue = remain;
    }

    @Override
    public void onClick(View v) {
        // Each setting button returns early when its setting is already selected; otherwise it
        // restyles the three buttons, reloads that setting's lists from the database, recomputes
        // totals and summary, and sends a quote request.
        int id = v.getId();
        if (id == R.id.setOne) {//点击配置一
                if (settingKey.equals("1"))
                    return;
                settingKey = "1";
                setOneButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
                setOneButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                setTwoButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                setTwoButton.setBackgroundResource(R.color.captial_analysis_bg);
                setThreeButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                setThreeButton.setBackgroundResource(R.color.captial_analysis_bg);
                PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                positions = dbInstance.getPositions(accountId, "1");//持仓
                transferItems = dbInstance.getRecords(accountId, "1");//调仓明细
                // The adapter gets the same list object as positions, so later changes made in the
                // quote reply show after notifyDataSetChanged.
                positionAdapter.items = positions;
                positionAdapter.notifyDataSetChanged();
                transferAdapter.setRecords(transferItems);
                transferAdapter.notifyDataSetChanged();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                // Totals must be computed before updateSummary, which divides profit by totalCost.
                updateTotals();
                updateSummary();
                refreshPrices();
                // Restarts the thread's price countdown, since refreshPrices has just sent a
                // request.
                refreshThread.refreshCounter = 0;
        } else if (id == R.id.setTwo) {//点击配置二
                if (settingKey.equals("2"))
                    return;
                settingKey = "2";
                setOneButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                setOneButton.setBackgroundResource(R.color.captial_analysis_bg);
                setTwoButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
                setTwoButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                setThreeButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                setThreeButton.setBackgroundResource(R.color.captial_analysis_bg);
                PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                positions = dbInstance.getPositions(accountId, "2");
                transferItems = dbInstance.getRecords(accountId, "2");
                positionAdapter.items = positions;
                positionAdapter.notifyDataSetChanged();
                transferAdapter.setRecords(transferItems);
                transferAdapter.notifyDataSetChanged();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                updateTotals();
                updateSummary();
                refreshPrices();
                refreshThread.refreshCounter = 0;
        } else if (id == R.id.setThree) {//点击配置三
                if (settingKey.equals("3"))
                    return;
                settingKey = "3";
                setOneButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                setOneButton.setBackgroundResource(R.color.captial_analysis_bg);
                setTwoButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                setTwoButton.setBackgroundResource(R.color.captial_analysis_bg);
                setThreeButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
                setThreeButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                positions = dbInstance.getPositions(accountId, "3");
                transferItems = dbInstance.getRecords(accountId, "3");
                positionAdapter.items = positions;
                positionAdapter.notifyDataSetChanged();
                transferAdapter.setRecords(transferItems);
                transferAdapter.notifyDataSetChanged();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                updateTotals();
                updateSummary();
                refreshPrices();
                refreshThread.refreshCounter = 0;
        } else if (id == R.id.changePos) {//点击调仓
                // Without known capital, the fund query is sent with the click flag; its reply
                // clicks this button again once captialAmount is set.
                if (captialAmount == null) {//账户资产为空
                    requestAccount(true);
                }else {
                    // Zero capital cannot be rebalanced, because position ratios divide by
                    // capital, so a notice dialog is shown instead.
                    if (new BigDecimal(captialAmount).floatValue() == 0) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.content="为了数据的准确性，组合配置采用的是实盘的总资金，当前数额为零，故无法进行股票买卖。";
                        dialog.confirmText="嗯，我知道了";
                        dialog.hasConfirmButton=true;
                        dialog.confirmListener=null;
                        dialog.setCancelable(false);
                        dialog.showSafely(getActivity());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChangePosScreen.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("seting_key", settingKey);
                        bundle.putString("captial_key", captialAmount);
                        intent.putExtras(bundle);
                        // Request code 2 starts the rebalance screen; onActivityResult reacts to
                        // result code 2 when it returns.
                        startActivityForResult(intent, 2);
                    }
                }
        } else if (id == R.id.changePosHistory) {//调仓历史
                // Opens the rebalance history for the current setting; no result is awaited.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("seting_key", settingKey);
                intent.setClass(getActivity(), ChangePosHisScreen.class);
                intent.putExtras(bundle);
                startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.invest_group_fragment, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        //顶部栏
        header = (DzhHeader) rootView.findViewById(R.id.main_header);
        //标题
        settingNameView = (TextView) rootView.findViewById(R.id.tv_settingname);
        //头部标题
        accountProfitView = (TextView) rootView.findViewById(R.id.tv_account_zyk);
        accountRateView = (TextView) rootView.findViewById(R.id.tv_account_syl);
        settingProfitView = (TextView) rootView.findViewById(R.id.tv_setting_zyk);
        settingRateView = (TextView) rootView.findViewById(R.id.tv_setting_syl);
        //结果列表
        newTransferList = (NoScrollListView) rootView.findViewById(R.id.newTransferPos);
        posListView = (NoScrollListView) rootView.findViewById(R.id.posListView);
        //配置切换
        setOneButton = (Button) rootView.findViewById(R.id.setOne);
        setTwoButton = (Button) rootView.findViewById(R.id.setTwo);
        setThreeButton = (Button) rootView.findViewById(R.id.setThree);
        //调仓历史和调仓
        changePosButton = (TextView) rootView.findViewById(R.id.changePos);
        changePosHistoryButton = (TextView) rootView.findViewById(R.id.changePosHistory);
        //设置监听
        setOneButton.setOnClickListener(this);
        setTwoButton.setOnClickListener(this);
        setThreeButton.setOnClickListener(this);
        changePosButton.setOnClickListener(this);
        changePosHistoryButton.setOnClickListener(this);
        AccountInfo info = TradeLoginManager.getInstance().account;
        //设置百分数的
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);
        //数据库对应的值
        if (settingKey.equals("1")) {
            positions = PortfolioDatabase.getInstance().getPositions(accountId, "1");
            transferItems = PortfolioDatabase.getInstance().getRecords(accountId, "1");
        }
        //设置配置Id（二和三）的界面开关
        ArrayList<TransferItem> settingTwoRecords = PortfolioDatabase.getInstance().getRecords(accountId, "2");
        ArrayList<TransferItem> settingThreeRecords = PortfolioDatabase.getInstance().getRecords(accountId, "3");
        if (settingThreeRecords.size() > 0) {
            setTwoButton.setVisibility(View.VISIBLE);
            setThreeButton.setVisibility(View.VISIBLE);
        } else {
            if (settingTwoRecords.size() > 0) {
                setTwoButton.setVisibility(View.VISIBLE);
                setThreeButton.setVisibility(View.INVISIBLE);
            } else {
                setTwoButton.setVisibility(View.INVISIBLE);
                setThreeButton.setVisibility(View.INVISIBLE);
            }
        }

        // The button styles mark setting one as selected.
        setOneButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
        setOneButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
        setTwoButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
        setTwoButton.setBackgroundResource(R.color.captial_analysis_bg);
        setThreeButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
        setThreeButton.setBackgroundResource(R.color.captial_analysis_bg);
        // The adapters are created after positions are loaded and before they are given the lists,
        // since the list views draw from adapter.items.
        positionAdapter = new PositionAdapter(getContext());//配合适配器组装持仓
        transferAdapter = new TransferAdapter(getContext());//配合适配器组装调仓明细

        posListView.setAdapter(positionAdapter);
        newTransferList.setAdapter(transferAdapter);

        positionAdapter.items = positions;
        positionAdapter.notifyDataSetChanged();
        transferAdapter.setRecords(transferItems);
        transferAdapter.notifyDataSetChanged();
        header.init(getActivity(), this);
        // Computes totals and summary from the stored ratios before any server reply has arrived.
        updateTotals();//更新数据
        updateSummary();//更新头部信息
        //判断是否首次进入
        final SharedPreferences preferences = getActivity().getSharedPreferences("Investportfolio", 0);
        boolean isfirst = preferences.getBoolean("isfirst", true);
        if (isfirst) {
            BaseDialog dialog = new BaseDialog();
            dialog.content = "数据将从你的持仓中导入，生成投资组合，投资组合与实盘仓位无关，单个组合最多添加 10 只个股。";
            dialog.confirmText = "嗯，我知道了";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = null;
            dialog.setCancelable(false);
            dialog.showSafely(getActivity());
            preferences.edit().putBoolean("isfirst", false).commit();
        }

        //开启线程
        refreshThread = new RefreshThread();
        // A new thread object is always created, but it is started only when no loop is marked as
        // running; onDestroy marks it stopped.
        if (threadStopped) {
            refreshThread.start();
            threadStopped = false;
        }
        // The first fund query; its reply either seeds setting one or starts a price refresh.
        requestAccount(false);//请求数据
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止刷新线程
        threadStopped = true;
        // The running loop ends after its current sleep, once it reads threadStopped as true.
        refreshThread = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches funds again on every resume, then clears paused so the thread and quote replies
        // are active again.
        requestAccount(false);
        paused = false;
        //重置刷新计数
        RefreshThread refreshThread = this.refreshThread;
        // Both counters restart, so the next periodic requests come a full cycle after resuming.
        refreshThread.refreshCounter = 0;
        refreshThread.quoteCounter = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing stops the periodic requests and makes quote replies be ignored until onResume.
        paused = true;
    }

    /**
     * Loop that sleeps 500 ms per pass and, while not paused, counts passes. Reaching 30 passes
     * (about 15 seconds) sends a quote request or a fund request from this thread. Other code
     * resets the counters to push the next request back.
     */
    public class RefreshThread extends Thread {
        public int refreshCounter = 0;
        public int quoteCounter = 0;

        public void run() {
            Thread.currentThread().setName("PriceheartThread");//开启子线程
            // threadStopped is re-read on every pass, so onDestroy ends the loop within one sleep.
            while (!threadStopped) {
                if (!paused) {
                    // Each counter is reset to 0 and then incremented below, so the next request
                    // comes 30 passes later.
                    if (refreshCounter >= 30) { // 一定秒更新股价
                        refreshPrices();
                        refreshCounter = 0;
                    }
                    if (quoteCounter >= 30) {
                        requestAccount(false);
                        quoteCounter = 0;
                    }
                    refreshCounter++;
                    quoteCounter++;
                }
                // An interrupt only cuts the sleep short; the loop goes on until threadStopped is
                // set.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    //持仓适配器
    public class PositionAdapter extends BaseAdapter {
        /**
         * Holdings shown in the list; the fragment replaces this with its own positions list.
         */
        public ArrayList<PositionItem> items = new ArrayList<>();
        public LayoutInflater inflater;
        public NumberFormat percentFormat;

        public PositionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(2);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored in the view's tag, but looks up every child view again on each
         * call. The ratio must be a valid number for BigDecimal. When the profit rate is null or
         * empty, its text and colour are left as the recycled view had them.
         */
        public View getView(int index, View convertView, ViewGroup parent) {
            PositionHolder holder;
            if (convertView == null) {
                holder = new PositionHolder();
                convertView = inflater.inflate(R.layout.investgroup_item2, null);
                convertView.setTag(holder);
            } else {
                holder = (PositionHolder) convertView.getTag();
            }
            holder.nameView = ((TextView) convertView.findViewById(R.id.stockName));
            holder.codeView = ((TextView) convertView.findViewById(R.id.stockCode));
            holder.costView = ((TextView) convertView.findViewById(R.id.costPrice));
            holder.priceView = ((TextView) convertView.findViewById(R.id.newPrice));
            holder.profitLossView = ((TextView) convertView.findViewById(R.id.profitLoss));
            holder.positionView = ((TextView) convertView.findViewById(R.id.pos));
            holder.nameView.setText(Functions.nonNull(items.get(index).name));
            holder.codeView.setText(items.get(index).code);
            holder.costView.setText(items.get(index).costPrice);
            holder.priceView.setText(items.get(index).price);
            if (items.get(index).profitRate != null && !items.get(index).profitRate.equals("")) {
                holder.profitLossView.setText(percentFormat.format(new BigDecimal(items.get(index).profitRate)));
            }

            // A ratio of 0.2537 shows as 25.37%.
            holder.positionView.setText(percentFormat.format(new BigDecimal(items.get(index).ratio)));
            if (items.get(index).profitRate != null && !items.get(index).profitRate.equals("")) {
                // Colours the profit rate with the fragment's sign rule: positive, zero and
                // negative each get their own colour.
                holder.profitLossView.setTextColor(profitColor(items.get(index).profitRate));//当前价格的红绿颜色
            }
            return convertView;
        }

        public class PositionHolder {
            public TextView nameView;
            public TextView codeView;
            public TextView costView;
            public TextView priceView;
            public TextView profitLossView;
            public TextView positionView;
        }
    }
    /**
     * Adapter for the recent rebalance records, which shows at most two rows.
     */
    public class TransferAdapter extends BaseAdapter {
        public ArrayList<TransferItem> items = new ArrayList<TransferItem>();
        public LayoutInflater inflater;
        public NumberFormat percentFormat;

        public TransferAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.percentFormat = NumberFormat.getPercentInstance();
            this.percentFormat.setMaximumFractionDigits(2);
        }

        /**
         * Sorts the incoming records in place with PortfolioUtil's comparator and then uses them
         * as the shown list. Before that, it walks a copy of the list held so far, counting
         * changes of the time value. Every entry after more than 20 such groups is deleted from
         * the history table for this account, code, setting and time.
         */
        public void setRecords(ArrayList<TransferItem> records) {
            Collections.sort(records, PortfolioUtil.RECORD_COMPARATOR);
            // The copy lets the loop read the list it held so far without touching the list that
            // replaces it.
            ArrayList<TransferItem> items = (ArrayList<TransferItem>) this.items.clone();
            String a = "";
            int i = 0;
            for (int j = 0; j < items.size(); j++) {
                if (!items.get(j).time.equals(a)) {//当前时间
                    a = items.get(j).time;
                    i++;
                }
                // From the 21st time group on, each entry's row is deleted, opening and closing a
                // writable handle for every deletion.
                if (i > 20) {
                    PortfolioDatabase dbInstance = PortfolioDatabase.getInstance();
                    dbInstance.database = dbInstance.getWritableDatabase();
                    dbInstance.database.delete("table_history_record",
                            "field_account_id = ?  and field_code = ?  and field_settng_id = ?  and field_time = ?",
                            new String[]{accountId, items.get(j).code, settingKey, items.get(j).time});
                    dbInstance.database.close();
                }
            }
            this.items = records;
        }

        public int getCount() {
            // Caps the list at two rows, whatever the record count.
            return Math.min(this.items.size(), 2);
        }

        public Object getItem(int index) {
            return this.items.get(index);
        }

        public long getItemId(int index) {
            return index;
        }

        /**
         * Shows name, code, old and new scale as percentages, and a buy icon when the new scale is
         * not below the old one, else a sell icon. Example: old "0" and new "0.25" show 0% and 25%
         * with the buy icon.
         */
        public View getView(final int index, View view, ViewGroup group) {
            TransferHolder holder;
            if (view == null) {
                holder = new TransferHolder();
                view = this.inflater.inflate(R.layout.investgroup_item1, null);
                view.setTag(holder);
            } else {
                holder = (TransferHolder) view.getTag();
            }
            holder.iconView = (ImageView) view.findViewById(R.id.image);
            holder.nameView = (TextView) view.findViewById(R.id.stockName);
            holder.codeView = (TextView) view.findViewById(R.id.stockCode);
            holder.oldScaleView = (TextView) view.findViewById(R.id.oldScale);
            holder.nowScaleView = (TextView) view.findViewById(R.id.nowScale);
            holder.nameView.setText(this.items.get(index).name);
            holder.codeView.setText(this.items.get(index).code);
            holder.oldScaleView.setText(this.percentFormat.format(new BigDecimal(this.items.get(index).oldScale).floatValue()));
            holder.nowScaleView.setText(this.percentFormat.format(new BigDecimal(this.items.get(index).newScale).floatValue()));
            if (Functions.subtract(this.items.get(index).newScale, this.items.get(index).oldScale).floatValue() >= 0) {//比例增减图标
                holder.iconView.setImageResource(R.drawable.icon_buy);
            } else {
                holder.iconView.setImageResource(R.drawable.icon_sell);
            }
            return view;
        }

        public class TransferHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView codeView;
            public TextView oldScaleView;
            public TextView nowScaleView;
        }
    }

}
