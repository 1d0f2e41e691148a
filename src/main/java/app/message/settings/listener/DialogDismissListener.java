/*
 * Click handler that dismisses the dialog it was built with and does nothing else, whichever view
 * was clicked.
 */
package app.message.settings.listener;

import android.app.Dialog;
import android.view.View;

import com.android.melnero.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;

/**
 * 对话框关闭监听器
 */
public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(MessageSettingScreen screen, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
