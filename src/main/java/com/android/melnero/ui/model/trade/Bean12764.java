/*
 * Holds one String field tagged with a RowKey key on a Multiline DataResult; the getter and setter
 * only read and overwrite it.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

@Multiline
public class Bean12764 extends DataResult {

  @RowKey(Key = "1739")
  public String str1739;

  public String getStr1739() {
    return str1739;
  }

  public void setStr1739(final String str1739) {
    this.str1739 = str1739;
  }
}
