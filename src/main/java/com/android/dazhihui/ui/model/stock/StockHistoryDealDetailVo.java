/*
 * Keeps a stock's tick-by-tick trade rows in two lists: pages of history rows parsed from packets,
 * each inserted ahead of the rows already held, and live rows that are pushed in or copied from
 * the StockVo. The position carried by the last page drives getNextPosition and
 * canRequestMoreData. The counting methods combine these lists with the sizes reported by the
 * StockVo's Stock3320Vo. clear resets paging, and changeColor recolors rows after the theme
 * changes.
 */
package com.android.dazhihui.ui.model.stock;

import base.util.QuoteHelper;

import com.android.dazhihui.util.Functions;
import app.ads.AppSettings2;
import app.net.protocol.PacketReader;
import app.ui.theme.LookFace;

import java.util.ArrayList;
import java.util.List;

public class StockHistoryDealDetailVo {

    public static final String TAG = "MinDetail";

    /**
     * Supplies the live rows and the Stock3320Vo sizes; clear and parse switch its
     * setStoreMinDealData flag.
     */
    public StockVo stockVo;

    // 是否已经接收历史分笔数据
    public boolean acceptHistoryData;

    // 第一笔历史分笔的位置
    public int position;
    /**
     * Both lists hold int[5] rows: time, price with the buy bit removed, volume, a price color
     * against stockVo.getCp(), and a buy/sell color.
     */
    public List<int[]> pushData;
    public List<int[]> historyData;
    /**
     * Theme in effect at construction or at the last parse; changeColor does nothing while the
     * current theme is the same object.
     */
    public LookFace lookFace;

    public StockHistoryDealDetailVo(StockVo stockVo) {
        this.stockVo = stockVo;
        this.pushData = new ArrayList<>();
        this.historyData = new ArrayList<>();
        this.lookFace = AppSettings2.getInstance().lookFace;
        clear();
    }

    /**
     * Resets paging to "nothing received" (position -1), empties both lists, and tells stockVo to
     * stop storing tick data until a history page is accepted.
     */
    public void clear() {
        this.acceptHistoryData = false;
        this.position = -1;
        historyData.clear();
        pushData.clear();
        stockVo.setStoreMinDealData(false);
    }

    /**
     * Reads a signed byte type, an int position and a short count, then count rows; when type is 1
     * each row carries an extra int that is skipped. If a read throws, the rows collected so far
     * are dropped, position and flags keep their earlier values, and the method returns true
     * either way.
     */
    public boolean parse(byte[] data, boolean acceptHistoryData) {
        PacketReader reader = new PacketReader(data);
        List<int[]> tempData = new ArrayList<>();
        int type;
        int position;
        int num;
        try {
            type = reader.readSignedByte();
            position = reader.readInt();
            num = reader.readShort();
            Functions.log(TAG, String.format("position:%d,num:%d,lastPosition:%d", position, num, this.position));

            for (int i = 0; i < num; i++) {
                int[] item = new int[5];
                int time = reader.readInt();
                int price = reader.readInt();// 最高位用于表示是否为买，１为买，０卖。
                // The top bit marks a buy: the arithmetic shift gives -1 when it is set and 0 when
                // it is clear, and the mask strips it. For example, raw 0x80000064 is a buy at 100
                // and 0x00000064 is a sell at 100.
                boolean isSell = price >> 31 == 0;
                price = price & 0x7fffffff;
                int vol = reader.readInt();
                if (type == 1) {
                    reader.readInt();
                }
                item[0] = time;
                item[1] = price;
                item[2] = vol;

                Functions.log(TAG, String.format("time:%d,price:%d,vol:%d", time, price, vol));

                item[3] = QuoteHelper.getPriceColor(price, stockVo.getCp());
                if (isSell) {
                    item[4] = 0xff4ca92a;// 卖 绿色
                } else {
                    item[4] = 0xffef3939;// 买 红色
                }
                tempData.add(item);
            }

            reader.close();

            if (!tempData.isEmpty()) {
                // Each new page goes in front of the rows already held.
                historyData.addAll(0, tempData);
            }

            // Once a history page is accepted, stockVo starts storing tick data and the pushed
            // rows are dropped, so getLatestData stops reseeding them from stockVo.
            if (acceptHistoryData) {
                this.acceptHistoryData = true;
                stockVo.setStoreMinDealData(true);
                pushData.clear();
            }
            this.position = position;
        } catch (Exception e) {
            // 解析异常时忽略该数据包
        }
        lookFace = AppSettings2.getInstance().lookFace;
        return true;
    }

