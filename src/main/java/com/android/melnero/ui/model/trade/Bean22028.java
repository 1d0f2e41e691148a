/*
 * Holds three RowKey-tagged String fields on a DataResult that has no Multiline marker. The public
 * fields and their getters and setters are two routes to the same storage, and none of them
 * validates, converts or defaults a value.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.RowKey;

public class Bean22028 extends DataResult {
  @RowKey(Key = "1123")
  public String str1123;
  @RowKey(Key = "6203")
  public String str6203;

  @RowKey(Key = "6001")
  public String str6001;

  public String getStr1123() {
    return str1123;
  }

  public String getStr6001() {
    return str6001;
  }

  public String getStr6203() {
    return str6203;
  }

  public void setStr1123(final String str1123) {
    this.str1123 = str1123;
  }

  public void setStr6001(final String str6001) {
    this.str6001 = str6001;
  }

  public void setStr6203(final String str6203) {
    this.str6203 = str6203;
  }
}
