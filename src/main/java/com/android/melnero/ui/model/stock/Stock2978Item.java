/*
 * Decodes one quote record whose fields are optional, reading them from a PacketReader into public
 * fields in a fixed bit order set by a 32-bit property mask. clear() restores the defaults that
 * parse keeps for every field whose bit is off. The record's code is always read first. The
 * five-level sell/buy price and volume arrays are created or zeroed on each parse, so a level that
 * is not sent reads 0. toString dumps every field for logging.
 */
package com.android.melnero.ui.model.stock;

import app.net.protocol.PacketReader;
import app.trade.args.CommonHelper;

import java.util.Arrays;

public class Stock2978Item {
    public int average;
    /**
     * Indexes 0 to 4 are five levels: property bit 20+2i fills sellPrice[i] then buyPrice[i], and
     * bit 21+2i fills sellVolume[i] then buyVolume[i].
     */
    public int[] buyPrice;
    public int[] buyVolume;
    public int chengJiaoE;
    public int chiCangLiang;

    /**
     * 股票代码
     */
    public String code;

    /**
     * 小数位数
     */
    public int decimal;

    public int dieTingJia;
    public int jieSuanJia;
    public int latestPrice;
    public int liuTongGuBen;
    public int max;
    public int messageCount;
    public int min;

    /**
     * 股票名称
     */
    public String name;

    public int neiPan;
    public int open;
    public int property;
    public int rong;
    public int[] sellPrice;
    public int[] sellVolume;
    public int time;
    public int type;
    public int unit;
    public int volume;
    public int xianShou;
    public int zhangTingJia;
    public int zongGuBen;
    public int zuoChiCangLiang;
    public int zuoJieSuan;
    public int zuoShou;

    /**
     * These are the values parse leaves for any field whose bit is off: type and decimal become
     * -1, the strings and all four arrays become null, and every other number becomes 0.
     */
    public void clear(){
        property = 0;
        code = null;
        name = null;
        type = -1;
        decimal = -1;

        unit = 0;
        liuTongGuBen = 0;
        zongGuBen = 0;
        zuoShou = 0;
        zhangTingJia = 0;
        dieTingJia = 0;
        zuoJieSuan = 0;
        zuoChiCangLiang = 0;
        time = 0;
        open = 0;
        max = 0;
        min = 0;
        latestPrice = 0;
        average = 0;
        volume = 0;
        xianShou = 0;
        chengJiaoE = 0;
        neiPan = 0;
        chiCangLiang = 0;
        jieSuanJia = 0;

        sellPrice = null;
        buyPrice = null;
        sellVolume = null;
        buyVolume = null;

        rong = 0;
        messageCount = 0;
    }

