/*
 * Holds one after-hours snapshot from a 3302 packet: a state character, a total, price, volume,
 * amount, best buy and sell quotes and cancel figures, with string getters that show "--" for
 * zero. decode(byte[]) parses the packet, then asks the stock to update through setKeChuangPoint
 * and rebuilds the stock's ten-row quote table when the state is 'T'. The tag field decides
 * whether volumes and cancel amounts are multiplied by the stock's unit, and subclasses can
 * replace it. Test mode can inject random values and force the state through the static testState.
 */
package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.format.ValueFormatter;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;
import java.util.Random;

public class Stock3302Vo
{
  public static final String KECHUANG_TAG = "KeChuang";
  public static boolean generate;
  /**
   * When non-zero and test mode is on, replaces the decoded state after every decode.
   */
  public static char testState;
  
  public long amount;
  public long buyCancelAmount;
  public long buyCancelVolume;
  public long buyPrice;
  public long buyVolume;
  public long chengJiao;
  public long price;
  public long sellCancelAmount;
  public long sellCancelVolume;
  public long sellPrice;
  public long sellVolume;
  public char state;
  public String tag = "KeChuang";
  public short total;
  public StockVo stockVo;
  public long volume;
  
  public Stock3302Vo(StockVo stockVo) {
    this.stockVo = stockVo;
    generateTestData();
  }
  
  // Random data, only in test mode
  private void generateTestData() {
    if (generate) {
      if (AppSettings2.getContext().testMode) {
        // Random values are only filled in while total is still zero, so a decoded non-zero total
        // is never overwritten.
        if (this.total == 0) {
          Random random = new Random(System.currentTimeMillis());
          this.total = 25;
          this.state = 'T';
          this.price = ((long)(this.stockVo.getZxj() * random.nextFloat()));
          this.volume = random.nextInt(1000000);
          this.amount = random.nextInt(1000000);
          this.buyPrice = ((long)(this.stockVo.getZxj() * random.nextFloat()));
          this.buyVolume = random.nextInt(1000000);
          this.sellPrice = ((long)(this.stockVo.getZxj() * random.nextFloat()));
          this.sellVolume = random.nextInt(1000000);
        }
      }
    }
  }
  
  private void setAfterHoursTrading()
  {
    if (isAfterHoursTrading()) {
      // Rows 0-4 are the sell side and rows 5-9 the buy side
      int[][] fiveRange = this.stockVo.keChuangPanHouFiveRange;
      if (fiveRange == null) {
        // A fresh 10 by 3 int table is built only when the stock has none; otherwise the stock's
        // existing table is reused and overwritten.
        fiveRange = (int[][])Array.newInstance(Integer.TYPE, new int[] { 10, 3 });
      }
      int cp = this.stockVo.getCp();
      for (int j = 0; j < 5; j++) {
        fiveRange[j][0] = 0;
        fiveRange[j][1] = 0;
        fiveRange[(9 - j)][0] = 0;
        fiveRange[(9 - j)][1] = 0;
      }
      // Only one side is filled: a non-zero sellVolume goes to row 4 and buy data is then ignored,
      // otherwise a non-zero buyVolume goes to row 5. With tag "KeChuang" and unit 100, a
      // sellVolume of 3 is stored as 300.
      if (this.sellVolume != 0L)
      {
        fiveRange[4][0] = ((int)this.sellPrice);
        if ("KeChuang".equals(this.tag)) {
          fiveRange[4][1] = (this.stockVo.getUnit() * (int)this.sellVolume);
        } else
          fiveRange[4][1] = (int)this.sellVolume;
      }
      else if (this.buyVolume != 0L)
      {
        fiveRange[5][0] = ((int)this.buyPrice);
        if ("KeChuang".equals(this.tag)) {
          fiveRange[5][1] = (this.stockVo.getUnit() * (int)this.buyVolume);
        } else {
          fiveRange[5][1] = (int)this.buyVolume;
        }
      }
      // Column 2 of every row holds PriceFormat.adjustPrice of that row's price against getCp,
      // zeroed rows included.
      for (int j = 0; j < 10; j++) {
        fiveRange[j][2] = PriceFormat.adjustPrice(fiveRange[j][0], cp);
      }
      this.stockVo.keChuangPanHouFiveRange = fiveRange;
    }
  }
  
  public void clear() {
    this.price = 0L;
    this.volume = 0L;
    this.amount = 0L;
    this.buyPrice = 0L;
    this.buyVolume = 0L;
    this.sellPrice = 0L;
    this.sellVolume = 0L;
  }
  
