/*
 * Toggles account masking on the trade login. Each click flips the protect flag, switches the
 * account view between its hidden and real text, and refreshes the drop-down list and the icon. It
 * then saves the new flag to preferences.
 */
package app.login.listeners;

import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class ProtectAccountClickListener implements View.OnClickListener {

    private final TradeLogin login;

    public ProtectAccountClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        if (!this.login.protectAccount) {
            this.login.protectAccount = true;
            this.login.accountView.setHiddenPartContentFlag(true);
            this.login.accountView.adapter.notifyDataSetChanged();
            // The edit text is only replaced when the stored text is non-empty, so an empty
            // account field is left as it is.
            if (!TextUtils.isEmpty(this.login.accountView.getmHiddenContent())) {
                this.login.accountView.getMEditText().setText(this.login.accountView.getmHiddenContent());
            }
            this.login.protectCircle.setImageResource(com.android.melnero.R.drawable.trade_online_selected);
        } else {
            this.login.protectAccount = false;
            this.login.accountView.setHiddenPartContentFlag(false);
            this.login.accountView.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(this.login.accountView.getmRealContent())) {
                this.login.accountView.getMEditText().setText(this.login.accountView.getmRealContent());
            }
            this.login.protectCircle.setImageResource(com.android.melnero.R.drawable.trade_online_not_selected);
        }
        // Saved after either branch, so the choice persists under the IS_PROTECT_ACCOUNT key.
        this.login.prefs.putFunctionFlag("IS_PROTECT_ACCOUNT", this.login.protectAccount);
    }
}
