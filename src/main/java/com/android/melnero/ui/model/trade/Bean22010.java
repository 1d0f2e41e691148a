/*
 * Holds one RowKey-tagged String field on a DataResult without a Multiline marker, with an
 * unchecked getter and setter.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.RowKey;

public class Bean22010 extends DataResult {

  @RowKey(Key = "6225")
  public String str6225;

  public String getStr6225() {
    return str6225;
  }

  public void setStr6225(final String str6225) {
    this.str6225 = str6225;
  }

}