  public void decode(PacketReader reader) {
    // clear resets price, volume, amount and the buy and sell quotes but not chengJiao or the
    // cancel fields, which keep earlier values unless the state is 'T' or 'E'.
    clear();
    this.total = ((short)reader.readShort());
    this.state = ((char)reader.readSignedByte());
    Functions.log("KeChuang", "3302 total:" + this.total + ",state:" + this.state);
    // Body fields exist only for states 'T' and 'E'; for any other state only total and state are
    // read.
    if ((this.state == 'T') || (this.state == 'E')) {
      this.price = PriceFormat.toLong(reader.readInt());
      this.volume = reader.readCompactLong();
      this.amount = reader.readCompactLong();
      this.buyPrice = reader.readUnsignedInt();
      this.buyVolume = reader.readUnsignedInt();
      this.sellPrice = reader.readUnsignedInt();
      this.sellVolume = reader.readUnsignedInt();
      this.chengJiao = reader.readUnsignedInt();
      this.buyCancelVolume = reader.readUnsignedInt();
      this.buyCancelAmount = reader.readCompactLong();
      this.sellCancelVolume = reader.readUnsignedInt();
      this.sellCancelAmount = reader.readCompactLong();
    }
    if ((testState != 0) && (AppSettings2.getContext().testMode)) {
      this.state = testState;
    }
    generateTestData();
  }
  
  public boolean decode(byte[] data) {
    PacketReader reader = new PacketReader(data);
    boolean ok = false;
    try {
      // ok is set before setKeChuangPoint and setAfterHoursTrading run, so a failure in either
      // still returns true; a parse failure returns false.
      decode(reader);
      ok = true;
      this.stockVo.setKeChuangPoint();
      setAfterHoursTrading();
    }
    catch (Exception e) {
    }
    reader.close();
    return ok;
  }
  
  public long getAmount() {
    return this.amount;
  }
  
  public String getBuyCancelAmount() {
    if (this.buyCancelAmount == 0L) {
      return "--";
    }
    // The amount is scaled by the stock unit before flagged formatting, so 5 with unit 100 is
    // passed on as "500".
    return ValueFormatter.formatFlagged(String.valueOf(this.buyCancelAmount * StockVo.getUnit(this.stockVo)), true);
  }
  
  public String getBuyCancelVolume() {
    if (this.buyCancelVolume == 0L) {
      return "--";
    }
    return String.valueOf(this.buyCancelVolume);
  }
  
  public long getBuyVolume() {
    return this.buyVolume;
  }
  
  public String getChengJiao() {
    if (this.chengJiao == 0L) {
      return "--";
    }
    return String.valueOf(this.chengJiao);
  }
  
  public int getPrice() {
    return (int)this.price;
  }
  
  public String getSellCancelAmount() {
    if (this.sellCancelAmount == 0L) {
      return "--";
    }
    return ValueFormatter.formatFlagged(String.valueOf(this.sellCancelAmount * StockVo.getUnit(this.stockVo)), true);
  }
  
  public String getSellCancelVolume() {
    if (this.sellCancelVolume == 0L) {
      return "--";
    }
    return String.valueOf(this.sellCancelVolume);
  }
  
  public long getSellVolume() {
    return this.sellVolume;
  }
  
  /**
   * Maps 'T' and 'E' to their own labels and every other state, including zero, to the third
   * label.
   */
  public String getState() {
    switch (this.state) {
    case 'T':
      return "盘后交易";
    case 'E':
      return "盘后结束";
    }
    return "盘后未开始";
  }
  
  public int getTotal() {
    // Negative totals read from the short are reported as 0.
    return this.total < 0 ? 0 : this.total;
  }
  
  public long getVolume() {
    return this.volume;
  }
  
  public boolean isAfterHoursTrading() {
    return this.state == 'T';
  }
  
  /**
   * Also true for 'E', unlike isAfterHoursTrading, which only accepts 'T'.
   */
  public boolean needAfterHoursTradingData() {
    return (this.state == 'T') || (this.state == 'E');
  }
  
  public void setAmount(long amount) {
    this.amount = amount;
  }
  
  public void setBuyCancelAmount(long buyCancelAmount) {
    this.buyCancelAmount = buyCancelAmount;
  }
  
  public void setBuyCancelVolume(long buyCancelVolume) {
    this.buyCancelVolume = buyCancelVolume;
  }
  
  public void setBuyPrice(long buyPrice) {
    this.buyPrice = buyPrice;
  }
  
  public void setBuyVolume(long buyVolume) {
    this.buyVolume = buyVolume;
  }
  
  public void setChengJiao(long chengJiao) {
    this.chengJiao = chengJiao;
  }
  
  public void setSellCancelAmount(long sellCancelAmount) {
    this.sellCancelAmount = sellCancelAmount;
  }
  
  public void setSellCancelVolume(long sellCancelVolume) {
    this.sellCancelVolume = sellCancelVolume;
  }
  
  public void setSellPrice(long sellPrice) {
    this.sellPrice = sellPrice;
  }
  
  public void setSellVolume(long sellVolume) {
    this.sellVolume = sellVolume;
  }
  
  public void setTotal(short total) {
    this.total = total;
  }
  
  public void setVolume(long volume) {
    this.volume = volume;
  }
}
