/*
 * Decodes a 3305 packet holding a state character, a buy or sell sign and a list of volumes, and
 * turns the volumes into display strings for one side only. getResult regenerates its cached
 * Result on every call, and Result only fills a list while the state is 'T'.
 */
package com.android.dazhihui.ui.model.stock;

import app.format.ValueFormatter;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class Stock3305Vo
{
  public static final int SIGN_BUY = 0;
  
  public static final int SIGN_INVALID = -1;
  
  public static final int SIGN_SELL = 1;
  public int count;
  public Result result;
  public int sign;
  public char state;
  public long[] vol;
  
  public Stock3305Vo() {}
  
  private void clear() {
    this.state = '\000';
    this.sign = -1;
    this.count = 0;
    this.vol = null;
  }
  
  /**
   * texts must hold at least vo.count slots; each slot is filled by
   * ValueFormatter.formatLongAmount, and subclasses may change the formatting.
   */
  public void fillVol(Stock3305Vo vo, String[] texts) {
    for (int i = 0; i < vo.count; i++) {
      texts[i] = ValueFormatter.formatLongAmount(vo.vol[i]);
    }
  }
  
  public int getCount() {
    int i = 0;
    // Reports zero outside state 'T', even when volumes were decoded.
    if (isAfterHoursTradeTime()) i = this.count;
    return i;
  }
  
  public Result getResult() {
    if (this.result == null) this.result = new Result();
    this.result.generate(this);
    return this.result;
  }
  
  public int getSign() {
    return this.sign;
  }
  
  public boolean isAfterHoursTradeTime() {
    return this.state == 'T';
  }
  
  public boolean decode(byte[] data) {
    clear();
    PacketReader reader = new PacketReader(data);
    boolean ok = false;
    try {
      this.state = ((char)reader.readSignedByte());
      this.sign = reader.readSignedByte();
      // The count arrives as a compact long and is narrowed to int; with a count of zero, vol
      // stays null.
      this.count = ((int)reader.readCompactLong());
      Functions.log("KeChuang", "3305 state:" + this.state + ",sign:" + this.sign + ",count:" + this.count);
      if (this.count > 0) {
        this.vol = new long[this.count];
        for (int j = 0; j < this.count; j++) {
          this.vol[j] = reader.readCompactLong();
        }
        Functions.log("KeChuang", "3305 " + Arrays.toString(this.vol));
      }
      ok = true;
    }
    catch (Exception e) {
    }
    reader.close();
    return ok;
  }
  
  public class Result {
    public String[] buyList;
    public String[] buydata;
    public String[] sellList;
    public String[] selldata;
    
    public Result() {
    }
    
    private void clear() {
      this.sellList = (this.selldata = null);
      this.buyList = (this.buydata = null);
    }
    
    public void generate(Stock3305Vo vo) {
      clear();
      if (vo.getCount() > 0) {
        // Sign 0 fills buyList and sign 1 fills sellList, each paired with an empty data array;
        // any other sign leaves all four arrays null.
        if (vo.sign == 0) {
          this.buydata = new String[0];
          this.buyList = new String[Stock3305Vo.this.count];
          fillVol(vo, this.buyList);
        } else if (vo.sign == 1) {
          this.selldata = new String[0];
          this.sellList = new String[Stock3305Vo.this.count];
          fillVol(vo, this.sellList);
        }
      }
    }
  }
}
