/*
 * Carries two RowKey-tagged String fields on a Multiline DataResult, readable and writable both
 * directly and through plain getters and setters that do no checks.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

@Multiline
public class Bean11110 extends DataResult {
  @RowKey(Key = "1061")
  public String str1061;
  @RowKey(Key = "1078")
  public String str1078;
  
  public String getStr1061() {
    return str1061;
  }
  
  public String getStr1078() {
    return str1078;
  }
  
  public void setStr1061(final String str1061) {
    this.str1061 = str1061;
  }
  
  public void setStr1078(final String str1078) {
    this.str1078 = str1078;
  }
}
