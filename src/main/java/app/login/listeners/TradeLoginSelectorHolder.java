/*
 * Handles the image click on a stored account row by showing a confirm dialog. Only the confirm
 * button acts, through ConfirmRemoveAccountListener, which gets this holder so it can reach the
 * login screen.
 */
package app.login.listeners;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.DropDownEditTextView2;

public class TradeLoginSelectorHolder implements DropDownEditTextView2.OnListItemImageClickListener {
    public final TradeLogin tradeLogin;

    public TradeLoginSelectorHolder(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    /** The delete icon of a stored account: asks before the account is removed. */
    @Override
    public void onItemImageClick(String data) {
        BaseDialog dialog = new BaseDialog();
        dialog.content = "确定删除账号" + data + "?";
        dialog.setConfirmButton(tradeLogin.getString(com.android.melnero.R.string.confirm),
                new ConfirmRemoveAccountListener(this, data));
        dialog.setCancelButton(tradeLogin.getString(com.android.melnero.R.string.cancel), null);
        dialog.showSafely(tradeLogin);
    }
}
