/*
 * Groups rows into a list of Capital objects on a Multiline DataResult; each Capital holds two
 * String fields tagged with RowKey keys and exposed through plain accessors.
 */
package com.android.melnero.ui.model.trade;

import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.Multiline;
import c.a.b.net.result.parse.RowKey;

import java.util.List;

@Multiline
public class Bean11104_12132 extends DataResult {
  
  /**
   * Unlike the Capital fields, this RowKey names no Key; the list stays null until assigned, and
   * the setter stores the given list reference without copying it.
   */
  @RowKey
  public List<Capital> capitalList;
  
  public List<Capital> getCapitalList() {
    return capitalList;
  }
  
  public void setCapitalList(final List<Capital> capitalList) {
    this.capitalList = capitalList;
  }
  
  public static class Capital {
    @RowKey(Key = "1415")
    public String str1415;
    @RowKey(Key = "1078")
    public String str1078;
    
    public String getStr1078() {
      return str1078;
    }
    
    public String getStr1415() {
      return str1415;
    }
    
    public void setStr1078(final String str1078) {
      this.str1078 = str1078;
    }
    
    public void setStr1415(final String str1415) {
      this.str1415 = str1415;
    }
  }
}
