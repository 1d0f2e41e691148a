package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;

/**
 * The depositary receipt (CDR / ADR) figures of a stock (3216): the receipts in stock, the ones
 * added, the conversion ratio (zxCDR over 10^denCDR) and the premium texts.
 */
public class Stock3216Vo {
    public int zlCDR;
    public int zlADR;
    public int cdrAdd;
    public int zxCDR;
    public int denCDR;
    public String yj;
    public String yjl;
    public String zsj;

    /** Reads the 3216 reply's fields in the order they are kept here. */
    public void decode(PacketReader reader) {
        zlCDR = reader.readInt();
        zlADR = reader.readInt();
        cdrAdd = reader.readInt();
        zxCDR = reader.readInt();
        denCDR = reader.readSignedByte();
        yj = reader.readString();
        yjl = reader.readString();
        zsj = reader.readString();
    }

    /** The premium, "--" when not sent. */
    public String getyj() {
        return yj == null || yj.isEmpty() ? "--" : yj;
    }

    public String getyjl() {
        return yjl == null || yjl.isEmpty() ? "--" : yjl;
    }

    public String getzsj() {
        return zsj == null || zsj.isEmpty() ? "--" : zsj;
    }

    /** The conversion ratio "1:x" (x = zxCDR / 10^denCDR), "--" without one. */
    public String getZhuanhuan() {
        if (zxCDR == 0) {
            return "--";
        }
        return "1:" + StockVo.formatScaled(zxCDR, denCDR);
    }
}
