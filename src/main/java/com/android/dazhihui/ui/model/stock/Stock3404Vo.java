/*
 * Decodes a binary response that lists plate or stock entries, and builds the request packet that
 * asks for it. parse reads a header and then count Items from one shared PacketReader. Each Item
 * reads a fixed head, then only the field groups whose bits are set in the header's property mask,
 * in ascending bit order, and it creates TopStock and ItemStock records from the same stream.
 * WrapBuilder writes the request fields in a fixed order, and the two static helpers preset it to
 * ask for the plates a stock belongs to. getData turns one parsed Item into display text and
 * colors for each column caption.
 */
package com.android.dazhihui.ui.model.stock;

import base.util.QuoteHelper;

import com.android.dazhihui.util.Functions;
import app.format.PriceFormat;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import java.util.ArrayList;
import java.util.List;

public class Stock3404Vo {

    /**
     * Log tag used by the Item constructor.
     */
    public static final String TAG = "Stock3404Vo";

    /**
     * Type codes for requests and responses; WrapBuilder.build appends the code string only for
     * STOCK_COMPONENT, PLATE_COMPONENT and PLATE_REKATED_PLATE.
     */
    public interface Type {

        int ALL = 0;
        //地区
        int REGION = 1;
        //行业
        int INDUSTRY = 2;
        //热点
        int HOT = 3;
        //非热点
        int NOT_HOT = 4;
        //科创
        int KE_CHUANG = 5;
        //风格
        int STYLE = 6;
        //最新
        int NEW = 7;

        //成分股
        int COMPONET = 0x1000;

        //板块
        int PLATE_COMPONENT = 0x0fff;
        //个股
        int STOCK_COMPONENT = 0x0ffe;

        //3大指数成分板块
        int PLATE_3_COMPONENT_5 = 0x0400;
        //全部指数成分-排除默认
        int PLATE_ALL_COMPONENT_5 = 0x0401;

        //板块关联板块（子类型）
        int REKATED_PLATE = 6096;
        //板块关联板块
        int PLATE_REKATED_PLATE = 6095;
    }

    /**
     * Preset property masks. STOCK_RELATED_PLATE is 0x0041, which sets bits 0 and 6, so each Item
     * reads close, open, max and min plus the three plate-type shorts and no other optional group.
     */
    public interface Property {

        //个股的所属板块属性
        long STOCK_RELATED_PLATE = 0x0041L;
    }

    /**
     * Header values that parse sets in read order: type, the property mask that decides which
     * fields every Item reads, total, and the number of Items in this packet.
     */
    public int type;
    public long property;
    public int total;
    public int count;

    /**
     * parse fills this list in place and clears it first only when count is above zero.
     */
    public final List<Item> list = new ArrayList<>();

    public int getType() {
        return type;
    }

