/*
 * Refreshes the bottom bar's three red-dot badges when RedPointManager reports a change. A badge
 * is shown when its point collections hold any entries and hidden otherwise. Each type code
 * touches one badge only.
 */
package app.ui.listeners;

import android.view.View;

import app.stock.redpoint.RedPointManager;

import com.android.dazhihui.ui.widget.DzhBottomLayout;

public class BottomCountListener implements RedPointManager.RedPointListener {
    public final DzhBottomLayout layout;

    public BottomCountListener(DzhBottomLayout layout) { this.layout = layout; }

    @Override
    public void onPointChanged(int type) {
        // Type 10001 touches no badge. Codes outside 10002–10004 fall through every branch with no
        // effect.
        if (type == 10001) return;
        int count;
        if (type == 10002) {
            int newsCount = RedPointManager.newsPoints.size();
            int noticeCount = RedPointManager.infoPoints.size();
            // The news badge counts news, info and trade points together, so a single trade point
            // alone (sizes 0 + 0 + 1) keeps it visible.
            count = newsCount + noticeCount + RedPointManager.tradePoints.size();
            if (count > 0) layout.newsRedPoint.setVisibility(View.VISIBLE);
            else layout.newsRedPoint.setVisibility(View.GONE);
        } else if (type == 10003) {
            count = RedPointManager.stockPoints.size();
            if (count > 0) layout.stockRedPoint.setVisibility(View.VISIBLE);
            else layout.stockRedPoint.setVisibility(View.GONE);
        } else if (type == 10004) {
            count = RedPointManager.hangPoints.size();
            if (count > 0) layout.hangRedPoint.setVisibility(View.VISIBLE);
            else layout.hangRedPoint.setVisibility(View.GONE);
        }
    }
}
