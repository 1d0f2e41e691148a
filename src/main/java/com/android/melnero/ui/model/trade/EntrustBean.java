/*
 * Holds eight RowKey-tagged String fields on a Multiline DataResult. Because each field is public,
 * it can be set directly or through its setter, and its getter returns whatever was stored last,
 * null included. No accessor checks or transforms a value.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

@Multiline
public class EntrustBean extends DataResult {
  /**
   * The fields are declared in a different order from the accessors, which run in ascending key
   * order. Pair each field with its accessor by the key suffix in its name, and keep the RowKey
   * key and the field name in step when adding a field.
   */
  @RowKey(Key = "1208")
  public String str1208;
  @RowKey(Key = "1042")
  public String str1042;
  @RowKey(Key = "1864")
  public String str1864;
  @RowKey(Key = "6220")
  public String str6220;
  @RowKey(Key = "6221")
  public String str6221;
  @RowKey(Key = "6224")
  public String str6224;
  @RowKey(Key = "1800")
  public String str1800;
  @RowKey(Key = "1396")
  public String str1396;
  
  public String getStr1042() {
    return str1042;
  }
  
  public String getStr1208() {
    return str1208;
  }
  
  public String getStr1396() {
    return str1396;
  }
  
  public String getStr1800() {
    return str1800;
  }
  
  public String getStr1864() {
    return str1864;
  }
  
  public String getStr6220() {
    return str6220;
  }
  
  public String getStr6221() {
    return str6221;
  }
  
  public String getStr6224() {
    return str6224;
  }
  
  public void setStr1042(final String str1042) {
    this.str1042 = str1042;
  }
  
  public void setStr1208(final String str1208) {
    this.str1208 = str1208;
  }
  
  public void setStr1396(final String str1396) {
    this.str1396 = str1396;
  }
  
  public void setStr1800(final String str1800) {
    this.str1800 = str1800;
  }
  
  public void setStr1864(final String str1864) {
    this.str1864 = str1864;
  }
  
  public void setStr6220(final String str6220) {
    this.str6220 = str6220;
  }
  
  public void setStr6221(final String str6221) {
    this.str6221 = str6221;
  }
  
  public void setStr6224(final String str6224) {
    this.str6224 = str6224;
  }
}
