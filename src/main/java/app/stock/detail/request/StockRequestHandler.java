/*
 * Runs the periodic market-data requests of a stock detail presenter from the message queue. Each
 * message code picks a job: 0 refreshes the minute chart and 2 the K-line chart, 4 sends a single
 * 2940 packet when the minute chart is not shown, 1 and 403 hand off to the presenter, and 7
 * refreshes by the current chart type. Codes 0 and 2 clear their own pending copies, then build a
 * ScreenRequest and send it through the presenter's requester. They post themselves again after
 * the configured interval while the fragment is attached, which makes a polling loop.
 */
package app.stock.detail.request;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.format.DensityUtil;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.stock.chart.ChartContainer;
import app.stock.chart.StockDataListener;
import app.trade.args.CommonHelper;
import app.format.AppConfig;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;

/**
 * 个股图表自动请求的 Handler
 */
public class StockRequestHandler<F extends Fragment & StockDataListener, V extends View & ChartContainer<F>>
        extends Handler {

    /**
     * Held weakly so that queued delayed messages do not keep the presenter, and the fragment it
     * holds, alive.
     */
    public final WeakReference<StockDataPresenter<F, V>> holder;

    public StockRequestHandler(StockDataPresenter<F, V> presenter) {
        this.holder = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        StockDataPresenter<?, ?> fragment = holder.get();
        // Once the presenter has been collected, every message is dropped; nothing posts again, so
        // the polling loops end.
        if (fragment == null) {
            return;
        }

        switch (msg.what) {
            case 0: { // 分时图自动请求
                StockVo vo = fragment.stockVo;
                Functions.log(
                        "StockBondRequestManager",
                        "requestAutoMinChartData mStockVo=" + vo
                );

                // 无股票数据跳过数据请求
                if (vo == null) {
                    // Returning here posts no follow-up, so the minute loop stops until something
                    // sends code 0 again.
                    return;
                }

                // 移除延迟请求
                fragment.handler.removeMessages(0);

                // 切换类型
                ChartContainer v = (ChartContainer)fragment.view;
                // The presenter's view is cast to the raw ChartContainer type only to read the
                // current chart type.
                ChartContainer.SwitchType type = v.getSwitchType();
                Functions.log(
                        "StockBondRequestManager",
                        "requestAutoMinChartData: switchType = " + type + ", Type="
                                + vo.getType() + ",MarketType=" + vo.getMarketType()
                );

                // 切换类型为分时图
                if (type == ChartContainer.SwitchType.MIN_CHART) {
                    // 创建请求
                   fragment.marketDepthRequest = new ScreenRequest();
                   // Each tick replaces the presenter's previous minute request with a new one,
                   // and requestConvertibleBond runs after that.
                   fragment.marketDepthRequest.name = "mAutoMinChartReq";
                   fragment.requestConvertibleBond();

                   // The minute-data packet is always added first. The packets below are added
                   // only when the following condition holds.
                   PacketWriter writer = DensityUtil.createMinDataPacket(vo);
                   fragment.marketDepthRequest.addPacket(writer);
                   int position = vo.getMinIndex();
                   Functions.log(
                           "StockBondRequestManager",
                           "requestAutoMinChartData: position=" + position
                                   + ",getMinTotalPoint:" + vo.getMinTotalPoint()
                                   + ",isKeChuang:" + Functions.isKeChuang(vo.getStockExtendedStatus())
                                   + ",isAfterHoursTrading:" + vo.getStock3302Vo().isAfterHoursTrading()
                   );

                   // More packets are added when the minute index is below the total point count,
                   // for a KeChuang stock in after-hours trading, or when
                   // Functions.needsFullMinData says so. Example: minIndex 120 with 241 total
                   // points adds them.
                   if (position < vo.getMinTotalPoint()
                           || (Functions.isKeChuang(vo.getStockExtendedStatus())
                           && vo.getStock3302Vo().isAfterHoursTrading()) || Functions.needsFullMinData(vo)) {

                       // 期货
                       int stockType = vo.getType();
                       // Futures, and stock types 5, 7 and 8, get a 2941 packet made of the code,
                       // short 0 and int 20.
                       if (Functions.isFutureType(stockType) || stockType == 5 || stockType == 7 || stockType == 8) {
                           writer = new PacketWriter(2941);
                           writer.writeString(vo.getCode());
                           writer.writeShort(0);
                           writer.writeInt(20);
                           fragment.marketDepthRequest.addPacket(writer);
                           Functions.log("StockBondRequestManager", "requestAutoMinChartData:isFutureStock");
                       }

                       writer = new PacketWriter(2940);
                       writer.writeString(vo.getCode());
                       fragment.marketDepthRequest.addPacket(writer);

                       // Option types add two packets: 2930 with the code, and 2973 with int 4 and
                       // then the code.
                       if (Functions.isOptionType(vo.getType(), vo.getMarketType())) {
                           writer = new PacketWriter(2930);
                           writer.writeString(vo.getCode());
                           fragment.marketDepthRequest.addPacket(writer);
                           writer = new PacketWriter(2973);
                           writer.writeInt(4);
                           writer.writeString(vo.getCode());
                           fragment.marketDepthRequest.addPacket(writer);
                       }

                       if (Functions.hasCodeFlag(vo.getCode())) {
                           writer = new PacketWriter(2965);
                           writer.writeString(vo.getCode());
                           writer.writeInt(vo.getMinIndex());
                           fragment.marketDepthRequest.addPacket(writer);
                       }

                       // Packets 2922, 2923 and 2924 each carry the code and the minute index as a
                       // short. The first two writers go through CommonHelper.applyAndCreate with
                       // the request, which returns the next writer, and the last writer is added
                       // directly.
                       writer = new PacketWriter(2922);
                       writer.writeString(vo.getCode());
                       writer.writeShort(vo.getMinIndex());
                       writer = CommonHelper.applyAndCreate(fragment.marketDepthRequest, writer, 2923);
                       writer.writeString(vo.getCode());
                       writer.writeShort(vo.getMinIndex());
                       writer = CommonHelper.applyAndCreate(fragment.marketDepthRequest, writer, 2924);
                       writer.writeString(vo.getCode());
                       writer.writeShort(vo.getMinIndex());
                       fragment.marketDepthRequest.addPacket(writer);

                       // These presenter calls run while the request is still being built, after
                       // the 2922 to 2924 packets and before the optional 3214 packet.
                       fragment.requestAttrData();
                       fragment.requestExtendData(false);

                       if (Functions.hasExtendedFlag(vo.getStockExtendedStatus())) {
                           writer = new PacketWriter(3214);
                           writer.writeString(vo.getCode());
                           writer.writeInt(0);
                           writer.writeInt(50);
                           writer.writeByte(0);
                           writer.writeByte(1);
                           fragment.marketDepthRequest.addPacket(writer);
                       }
                   }

                   // The request is registered with the requester before it is sent, the same
                   // order that every send path in this handler uses.
                   fragment.requester.registRequestListener(fragment.marketDepthRequest);
                   fragment.requester.sendRequest(fragment.marketDepthRequest);
                   // The next tick is posted only while the fragment is attached and only inside
                   // the MIN_CHART branch, so leaving the minute chart or detaching ends the loop.
                   // The interval is read as seconds: 5 becomes a 5000 ms delay, multiplied as a
                   // long.
                   if (fragment.isAttached()) {
                       fragment.handler.sendEmptyMessageDelayed(
                               0, AppConfig.getInstance().getMinChartInterval() * 1000L
                       );
                   }
                }
                break;
            }
            case 2: { // K线自动请求
                StockVo vo = fragment.stockVo;

                // 无股票数据跳过数据请求
                if (vo == null) {
                    return;
                }

                // Types with K-lines disabled return without posting again, so no K-line loop runs
                // for them.
                if (Functions.isKLineDisabled(vo.getType(), vo.getMarketType())) {
                    return;
                }

                // 移除延迟请求K线
                fragment.handler.removeMessages(2);

                // 切换类型
                ChartContainer v = (ChartContainer)fragment.view;
                ChartContainer.SwitchType type = v.getSwitchType();


                // 切换类型为K线图
                if (type == ChartContainer.SwitchType.KLINE_CHART) {
                    // With no K-chart container nothing is sent, but the next tick is still
                    // scheduled below.
                    if (v.getKChartContainer() != null) {
                        fragment.historyRequest = new ScreenRequest();
                        fragment.historyRequest.name = "mAutoKChartReq";
                        fragment.requestConvertibleBond();
                        PacketWriter writer = new PacketWriter(2944);
                        // Maps this request object to the stock code it was made for.
                        fragment.requestCodeMap.put(fragment.historyRequest, vo.getCode());
                        writer.writeString(vo.getCode());
                        // Packet 2944 holds the code, the container's period code as a byte, short
                        // 0 and int 150, then an adjust byte only when adjustment is enabled.
                        writer.writeByte(v.getKChartContainer().getPeriodCode());
                        writer.writeShort(0);
                        writer.writeInt(150);
                        if (v.getKChartContainer().isAdjustEnabled()) {
                            int cycle = v.getKChartContainer().getAdjustType();
                            int temp = 0;
                            // An adjust type of 1 is sent as 1, 0 is sent as 2, and any other
                            // value is sent as 0.
                            if (cycle == 1) {
                                temp = 1;
                            } else if (cycle == 0) {
                                temp = 2;
                            }
                            writer.writeByte(temp);
                        }

                        fragment.historyRequest.addPacket(writer);
                        fragment.requester.registRequestListener(fragment.historyRequest);
                        fragment.requester.sendRequest(fragment.historyRequest);

                        fragment.requestAttrData();
                    }

                    // The same attach check as the minute loop, posted only while the K-line chart
                    // is shown and using the K-line interval in seconds.
                    if (fragment.isAttached()) {
                        fragment.handler.sendEmptyMessageDelayed(
                                2, AppConfig.getInstance().getKLineInterval() * 1000L
                        );
                    }
                }
                break;
            }
            case 1: {
                // Codes 1 and 403 only hand off to the presenter; neither checks stockVo here or
                // posts again.
                fragment.requestRelatedPlate();
                break;
            }
            case 403: {
                fragment.requestLevel2Data();
                break;
            }
            case 4: { // 非分时图时的 2940 自动请求
                if (fragment.stockVo != null) {
                    fragment.handler.removeMessages(4);
                    ChartContainer v = (ChartContainer) fragment.view;
                    // Sent only while the minute chart is not shown, as a request marked
                    // NO_SCREEN. This message does not post itself again.
                    if (v.getSwitchType() != ChartContainer.SwitchType.MIN_CHART) {
                        fragment.auto2940Request = new ScreenRequest();
                        fragment.auto2940Request.screen = ScreenRequest.ScreenType.NO_SCREEN;
                        fragment.auto2940Request.name = "mAuto2940Req";
                        PacketWriter writer = new PacketWriter(2940);
                        writer.writeString(fragment.stockVo.getCode());
                        fragment.auto2940Request.addPacket(writer);
                        fragment.requester.registRequestListener(fragment.auto2940Request);
                        fragment.requester.sendRequest(fragment.auto2940Request);
                    }
                }
                break;
            }

            case 7: { // 按当前图表类型刷新
                ChartContainer v = (ChartContainer) fragment.view;
                ChartContainer.SwitchType switchType = v.getSwitchType();
                if (switchType == ChartContainer.SwitchType.MIN_CHART) {

                    // For option stocks whose minute container has an index switch view, the
                    // stored minute data is cleared before the refresh.
                    if (fragment.stockVo != null && Functions.isOptionType(fragment.stockVo.getType(), fragment.stockVo.getMarketType())) {
                        if (v.getMinChartContainer() != null && v.getMinChartContainer().getIndexSwitchView() != null) {
                            fragment.stockVo.cleanMinData();
                        }
                    }

                    fragment.refreshData();

                } else if (switchType == ChartContainer.SwitchType.KLINE_CHART) {
                    fragment.refreshData();
                }
                break;
            }
            default:
                // Any other code is only logged.
                Functions.log(
                        "RequestHandler",
                        "handleMessage msg.what=" + msg.what
                );
                break;
        }
    }
}
