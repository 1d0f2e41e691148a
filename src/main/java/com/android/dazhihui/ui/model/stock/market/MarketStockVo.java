package com.android.dazhihui.ui.model.stock.market;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * One row of the market lists (indexes, rankings, plates): code, name, decimal length, kind,
 * previous close (zs), latest (zx), amount, plus the texts and colours the list shows. A row of
 * the 2955 list reply: code string, name string, decimal length byte, type byte, previous close
 * int, open int, latest int, high int, low int, amount int. Prices are scaled by 10^decl.
 */
public class MarketStockVo {
    public String code;
    public String name;
    public int decl;
    public int type;
    public int closePrice;
    public int latestPrice;
    public int cje;
    public boolean loanable;
    public boolean isSelfStock;
    public String bkZf;
    public String bkZfColor;
    public int bkColor;
    public String cfgZf;
    public String cfgZx;
    public String fiveZf;
    public int fiveColor;
    public String hsl;
    public int hslColor;
    public String je;
    public int jeColor;
    public int lb;
    public int ggss;
    public String yd_time;
    public boolean gdr, isBJStock, isCDR, isChuangYe, isChuangYeZhuCe, isKStock;

    public MarketStockVo() {
    }

    public MarketStockVo(String name, String code, int type) {
        this.name = name;
        this.code = code;
        this.type = type;
    }

    /** Reads one row (see the class comment); false when the row has no code. */
    public boolean decode(PacketReader reader, int direction, int reqField) {
        code = reader.readString();
        name = reader.readString();
        decl = reader.readSignedByte();
        type = reader.readSignedByte();
        closePrice = reader.readInt();
        reader.readInt();
        latestPrice = reader.readInt();
        reader.readInt();
        reader.readInt();
        cje = reader.readInt();
        return code != null && code.length() > 0;
    }

    /** Marks the row when its code is one of the self-selected stocks. */
    public void checkIsSelfStock() {
        isSelfStock = code != null && SelfSelectedStockManager.getInstance().isSelfStock(code);
    }

    /** The same mark for a plate's leading stock. */
    public void checkModuleIsSelfStock() {
        isSelfStock = cfg != null && SelfSelectedStockManager.getInstance().isSelfStock(cfg);
    }

    /** The latest price as text ("--" before one came). */
    public String getZx() {
        return latestPrice == 0 ? "--" : StockVo.formatScaled(latestPrice, decl);
    }

    /** The change rate against the previous close. */
    public String getZf() {
        return latestPrice == 0 || closePrice == 0 ? "--" : StockVo.formatRate(latestPrice, closePrice);
    }

    /** The change against the previous close. */
    public String getZd() {
        if (latestPrice == 0 || closePrice == 0) {
            return "--";
        }
        String s = StockVo.formatScaled(latestPrice - closePrice, decl);
        return latestPrice > closePrice ? "+" + s : s;
    }

    public int getColor() {
        return PriceFormat.diffColorInt(latestPrice, closePrice);
    }

    /** The colour block of an index card: red up, green down, grey level. */
    public int getResForMarketIndexIndicator() {
        if (latestPrice == 0 || closePrice == 0 || latestPrice == closePrice) {
            return R.color.gray;
        }
        return latestPrice > closePrice ? R.color.red : R.color.market_down_color;
    }

    public String getCode() { return code; }
    public String getStockCode() { return code; }
    public void setStockCode(String code) { this.code = code; }
    public String getName() { return name; }
    public String getStockName() { return name; }
    public void setStockName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setDecl(int decl) { this.decl = decl; }
    public void setZs(int zs) { this.closePrice = zs; }
    public void setZxData(int zx) { this.latestPrice = zx; }
    public void setCje(int cje) { this.cje = cje; }
    public int getClosePrice() { return closePrice; }
    public int getLatestPrice() { return latestPrice; }
    public boolean isLoanable() { return loanable; }
    public void setLoanable(boolean loanable) { this.loanable = loanable; }
    public String getBkZf() { return bkZf; }
    public void setBkZf(String s) { this.bkZf = s; }
    public void setBkColor(int color) { this.bkColor = color; }
    public String getCfgZf() { return cfgZf; }
    public void setCfgZf(String s) { this.cfgZf = s; }
    public void setCfgZx(String s) { this.cfgZx = s; }
    public void setFiveZf(String s) { this.fiveZf = s; }
    public void setFiveColor(int color) { this.fiveColor = color; }
    public void setHsl(String s) { this.hsl = s; }
    public void setHslColor(int color) { this.hslColor = color; }
    public void setJe(String s) { this.je = s; }
    public void setJeColor(int color) { this.jeColor = color; }
    public void setLb(int lb) { this.lb = lb; }
    /** A plate row's code is its code. */
    public void setModuleCode(String code) { this.code = code; }
    /** The code and name of the plate's leading stock (领涨股). */
    public String cfg;
    public String cfgName;
    public void setModule_id(String cfg) { this.cfg = cfg; }
    public String getCfgName() { return cfgName; }
    public void setCfgName(String name) { this.cfgName = name; }
}
