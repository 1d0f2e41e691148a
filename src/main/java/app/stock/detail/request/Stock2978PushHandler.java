/*
 * Subscribes to 2978 push quotes for the stocks held by two bond containers, then applies each
 * pushed item to the data model of the container showing that stock. The constructor and
 * refreshData call registerPush, which collects eligible codes through addRegisterCode and sends
 * one persistent request. Responses to that exact request reach handleResponse, whose parser calls
 * onCallback once per decoded item. onCallback sets matchedContainer, which handlePushItem then
 * reads to update prices, depth, volume and minute deal rows before refreshing the views. stop
 * sends a cancel request and clears the request held in AppContext.
 */
package app.stock.detail.request;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.stock.chart.ChartContainer;
import app.stock.chart.DetailSwitchable;
import app.stock.chart.LoginRightChecker;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockDataListener;
import app.stock.chart.detail.StockChartFragment;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.melnero.ui.model.stock.Stock2978Item;
import com.android.melnero.ui.model.stock.Stock2978Parser;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.linkage.StockBondContainer;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Stock2978PushHandler<F extends Fragment & StockDataListener> extends StockRequestPresenter<F> implements Stock2978Parser.Callback {
    /**
     * Only index 1 is read here: it is written twice into the registration packet and compared
     * with each pushed item's property.
     */
    public final int[] pushFlags = new int[]{4128, 1073664803};
    public final StockBondContainer<F> firstContainer;
    public final StockBondContainer<F> secondContainer;
    /**
     * Set by every onCallback and read by handlePushItem; it is null when the item's code matches
     * neither container.
     */
    public StockBondContainer<F> matchedContainer;
    public Stock2978Parser parser;
    /**
     * Holds the latest registration request; handleResponse ignores any response whose request is
     * not this same object.
     */
    public ScreenRequest request;
    public StockVo mSubStockVo;

    @Override
    public void stop() {
        super.stop();
        // Cancelling the push here stops later items from updating containers after the presenter
        // has stopped.
        unregisterPush();
    }

    @Override
    public void refreshData() {
        // A refresh re-subscribes to the push instead of fetching once.
        registerPush();
    }

    public Stock2978PushHandler(F f, StockBondContainer<F> firstContainer, StockBondContainer<F> secondContainer2) {
        super(f);
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer2;
        // Captured once at construction and not updated afterwards.
        this.mSubStockVo = firstContainer.getDataModel();
        secondContainer2.getDataModel();
        // Subscribes at once, so pushed items can start arriving as soon as the handler is
        // created.
        registerPush();
    }

    public final void registerPush() {
        Vector<String> code2978Vector = new Vector();
        addRegisterCode(this.firstContainer, code2978Vector);
        addRegisterCode(this.secondContainer, code2978Vector);
        // When no container qualifies, nothing is sent, but autoRequesting is still set to true
        // below.
        if (code2978Vector.size() > 0) {
            PacketWriter trn = new PacketWriter(2978);
            trn.tag = "注册2978行情推送";
            trn.writeByte((byte) 2);
            trn.writeInt(this.pushFlags[1]);
            trn.writeInt(this.pushFlags[1]);
            trn.writeStrings(code2978Vector);
            this.request = new ScreenRequest();
            this.request.name = "mRegister2978Req";
            this.request.screen = ScreenRequest.ScreenType.NO_SCREEN;
            this.request.addPacket(trn);
            this.requester.registRequestListener(this.request);
            // Kept globally so other code can find the active push request; unregisterPush sets it
            // back to null.
            AppContext.getInstance().minuteRequest = this.request;
            this.requester.sendRequest(this.request);
        }
        this.autoRequesting = true;
    }

    public void unregisterPush() {
        // The cancel request is built separately and marked non-persistent, so it is sent only
        // once.
        ScreenRequest cancelReq = new ScreenRequest(CommonHelper.createRWithC(2978, 0));
        cancelReq.screen = ScreenRequest.ScreenType.NO_SCREEN;
        cancelReq.persistent = false;
        AppContext.getInstance().minuteRequest = null;
        this.requester.sendRequest(cancelReq);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request == this.request) {
            Packet packet = (Packet) response;
            byte[] bRet = packet.payload.data;
            // The parser is created on the first response and reused for every later one, with
            // this handler as its callback.
            if (this.parser == null) {
                this.parser = new Stock2978Parser(this);
            }
            this.parser.parse(bRet);
        }
    }

    @Override
    public void onCallback(Stock2978Item item, int count, Stock2978Parser parser2) {
        StockBondContainer stockContainer;
        // The second container is checked first, so if both show the same stock the second one
        // receives the item.
        StockVo vo = this.secondContainer.getDataModel();
        if (vo == null || !Functions.isSameStock(item.code, vo)) {
            vo = this.firstContainer.getDataModel();
            if (vo == null || !Functions.isSameStock(item.code, vo)) {
                stockContainer = null;
            } else {
                stockContainer = this.firstContainer;
            }
        } else {
            stockContainer = this.secondContainer;
        }
        this.matchedContainer = stockContainer;
        if (this.matchedContainer != null) {
            StockVo stockVo = this.matchedContainer.getDataModel();
            // The model is read again; if it is null, the item is dropped without a refresh.
            if (stockVo != null) {
                if (!Functions.isSameStock(item.code, stockVo)) {
                    unregisterPush();
                } else {
                    Functions.log("StockBondPush", "DebugMinDetail  property:" + item.property);
                    Functions.log("StockBondPush", "DebugMinDetail:" + item);
                    handlePushItem(item);
                    int property = item.property;
                    int[] iArr = this.pushFlags;
                    // A property that differs from pushFlags[1] is only logged; the item has
                    // already been applied.
                    if (property != (iArr.length >= 2 ? iArr[1] : 0)) {
                        Functions.log("MinDetail", "handle2978Data property is not same,property=" + item.property);
                    }
                    this.matchedContainer.refresh();
                }
            }
        }
    }

    /**
     * A code is added only when the model exists, has a non-empty code and minIndex is below
     * minTotalPoint. Resetting cjl2978 to 0 and setting the register flag makes the first full
     * push use its own volume as the baseline. For example, a first volume of 1000 gives a delta
     * of 0, so no row is added.
     */
    public final void addRegisterCode(StockBondContainer<F> container, Vector<String> codeVector) {
        StockVo vo = null;
        if (container != null) {
            vo = container.getDataModel();
        }
        if (vo != null && !TextUtils.isEmpty(vo.getCode())) {
            int min = vo.getMinIndex();
            if (min < vo.getMinTotalPoint()) {
                vo.setCjl2978(0);
                vo.setRegister2978Push(true);
                codeVector.add(vo.getCode());
            }
        }
    }

    /**
     * Tests bits of item.property one after another. Each block reads the model again from
     * matchedContainer, so matchedContainer must be set before this is called.
     */
    public final void handlePushItem(Stock2978Item item) {
        StockVo vo = this.matchedContainer.getDataModel();
        int type = 0;
        // Bit 2 carries the decimal length and the type; without it, the type already stored in
        // the model is used.
        if ((item.property & 2) != 0) {
            vo.setmDecimalLen(item.decimal);
            type = item.type;
        } else {
            type = vo.getType();
        }
        int nZsCp;//通过推送修改历史分时的昨日收盘
        // The previous close is taken from the push only for non-index types. The drawing range is
        // redrawn only when the value changes and the minute chart is showing.
        if (!Functions.isIndex(type) && (item.property & 0x20) != 0) {
            vo = this.matchedContainer.getDataModel();
            nZsCp = item.zuoShou;
            if (vo.getCp() != nZsCp) {
                vo.setCp(nZsCp);
                if (this.matchedContainer.getSwitchType() == ChartContainer.SwitchType.MIN_CHART) {
                    StockDataPresenter<F, StockBondContainer<F>> manager = matchedContainer.getStockBondRequestManager();
                    if (manager != null) {
                        manager.updateDrawRange();
                    }
                    View treadView = this.matchedContainer.getMinChartContainer().getTreadPriceView();
                    if (treadView != null) {
                        treadView.postInvalidate();
                    }
                }
            }
        }
        // A nonzero latest price widens the high and low. For example, with mUp at 1050, a price
        // of 1060 sets mUp to 1060 and refreshes the view; a price of 0 is stored but never widens
        // the range.
        if ((item.property & 4096) != 0) {
            vo = this.matchedContainer.getDataModel();
            nZsCp = item.latestPrice;
            vo.setZxj(nZsCp);
            if (nZsCp != 0) {
                int maxP = vo.getmUp();
                if (nZsCp > maxP) {
                    vo.setmUp(nZsCp);
                    this.matchedContainer.refresh();
                } else {
                    int minP = vo.getmDp();
                    if (nZsCp < minP) {
                        vo.setmDp(nZsCp);
                        this.matchedContainer.refresh();
                    }
                }
            }
        }
        // Every bit of the mask must be set, not just one.
        if ((item.property & 3592704) == 3592704) {//全时分推送
            vo = this.matchedContainer.getDataModel();
            int nTime = item.time;
            int latestPrice = item.latestPrice;
            int zuoChiCangLiang = item.zuoChiCangLiang;

            long cjl = PriceFormat.toLong(item.volume);
            // For futures and options, zuoChiCangLiang is added to the volume, matching the
            // baseline stored by the 16384 block.
            if (zuoChiCangLiang > 0 && (Functions.isFuturesStock(vo) || Functions.isOptionStock(vo))) {
                cjl += (long)zuoChiCangLiang;
            }


            int currchc = 0;
            int lastC = 0;
            int xianShou = item.xianShou;
            long neiPan = PriceFormat.toLong(item.neiPan);
            int chiCangLiang = item.chiCangLiang;
            int i = 0;
            int[][] curMinFive = null;
            // Rows 0-4 of curMinFive hold the sell levels in reverse, so row 4 is the first sell
            // level, and rows 5-9 hold the buy levels in order. nfiveCur pairs price and volume,
            // with sells at 0-9 and buys at 10-19. For example, i=1 writes the sell price to
            // curMinFive[3][0] and nfiveCur[2], and the buy price to curMinFive[6][0] and
            // nfiveCur[12].
            if ((item.property & 0x3ff00000) != 0) {//五档
                vo = this.matchedContainer.getDataModel();
                curMinFive = new int[10][3];
                int nfiveCur[] = new int[20];
                int cp = vo.getCp();
                for (; i < 5; i++) {
                    curMinFive[4 - i][0] = item.sellPrice[i];
                    nfiveCur[i * 2] = item.sellPrice[i];
                    curMinFive[5 + i][0] = item.buyPrice[i];
                    nfiveCur[(i * 2) + 10] = item.buyPrice[i];
                    curMinFive[4 - i][1] = item.sellVolume[i];
                    nfiveCur[(i * 2) + 1] = item.sellVolume[i];
                    curMinFive[5 + i][1] = item.buyVolume[i];
                    nfiveCur[(i * 2) + 11] = item.buyVolume[i];
                    curMinFive[4 - i][2] = PriceFormat.priceColor(curMinFive[4 - i][0], cp);
                    curMinFive[5 + i][2] = PriceFormat.priceColor(curMinFive[5 + i][0], cp);
                }

                vo.setMinFiveRange(curMinFive);
                vo.set2940DealsData(nfiveCur, 2978);
                Functions.log("MinDetail", "dealData: " + Arrays.toString(nfiveCur));
            }


            // In these cases the holding value is shown in place of the price.
            if ((Functions.isExtendedStatus(vo.getStockExtendedStatus()) && vo.getStock3302Vo().isAfterHoursTrading()) || Functions.usesHoldingAsPrice(vo)) {
                latestPrice = chiCangLiang;
            }
            // Row layout: [0] time/100, [1] price, [2] volume delta, [3] price color, [4] side
            // color, [5] holding change since the last row, [6] divide state, [7] holding, [8]
            // marker.
            int[] log = new int[]{nTime / 100, latestPrice, 0, 0, 0, 0, 0, 0, 0};
            long dealCjl2 = vo.getCjl2978();
            long np2978 = vo.getNP2978();
            Functions.log("MinDetail", "cjl2978:" + dealCjl2 + ",cjl:" + cjl + ",vol:" + vo.getmVol());

            List<int[]> dealDatas;
            dealDatas = vo.getMinDealData();
            currchc = chiCangLiang;
            // currchc is the previous row's holding; when there are no rows it equals the current
            // holding, so log[5] is 0.
            if (dealDatas.size() > 0) {
                currchc = ((int[]) CommonHelper.getFromEnd(dealDatas, -1))[7];
            }

            int c = StockChartFragment.calcDivideState(chiCangLiang, currchc, xianShou, neiPan > np2978 ? 0 : 1);
            Functions.log("StockBondPush", "DebugMinDetail cjl:" + cjl + ",cjl2978:" + dealCjl2 + ",getRegister2978Push:" + vo.getRegister2978Push());
            if (dealCjl2 == 0 && vo.getRegister2978Push()) {
                dealCjl2 = cjl;
            }
            // The volume delta is measured against the stored baseline. For example, cjl 1500 and
            // cjl2978 1200 give 300, so the row is added. The 16384 block updates the baseline
            // only after this runs.
            log[2] = (int) (cjl - dealCjl2);
            log[3] = PriceFormat.priceColor(latestPrice, vo.getCp());
            // The side color depends on whether neiPan grew past the value stored by the earlier
            // 131072 block, which updates it only after this comparison.
            if (neiPan > np2978) {
                lastC = -11753174;
            } else {
                lastC = -1099463;
            }
            log[4] = lastC;
            log[5] = chiCangLiang - currchc;
            log[6] = c;
            log[7] = chiCangLiang;
            Functions.log("MinDetail", "minDealDataItem: " + Arrays.toString(log));
            // The marker is set only when depth is present and the first sell and first buy levels
            // have the same nonzero price and the same nonzero volume.
            if (!(curMinFive == null || curMinFive[4][0] == 0 || curMinFive[4][0] != curMinFive[5][0] || curMinFive[4][1] == 0 || curMinFive[4][1] != curMinFive[5][1])) {
                log[8] = 1;
            }
            Locale locale = Locale.CHINESE;
            Functions.log("MinDetail", String.format(locale, "push time:%d,price:%d,vol:%d", log[0], log[1], log[2]));
            StringBuilder dlog = new StringBuilder("DebugMinDetail  minDealDataItem:");
            dlog.append(Arrays.toString(log));
            // Only a positive delta adds a row; the in-memory list keeps the 20 newest rows by
            // dropping the oldest.
            if (log[2] > 0) {
                Functions.log("MinDetail", String.format(locale, "add push time:%d,price:%d,vol:%d", log[0], log[1], log[2]));
                vo.saveMinDealData(log);
                dealDatas.add(log);
                if (dealDatas.size() > 20) {
                    dealDatas.remove(0);
                }
                dlog.append("add push data");
            }
            Functions.log("StockBondPush", dlog.toString());
        }

        if ((item.property & 512) != 0) {//推送时间
            nZsCp = item.time;
            vo = this.matchedContainer.getDataModel();
            vo.savePushTime(nZsCp);
        }

        // Storing this volume as cjl2978 and clearing the register flag makes the next full push
        // compute its delta from here.
        if ((item.property & 16384) != 0) {//成交量
            vo = this.matchedContainer.getDataModel();
            int zuoChiCangLiang = item.zuoChiCangLiang;
            long cjl = PriceFormat.toLong(item.volume);
            if (zuoChiCangLiang > 0 && (Functions.isFuturesStock(vo) || Functions.isOptionStock(vo))) {
                cjl += zuoChiCangLiang;
            }
            vo.setCjl2978(cjl);
            vo.setRegister2978Push(false);
        }

        if ((item.property & 131072) == 131072) {//内盘
            vo = this.matchedContainer.getDataModel();
            vo.setNP2978(PriceFormat.toLong(item.neiPan));
        }

        if ((item.property & 262144) == 262144) {//持仓量
            vo = this.matchedContainer.getDataModel();
            vo.setmCc(item.chiCangLiang);
        }

        this.matchedContainer.refresh();
        MinChartContainer2<F> chartContainer = this.matchedContainer.getMinChartContainer();
        if (chartContainer != null) {
            View switchAxisView = chartContainer.getIndexSwitchView();
            if (switchAxisView != null) {
                switchAxisView.postInvalidate();
            }
        }
        // The trade queue view is switched in only when the limit right is not enabled; the detail
        // view is then always switched to STOCK_DETAIL_DATA_ONE.
        if (!LoginRightChecker.isLimitRightEnabled(this.matchedContainer.getDataModel())) {
            ((DetailSwitchable) this.matchedContainer.getMinChartContainer().getDetailSwitchView()).onDetailTypeChanged(DetailSwitchable.DetailType.TRADE_QUEUE_DATA);
        }
        ((DetailSwitchable) this.matchedContainer.getMinChartContainer().getDetailSwitchView()).onDetailTypeChanged(DetailSwitchable.DetailType.STOCK_DETAIL_DATA_ONE);
    }
}
