package app.trade.otc;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/** Scrolled to the end of the OTC entrust's product list: the next page is asked for while there is more. */
public class LoadMoreListener implements TableLayoutGroup.OnLoadingListener {
    public final OtcEntrustGuoSheng screen;

    public LoadMoreListener(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public void loadingDown(int start) {
        if (screen.hasMore) {
            screen.startPos = start;
            screen.loadEntrustList();
        } else {
            screen.tableLayout.finishLoading();
        }
    }
}
