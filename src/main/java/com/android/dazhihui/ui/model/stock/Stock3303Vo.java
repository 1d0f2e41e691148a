/*
 * Keeps time-keyed volume and amount entries from a 3303 packet and aligns them with the stock's
 * K-line rows. decode(byte[]) parses into items and then always calls update, which builds array
 * so that array[i] is the entry whose time equals kData[i][0], or null. getItem reads that aligned
 * array and substitutes the shared EMPTY item for gaps. Random entries drawn from the K-line data
 * can be added in test mode.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import app.ads.AppSettings2;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.util.Random;

public class Stock3303Vo
{
  public static boolean generate;
  public int count;
  public Item[] array;
  public SparseArray<Item> items;
  public String tag = "KeChuang";
  public int time;
  public StockVo stockVo;
  /**
   * Returned by getItem for every missing position; it is one shared instance, so a change to it
   * shows up at every gap.
   */
  public Item EMPTY = new Item();
  
  public Stock3303Vo(StockVo stockVo) {
    this.stockVo = stockVo;
    generateTestData();
  }
  
  private void decode(PacketReader reader) {
    this.count = reader.readShort();
    Functions.log("KeChuang", "3303 count:" + this.count);
    // A count of zero or less leaves the previous items untouched; a positive count replaces them
    // all.
    if (this.count > 0) {
      if (this.items == null) {
        this.items = new SparseArray();
      } else
        this.items.clear();
      for (int i = 0; i < this.count; i++) {
        Item item = new Item();
        item.time = reader.readInt();
        item.volume = reader.readCompactLong();
        item.amount = reader.readCompactLong();
        this.items.put(item.time, item);
        Functions.log("KeChuang", item.toString());
      }
    }
    generateTestData();
  }
  
  // Random data, only in test mode
  private void generateTestData() {
    if (generate) {
      // Only runs when nothing was decoded; if the random end is not above the random start, no
      // entries are added.
      if ((AppSettings2.getContext().testMode) && 
        (this.count == 0)) {
        int[][] kData = this.stockVo.getKData();
        long[] amountData = this.stockVo.getKAmountData();
        long[] volData = this.stockVo.getKVolData();
        if ((kData != null) && (kData.length > 0) && (amountData != null) && (volData != null)) {
          if (this.items == null) {
            this.items = new SparseArray();
          }
          int length = kData.length;
          Random random = new Random(System.currentTimeMillis());
          int start = random.nextInt(length);
          int end = random.nextInt(length);
          for (int j = start; j < end; j++) {
            Item item = new Item();
            item.time = kData[j][0];
            item.amount = ((long)(amountData[j] * random.nextFloat()));
            item.volume = ((long)(volData[j] * random.nextFloat()));
            this.items.put(item.time, item);
          }
        }
      }
    }
  }
  
  public void clear() {
    this.count = 0;
    this.time = 0;
    if (this.items != null) {
      this.items.clear();
    }
    this.array = null;
  }
  
  public int getCount() {
    return this.count;
  }
  
  public Item getItem(int i) {
    // Returns EMPTY, never null, when array is unset, i is past its end or the row had no matching
    // entry.
    return (this.array != null) && (i < this.array.length) && (this.array[i] != null) ? this.array[i] : this.EMPTY;
  }
  
  public SparseArray<Item> getItems() {
    return this.items;
  }
  
  public int getTime() {
    return this.time;
  }
  
  public void setItems(SparseArray<Item> items) {
    this.items = items;
  }
  
  public void update() {
    int[][] kData = this.stockVo.getKData();
    if ((kData != null) && (this.items != null)) {
      // array is reallocated only when its length differs from the K-line row count; otherwise its
      // slots are overwritten in place.
      if ((this.array == null) || (this.array.length != kData.length)) {
        this.array = new Item[kData.length];
      }
      for (int i = 0; i < kData.length; i++) {
        this.array[i] = this.items.get(kData[i][0]);
      }
    }
  }
  
  public boolean decode(byte[] data) {
    PacketReader reader = new PacketReader(data);
    boolean ok = false;
    try {
      decode(reader);
      ok = true;
    }
    catch (Exception e)
    {
    }
    reader.close();


    // update runs even when decoding failed, so array reflects whatever items currently hold.
    update();
    return ok;
  }
  
  public class Item
  {
    public long amount;
    public int time;
    public long volume;
    
    public Item()
    {
    }
    
    public long getAmount() {
      return this.amount;
    }
    
    public long getVolume() {
      return this.volume;
    }
    
    public void setAmount(long amount) {
      this.amount = amount;
    }
    
    public void setTime(int time) {
      this.time = time;
    }
    
    public void setVolume(long volume) {
      this.volume = volume;
    }
    
    @Override
    public String toString() {
      return "3303 {time:" + this.time + ",volume:" + this.volume + ",amount:" + this.amount + "}";
    }
  }
}
