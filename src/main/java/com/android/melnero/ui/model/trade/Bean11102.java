/*
 * Holds one result record as nine public String fields on a class that extends DataResult and is
 * marked Multiline. Each field carries a RowKey key equal to its own name suffix. A value can be
 * written straight to the public field or through its setter, and the getter reads the same field
 * back, so both routes share one storage. No field is checked, converted or defaulted.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

/**
 * Every field starts as null, and its getter returns null until the field is set; the setters
 * accept null too.
 */
@Multiline
public class Bean11102 extends DataResult {
  @RowKey(Key = "1181")
  public String str1181;
  @RowKey(Key = "1037")
  public String str1037;
  @RowKey(Key = "1172")
  public String str1172;
  @RowKey(Key = "1036")
  public String str1036;
  @RowKey(Key = "1167")
  public String str1167;
  @RowKey(Key = "1021")
  public String str1021;
  @RowKey(Key = "1156")
  public String str1156;
  @RowKey(Key = "1178")
  public String str1178;
  @RowKey(Key = "1173")
  public String str1173;

  public String getStr1021() {
    return str1021;
  }

  public String getStr1036() {
    return str1036;
  }

  public String getStr1037() {
    return str1037;
  }

  public String getStr1156() {
    return str1156;
  }

  public String getStr1167() {
    return str1167;
  }

  public String getStr1172() {
    return str1172;
  }

  public String getStr1173() {
    return str1173;
  }

  public String getStr1178() {
    return str1178;
  }

  public String getStr1181() {
    return str1181;
  }

  public void setStr1021(final String str1021) {
    this.str1021 = str1021;
  }

  public void setStr1036(final String str1036) {
    this.str1036 = str1036;
  }

  public void setStr1037(final String str1037) {
    this.str1037 = str1037;
  }

  public void setStr1156(final String str1156) {
    this.str1156 = str1156;
  }

  public void setStr1167(final String str1167) {
    this.str1167 = str1167;
  }

  public void setStr1172(final String str1172) {
    this.str1172 = str1172;
  }

  public void setStr1173(final String str1173) {
    this.str1173 = str1173;
  }

  public void setStr1178(final String str1178) {
    this.str1178 = str1178;
  }

  public void setStr1181(final String str1181) {
    this.str1181 = str1181;
  }
}
