package app.stock.chart.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shortly after the home page bound new function items, gives the function pages the page's
 * current look (their views exist only once the pager laid them out).
 */
public class FunctionsRefreshHandler extends Handler {
    public final HomeFragment fragment;

    public FunctionsRefreshHandler(HomeFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() != null && fragment.functionsView != null) {
            fragment.functionsView.applyLookFace(fragment.mLookFace);
        }
    }
}