    /**
     * Reads type (int), property (long), total and count (ints), then count Items that all share
     * the same property mask. It returns false if any read throws, and the reader is closed in
     * both cases.
     */
    public boolean parse(byte[] data) {
        PacketReader reader = new PacketReader(data);
        try {
            type = reader.readInt();
            property = reader.readLong();

            total = reader.readInt();
            count = reader.readInt();

            if (count > 0) {
                list.clear();
                for (int i = 0; i < count; i++) {
                    // Each Item consumes exactly its own bytes from the shared reader, so the next
                    // Item starts where this one stopped; a mismatch in any optional group shifts
                    // every later Item.
                    list.add(new Item(reader, property));
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
        return true;
    }

    //单个条目数据，字段是否存在由property决定
    public static class Item {

        /**
         * Per-period stock lists filled under property bits 16 to 21 (1, 7, 14, 30, 60 and 90 days
         * in that order); each group starts with a short count.
         */
        public List<ItemStock> stocks_1_day = new ArrayList<>();
        public List<ItemStock> stocks_7_day = new ArrayList<>();
        public List<ItemStock> stocks_14_day = new ArrayList<>();
        public List<ItemStock> stocks_30_day = new ArrayList<>();
        public List<ItemStock> stocks_60_day = new ArrayList<>();
        public List<ItemStock> stocks_90_day = new ArrayList<>();

        /**
         * createTime comes from property bit 14; isNew and hasRelate come from bit 22, each read
         * as a signed byte.
         */
        public int createTime;     //创建时间
        public int isNew; //是否是新板
        public int hasRelate; //是否有关联板块

        public Item() {
        }

        public int getCreateTime() {
            return createTime;
        }

        /**
         * These three shorts are read together, only when property bit 6 is set, in the order
         * plateComponentType, relatedPlateType, plateType; otherwise they stay 0.
         */
        public short plateComponentType;   //包含的板块成分类型
        public short relatedPlateType;         //关联板块类型

        public int getPlateType() {
            return plateType;
        }

        public short plateType;    //板块类型

        //下面的值，再默认情况下，里面的值不一定有
        public int open;           //开盘
        /**
         * close, open, max and min come from property bit 0 and are read in that order; zf is
         * computed from price and close, so without bit 0 it is computed against a close of 0.
         */
        public int close;          //收盘

        /**
         * price is always read, directly after the fixed head; close7 to close90 come from bits 1
         * to 5 respectively.
         */
        public int price;      //最新价
        public int max;            //最高
        public int min;           //最低
        public int close7;      //前7日收盘价
        public int close14;      //前14日收盘价
        public int close30;      //前30日收盘价
        public int close60;      //前60日收盘价
        public int close90;      //前90日收盘价

        /**
         * Top-stock records per period from bits 7 to 12; each stays null when its bit is absent,
         * which getData checks for today.
         */
        public TopStock today;
        public TopStock last7Days;      //前7日
        public TopStock last14Days;      //前14日
        public TopStock last30Days;      //前30日
        public TopStock last60Days;      //前60日
        public TopStock last90Days;     //前90日


        /**
         * decimal and stockType are always read as signed bytes; decimal is the digit count handed
         * to PriceFormat.formatPrice.
         */
        public byte decimal;   //小数位数
        public byte stockType; //股票类型
        /**
         * up, down, equal and upLimit are read together under bit 13 in that order; inflow (a
         * long), speed and volumeRatio are read under bit 15.
         */
        public short up;   //涨（个数
        public short down; //跌（个数
        public short equal;    //平 （个数
        public long inflow;     //净额
        public short speed;    //涨速
        public short volumeRatio;    //量比
        public short upLimit;      //涨停股（个数


        /**
         * unit is always read as a short, right after name.
         */
        public short unit; //单位

        /**
         * code is read before name; zf is the signed percent text built at the end of the
         * constructor from price and close.
         */
        public String name;
        public String code;
        public String zf;

        //UI需要的值
        public void getData(String[] capIDArray, String[] result, int[] color, int rise) {

            // Fills result and color in parallel, one slot per caption, so both arrays must be at
            // least as long as capIDArray. Index 0 is always the name in white, whatever its
            // caption says, and unrecognised captions get a placeholder text.
            for (int i = 0; i < capIDArray.length; i++) {
                if (i == 0) {
                    result[i] = name;
                    color[i] = 0xffffffff;
                } else {
                    // The caption "涨幅%" is treated by column: at index 1 or 2 it uses this Item's
                    // own price and close, and further right it prefers the today record and falls
                    // back to this Item.
                    if (capIDArray[i].equals("涨幅%") && (i <= 2)) {
                        result[i] = PriceFormat.getChangeRate(price, close);
                        color[i] = PriceFormat.getChangeColor(price, close);
                    } else if (capIDArray[i].equals("涨幅%") && (i > 2)) {
                        if (today != null) {
                            result[i] = PriceFormat.getChangeRate(today.price, today.close);
                            color[i] = PriceFormat.getChangeColor(today.price, today.close);
                        } else {
                            result[i] = PriceFormat.getChangeRate(price, close);
                            color[i] = PriceFormat.getChangeColor(price, close);
                        }
                    } else if (capIDArray[i].equals("最新价")) {
                        // The latest price uses today's record with its own decimal count when
                        // present, otherwise this Item's price and decimal.
                        if (today != null) {
                            //最新价
                            result[i] = PriceFormat.formatPrice(today.price, today.decimal);
                            color[i] = PriceFormat.getChangeColor(today.price, today.close);
                        } else {
                            result[i] = PriceFormat.formatPrice(price, decimal);
                            color[i] = PriceFormat.getChangeColor(price, close);
                        }
                    } else if (capIDArray[i].equals("领涨股")) {
                        if (today != null) {
                            result[i] = today.name;
                            color[i] = 0xffffffff;
                        } else {
                            result[i] = "";
                            color[i] = 0xffffffff;
                        }
                    } else if (capIDArray[i].equals("涨跌分布")) {
                        // Shown as up/equal/down/upLimit, e.g. 12/3/5/2; equal comes before down
                        // here, unlike the read order.
                        result[i] = "" + up + "/" + equal + "/" + down + "/" + upLimit;
                        color[i] = 0xffffffff;
                    } else if (capIDArray[i].equals("资金净额") || capIDArray[i].equals("净额")) {
                        result[i] = Functions.formatAmount(inflow);
                        color[i] = PriceFormat.getAmountColor(inflow);
                    } else if (capIDArray[i].equals("五日涨幅%") || capIDArray[i].equals("5日涨幅%")) {
                        // The five-day change is computed against close7, which stays 0 unless
                        // property bit 1 was set; the color follows the sign of price minus
                        // close7.
                        result[i] = PriceFormat.getChangeRate(price, close7);
                        color[i] = PriceFormat.getSignColor(price - close7);
                    } else if (capIDArray[i].equals("涨速%")) {
                        result[i] = PriceFormat.formatSpeed(speed, PriceFormat.formatPrice(price, decimal));
                        color[i] = PriceFormat.getSignColor(speed);
                    } else if (capIDArray[i].equals("量比")) {
                        result[i] = PriceFormat.formatPrice(volumeRatio, 2);
                        color[i] = 0xffffffff;
                    } else {
                        result[i] = "没有解析的字段";
                        color[i] = 0xffffffff;
                    }
                }
            }
        }

        /**
         * Reads the fixed head (code, name, unit, decimal, stockType, price), then tests property
         * bits 0 through 22 in ascending order, and each set bit adds its group. Because every
         * read continues where the last one stopped, the order of these blocks must match the byte
         * stream. Example: property 0x0041 reads the head, then close, open, max and min, then the
         * three plate shorts.
         */
        public Item(PacketReader reader, long property) {
            this.code = reader.readString();
            this.name = reader.readString();
            this.unit = (short) reader.readShort();
            this.decimal = (byte) reader.readSignedByte();
            this.stockType = (byte) reader.readSignedByte();

            this.price = reader.readInt();

            if ((property & 0x0001L) != 0) {
                this.close = reader.readInt();
                this.open = reader.readInt();
                this.max = reader.readInt();
                this.min = reader.readInt();
            }

            if (((property >> 1) & 0x0001L) != 0) {
                this.close7 = reader.readInt();
            }

            if (((property >> 2) & 0x0001L) != 0) {
                this.close14 = reader.readInt();
            }

            if (((property >> 3) & 0x0001L) != 0) {
                this.close30 = reader.readInt();
            }

            if (((property >> 4) & 0x0001L) != 0) {
                this.close60 = reader.readInt();
            }

            if (((property >> 5) & 0x0001L) != 0) {
                this.close90 = reader.readInt();
            }

            if (((property >> 6) & 0x0001L) != 0) {
                plateComponentType = (short) reader.readShort();
                relatedPlateType = (short) reader.readShort();
                plateType = (short) reader.readShort();
            }

            if (((property >> 7) & 0x0001L) != 0) {
                this.today = new TopStock(reader);
            }

            if (((property >> 8) & 0x0001L) != 0) {
                this.last7Days = new TopStock(reader);
            }

            if (((property >> 9) & 0x0001L) != 0) {
                this.last14Days = new TopStock(reader);
            }

            if (((property >> 10) & 0x0001L) != 0) {
                this.last30Days = new TopStock(reader);
            }

            if (((property >> 11) & 0x0001L) != 0) {
                this.last60Days = new TopStock(reader);
            }

            if (((property >> 12) & 0x0001L) != 0) {
                this.last90Days = new TopStock(reader);
            }

            if (((property >> 13) & 0x0001L) != 0) {
                up = (short) reader.readShort();
                down = (short) reader.readShort();
                equal = (short) reader.readShort();
                upLimit = (short) reader.readShort();
            }

            if (((property >> 14) & 0x0001L) != 0) {
                createTime = reader.readInt();
            }

            if (((property >> 15) & 0x0001L) != 0) {
                inflow = reader.readLong();
                speed = (short) reader.readShort();
                volumeRatio = (short) reader.readShort();
            }

            if (((property >> 16) & 0x0001L) != 0) {
                // The list count is a short; when it is zero or negative, no ItemStock is read and
                // the list stays empty.
                int count = reader.readShort();
                if (count > 0) {
                    stocks_1_day.clear();
                    for (int i = 0; i < count; i++) {
                        stocks_1_day.add(new ItemStock(reader));
                    }
                }
            }

            if (((property >> 17) & 0x0001L) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_7_day.clear();
                    for (int i = 0; i < count; i++) {
                        stocks_7_day.add(new ItemStock(reader));
                    }
                }
            }

            if (((property >> 18) & 0x0001L) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_14_day.clear();
                    for (int i = 0; i < count; i++) {
                        stocks_14_day.add(new ItemStock(reader));
                    }
                }
            }

            if (((property >> 19) & 0x0001L) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_30_day.clear();
                    for (int i = 0; i < count; i++) {
                        stocks_30_day.add(new ItemStock(reader));
                    }
                }
            }

            if (((property >> 20) & 0x0001L) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_60_day.clear();
                    for (int i = 0; i < count; i++) {
                        stocks_60_day.add(new ItemStock(reader));
                    }
                }
            }

            if (((property >> 21) & 0x0001L) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_90_day.clear();
                    for (int i = 0; i < count; i++) {
                        stocks_90_day.add(new ItemStock(reader));
                    }
                }
            }

