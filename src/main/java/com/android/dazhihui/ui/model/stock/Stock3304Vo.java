/*
 * Decodes a fixed-layout 3304 packet of three floats, three shorts, two compact longs and four
 * sign-magnitude ints into public fields, and offers string getters that show "--" for zero
 * values.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

public class Stock3304Vo
{
  public float faXingZiBen;
  public long guDongRenShu;
  public int jiaGeTianShu;
  public long jiaoYiLiang;
  public int shenBaoFanWei;
  public int shiZhiTianShu;
  public float tongGuTongQuan;
  public float zhuCeZiBen;
  public int down30Price;
  public int down60Price;
  public int up30Price;
  public int up60Price;
  
  /**
   * Resets every field except the four up and down prices, which are only replaced when decoding
   * reaches them.
   */
  private void clear() {
    this.zhuCeZiBen = 0.0F;
    this.faXingZiBen = 0.0F;
    this.tongGuTongQuan = 0.0F;
    this.shenBaoFanWei = 0;
    this.jiaGeTianShu = 0;
    this.shiZhiTianShu = 0;
    this.jiaoYiLiang = 0L;
    this.guDongRenShu = 0L;
  }
  
  public boolean decode(byte[] data) {
    clear();
    PacketReader reader = new PacketReader(data);
    boolean ok = false;
    // Fields are read in this exact order; if a read throws, the fields before it keep their new
    // values, the rest keep their cleared or earlier values, and false is returned.
    try {
      this.zhuCeZiBen = reader.readFloat();
      this.faXingZiBen = reader.readFloat();
      this.tongGuTongQuan = reader.readFloat();
      this.shenBaoFanWei = reader.readShort();
      this.jiaGeTianShu = reader.readShort();
      this.shiZhiTianShu = reader.readShort();
      this.jiaoYiLiang = reader.readCompactLong();
      this.guDongRenShu = reader.readCompactLong();
      // These four use the reader's sign-magnitude encoding rather than plain ints.
      this.up30Price = reader.readSignMagnitudeInt();
      this.up60Price = reader.readSignMagnitudeInt();
      this.down30Price = reader.readSignMagnitudeInt();
      this.down60Price = reader.readSignMagnitudeInt();
      ok = true;
    }
    catch (Exception e) {
    }
    reader.close();
    return ok;
  }
  
  public int getDown30Price() {
    return this.down30Price;
  }
  
  public int getDown60Price() {
    return this.down60Price;
  }
  
  public String getFaXingZiBenStr() {
    if (this.faXingZiBen == 0.0F) {
      return "--";
    }
    // The float is truncated to a long before thousands formatting, so 1234567.8 is passed on as
    // "1234567".
    return Functions.formatThousands(String.valueOf((long) this.faXingZiBen));
  }
  
  public String getGuDongRenShuStr() {
    if (this.guDongRenShu == 0L) {
      return "--";
    }
    return String.valueOf(this.guDongRenShu);
  }
  
  public String getJiaGeTianShuStr() {
    if (this.jiaGeTianShu == 0) {
      return "--";
    }
    return String.valueOf(this.jiaGeTianShu);
  }
  
  public String getJiaoYiLiangStr() {
    if (this.jiaoYiLiang == 0L) {
      return "--";
    }
    return String.valueOf(this.jiaoYiLiang);
  }
  
  public String getShenBaoFanWeiStr() {
    if (this.shenBaoFanWei == 0) {
      return "--";
    }
    return String.valueOf(this.shenBaoFanWei);
  }
  
  public String getShiZhiTianShuStr() {
    if (this.shiZhiTianShu == 0) {
      return "--";
    }
    return String.valueOf(this.shiZhiTianShu);
  }
  
  public String getTongGuTongQuanStr() {
    if (this.tongGuTongQuan == 0.0F) {
      return "--";
    }
    // Unlike the capital getters this prints the raw float, so 1.5 becomes "1.5".
    return String.valueOf(this.tongGuTongQuan);
  }
  
  public int getUp30Price() {
    return this.up30Price;
  }
  
  public int getUp60Price() {
    return this.up60Price;
  }
  
  public String getZhuCeZiBenStr() {
    if (this.zhuCeZiBen == 0.0F) {
      return "--";
    }
    return Functions.formatThousands(String.valueOf((long) this.zhuCeZiBen));
  }
}