    // each bit of property tells whether the matching field follows in the packet
    public void parse(PacketReader p, int property) {
        // The code is read before any flagged field, whatever property holds, so every record in
        // the packet begins with it.
        code = p.readString();
        this.property = property;

        // Reads happen in bit order from 0 upward, and the stream holds no field tags. For
        // property 0x1021 (bits 0, 5 and 12), the reads are code, name, zuoShou and latestPrice,
        // one after another; getting one type or count wrong shifts every later read.
        if((property & 1) != 0) {
            name = p.readString();
        }

        // One bit covers two fields: type and decimal are each read as a signed byte.
        if(((property >>> 1) & 1) != 0) {
            type = p.readSignedByte();
            decimal = p.readSignedByte();
        }

        if(((property >>> 2) & 1) != 0) {
            unit = p.readShort();
        }

        if(((property >>> 3) & 1) != 0) {
            liuTongGuBen = p.readInt();
        }

        if(((property >>> 4) & 1) != 0) {
            zongGuBen = p.readInt();
        }

        if(((property >>> 5) & 1) != 0) {
            zuoShou = p.readInt();
        }

        // Bits 6 and 11 also each cover two ints, read in the order shown.
        if(((property >>> 6) & 1) != 0) {
            zhangTingJia = p.readInt();
            dieTingJia = p.readInt();
        }

        if(((property >>> 7) & 1) != 0) {
            zuoJieSuan = p.readInt();
        }

        if(((property >>> 8) & 1) != 0) {
            zuoChiCangLiang = p.readInt();
        }

        if(((property >>> 9) & 1) != 0) {
            time = p.readInt();
        }

        if(((property >>> 10) & 1) != 0) {
            open = p.readInt();
        }

        if(((property >>> 11) & 1) != 0) {
            max = p.readInt();
            min = p.readInt();
        }

        if(((property >>> 12) & 1) != 0) {
            latestPrice = p.readInt();
        }

        if(((property >>> 13) & 1) != 0) {
            average = p.readInt();
        }

        if(((property >>> 14) & 1) != 0) {
            volume = p.readInt();
        }

        if(((property >>> 15) & 1) != 0) {
            xianShou = p.readInt();
        }

        if(((property >>> 16) & 1) != 0) {
            chengJiaoE = p.readInt();
        }

        if(((property >>> 17) & 1) != 0) {
            neiPan = p.readInt();
        }

        if(((property >>> 18) & 1) != 0) {
            chiCangLiang = p.readInt();
        }

        if(((property >>> 19) & 1) != 0) {
            jieSuanJia = p.readInt();
        }

        // After clear() the arrays are null, so they are created here at length 5. Otherwise they
        // are zeroed, so that a level whose bit is off shows 0 and not an older record's value.
        // Either way, all four arrays are non-null once parse has run.
        if(sellPrice == null) {
            sellPrice = new int[5];
            buyPrice = new int[5];
            sellVolume = new int[5];
            buyVolume = new int[5];
        } else {
            Arrays.fill(sellPrice, 0);
            Arrays.fill(buyPrice, 0);
            Arrays.fill(sellVolume, 0);
            Arrays.fill(buyVolume, 0);
        }
        if(((property >>> 20) & 1) != 0) {
            sellPrice[0] = p.readInt();
            buyPrice[0] = p.readInt();
        }

        if(((property >>> 21) & 1) != 0) {
            sellVolume[0] = p.readInt();
            buyVolume[0] = p.readInt();
        }

        if(((property >>> 22) & 1) != 0) {
            sellPrice[1] = p.readInt();
            buyPrice[1] = p.readInt();
        }

        if(((property >>> 23) & 1) != 0) {
            sellVolume[1] = p.readInt();
            buyVolume[1] = p.readInt();
        }

        if(((property >>> 24) & 1) != 0) {
            sellPrice[2] = p.readInt();
            buyPrice[2] = p.readInt();
        }

        if(((property >>> 25) & 1) != 0) {
            sellVolume[2] = p.readInt();
            buyVolume[2] = p.readInt();
        }

        if(((property >>> 26) & 1) != 0) {
            sellPrice[3] = p.readInt();
            buyPrice[3] = p.readInt();
        }

        if(((property >>> 27) & 1) != 0) {
            sellVolume[3] = p.readInt();
            buyVolume[3] = p.readInt();
        }

        if(((property >>> 28) & 1) != 0) {
            sellPrice[4] = p.readInt();
            buyPrice[4] = p.readInt();
        }

        if(((property >>> 29) & 1) != 0) {
            sellVolume[4] = p.readInt();
            buyVolume[4] = p.readInt();
        }

        // Unlike the other numeric fields after bit 2, rong comes from a single signed byte.
        if(((property >>> 30) & 1) != 0) {
            rong = p.readSignedByte();
        }

        // The unsigned shift >>> 31 gives 0 or 1 even when property is negative, since bit 31 is
        // the int sign bit.
        if(((property >>> 31) & 1) != 0) {
            messageCount = p.readInt();
        }
    }

    @Override
    public String toString() {
        // The four arrays are printed with Arrays.toString, which writes "null" for an array that
        // clear() has reset.
        StringBuilder s = CommonHelper.newBuilder("Stock2978Item{property=");
        s.append(property);
        s.append(", code='");
        CommonHelper.appendCharBetweenTexts(s, code, '\'', ", name='");
        CommonHelper.appendCharBetweenTexts(s, name, '\'', ", type=");
        s.append(type);
        s.append(", decimal=").append(decimal).append(", unit=").append(unit);
        s.append(", liuTongGuBen=").append(liuTongGuBen).append(", zongGuBen=").append(zongGuBen);
        s.append(", zuoShou=").append(zuoShou);
        s.append(", zhangTingJia=").append(zhangTingJia).append(", dieTingJia=").append(dieTingJia);
        s.append(", zuoJieSuan=").append(zuoJieSuan).append(", zuoChiCangLiang=").append(zuoChiCangLiang);
        s.append(", time=").append(time).append(", open=").append(open);
        s.append(", max=").append(max).append(", min=").append(min).append(", latestPrice=").append(latestPrice);
        s.append(", average=").append(average).append(", volume=").append(volume).append(", xianShou=").append(xianShou).append(", chengJiaoE=").append(chengJiaoE);
        s.append(", neiPan=").append(neiPan).append(", chiCangLiang=").append(chiCangLiang).append(", jieSuanJia=").append(jieSuanJia);
        s.append(", sellPrice=").append(Arrays.toString(sellPrice));
        s.append(", buyPrice=").append(Arrays.toString(buyPrice));
        s.append(", sellVolume=").append(Arrays.toString(sellVolume));
        s.append(", buyVolume=").append(Arrays.toString(buyVolume));
        s.append(", rong=").append(rong);
        s.append(", messageCount=").append(messageCount);
        s.append('}');
        return s.toString();
    }
}
