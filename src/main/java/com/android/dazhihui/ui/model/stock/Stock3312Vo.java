/*
 * Variant of the 3302 snapshot tagged "ChuangYe", so stock-unit scaling is skipped and cancel
 * amounts are shown with thousands formatting of the raw value.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

public class Stock3312Vo extends Stock3302Vo
{
  public Stock3312Vo(StockVo vo)
  {
    super(vo);
    this.tag = "ChuangYe";
  }
  
  @Override
  public String getBuyCancelAmount() {
    if (this.buyCancelAmount == 0L) {
      return "--";
    }
    return Functions.formatThousands(String.valueOf(this.buyCancelAmount));
  }
  
  @Override
  public String getSellCancelAmount() {
    if (this.sellCancelAmount == 0L) {
      return "--";
    }
    return Functions.formatThousands(String.valueOf(this.sellCancelAmount));
  }
}
