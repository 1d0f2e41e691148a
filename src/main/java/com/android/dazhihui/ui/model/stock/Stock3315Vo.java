/*
 * Variant of the 3305 volumes that formats each volume with VolumeFormatter.formatLong and tags
 * itself "ChuangYe".
 */
package com.android.dazhihui.ui.model.stock;

import app.format.VolumeFormatter;

public class Stock3315Vo extends Stock3305Vo
{
  public String tag = "KeChuang";
  
  public Stock3315Vo()
  {
    this.tag = "ChuangYe";
  }
  
  @Override
  public void fillVol(Stock3305Vo vo, String[] texts) {
    for (int i = 0; i < vo.count; i++) {
      texts[i] = VolumeFormatter.formatLong(vo.vol[i]);
    }
  }
}
