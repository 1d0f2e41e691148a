package c.a.b.w.b.f.region;

import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

import app.format.PriceFormat;

/**
 * Task step that hands the cached regionTag, through PriceFormat.parseRegions, to the listener without any network
 * request.
 */
public class RegionProvider implements FinishListener.ResultCallback {
    public RegionProvider(RegionContext regionContext) {
    }

    @Override
    public void execute(ResultListener taskListener) {
        taskListener.onResult(PriceFormat.parseRegions(RegionConfig.Holder.instance.regionTag));
    }
}
