package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import com.android.dazhihui.util.Functions;

/**
 * The 3333 data of one stock: getWrap builds the request for the stock's code, decode takes the
 * reply and accepts it only when it is for that code.
 */
public class Stock3333Vo {
    public static final String TAG = "Stock3333Vo";
    public StockVo vo;
    public String code;

    public Stock3333Vo(StockVo vo) {
        this.vo = vo;
    }

    public PacketWriter getWrap() {
        if (vo == null || vo.getCode() == null) {
            return null;
        }
        PacketWriter wrap = new PacketWriter(3333);
        wrap.writeString(vo.getCode());
        return wrap;
    }

    public boolean decode(byte[] data) {
        if (data == null || data.length == 0 || vo == null) {
            return false;
        }
        PacketReader stream = new PacketReader(data);
        try {
            code = stream.readString();
        } catch (Exception e) {
            return false;
        } finally {
            stream.close();
        }
        Functions.log(TAG, "decode,code=" + code);
        return code != null && code.equals(vo.getCode());
    }
}
