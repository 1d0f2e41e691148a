/*
 * Shows a bottom popup with one non-looping wheel of strings and reports the confirmed text and
 * index through ItemSelectedListener. The constructor only builds the popup. setItems wires the
 * wheel and both buttons, so it must run before show(), and titleText must be set before setItems
 * for the title to appear. setSelectedIndex can come before setItems: the index is then kept in
 * initialIndex and applied when the list is set.
 */
package app.fund.dispatch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class OnePicker {
    public View contentView;
    public PopupWindow popupWindow;
    public LoopView loopView;
    public String selectedText, titleText;
    public int selectedIndex, initialIndex;
    public List<String> items;
    public ItemSelectedListener listener;

    public OnePicker(Context context) {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picker_one, null);
        popupWindow = new PopupWindow(contentView, -1, -2, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Does nothing when no list was set or the list is empty.
     */
    public void show(View parentView) {
        if (items != null) {
            if (items.size() > 0) {
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
        Button cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
        Button okButton = (Button) contentView.findViewById(R.id.btnOK);
        Button titleTxt = (Button) contentView.findViewById(R.id.btnCircle);
        if (!TextUtils.isEmpty(titleText)) {
            titleTxt.setText(titleText);
        }
        loopView = (LoopView) contentView.findViewById(R.id.loopView);
        // A null list becomes an empty one so the wheel still gets a list; show() then keeps the
        // popup hidden.
        if (this.items == null)
            this.items = new ArrayList<String>();
        loopView.setList(this.items);
        loopView.loopEnabled = false;
        loopView.setCurrentItem(initialIndex);
        // The selection fields are filled only for an in-range index. For example, initialIndex 2
        // with items a, b, c gives selectedIndex 2 and selectedText c.
        if (initialIndex >= 0 && initialIndex < this.items.size()) {
            selectedIndex = initialIndex;
            selectedText = this.items.get(initialIndex);
        }
        loopView.setListener(new PickerOneScrollListener(this));
        cancelButton.setOnClickListener(new PickerCancelClickListener(this));
        okButton.setOnClickListener(new PickerConfirmClickListener(this));
    }

    /**
     * -1 is ignored. Before setItems only initialIndex changes. Afterwards the wheel also moves
     * and selectedIndex follows, but selectedText is not updated here.
     */
    public void setSelectedIndex(int index) {
        if (index == -1) {
            return;
        }
        initialIndex = index;
        if (loopView != null) {
            loopView.setCurrentItem(index);
            selectedIndex = index;
        }
    }

    public interface ItemSelectedListener {
        void onSelected(String text, int index);
    }
}
