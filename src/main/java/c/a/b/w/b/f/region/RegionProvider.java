package c.a.b.w.b.f.region;

import app.trade.packet.task.TaskChain;
import app.trade.packet.task.TaskListener;

import b.u.a0;

/**
 * Task step that hands the cached regionTag, through a0.k, to the listener without any network
 * request.
 */
public class RegionProvider implements TaskChain.ResultCallback {
    public RegionProvider(RegionContext regionContext) {
    }

    @Override
    public void onResult(TaskListener taskListener) {
        taskListener.onResult(a0.k(RegionConfig.Holder.instance.regionTag));
    }
}
