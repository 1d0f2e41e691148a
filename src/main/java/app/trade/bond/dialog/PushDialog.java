package app.trade.bond.dialog;

import android.view.View;

import com.android.melnero.ui.widget.BaseDialog;

/** The in-app prompt of a pushed message: its kind as the title, its text, and a view button that runs clickListener. */
public class PushDialog extends BaseDialog {
    public View.OnClickListener clickListener;

    public PushDialog() {
    }

    public PushDialog(String title, String content) {
        setTitle(title);
        setContent(content);
        setConfirmButton("查看", new DialogListener() {
            @Override
            public void onListener() {
                if (clickListener != null) {
                    clickListener.onClick(getView());
                }
            }
        });
        setCancelButton("关闭", null);
    }
}
