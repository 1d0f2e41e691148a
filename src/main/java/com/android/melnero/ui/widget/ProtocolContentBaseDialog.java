/*
 * Agreement dialog variant whose checkbox toggles freely with no read tracking and whose hint is
 * rendered from HTML. Confirm runs only when the box is ticked or skipCheck is set, and it does
 * nothing while countdownLocked is set. In both blocked cases the dialog stays open.
 */
package com.android.melnero.ui.widget;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.melnero.R;

public class ProtocolContentBaseDialog extends ProtocolBaseDialog {
    /**
     * When true, confirm proceeds even if the box is not ticked.
     */
    public boolean skipCheck = false;
    /** Set while a reading countdown runs: confirm does nothing and the dialog stays open. */
    public boolean countdownLocked = false;

    @Override
    public void initViews(View v) {
        // The parent's initViews is not called, so checkLayout, tipView and the read-order check
        // are not wired here; only imgCheck and tvHint are used.
        checkImage = v.findViewById(R.id.imgCheck);
        hintView = v.findViewById(R.id.tvHint);
        if (!TextUtils.isEmpty(hintText)) {
            // hintText may carry HTML markup, which Html.fromHtml turns into styled text.
            hintView.setText(Html.fromHtml(hintText));
        }
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    checkImage.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                    checked = false;
                } else {
                    checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                    checked = true;
                }
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.confirm) {
            // During a countdown the listener does not run and no reminder shows, but cancel still
            // works.
            if (countdownLocked) {
                suppressDismiss = true;
            } else if (confirmListener != null) {
                // Unlike the parent, this check ignores checkVisible, so a hidden checkbox still
                // blocks confirm unless skipCheck is set.
                if (checked || skipCheck) {
                    confirmListener.onListener();
                } else {
                    suppressDismiss = true;
                    showMessage("提示", CommonHelper.newBuilder("阅读完以上协议,请打钩“").append(hintView.getText().toString()).append("”").toString());
                }
            }
        } else if (v.getId() == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onListener();
            }
        }
        // suppressDismiss is reset here too, so only the click that set it keeps the dialog open.
        if (suppressDismiss) {
            suppressDismiss = false;
        } else {
            dismiss();
        }
    }
}
