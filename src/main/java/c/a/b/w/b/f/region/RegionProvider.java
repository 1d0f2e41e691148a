package c.a.b.w.b.f.region;

import app.trade.packet.task.TaskChain;
import app.trade.packet.task.TaskListener;

import app.format.PriceFormat;

/**
 * Task step that hands the cached regionTag, through PriceFormat.parseRegions, to the listener without any network
 * request.
 */
public class RegionProvider implements TaskChain.ResultCallback {
    public RegionProvider(RegionContext regionContext) {
    }

    @Override
    public void onResult(TaskListener taskListener) {
        taskListener.onResult(PriceFormat.parseRegions(RegionConfig.Holder.instance.regionTag));
    }
}
