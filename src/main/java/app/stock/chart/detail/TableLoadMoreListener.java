/*
 * Forwards table scroll loading to the TableLoader. Scrolling down passes the size it is given to
 * loadPage, and scrolling up passes 0. Both calls use false as the second argument.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 表格上下滑动时加载数据
 */
public class TableLoadMoreListener implements TableLayoutGroup.LoadingListener {
    public final TableLoader host;

    public TableLoadMoreListener(TableLoader host) {
        this.host = host;
    }

    @Override
    public void loadingDown(int size) {
        host.loadPage(size, false);
    }

    @Override
    public void loadingUp() {
        host.loadPage(0, false);
    }
}
