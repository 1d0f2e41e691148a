package com.android.melnero.ui.model.stock;

import app.net.protocol.PacketReader;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * One row of the option list (3202): a strike price (行权价) with its call (认购, the "buy" side,
 * left) and put (认沽, the "sell" side, right) contracts. Each side carries its code and name and,
 * for each bit set in the reply's field mask (the mask the request asked for), one int in the
 * order of the bits: 0 latest, 1 previous settlement (昨结算), 2 bid (买一价), 4 ask (卖一价),
 * 6 bid volume, 7 ask volume, 8 volume, 10 amount (yuan), 15 open interest, 20 historical
 * volatility, 27 implied volatility (both 0.01%), 28 intrinsic value, 29 time value, 31 leverage
 * (x100). Prices are scaled by 10^decLen; a bit this row does not name is read and dropped.
 */
public class Stock3202Vo {
    /** The shares of one contract (an ETF option's contract unit). */
    public static final int UNIT = 10000;
    public int xqj;
    public int decLen;
    public int type;
    public String code_buy;
    public String name_buy;
    public String code_sell;
    public String name_sell;
    public int zxj_buy, zjsj_buy, buy_yj_buy, sell_yj_buy;
    public int zxj_sell, zjsj_sell, buy_yj_sell, sell_yj_sell;
    /** Both sides' fields by mask bit: [0] the call, [1] the put. */
    public final int[][] fields = new int[2][32];

    public void decode(PacketReader reader, int mask) {
        xqj = reader.readInt();
        decLen = reader.readSignedByte();
        type = reader.readSignedByte();
        for (int side = 0; side < 2; side++) {
            String code = reader.readString();
            String name = reader.readString();
            if (side == 0) {
                code_buy = code;
                name_buy = name;
            } else {
                code_sell = code;
                name_sell = name;
            }
            for (int bit = 0; bit < 32; bit++) {
                if ((mask >>> bit & 1) != 0) {
                    fields[side][bit] = reader.readInt();
                }
            }
        }
        zxj_buy = fields[0][0];
        zjsj_buy = fields[0][1];
        buy_yj_buy = fields[0][2];
        sell_yj_buy = fields[0][4];
        zxj_sell = fields[1][0];
        zjsj_sell = fields[1][1];
        buy_yj_sell = fields[1][2];
        sell_yj_sell = fields[1][4];
    }

    /** The strike price, the row's middle column. */
    public String getXqj() {
        return StockVo.formatScaled(xqj, decLen);
    }

    /**
     * Fills values with four texts a column, in the order of keys (the option list's column
     * names): the call's text and its second line, then the put's. Only the bid and ask columns
     * have a second line (their volumes). colors, when given, gets the call's and the put's
     * change sign (-1, 0, 1) a column.
     */
    public void getData(String[] keys, String[] values, int[] colors) {
        for (int i = 0; i < keys.length; i++) {
            for (int side = 0; side < 2; side++) {
                int[] f = fields[side];
                String text;
                String second = "";
                switch (keys[i]) {
                    case "买价":
                        text = price(f[2]);
                        second = f[2] == 0 ? "" : String.valueOf(f[6]);
                        break;
                    case "卖价":
                        text = price(f[4]);
                        second = f[4] == 0 ? "" : String.valueOf(f[7]);
                        break;
                    case "最新价":
                        text = price(f[0]);
                        break;
                    case "持仓量":
                        text = String.valueOf(f[15]);
                        break;
                    case "涨跌幅%":
                        text = f[0] == 0 || f[1] == 0 ? "--" : String.format(java.util.Locale.US, "%.2f", (f[0] - f[1]) * 100.0d / f[1]);
                        break;
                    case "涨跌":
                        text = f[0] == 0 || f[1] == 0 ? "--" : StockVo.formatScaled(f[0] - f[1], decLen);
                        break;
                    case "成交量":
                        text = String.valueOf(f[8]);
                        break;
                    case "成交额":
                        text = StockVo.formatAmount(f[10]);
                        break;
                    case "历史波动率":
                        text = StockVo.formatScaled(f[20], 2);
                        break;
                    case "隐波率":
                        text = StockVo.formatScaled(f[27], 2);
                        break;
                    case "内在价值":
                        text = StockVo.formatScaled(f[28], decLen);
                        break;
                    case "时间价值":
                        text = StockVo.formatScaled(f[29], decLen);
                        break;
                    case "杠杆倍数":
                        text = StockVo.formatScaled(f[31], 2);
                        break;
                    case "昨结算":
                        text = price(f[1]);
                        break;
                    case "均价": // the amount over the volume of contracts of UNIT shares
                        text = f[8] == 0 ? "--" : price((int) Math.round(f[10] * Math.pow(10, decLen) / ((double) f[8] * UNIT)));
                        break;
                    default:
                        text = "--";
                        break;
                }
                values[4 * i + 2 * side] = text;
                values[4 * i + 2 * side + 1] = second;
                if (colors != null) {
                    colors[2 * i + side] = f[0] == 0 || f[1] == 0 ? 0 : Integer.signum(f[0] - f[1]);
                }
            }
        }
    }

    String price(int value) {
        return value == 0 ? "--" : StockVo.formatScaled(value, decLen);
    }
}
