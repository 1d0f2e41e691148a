/*
 * Polls a quote server for one stock's intraday minute chart and quote snapshot, and merges each
 * reply into a shared StockVo. A 3001 message on the Handler calls requestMinuteData every five
 * seconds, which sends a 2940 and a 2942 packet in one request with this object as listener.
 * handleResponse drops replies while paused is true. A 2940 reply copies quote and deal fields
 * into the stock. A 2942 reply merges new minute rows into the stored series, fills gaps, derives
 * per-minute volume and calls updateDrawRange, then notifies the listener.
 */
package app.stock.minute;

import android.os.Handler;
import android.os.Message;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class MinuteDataHandler implements RequestListener {
    /**
     * Receives onMinuteData after each 2942 reply; when null, replies still update the stock but
     * nobody is told.
     */
    public MinuteDataListener listener = null;

    /**
     * True until the first 2942 reply has been delivered, so the listener can tell its first load
     * from later refreshes.
     */
    public boolean firstUpdate = true;
    /**
     * Shared model that requests read from and every reply writes into; it is dereferenced without
     * null checks, so it must be set before the first 3001 message.
     */
    public StockVo stock;
    /**
     * Starts true, so every reply is discarded until a caller sets it false; the polling loop
     * keeps sending while paused.
     */
    public boolean paused = true;

    public MinuteDataHandler(MinuteDataListener listener) {
        this.listener = listener;
    }

    /**
     * Holds only the most recent request; each poll replaces it.
     */
    public ScreenRequest request;

    public interface MinuteDataListener {
        /**
         * firstUpdate is true on the first call only; stock is the same object this handler
         * mutates, so the listener sees the merged series in place.
         */
        void onMinuteData(boolean firstUpdate, StockVo stock);
    }

    /**
     * Rebuilds the chart buffers and vertical price range from the stored minute rows, and runs
     * after each 2942 merge.
     */
    public void updateDrawRange() {
        int[][] data = stock.getMinData();
        int[] aprice = stock.getmAveragePrice();
        int[] cprice = stock.getCurrentData();
        int[] vprice = stock.getTradeVolum();
        int maxvol = stock.getmMaxVol();
        if (data == null) {
            return;
        }
        // When the average buffer is missing or the wrong size, all three buffers are replaced
        // together, since they are indexed in step with the rows.
        if (aprice == null || aprice.length != data.length) {
            aprice = new int[data.length];
            cprice = new int[data.length];
            vprice = new int[data.length];
        }
        if (cprice == null || cprice.length != data.length) {
            cprice = new int[data.length];
        }
        if (vprice == null || vprice.length != data.length) {
            vprice = new int[data.length];
        }
        // These are running totals per minute, so the difference between neighbours gives each
        // minute's own volume.
        long[] tradevolum = stock.getMinTradeVolum();
        // Only the first getMinLength rows hold data; later rows of the array may be null.
        for (int index = 0; index < stock.getMinLength(); index++) {
            cprice[index] = data[index][1];

            aprice[index] = data[index][2];
            // Row 0 has no previous total, so its volume column is used as it stands.
            if (index == 0)
                vprice[index] = data[index][3];
            else {
                vprice[index] = (int) (tradevolum[index] - tradevolum[index - 1]);
            }

            if (Functions.isUnitVolume(stock)) {
                vprice[index] = vprice[index] * stock.getUnit();
            }
            // maxvol starts from the stored value, so the peak volume only grows across calls and
            // is never lowered when the series is rebuilt.
            if (vprice[index] > maxvol) {
                maxvol = vprice[index];
            }
        }
        stock.setCurrentData(cprice);
        stock.setmAveragePrice(aprice);
        stock.setTradeVolum(vprice);
        stock.setmMaxVol(maxvol);
        data = stock.getMinData();
        if (data == null) {
            return;
        }

        int dp = stock.getmDp();
        int up = stock.getmUp();
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        // This scan covers getMinIndex rows, the count reported by the server, rather than
        // getMinLength.
        int index = stock.getMinIndex();
        for (int i = 0; i < index; i++) {
            // The strict comparison keeps the earliest minute when the high repeats; dayHight
            // stores that row index, not a price.
            if (data[i][1] > max) {
                max = data[i][1];
                stock.mApiDoubleVol.dayHight = i;
            }
            if (data[i][1] < min)
                min = data[i][1];
            if (data[i][2] > max)
                max = data[i][2];
            if (data[i][2] < min)
                min = data[i][2];
        }
        // Widening with the day high and low keeps the session extremes inside the range even if
        // no minute row reaches them.
        max = Math.max(up, max);
        min = Math.min(dp, min);


        // These defaults survive only when type is 0 and cp is 0.
        int drawMax = 2;
        int drawMin = 0;

        int cp = stock.getCp();
        int vol = stock.getType();
        // Type 0 gets a band around cp rounded up to steps of cp/200; other types use the distance
        // directly.
        if (vol == 0) {
            int zdf = CommonHelper.clampedDistance(min, cp, Math.abs(max - cp));
            if (zdf == cp) {
                zdf = 28;
            }
            if (cp != 0) {
                // tmp counts whole cp/200 steps in zdf and gaps adds one more step, so the band
                // always exceeds zdf. Example: cp=1000, zdf=37 gives tmp=7 and gaps=8*1000/200=40,
                // so the range is 960 to 1040.
                int tmp = zdf * 100 * 2 / cp;
                int gaps = (tmp + 1) * cp / 200;
                drawMax = cp + gaps;// 画图最大值
                drawMin = cp - gaps;// 画图最小值
            }
        } else {
            int zdf = CommonHelper.clampedDistance(min, cp, Math.abs(max - cp));
            if (zdf < 2) { //如果小于2,则取2
                zdf = 2;
            } else if (zdf == cp) {
                zdf = 28;
            }

            // Example: cp=500 and zdf=1, raised to 2, give a range of 498 to 502.
            drawMax = cp + zdf;
            drawMin = cp - zdf;
        }
        stock.setStockDrawMaxMin(drawMax, drawMin);
    }

    /**
     * Built during field initialisation with the no-argument constructor, so it binds to the
     * Looper of the thread that creates this object; that thread must have one.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message what) {
            switch (what.what) {
                // Each 3001 sends one request and reposts itself 5000 ms later without waiting for
                // a reply, so polling continues through timeouts and errors; the loop has no stop
                // condition of its own.
                case 3001:
                    requestMinuteData();
                    handler.sendEmptyMessageDelayed(3001, 5000);
                    break;
            }
        }

        ;
    };

    /**
     * Both packets travel in one ScreenRequest, so the snapshot and the minute series are
     * requested together; 2942 also carries the count of minutes already held, and its reply rows
     * are merged by timestamp in handleResponse.
     */
    public final void requestMinuteData() {
        PacketWriter[] packetl = new PacketWriter[2];
        PacketWriter wb = new PacketWriter(2940);
        wb.writeString(stock.getCode());
        packetl[0] = wb;
        PacketWriter wb1 = new PacketWriter(2942);
        wb1.writeString(stock.getCode());
        wb1.writeShort(stock.getMinIndex());
        packetl[1] = wb1;
        request = new ScreenRequest(packetl);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Null and paused replies return before touching stock, so a reply arriving after pausing
        // leaves the chart unchanged.
        if (response == null) return;

        if (paused) return;

        // Only Packet responses with a non-empty payload are parsed; others are dropped silently.
        if (response instanceof Packet) {
            Packet packet = (Packet) response;
            Packet.Payload payload = packet.payload;
            if (payload == null) return;
            byte[] bytes = payload.data;
            if (bytes == null || bytes.length <= 0) return;
            int funID = payload.code;
            switch (funID) {
                case 2940:
                    if (bytes.length != 0) {
                        PacketReader pr = new PacketReader(bytes);
                        int cc_flag = pr.readSignedByte();//产品标志
                        stock.setCCTag(cc_flag);
                        // Fields are read in fixed wire order, ints between the leading signed
                        // byte and the shorts below, so a skipped read would shift every later
                        // field.
                        int zxj = pr.readInt();
                        stock.setZxj(zxj);
                        int jy = pr.readInt();
                        stock.setmOp(jy);
                        int high = pr.readInt();
                        stock.setmUp(high);
                        int low = pr.readInt();
                        stock.setmDp(low);
                        int volume = pr.readInt();
                        stock.setmVol(PriceFormat.decodeVolume(volume));
                        int fz1 = pr.readInt();//成交额
                        stock.setmTotalAmount(fz1);
                        int jj = pr.readInt();//内盘
                        stock.setmNpVol(PriceFormat.decodeVolume(jj));
                        int pj = pr.readInt();
                        stock.setmXsVol(pj);

                        int vol2 = pr.readInt();
                        stock.setmJj(vol2);
                        // The three extra ints are present only when the flag is 1; reading them
                        // otherwise would misalign the deal list.
                        if (cc_flag == 1) {
                            int mjs = pr.readInt();
                            stock.setmJs(mjs);
                            int mcc = pr.readInt();
                            stock.setmCc(mcc);
                            int zc = pr.readInt();
                            stock.setmZc(zc);
                        }
                        int jlb = pr.readShort();//量比
                        stock.setmLb(jlb);

                        //--成交明细
                        int items = pr.readShort();
                        if (items < 0) {
                            items = 0;
                        }
                        // Each deal is two ints, 8 bytes, so capping items at bytes.length/8
                        // bounds the allocation by the payload size even when the count is
                        // corrupt. Example: a 100-byte payload allows at most 12 deals.
                        items = Math.min(items, bytes.length / 8);
                        // deals keeps the flat pairs, while dealInfo holds the same pairs plus a
                        // third column from PriceFormat.changeRate against cp.
                        int[] deals = new int[items * 2];
                        int[][] dealInfo = new int[items][3];
                        for (int i = 0, n = 0; i < items; i++) {
                            deals[n] = pr.readInt(); //价格
                            n++;
                            deals[n] = pr.readInt();
                            n++;

                            dealInfo[i][0] = deals[i * 2]; //价格
                            dealInfo[i][1] = deals[i * 2 + 1];
                            dealInfo[i][2] = PriceFormat.changeRate(dealInfo[i][0], stock.getCp()); // 价格比例
                        }
                        stock.set2940DealsData(deals);
                        stock.setMinFiveRange(dealInfo);
                        stock.getMarketType();
                        if (stock.getType() != 0) {
                        }
                        // Runs after both deal arrays are stored.
                        stock.resetDetailData(stock.getType());
                        pr.close();
                    }
                    break;
                case 2942:
                    int[][] averageprice = null;
                    long[] volumdata = null;
                    int prevolum = 0;
                    int lastClose = 0;
                    int marketOpen = 0;
                    int pointCount = 0;
                    int divisor = 1;
                    // packet.extra marks that a trading-session table precedes the rows; only then
                    // are the chart size and session times recomputed.
                    boolean hasTradeTime = packet.extra;
                    // The label lets a restart leave the try early while still reaching the
                    // listener notification below.
                    parse:
                    try {
                        PacketReader pr = new PacketReader(bytes);
                        int yearMode = pr.readSignedByte();
                        pr.readSignedByte();
                        pr.readSignedByte();
                        int minIndex = pr.readShort(); //当前分时数据个数
                        // A count of 0 or 1 while more minutes are stored is treated as a restart:
                        // the old series is cleared, nothing else is read, yet the listener is
                        // still called.
                        if ((minIndex == 0 || minIndex == 1) && stock.getMinIndex() > minIndex) {
                            stock.cleanMinData();
                            pr.close();
                            break parse;
                        }
                        stock.setMinIndex(minIndex);
                        int dataLen = pr.readShort();//此次返回数据个数
                        int minTotalPoint = stock.getMinTotalPoint();//返回总分钟点数
                        int[][] minData = stock.getMinData(); //保存[时间，第一线，第二线，成交量][][]
                        int minlen = stock.getMinLength(); //已有数据的长度
                        volumdata = stock.getMinTradeVolum();
                        int[] mtime = stock.getMinTime();
                        int cp = stock.getCp();
                        // The stored offset is kept unless rows are merged into an existing
                        // series, where it becomes the merge start.
                        prevolum = stock.getMinOffset();
                        if (hasTradeTime) {
                            // divisor is minutes per chart point; each session's length is divided
                            // by it before summing, and a zero here throws, which aborts the
                            // parse.
                            divisor = pr.readSignedByte();
                            int len = pr.readShort();
                            int starttime = 0;
                            int endtime = 0;
                            int starttimeh = 0, starttimem = 0;
                            int endtimeh = 0, endtimem = 0;
                            for (int i = 0; i < len; i++) {
                                starttime = pr.readShort();
                                endtime = pr.readShort();
                                // Times are HHMM shorts split into hours and minutes. Example:
                                // 0930 to 1130 gives 11*60+30-9*60-30=120 minutes, or 60 points
                                // with divisor 2. A later start hour means the session crosses
                                // midnight, and the minutes left in the first day, (60-start
                                // minutes)+(23-start hour)*60, 180 for a 2100 start, go to
                                // CommonHelper.mulAdd with the end time.
                                starttimeh = starttime / 100;
                                endtimeh = endtime / 100;
                                starttimem = starttime % 100;
                                endtimem = endtime % 100;
                                // 开始小时大于结束小时时,时段跨越午夜
                                pointCount += (starttimeh <= endtimeh ? (endtimeh * 60 + endtimem - starttimeh * 60
                                        - starttimem) : CommonHelper.mulAdd(endtimeh, 60, endtimem, (60 - starttimem) + (23 - starttimeh) * 60)) / divisor;
                                if (i == 0) {
                                    marketOpen = starttime; // 开盘时间
                                }
                                if (i == len - 1) {
                                    lastClose = endtime; //收盘时间
                                }
                            }
                            stock.setMinFirstOpen(marketOpen);
                            stock.setLatestColse(lastClose);
                            // With no session minutes the chart falls back to 240 points; the
                            // extra point covers the opening tick, so two 120-minute sessions give
                            // 241.
                            pointCount = pointCount > 0 ? pointCount : 240;
                            pointCount += 1;
                            if (dataLen > pointCount) { //如果超出范围进行矫正
                                dataLen = pointCount;
                            }
                            // On a size change the rows, totals and times are all reallocated,
                            // dropping the old series.
                            if (minData == null || minData.length != pointCount) {
                                minData = new int[pointCount][];
                                volumdata = new long[pointCount];
                                mtime = new int[pointCount];
                            }
                            minTotalPoint = pointCount;
                        }
                        long[] vols = new long[dataLen];
                        // yearMode 1 adds a fifth int per row, which is stored with the row.
                        if (yearMode == 1) {
                            averageprice = new int[dataLen][5];
                        } else {
                            averageprice = new int[dataLen][4];
                        }

                        int i = 0;
                        for (; i < averageprice.length; i++) {
                            averageprice[i][0] = pr.readInt();//时间
                            averageprice[i][1] = pr.readInt();//第一条线
                            // Rows arrive as time, first line, volume, second line; column 3 keeps
                            // the raw value until replaced by per-minute volume further down,
                            // while vols keeps the decoded running total.
                            averageprice[i][3] = pr.readInt();//成交量
                            vols[i] = PriceFormat.decodeVolume(averageprice[i][3]);
                            averageprice[i][2] = pr.readInt();//第二条线
                            if (yearMode == 1) {
                                averageprice[i][4] = pr.readInt();
                            }
                        }
                        int len = averageprice.length;
                        if (len > 0) {
                            if (minlen == 0) {
                                // System.arraycopy copies row references, so minData shares row
                                // arrays with averageprice.
                                System.arraycopy(averageprice, 0, minData, 0, len);
                                System.arraycopy(vols, 0, volumdata, 0, len);
                                minlen = len;
                            } else {
                                // New rows start at the last stored row whose time equals the
                                // first new row's time, overwriting it and everything after; with
                                // no match they are appended. Example: 50 stored rows, the last
                                // matching, and 3 new rows give start 49 and minlen 52.
                                int time = averageprice[0][0];
                                int start = minlen;
                                for (int k = minlen - 1; k >= 0; k--) {
                                    if (minData[k][0] == time) {
                                        start = k;
                                        break;
                                    }
                                }
                                System.arraycopy(averageprice, 0, minData, start, len);
                                System.arraycopy(vols, 0, volumdata, start, len);
                                minlen = len + start;
                                prevolum = start;
                            }
                            try {
                                // Gap filling takes three passes. This forward pass gives a zero
                                // price the previous minute's value, seeded from cp, and holds the
                                // totals non-decreasing, so a zero or lower total repeats the
                                // prior one.
                                if (minData[0][1] == 0)
                                    minData[0][1] = cp;
                                if (minData[0][2] == 0)
                                    minData[0][2] = cp;
                                // Null rows past the data are skipped; an exception ends this pass
                                // without failing the parse.
                                for (int k = 1; k < minData.length; k++) {
                                    if (minData[k] != null) {
                                        mtime[k] = minData[k][0];
                                        if (minData[k][1] == 0)
                                            minData[k][1] = minData[k - 1][1];
                                        if (minData[k][2] == 0)
                                            minData[k][2] = minData[k - 1][2];
                                        if (volumdata[k] == 0)
                                            volumdata[k] = volumdata[k - 1]; //  成交量
                                        if (volumdata[k] < volumdata[k - 1]) {
                                            volumdata[k] = volumdata[k - 1];
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                            try {
                                // The backward pass fills zero prices from the following row,
                                // covering gaps before the first priced minute.
                                for (int k = minData.length - 1; k >= 0; k--) {
                                    if (minData[k] != null) {
                                        if (minData[k][1] == 0)
                                            minData[k][1] = minData[k + 1][1];
                                        if (minData[k][2] == 0)
                                            minData[k][2] = minData[k + 1][2];
                                    }
                                }
                            } catch (Exception ex) {
                            }
                            // The last pass sets still-zero prices to cp and turns running totals
                            // into per-minute volume; each row has its own try, so null rows are
                            // skipped. Example: totals 100, 160, 160 give volumes 100, 60, 0.
                            for (int k = minData.length - 1; k > 0; k--) {
                                try {
                                    if (minData[k][1] == 0)
                                        minData[k][1] = cp;
                                    if (minData[k][2] == 0)
                                        minData[k][2] = cp;
                                    minData[k][3] = (int) (volumdata[k] - volumdata[k - 1]);
                                } catch (Exception ex) {
                                }
                            }

                            minData[0][3] = (int) volumdata[0];
                        }
                        // Everything is written back before updateDrawRange, which reads these
                        // values from stock.
                        stock.setMinTotalPoint(minTotalPoint); //总点数
                        stock.setMinData(minData); //结果
                        stock.setMinLength(minlen); //长度
                        stock.setMinTradeVolum(volumdata); //成交量
                        stock.setMinTime(mtime); //时间
                        stock.setMinOffset(prevolum); //值位移
                        updateDrawRange();

                        pr.close();

                    } catch (Exception e) {
                    }
                    // Reached after a normal parse, after a restart and after a swallowed
                    // exception, so the listener may receive an unchanged stock.
                    if (listener != null) {
                        if (firstUpdate) {
                            listener.onMinuteData(true, stock);
                            firstUpdate = false;
                        } else {
                            listener.onMinuteData(false, stock);
                        }
                    }
                    break;
            }
        }


    }

    /**
     * Timeouts and network errors are ignored; the 3001 loop schedules the next request anyway.
     */
    public void handleTimeout(Requestable request) {
    }

    public void netException(Requestable request, Exception e) {
    }


}
