/*
 * Fetches and decodes a stock's trading and suspension status. buildRequest makes a 3344 packet
 * only for codes that support accepts. parse(byte[]) reads the reply into the public fields, where
 * a bit mask read first decides which optional fields follow, and then copies the deal state into
 * the linked StockVo. The getters turn these fields into display text: suspension wording, an
 * HH:mm suspension window in GMT+8, and the end date and remaining days of the
 * delisting-arrangement period.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.net.protocol.ScreenRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Stock3344Vo {
    public static final String TAG = "Stock3344Vo";
    public char dealState;
    public long suspendBeginTime;
    public long suspendEndTime;
    public char suspendState;
    public String code;
    public char resumptionType;
    public int sign;
    public StockVo vo;
    public String requestCode;
    public long tuiShiZhengLiQiShiRi;
    public long tuiShiZhengJieShuShiRi;
    /**
     * -1 marks the remaining days as unknown, which the getter shows as "--"; parse(byte[])
     * restores it before each decode.
     */
    public int tuiShiZhengLiShengYuTianShu = -1;

    public Stock3344Vo(String code) {
        this.requestCode = code;
    }
    public Stock3344Vo(StockVo v) {
        this.vo = v;
        if (v != null) {
            this.requestCode = v.getCode();
        }

    }
    /**
     * 构造3344请求包
     * @param code 股票代码
     * @return 请求数据包
     */
    public static ScreenRequest buildRequest(String code) {
        // Empty codes, and codes whose type is not 0 or 1, give null instead of a packet, so
        // callers must check for null.
        if (support(code)) {
            PacketWriter wrap = new PacketWriter(3344);
            wrap.writeString(code);
            // 31 sets bits 0 through 4, the same five bits that the private parse tests in sign.
            wrap.writeInt(31);
            ScreenRequest request = new ScreenRequest(wrap);
            request.name = "停牌状态时间请求,code=" + code;
            return request;
        } else {
            return null;
        }
    }

    /**
     * 是否支持
     * @param code 代码
     * @return true="支持"
     */
    public static boolean support(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        int type = Functions.getCodeType(code);
        return type == 0 || type == 1;
    }

    /**
     * 解析缓冲区的数据
     * @param buffer 缓冲区
     * @return true="解析成功", false="解析失败"
     */
    public boolean parse(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return false;
        }
        // Only this field is reset, so other fields keep values from an earlier reply when their
        // bit is clear in the new sign.
        tuiShiZhengLiShengYuTianShu = -1;
        PacketReader stream = new PacketReader(buffer);
        try {
            parse(stream);
        } catch(Exception e) {
            // A short or malformed buffer throws inside the reader; fields read before the failure
            // stay set and the StockVo is left untouched.
            return false;
        }
        // 修正'是否停牌'字段
        if ((sign & 1 << 1) != 0 && vo != null) {
            vo.setStockDealState(dealState);
        }
        return true;
    }


    private void parse(PacketReader stream) {
        // Fields are read strictly in bit order 0 to 4, so reordering these blocks would misalign
        // the stream; e.g. sign 6 (bits 1 and 2) reads a deal-state byte and then a suspension
        // byte.
        sign = stream.readInt();
        if ((sign & 1) != 0) {
            code = stream.readString();
        }
        if ((sign & 1 << 1) != 0) {
            dealState = (char) stream.readByte();
        }
        if ((sign & 1 << 2) != 0) {
            suspendState = (char)stream.readByte();
            // The two times follow only a non-zero suspension byte, so a zero byte ends this block
            // after one byte.
            if (suspendState != '\0') {
                suspendBeginTime = stream.readInt();
                suspendEndTime = stream.readInt();
            }
        }
        if ((sign & 1 << 3) != 0) {
            resumptionType = (char) stream.readByte();
        }

        if ((sign & (1 << 4)) != 0) {
            // 退市整理相关信息
            tuiShiZhengLiQiShiRi = stream.readInt();  //起始日期
            tuiShiZhengJieShuShiRi = stream.readInt();    //结束日期
            tuiShiZhengLiShengYuTianShu = stream.readShort();
        }
        Functions.log(TAG, "sign:" + sign
                + ",code:" + code
                + ",dealState:" + dealState
                + ",suspendState:" + suspendState
                + ",suspendBeginTime:" + suspendBeginTime
                + ",suspendEndTime:" + suspendEndTime
                + ",resumptionType:" + resumptionType);
    }

    /**
     * 获得交易状态
     * @return 交易状态
     */
    public char getDealState() {
        return dealState;
    }

    public String getSuspension() {
        // sign stays 0 until a reply with flags is parsed, so the StockVo's own deal state and
        // resumption type are used instead, with 0 when there is no StockVo.
        if (sign == 0) {
            char dealState = this.vo != null? this.vo.getStockDealState(): 0;
            char resumeType = this.vo != null? (char) this.vo.resumptionType: 0;
            return Functions.getSuspensionText(dealState, resumeType);
        }
        return Functions.getSuspensionText(dealState, resumptionType);
    }
    /**
     * 获得停牌时间段
     * @return 停牌时间段
     */
    public String getTemporarySuspensionTime() {
        // All three values must be set; e.g. a begin time of 0 gives null rather than a half-empty
        // range.
        if (suspendState != 0 && suspendBeginTime > 0 && suspendEndTime > 0) {
            String startText = formatTime(suspendBeginTime);
            String endText = formatTime(suspendEndTime);
            return startText + "-" + endText;
        }
        return null;
    }

    //退市整理期结束日期
    public String getTuiShiZhengLiJieShuRiQi(){
        String temp = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.CHINESE);
            // The end date is held as yyyyMMdd digits and reformatted with slashes; any parse
            // failure yields "--".
            Date dt = sdf.parse(tuiShiZhengJieShuShiRi+"");
            sdf.applyPattern("yyyy/MM/dd");
            temp = sdf.format(dt);
        } catch (Exception e) {
          temp = "--";
        }
        return temp;
    }

    //退市整理期剩余天数
    public String getTuiShiZhengLiShengYuTianShu(){
        // Negative means no delisting data was parsed; e.g. 5 gives "5天".
        if(tuiShiZhengLiShengYuTianShu < 0){
            return "--";
        }
        return tuiShiZhengLiShengYuTianShu+"天";
    }
    private String formatTime(long value) {
        // value is in seconds; zero or negative gives an empty string.
        if (value < 1) {
            return "";
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.setTimeInMillis(value * 1000);
        cal.set(Calendar.HOUR, 9);
        cal.set(Calendar.MINUTE, 15);
        cal.set(Calendar.SECOND, 0);

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The text is formatted from value * 1000 ms in GMT+8, e.g. value 3600 is 01:00 UTC and
        // yields "09:00".
        return formatter.format(new Date(value * 1000));
    }

}
