/*
 * Wraps a single RowKey-tagged String field on a Multiline DataResult, exposed through a plain
 * getter and setter that do no checks.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

@Multiline
public class Bean12154 extends DataResult {
  @RowKey(Key = "6187")
  public String str6187;
  
  public String getStr6187() {
    return str6187;
  }
  
  public void setStr6187(final String str6187) {
    this.str6187 = str6187;
  }
}
