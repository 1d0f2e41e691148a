/*
 * Holds four RowKey-tagged String fields on a Multiline DataResult; each getter returns its field
 * and each setter overwrites it with no checks, so every value is null until set.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

@Multiline
public class Bean12124 extends DataResult {
  
  /**
   * The accessors below appear in key order while the fields do not, so match a field to its
   * accessor by the key suffix in its name.
   */
  @RowKey(Key = "1568")
  public String str1568;
  @RowKey(Key = "1462")
  public String str1462;
  @RowKey(Key = "1463")
  public String str1463;
  @RowKey(Key = "1061")
  public String str1061;

  public String getStr1061() {
    return str1061;
  }

  public String getStr1462() {
    return str1462;
  }

  public String getStr1463() {
    return str1463;
  }

  public String getStr1568() {
    return str1568;
  }

  public void setStr1061(final String str1061) {
    this.str1061 = str1061;
  }

  public void setStr1462(final String str1462) {
    this.str1462 = str1462;
  }

  public void setStr1463(final String str1463) {
    this.str1463 = str1463;
  }

  public void setStr1568(final String str1568) {
    this.str1568 = str1568;
  }
}
