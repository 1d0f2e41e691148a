/*
 * Opens a tapped bulletin notice, either in the browser when it has a page address or as a dialog
 * with its title and text.
 */
package app.stock.chart.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.format.StockNavigator;

import com.android.melnero.ui.delegate.domain.DispatchBean;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * A notice of the bulletin list: one with a page address opens it in the browser, one without
 * shows its text in a dialog.
 */
public class BulletinItemClickListener implements AdapterView.OnItemClickListener {
    public final BulletinListScreen screen;

    public BulletinItemClickListener(BulletinListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the current notices, or a screen no longer attached to an activity,
        // ignores the tap.
        if (screen.notices == null || position < 0 || position >= screen.notices.size()
                || screen.getActivity() == null) {
            return;
        }
        DispatchBean.Notice notice = screen.notices.get(position);
        // A notice with a page address never shows the dialog, even if it also has content.
        if (!TextUtils.isEmpty(notice.getNoticelisturl())) {
            StockNavigator.openUrl(screen.getActivity(), notice.getNoticelisturl(), notice.getTitle());
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = notice.getTitle();
        dialog.hasTitle = true;
        dialog.content = notice.getContent();
        // The confirm button carries no listener of its own.
        dialog.setConfirmButton("确定", (BaseDialog.DialogListener) null);
        dialog.show(screen.getActivity());
    }
}
