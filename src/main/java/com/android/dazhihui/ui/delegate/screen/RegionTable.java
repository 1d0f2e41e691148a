package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;

import app.format.PriceFormat;
import c.a.b.w.b.f.region.RegionConfig;

import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM;

/**
 * The branch list the trade login opens when it hands over no region data: the regions come from
 * the cached region tag (as RegionProvider reads them), then the choice works as in RegionTableSM.
 */
public class RegionTable extends RegionTableSM {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if ((extras == null || extras.getParcelable("Regions") == null)
                && RegionConfig.Holder.instance.regionTag != null) {
            getIntent().putExtra("Regions", PriceFormat.parseRegions(RegionConfig.Holder.instance.regionTag));
        }
        super.init(savedInstanceState);
    }
}
