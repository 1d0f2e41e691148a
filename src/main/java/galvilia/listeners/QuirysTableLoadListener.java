package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class QuirysTableLoadListener implements TableLayoutGroup.LoadingListener {
    public final GalviLiaQuirys quirys;

    public QuirysTableLoadListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void loadingDown(int position) {
        int total = quirys.totalCount;
        // -1: total row count unknown, rely on the "has more" flag instead
        if (total == -1) {
            if (quirys.hasMore) {
                quirys.loadType = 10;
                quirys.loadOffset = position;
                quirys.loadPage(false);
            } else {
                quirys.tableLayout.finishLoading();
            }
        } else if (position >= total) {
            quirys.tableLayout.finishLoading();
        } else {
            quirys.loadType = 10;
            quirys.loadOffset = position;
            quirys.loadPage(false);
        }
    }

    @Override
    public void loadingUp() {
        quirys.loadType = 20;
        quirys.loadOffset = 0;
        quirys.loadPage(false);
    }
}
