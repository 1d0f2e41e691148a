package c.a.b.w.b.f.region;

import android.app.Activity;

import app.format.PreferenceStore;
import app.trade.packet.FinishListener;

import app.format.PriceFormat;

/**
 * Task step that stores the current crcTag and the incoming region string in preferences. It then
 * passes that string through PriceFormat.parseRegions to the next step.
 */
public class RegionSaver implements FinishListener.TaskMapper {
    public final Activity activity;

    public RegionSaver(RegionContext regionContext, Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object input) {
        String regionText = (String) input;
        PreferenceStore.getInstance(this.activity).putString2("smTrade_region_crc_tag", RegionConfig.Holder.instance.crcTag);
        PreferenceStore.getInstance(this.activity).putString2("smTrade_region_tag", regionText);
        return PriceFormat.parseRegions(regionText);
    }
}
