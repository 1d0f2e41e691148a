package app.stock.chart.detail;

import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;

/**
 * The close mark of the home page's popup notice: the notice is closed and taken off the list,
 * and the next one shows.
 */
public class PopupCloseListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final JSONObject notice;
    public final Dialog dialog;

    public PopupCloseListener(HomeFragment fragment, JSONObject notice, Dialog dialog) {
        this.fragment = fragment;
        this.notice = notice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.popupList != null) {
            fragment.popupList.remove(notice);
        }
        fragment.showPopupDialog();
    }
}