    /**
     * Appends one pushed live row, which must use the same int[5] layout, because changeColor
     * rewrites index 3.
     */
    public void addMinDealData(int[] data) {
        if (pushData == null) {
            return;
        }
        pushData.add(data);
    }

    /**
     * When the live list is empty and no history page has been accepted, seeds it from
     * stockVo.getMinDealData(); returns the held list itself.
     */
    public List<int[]> getLatestData() {
        if (pushData.isEmpty()) {
            if (!acceptHistoryData) {
                List<int[]> latestData = stockVo.getMinDealData();
                pushData.addAll(latestData);
            }
        }
        return pushData;
    }

    public List<int[]> getHistoryData() {
        return historyData;
    }

    /**
     * Returns -1 when no paging is needed, 0 when no page has arrived yet, and otherwise the
     * position of the last page received.
     */
    public int getNextPosition() {
        if (!needRequestHistoryData()) {
            return -1;
        }
        if (historyData.isEmpty()) {
            return 0;
        }
        return position;
    }

    /**
     * During the aggregate auction, the Stock3320Vo total is returned on its own. Otherwise the
     * total is added to the counts unless paging replaces it: with no pages it is left out while
     * paging is needed, and with pages it is left out only when position is above 0 and a page was
     * accepted. Example: 30 history rows, 10 live rows and position 0 give the total size + 40.
     */
    public int getDataCount() {
        Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
        if (stock3320Vo.isDuringAggregateAuction()) {
            return stock3320Vo.getTotalSize();
        }
        if (historyData.isEmpty()) {
            int latestSize = getLatestData().size();
            if (needRequestHistoryData()) {
                return latestSize;
            } else {
                return stock3320Vo.getTotalSize() + latestSize;
            }
        } else {
            if (position > 0 && acceptHistoryData) {
                return historyData.size() + getLatestData().size();
            } else {
                return stock3320Vo.getTotalSize() + historyData.size() + getLatestData().size();
            }
        }
    }

    /**
     * Follows the same case split as getDataCount but counts only history rows; getLatestData is
     * called here only so that it seeds the live rows.
     */
    public int getHistoryDataCount() {
        Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
        if (stock3320Vo.isDuringAggregateAuction()) {
            return stock3320Vo.getHistorySize();
        }
        if (historyData.isEmpty()) {
            getLatestData();
            if (needRequestHistoryData()) {
                return 0;
            } else {
                return stock3320Vo.getHistorySize();
            }
        } else {
            if (position > 0 && acceptHistoryData) {
                return historyData.size();
            } else {
                return stockVo.getStock3320Vo().getTotalSize() + historyData.size();
            }
        }
    }

    /**
     * More can be requested while paging is needed and either nothing has been received yet
     * (position -1 or no rows) or the last position was above 0; a page with position 0 stops it.
     */
    public boolean canRequestMoreData() {
        return needRequestHistoryData() && (position == -1 || historyData.isEmpty() || position > 0);
    }

    public boolean haveHistoryData() {
        return (acceptHistoryData && historyData.size() > 0) || (!needRequestHistoryData() && stockVo.getStock3320Vo().getHistorySize() > 0);
    }

    /**
     * True once a page with position 0 has arrived, or when paging is not needed and Stock3320Vo
     * reports history rows.
     */
    public boolean haveAllHistoryData() {
        return (position == 0) || (!needRequestHistoryData() && stockVo.getStock3320Vo().getHistorySize() > 0);
    }

    /**
     * Paging is needed once stockVo holds at least 20 tick rows.
     */
    private boolean needRequestHistoryData() {
        return stockVo.getMinDealData().size() >= 20;
    }

    /**
     * Recolors only the price color at index 3 of every row; the buy/sell color at index 4 is left
     * as it was.
     */
    public void changeColor() {
        LookFace face = AppSettings2.getInstance().lookFace;
        if (face == lookFace) {
            return;
        }
        if (!historyData.isEmpty()) {
            for (int[] data : historyData) {
                data[3] = QuoteHelper.convertColor(face, data[3]);
            }
        }
        if (!pushData.isEmpty()) {
            for (int[] data : pushData) {
                data[3] = QuoteHelper.convertColor(face, data[3]);
            }
        }
    }
}
