/*
 * Shows a bottom popup with one non-looping wheel over a fixed list of strings and reports the
 * confirmed entry through ItemSelectedListener. The constructor does all the wiring. The wheel
 * listener stores the index in selectedIndex, the confirm listener keeps the same list to look up
 * the text, and cancel only closes the popup. The confirm listener reads dimOnShow to decide
 * whether to restore full window alpha.
 */
package app.fund.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.pickerview.LoopView;

import java.util.List;

public class SelectPopup {
    public Context context;
    public View contentView;
    public PopupWindow popupWindow;
    public Button tipsButton;
    public ItemSelectedListener listener;
    public boolean dimOnShow = false;
    /**
     * Starts at 0, so confirming without scrolling selects the first item; the list must not be
     * empty.
     */
    public int selectedIndex;

    public SelectPopup(Context context, List<String> items) {
        this.context = context;
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_sel_layout, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
        // focusable.
        this.popupWindow = new PopupWindow(this.contentView, -1, -2, true);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button cancelButton = (Button) this.contentView.findViewById(R.id.btnCancel);
        Button okButton = (Button) this.contentView.findViewById(R.id.btnOK);
        this.tipsButton = (Button) this.contentView.findViewById(R.id.btn_tips);
        LoopView loopView = (LoopView) this.contentView.findViewById(R.id.loopView);
        loopView.loopEnabled = false;
        loopView.setList(items);
        loopView.setListener(new PopupScrollListener(this));
        cancelButton.setOnClickListener(new PopupCancelClickListener(this));
        okButton.setOnClickListener(new PopupConfirmClickListener(this, items));
    }

    /**
     * The context must be an Activity, since it is cast here. Confirm calls this with 1.0F to undo
     * dimming.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) this.context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) this.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) this.context).getWindow().setAttributes(params);
    }

    public interface ItemSelectedListener {
        void onSelected(String item);
    }
}
