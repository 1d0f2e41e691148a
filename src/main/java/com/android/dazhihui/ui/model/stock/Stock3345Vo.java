/*
 * Loads volume-ratio values for a stock's intraday minutes. getWrap builds a 3345 request from the
 * code and the position taken from the last reply. parse decodes items into a map from minute
 * timestamp to value and tracks a running maximum. getTitle looks values up through the timestamps
 * in StockVo.getMinData(), and format shows the stored hundredths as decimals.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseIntArray;

import app.net.protocol.PacketWriter;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.io.IOException;

public class Stock3345Vo {
    public static final String TAG = "Stock3345Vo";
    /**
     * Bytes of each item that decode reads itself: a short time and a short value.
     */
    public static final int ITEM_SIZE = 4;

    public int count;
    /**
     * Running maximum that is never reset, so it spans every parsed reply; it stays -1 until a
     * value arrives.
     */
    public int max = -1;
    public SparseIntArray data;
    public String[] label;
    public String[] title = new String[]{"量比", ""};
    public int size;
    public int position;

    public StockVo vo;
    public SupportDecision decision;

    public Stock3345Vo(StockVo vo) {

        this.vo = vo;
    }
    //判断是否支持量比
    public static boolean support(StockVo vo) {
        if(vo != null) {
            return Functions.isSupportedMarket(vo.getType(),vo.getMarketType()) ||
                    ((( vo.getType() == 1)|| (vo.getType() == 16)) && vo.getMarketType() == 2) ;
        }
        return false;
    }

    /**
     * 获得标题
     *
     */
    public String[] getTitle(int index) {
        if (title == null) {
            title = new String[]{"量比", ""};
        }
        // The index must fall inside the StockVo's minute data and a reply must have been parsed;
        // otherwise the value text is empty.
        if (index >= 0 && data != null && vo.getMinData() != null && index < vo.getMinData().length) {
            title[1] = format(getValueByIndex(index));
        } else {
            title[1] = "";
        }
        return title;
    }

    /**
     * 最大量比
     *
     */
    public int getMax() {
        return max;
    }

    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public int getValueByIndex(int index) {
        long timeStamp = vo.getMinData()[index][0];
        // Timestamps with no entry give -1, which format shows as "--".
        return data.get((int) timeStamp, -1);
    }

    public String[] getLabels() {
        return label;
    }

    public PacketWriter getWrap() {
        // Either the market check or the decision's "量比" support allows the request; otherwise
        // null is returned.
        if (support()) {
            PacketWriter wrap = new PacketWriter(3345);
            wrap.writeString(vo.getCode());
            wrap.writeShort(position);
            Functions.log(TAG, "generate request wrap,code=" + vo.getCode() + ",position=" + position);
            return wrap;
        }
        return null;
    }

    public boolean support() {
        return support(vo) || (vo != null && decision != null && decision.support("量比"));
    }

    public Stock3345Vo setDecision(SupportDecision decision) {

        this.decision = decision;
        return this;
    }

    public boolean parse(byte[] buffer) {

        Functions.log(TAG, "parse bytes,length is " + buffer.length);
        PacketReader stream = new PacketReader(buffer);
        boolean success = false;
        try {
            decode(stream);
            success = true;
        } catch (Exception e) {

        }
        // The stream is closed and the max label is set even when decoding failed part-way, so
        // entries read before the failure are kept.
        stream.close();
        if (label == null) {
            label = new String[]{"", "", ""};
        }
        label[0] = max >= 0? format(max): "";
        return success;
    }

    private void decode(PacketReader stream) {

        size = stream.readShort();
        // The position from this reply is what the next getWrap sends.
        position = stream.readShort();
        count = stream.readShort();
        if (data == null) {
            // The map is created once and reused, so later replies add entries or overwrite them
            // by timestamp.
            data = new SparseIntArray(241);
        }
        Functions.log(TAG, "decode: size=" + size + ",position=" + position + ",count=" + count);
        for (int i = 0; i < count; ++i) {
            int curTime = stream.readShort();
            int value = stream.readShort();
            max = Math.max(max, value);
            data.put(curTime, value);
            // 跳过每项中未解析的剩余字节
            int step = size - ITEM_SIZE;
            for (int j = 0; j < step; ++j) {
                try {
                    stream.dataStream.readByte();
                } catch (IOException e) {
                    break;
                }
            }
            Functions.log(TAG, "time:" + curTime + ",value=" + value);
        }
    }

    /**
     * Divides by 100, e.g. 153 becomes "1.53"; negative values show as "--".
     */
    private String format(int value) {
        if (value < 0) {
            return "--";
        }
        // int -> float
        return "" + (value * 1f / 100);
    }
}
