/*
 * Shows a dialog that lists agreements as underlined, clickable text rows and asks the user to
 * tick a checkbox before confirming. afterInflate adds one row per agreement to the container that
 * initViews looks up. Each row's list position becomes its view id, and readStatus marks it
 * unread. Tapping a row greys it, marks it read and opens either a browser page or a message box.
 * The checkbox sets agreed only when every row has been read, or at once when there are no
 * agreements. The confirm button calls confirmListener only after that.
 */
package com.android.melnero.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.push.AppContext;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AgreementAtBottomDialog extends BaseDialog {
    /**
     * Set only by the checkbox listener, and checked by onButtonClick before confirmListener runs.
     */
    public boolean agreed;
    public ArrayList<SuitabilityFlow.ConfirmItem> agreements;
    public ImageView checkImage;
    public Context context;
    public LinearLayout qrContainer;
    public TextView tipText;
    /**
     * Keyed by row position, which is also the row's view id; each value stays false until its row
     * is tapped.
     */
    public Map<Integer, Boolean> readStatus = new HashMap<>();
    /**
     * Stays true unless afterInflate finds at least one agreement. While true, the checkbox can be
     * ticked without reading anything.
     */
    public boolean empty = true;
    public TextView hintText;
    public List<TextView> itemViews = new ArrayList<>();
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is the position assigned in afterInflate, so it indexes itemViews and
            // readStatus directly.
            int index = v.getId();
            // The grey colour replaces contract_color and shows that this row has been opened.
            AgreementAtBottomDialog.this.itemViews.get(index).setTextColor(AgreementAtBottomDialog.this.getResources().getColor(R.color.text_gray));
            AgreementAtBottomDialog.this.readStatus.put(Integer.valueOf(index), true);
            // Items of type "1" are web pages; the others are shown as plain text
            if (((Boolean) v.getTag(R.id.tag_third)).booleanValue()) {
                Bundle data = new Bundle();
                // For web items, the agreement's code field is passed as the URL to open.
                data.putString("nexturl", v.getTag(R.id.tag_second).toString());
                Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), BrowserActivity.class);
                intent.putExtras(data);
                AppContext.getInstance().getCurrentActivity().startActivity(intent);
                return;
            }
            // For other items, the code field is shown as the message body under the agreement's
            // title.
            AgreementAtBottomDialog.this.showMessage(v.getTag(R.id.tag_first).toString(), v.getTag(R.id.tag_second).toString());
        }
    };

    @Override
    public View createLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.agreement_dialog_layout, null);
    }

    @Override
    public void afterInflate() {
        // A null or empty list leaves empty true and adds no rows.
        if (this.agreements != null && this.agreements.size() > 0) {
            this.empty = false;
            for (int i = 0; i < this.agreements.size(); i++) {
                TextView view = new TextView(this.context);
                view.setGravity(Gravity.CENTER_VERTICAL);
                // Ids start at 0 and follow list order, so the third agreement gets id 2. The
                // click listener relies on this.
                view.setId(i);
                view.setTag(R.id.tag_first, this.agreements.get(i).text);
                view.setTag(R.id.tag_second, this.agreements.get(i).code);
                view.setTag(R.id.tag_third, Boolean.valueOf(this.agreements.get(i).type.equals("1")));
                view.setOnClickListener(this.itemClickListener);
                view.setTextColor(this.context.getResources().getColor(R.color.contract_color));
                view.setPadding(this.context.getResources().getDimensionPixelOffset(R.dimen.dip20), this.context.getResources().getDimensionPixelOffset(R.dimen.dip10), this.context.getResources().getDimensionPixelOffset(R.dimen.dip20), this.context.getResources().getDimensionPixelOffset(R.dimen.dip10));
                // The underline draws the title as a link.
                view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                view.getPaint().setAntiAlias(true);
                view.setClickable(true);
                view.setText(this.agreements.get(i).text);
                this.itemViews.add(view);
                this.qrContainer.addView(view);
                // Every row starts unread, so the checkbox stays blocked until each row has been
                // tapped at least once.
                this.readStatus.put(Integer.valueOf(i), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 90% of the screen, so 1080 px gives 972. The height of -2 is
            // WRAP_CONTENT.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.9d), -2);
        }
    }

    @Override
    public void initViews(View layout) {
        this.qrContainer = (LinearLayout) layout.findViewById(R.id.ll_qrs);
        this.checkImage = (ImageView) layout.findViewById(R.id.imgCheck);
        this.hintText = (TextView) layout.findViewById(R.id.tv_hint);
        this.tipText = (TextView) layout.findViewById(R.id.tvTip);
        if (!this.empty) {
            this.tipText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(null)) {
            this.hintText.setText((CharSequence) null);
        }
        this.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasRead = true;
                if (!AgreementAtBottomDialog.this.empty) {
                    // A single unread entry stops the scan and prevents the tick.
                    Iterator<Map.Entry<Integer, Boolean>> it = AgreementAtBottomDialog.this.readStatus.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (!it.next().getValue().booleanValue()) {
                            hasRead = false;
                            break;
                        }
                    }
                    if (hasRead) {
                        AgreementAtBottomDialog.this.agreed = true;
                        AgreementAtBottomDialog.this.checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                        return;
                    }
                    // The prompt appears and agreed stays false, so a later confirm is still
                    // refused.
                    AgreementAtBottomDialog.this.showMessage("提示", "经检测您还未阅读完以上协议,请按顺序依次阅读");
                    return;
                }
                // With no agreements to read, the first tap ticks the box.
                AgreementAtBottomDialog.this.agreed = true;
                AgreementAtBottomDialog.this.checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
            }
        });
    }

    @Override
    public void showMessage(String title, String content) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = title;
        dialog.hasTitle = true;
        dialog.content = content;
        dialog.confirmText = "确认";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = null;
        dialog.showSafely(getActivity());
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Without a confirmListener, a confirm click skips the agreed check and the dialog
            // simply closes.
            if (this.confirmListener != null) {
                if (!this.agreed) {
                    // This keeps the dialog open behind the reminder so the user can still tick
                    // the box.
                    this.suppressDismiss = true;
                    showMessage("提示", "阅读完以上协议,请打钩");
                } else {
                    this.confirmListener.onListener();
                }
            }
        } else if (v.getId() == R.id.cancel && this.cancelListener != null) {
            this.cancelListener.onListener();
        }
        // The flag is cleared after one use, so the next click dismisses as usual unless it is set
        // again.
        if (this.suppressDismiss) {
            this.suppressDismiss = false;
        } else {
            dismiss();
        }
    }
}
