/*
 * Holds three RowKey-tagged String fields on a DataResult that carries no Multiline marker; the
 * accessors read and write the public fields directly, without validation or defaults.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.RowKey;

public class Bean11146_12130 extends DataResult {
  @RowKey(Key = "1061")
  public String str1061;

  @RowKey(Key = "6001")
  public String str6001;

  @RowKey(Key = "6208")
  public String str6208;

  public String getStr1061() {
    return str1061;
  }

  public String getStr6001() {
    return str6001;
  }

  public String getStr6208() {
    return str6208;
  }

  public void setStr1061(final String str1061) {
    this.str1061 = str1061;
  }

  public void setStr6001(final String str6001) {
    this.str6001 = str6001;
  }

  public void setStr6208(final String str6208) {
    this.str6208 = str6208;
  }
}
