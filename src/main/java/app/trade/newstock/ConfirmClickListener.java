/*
 * When clicked, checks the priorities held in the owning PrioritySettingFragment's adapter. If
 * they pass, it shows a confirmation dialog that lists each item's name, code and chosen priority
 * option. Confirming hands off to SavePriorityListener and cancelling to NoopDialogListener.
 * Validation reads adapter.items directly, while the dialog text is built through adapter.getCount
 * and getItem.
 */
package app.trade.newstock;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.LinkedList;

/**
 * 校验优先级设置，通过后弹出确认对话框
 */
public class ConfirmClickListener implements View.OnClickListener {
    /**
     * 所属页面
     */
    public final PrioritySettingFragment owner;

    /**
     * 构造函数
     *
     * @param owner 所属页面
     */
    public ConfirmClickListener(PrioritySettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean validate = validate();
        if (validate) {
            // The text is built only after validation passes, because BuildContent uses each
            // priority as an index into priorityOptions.
            String value = BuildContent();
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.content = value;
            dialog.setConfirmButton(owner.getString(R.string.confirm), new SavePriorityListener(owner));
            dialog.setCancelButton(owner.getString(R.string.cancel), new NoopDialogListener(owner));
            // The dialog is not cancelable, so the user must close it with one of the two buttons.
            dialog.setCancelable(false);
            dialog.showSafely(owner.getActivity());
        }
    }

    /**
     * Returns false when there is no adapter or the item list is null or empty. Otherwise it is
     * true unless an item has priority 0 or two items share a priority.
     */
    private boolean validate() {
        boolean success = false;
        if (owner.adapter != null) {
            LinkedList<PrioritySettingFragment.PriorityItem> items = owner.adapter.items;

            if (items != null && items.size() != 0) {
                success = true;
                int count = items.size();
                // 遇到第一个错误即停止校验
                check:
                for (int i = 0; i < count; i++) {
                    PrioritySettingFragment.PriorityItem item = items.get(i);

                    // An unset priority (0) shows an error, and this plain break leaves the outer
                    // loop, so later items are not checked.
                    if (item.priority == 0) {
                        owner.showError("");
                        success = false;
                        break;
                    }
                    // Compares each item with every later item, e.g. priorities 1, 2, 1 fail at
                    // i=0, j=2.
                    for (int j = i + 1; j < count; j++) {
                        PrioritySettingFragment.PriorityItem item2 = items.get(j);
                        if (item.priority == item2.priority) {
                            owner.showError("优先级数字设置相同，请设置不同的数字");
                            success = false;
                            // The labelled break leaves both loops, so only one error message is
                            // shown.
                            break check;
                        }
                    }
                }
            }
        }
        return success;
    }

    private String BuildContent() {
        StringBuilder builder = new StringBuilder();
        int count = owner.adapter.getCount();
        for (int i = 0; i < count; i++) {
            PrioritySettingFragment.PriorityItem item = (PrioritySettingFragment.PriorityItem) owner.adapter.getItem(i);
            if (item != null) {
                builder.append(item.name).append(" ");
                CommonHelper.appendThreeNoReturn(builder, item.code, "", "");
                // The item's priority must be a valid index into priorityOptions.
                builder.append(owner.priorityOptions[item.priority]).append("\n");
            }
        }
        return builder.toString();
    }
}
