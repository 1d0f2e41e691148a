/*
 * Turns the table's load events into page requests on ParityListFragment, always with false as the
 * second argument.
 */
package app.dravotec.ui;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ScrollLoadListener implements TableLayoutGroup.LoadingListener {

    public final ParityListFragment page;

    public ScrollLoadListener(ParityListFragment page) {
        this.page = page;
    }

    // 加载更多数据
    @Override
    public void loadingDown(int id) {
        page.requestPage(id, false);
    }

    @Override
    public void loadingUp() {
        // Loading upward always requests page 0, whatever page was loaded last.
        page.requestPage(0, false);
    }

}
