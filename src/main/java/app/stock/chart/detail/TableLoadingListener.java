package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Wires pull-to-refresh and load-more callbacks from a
 * {@link TableLayoutGroup} to a {@link PagedListLoader}.
 */
public class TableLoadingListener implements TableLayoutGroup.LoadingListener {

    public final PagedListLoader presenter;

    public TableLoadingListener(PagedListLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadingDown(int page) {
        // The requested page is passed straight through; both callbacks pass false.
        presenter.load(page, false);
    }

    @Override
    public void loadingUp() {
        // Pull-up restarts loading from page 0.
        presenter.load(0, false);
    }
}
