/*
 * Shows a logout confirmation dialog for the menu fragment. Confirming hands off to
 * LogoutConfirmListener. The prompt text depends on the channel id from AppConfig.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;

import app.format.AppConfig;

public class LogoutClickListener implements View.OnClickListener {
    public final ZenveVelMenuFragment fragment;

    public LogoutClickListener(ZenveVelMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "提示";
        dialog.showTitle = true;
        // Channel 8686 gets its own longer prompt. Every other channel gets the short one.
        if (AppConfig.getChannelId() == 8686) {
            dialog.content = "您确定要退出账户吗？";
        } else {
            dialog.content = "你确定退出？";
        }
        // The actual logout runs only from the confirm button's listener, never from this click.
        dialog.setConfirmButton(fragment.getString(R.string.confirm), new LogoutConfirmListener(fragment));
        dialog.setCancelButton(fragment.getString(R.string.cancel), null);
        dialog.showSafely(fragment.getActivity());
    }
}
