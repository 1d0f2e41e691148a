/*
 * Shows sideNumGroup when the drop-down's chosen text is empty and hides it with GONE otherwise.
 * That visibility decides whether the consult order request carries the side-number field.
 */
package app.trade.consult.dealreport;

import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * DropDownEditTextView$OnItemChangeListener listener
 */
public class DropDownVisibilityListener implements DropDownEditTextView.OnItemChangeListener {
    public final ConsultDealReportFragment owner;

    public DropDownVisibilityListener(ConsultDealReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChange(String text, int index) {
        if (TextUtils.equals("", text) || TextUtils.equals("", text)) {
            owner.sideNumGroup.setVisibility(View.VISIBLE);
        } else {
            owner.sideNumGroup.setVisibility(View.GONE);
        }
    }
}
