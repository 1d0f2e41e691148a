/*
 * Holds a stock's stockcode, stockname and sszt as three public strings, set together by the
 * constructor and then read or replaced one at a time through plain getters and setters.
 */
package com.android.melnero.ui.model.stock;

public class DZLHItem
{
  public String stockcode;
  public String stockname;
  public String sszt;
  
  /**
   * Stores the three arguments as given, with no null or format checks.
   */
  public DZLHItem(String stockcode, String stockname, String sszt)
  {
    this.stockcode = stockcode;
    this.stockname = stockname;
    this.sszt = sszt;
  }
  
  public String getSszt()
  {
    return this.sszt;
  }
  
  public String getStockcode()
  {
    return this.stockcode;
  }
  
  public String getStockname()
  {
    return this.stockname;
  }
  
  public void setSszt(String sszt)
  {
    this.sszt = sszt;
  }
  
  public void setStockcode(String stockcode)
  {
    this.stockcode = stockcode;
  }
  
  public void setStockname(String stockname)
  {
    this.stockname = stockname;
  }
}
