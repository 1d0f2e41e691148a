/*
 * Holds a time-keyed series of price and cumulative volume points from a 3301 packet and derives
 * per-point volume deltas plus price and delta extremes. decode(byte[]) reads the packet into
 * items, points index at the last entry and runs calc. Items are not cleared between decodes, so
 * new points merge with old ones and a repeated time replaces its entry. clear resets the
 * extremes, position and index and empties items. In test mode, with the static generate flag set,
 * random points are appended and calc is rerun.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import app.format.PriceFormat;
import app.ads.AppSettings2;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.util.Random;

public class Stock3301Vo
{
  public static final String KECHUANG_TAG = "KeChuang";
  /**
   * Static switch shared by all instances; together with the test-mode setting it enables random
   * data.
   */
  public static boolean generate;
  public int index;
  public SparseArray<Item> items;
  public int maxPrice;
  public int maxVol;
  public int minPrice;
  public int position;
  /**
   * Compared with "KeChuang" in calc; when equal, deltas are multiplied by the stock's unit.
   */
  public String tag = "KeChuang";
  public StockVo stockVo;
  
  public Stock3301Vo(StockVo stockVo) {
    this.stockVo = stockVo;
    clear();
    generateTestData();
  }
  
  public void calc() {
    // Extremes restart from sentinels, so with no items maxPrice stays Integer.MIN_VALUE, minPrice
    // Integer.MAX_VALUE and maxVol 0.
    this.maxPrice = Integer.MIN_VALUE;
    this.minPrice = Integer.MAX_VALUE;
    this.maxVol = 0;
    if (this.items != null) {
      // volum is cumulative; delta is the change since the last item with a non-zero volum
      long lastVolum = 0L;
      // SparseArray keeps its keys sorted, so valueAt walks items in ascending time order, which
      // the delta subtraction relies on.
      for (int i = 0; i < this.items.size(); i++) {
        Item item = this.items.valueAt(i);
        if (this.maxPrice < item.price) {
          this.maxPrice = ((int)item.price);
        }
        if (this.minPrice > item.price) {
          this.minPrice = ((int)item.price);
        }
        // Example with unit 100 and volum 200, 0, 350: deltas are 20000, 0 and (350 - 200) * 100 =
        // 15000, because the zero entry does not update lastVolum.
        if (item.volum == 0L) {
          item.delta = 0L;
        }
        else {
          if (i == 0) {
            if ("KeChuang".equals(this.tag)) {
              item.delta = (item.volum * this.stockVo.getUnit());
            } else {
              item.delta = item.volum;
            }
          } else if ("KeChuang".equals(this.tag)) {
            item.delta = ((item.volum - lastVolum) * this.stockVo.getUnit());
          } else {
            item.delta = (item.volum - lastVolum);
          }
          if (this.maxVol < item.delta) {
            this.maxVol = ((int)item.delta);
          }
          lastVolum = item.volum;
        }
      }
    }
  }
  
  public void clear() {
    this.maxPrice = Integer.MIN_VALUE;
    this.minPrice = Integer.MAX_VALUE;
    this.position = -1;
    this.index = 0;
    this.maxVol = 0;
    if (this.items != null) {
      this.items.clear();
    }
  }
  
  private void decode(PacketReader reader) {
    // The packet starts with two shorts, position and item count; each item is then a short time,
    // an int price converted by PriceFormat.toLong and a compact long volume.
    this.position = reader.readShort();
    int count = reader.readShort();
    Functions.log("KeChuang", "3301 position:" + this.position + ",count:" + count);
    if (count > 0) {
      if (this.items == null) {
        this.items = new SparseArray();
      }
      for (int k = 0; k < count; k++) {
        Item item = new Item();
        item.time = reader.readShort();
        item.price = PriceFormat.toLong(reader.readInt());
        item.volum = reader.readCompactLong();
        // Keyed by time, so a time already present is overwritten rather than added twice.
        this.items.put(item.time, item);
        Functions.log("KeChuang", item.toString());
      }
    }
    generateTestData();
  }
  
  // Random data, only in test mode
  private void generateTestData() {
    if ((generate) && 
      (AppSettings2.getContext().testMode)) {
      Random random = new Random();
      // The number of random points is drawn below the 3302 total plus 10.
      int count = random.nextInt(this.stockVo.getStock3302Vo().getTotal() + 10);
      if (this.items == null) {
        this.items = new SparseArray();
      }
      for (int k = 0; k < count; k++) {
        Item item = new Item();
        // Each fake point uses the current item count plus 1500 as its time key.
        item.time = (this.items.size() + 1500);
        item.price = this.stockVo.getZxj();
        item.volum = random.nextInt(10000);
        this.items.put(item.time, item);
      }
      calc();
    }
  }
  
  public int getCount() {
    return this.items != null ? this.items.size() : 0;
  }
  
  public int getIndex() {
    return this.index;
  }
  
  public Item getItem(int i) {
    Item item = null;
    if (i >= 0) {

      if ((this.items != null) && (i < this.items.size())) {
        item = this.items.valueAt(i);
      }
    }
    return item;
  }
  
  public Item getItemByScreenIndex(int i) {
    // Screen positions are offset by the stock's minimum total point; for a minimum of 240 and 10
    // items, 245 maps to item 5 and 250 returns null.
    if ((i >= this.stockVo.getMinTotalPoint()) && (i < this.stockVo.getMinTotalPoint() + getCount())) {
      return getItem(i - this.stockVo.getMinTotalPoint());
    }
    return null;
  }
  
  public int getMaxPrice() {
    return this.maxPrice;
  }
  
  public int getMaxVol() {
    return this.maxVol;
  }
  
  public int getMinPrice() {
    return this.minPrice;
  }
  
  public int getPosition() {
    return this.position;
  }
  
  public int getPrice(int i) {
    Stock3301Vo.Item item = getItem(i);
    if (item != null) {
      return item.getPrice();
    }
    return 0;
  }
  
  public void setItems(SparseArray<Stock3301Vo.Item> items) {
    this.items = items;
  }
  
  public boolean decode(byte[] data) {
    PacketReader reader = new PacketReader(data);
    boolean ok = false;
    try {
      decode(reader);
      // index is left unchanged when no items exist; any exception while reading makes the method
      // return false, and the reader is closed either way.
      if ((this.items != null) && (this.items.size() > 0)) {
        this.index = (this.items.size() - 1);
      }
      calc();
      ok = true;
    }
    catch (Exception e) {
    }
    reader.close();
    return ok;
  }
  
  public class Item {
    public long delta;
    public long price;
    public int time;
    public long volum;
    
    public Item() {}
    
    public int getDeltaVol() {
      return (int)this.delta;
    }
    
    public int getMinTime() {
      // Drops the last two decimal digits of time, so 1035 becomes 10.
      return this.time / 100;
    }
    
    public int getPrice() {
      return (int)this.price;
    }
    
    public int getTime() {
      return this.time;
    }
    
    public int getVolumn() {
      return (int)this.volum;
    }
    
    public void setDelta(long delta) {
      this.delta = delta;
    }
    
    public void setPrice(long price) {
      this.price = price;
    }
    
    public void setTime(int time) {
      this.time = time;
    }
    
    public void setVolum(long volum) {
      this.volum = volum;
    }
    
    @Override
    public String toString() {
      return "3301 {time:" + this.time + ",price:" + this.price + ",volum:" + this.volum + "}";
    }
  }
}