            if (((property >> 22) & 0x0001L) != 0) {
                isNew = reader.readSignedByte();
                hasRelate = reader.readSignedByte();
            }
            //计算涨幅
            zf = QuoteHelper.formatChange(price, close);
            //加上%
            if (!zf.equals("--")) {
                // "--" is left unchanged; text that already holds a minus, or is exactly 0.00,
                // only gains a percent sign; anything else counts as positive and gets a leading
                // plus, e.g. 1.25 becomes +1.25%, -0.80 becomes -0.80%, and 0.00 becomes 0.00%.
                if (zf.contains("-") || zf.equals("0.00")) {
                    zf = zf + "%";
                } else if (!zf.equals("-")) {
                    zf = "+" + zf + "%";
                }
            }
            // Debug log line for each parsed Item.
            Functions.log(TAG, "name:" + name + ",code:" + code + ",plateType:" + plateType + ",zf:" + zf);
        }
    }

    /**
     * Leading stock of a plate for one period; reads code, name, decimal, price and close in that
     * order, the same byte layout that ItemStock reads.
     */
    public static class TopStock {
        public String code;    //股票代码 String
        public String name;    //股票名称 String
        public byte decimal;    //小数位数 byte
        public int price;      //最新价
        public int close;          //收盘
        public String zf;

        public TopStock(PacketReader reader) {
            this.code = reader.readString();
            this.name = reader.readString();
            this.decimal = (byte) reader.readSignedByte();
            this.price = reader.readInt();
            this.close = reader.readInt();
            //根据最新价和收盘价计算涨幅
            zf = QuoteHelper.formatChange(price, close);
            //加上%
            if (!zf.equals("--")) {
                // Same percent formatting as in Item: 2.10 becomes +2.10% and 0.00 becomes 0.00%.
                if (zf.contains("-") || zf.equals("0.00")) {
                    zf = zf + "%";
                } else if (!zf.equals("-")) {
                    zf = "+" + zf + "%";
                }
            }
        }
    }

    /**
     * One member of a per-period stock list; zx and zs are read in the same positions as
     * TopStock's price and close and feed the same change calculation.
     */
    public static class ItemStock {

        public String code;
        public String name;
        public String zf;
        public byte decimal;   //小数位数 byte
        public int zx;
        public long zf_l;
        public int zs;

        public ItemStock(PacketReader reader) {
            this.code = reader.readString();
            this.name = reader.readString();
            this.decimal = (byte) reader.readSignedByte();
            this.zx = reader.readInt();
            this.zs = reader.readInt();

            zf = QuoteHelper.formatChange(zx, zs);
            // zf_l keeps QuoteHelper's change value for the same zx and zs, stored next to the
            // formatted text.
            zf_l = QuoteHelper.getChangeValue(zx, zs);
            //加上%
            if (!zf.equals("--")) {
                if (zf.contains("-") || zf.equals("0.00")) {
                    zf = zf + "%";
                } else if (!zf.equals("-")) {
                    zf = "+" + zf + "%";
                }
            }
        }
    }

    /**
     * Collects request parameters; any field left unset is written as 0. build writes type,
     * property, start, count, sort and order in that order, then adds code only for three types.
     */
    public static final class WrapBuilder {
        public int type;
        public long property;
        public int start;
        public int count;
        public byte sort;
        public byte order;
        public String code;

        /**
         * Private, so instances come from getWrapBuilder or from code inside Stock3404Vo.
         */
        private WrapBuilder() {
        }

        public WrapBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public WrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        public WrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        public WrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public WrapBuilder setSort(byte sort) {
            this.sort = sort;
            return this;
        }

        public WrapBuilder setOrder(byte order) {
            this.order = order;
            return this;
        }

        public WrapBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        /**
         * Each call creates a new PacketWriter; the write order below is the layout of the
         * request.
         */
        public PacketWriter build() {
            PacketWriter writer = new PacketWriter(
                    3404);
            writer.writeInt(type);
            writer.writeLong(property);
            writer.writeInt(start);
            writer.writeInt(count);
            writer.writeByte(sort);
            writer.writeByte(order);

            // For other types a code set through setCode is not written, so setCode only matters
            // for these three types.
            if (type == Type.STOCK_COMPONENT
                    || type == Type.PLATE_COMPONENT
                    || type == Type.PLATE_REKATED_PLATE) {
                writer.writeString(code);
            }
            return writer;
        }
    }

    /**
     * Returns a fresh builder whose numeric fields are 0 and whose code is null.
     */
    public static WrapBuilder getWrapBuilder() {
        return new WrapBuilder();
    }

    //根据个股code取对应的所属板块
    public static
    PacketWriter getStockRelatedPlateWrap(String code) {
        // Asks for up to 50 plates for the given stock code, with start, sort and order left at 0;
        // the STOCK_COMPONENT type makes build write the code.
        return new Stock3404Vo.WrapBuilder()
                .setProperty(Stock3404Vo.Property.STOCK_RELATED_PLATE)
                .setType(Stock3404Vo.Type.STOCK_COMPONENT)
                .setCode(code)
                .setCount(50)
                .build();
    }

    //根据个股code取对应的所属板块，只取1条
    public static
    PacketWriter getStockRelatedPlateWrap2(String code) {
        // Same request as getStockRelatedPlateWrap, but with count 1, so it asks for a single
        // entry.
        return new Stock3404Vo.WrapBuilder()
                .setProperty(Stock3404Vo.Property.STOCK_RELATED_PLATE)
                .setType(Stock3404Vo.Type.STOCK_COMPONENT)
                .setCode(code)
                .setCount(1)
                .build();

    }
}
