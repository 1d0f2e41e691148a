/*
 * Forwards table loading callbacks to an AutoRefreshPage: loading down requests the given offset,
 * loading up requests offset 0, each with false as the second argument.
 */
package app.dravotec.ui;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ParityLoadingListener implements TableLayoutGroup.LoadingListener {
    public final AutoRefreshPage page;

    public ParityLoadingListener(AutoRefreshPage page) {
        this.page = page;
    }

    @Override
    public void loadingDown(int offset) {
        page.requestPage(offset, false);
    }

    @Override
    public void loadingUp() {
        page.requestPage(0, false);
    }
}
