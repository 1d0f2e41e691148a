package app.stock.chart.detail;

import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;

/**
 * A button of the home page's popup notice: the notice is closed and taken off the list, then
 * its link opens (a link of no known type shows the next notice).
 */
public class PopupButtonListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final JSONObject notice;
    public final Dialog dialog;
    public final int linkType;
    public final String linkValue;
    public final String extra;
    public final String phoneNumber;
    public final String title;
    public final String time;
    public final String content;

    public PopupButtonListener(HomeFragment fragment, JSONObject notice, Dialog dialog, int linkType, String linkValue,
                               String extra, String phoneNumber, String title, String time, String content) {
        this.fragment = fragment;
        this.notice = notice;
        this.dialog = dialog;
        this.linkType = linkType;
        this.linkValue = linkValue;
        this.extra = extra;
        this.phoneNumber = phoneNumber;
        this.title = title;
        this.time = time;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.popupList != null) {
            fragment.popupList.remove(notice);
        }
        HomeFragment.openNewsTarget(fragment, linkType, linkValue, extra, phoneNumber, title, time, content);
    }
}
