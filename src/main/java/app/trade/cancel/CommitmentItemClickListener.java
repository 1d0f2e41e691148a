/*
 * Opens one agreement of the commitment detail and marks it read. The flag at position in
 * checkedStates is set and the title greyed before anything opens. Trimmed content that starts
 * with an http or https scheme then goes to BrowserActivity, and any other text goes into a
 * dialog. position must be a valid index in both checkedStates and items.
 */
package app.trade.cancel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * A tap on one agreement title of the commitment detail: the agreement counts as read (the title
 * turns grey) and opens, a link in the browser, a text in a dialog.
 */
public class CommitmentItemClickListener implements View.OnClickListener {
    public final FundsCommitmentDetail detail;
    public final int position;
    public final TextView titleView;

    public CommitmentItemClickListener(FundsCommitmentDetail detail, int position, TextView titleView) {
        this.detail = detail;
        this.position = position;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // The flag is set on the tap alone, so the agreement counts as read even if it is closed
        // at once.
        detail.checkedStates[position] = true;
        titleView.setTextColor(detail.getResources().getColor(R.color.gray));
        FundsCommitmentDetail.AgreementItem item = detail.items.get(position);
        String content = item.content == null ? "" : item.content.trim();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", content);
            bundle.putString("names", item.title);
            detail.startActivity(BrowserActivity.class, bundle);
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(item.title);
        // Null content becomes an empty string, so the dialog still opens with only the title and
        // a confirm button.
        dialog.content = content;
        dialog.setConfirmButton(detail.getString(R.string.confirm), null);
        dialog.showDialog(detail);
    }
}
