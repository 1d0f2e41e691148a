/*
 * Collects the accounts whose check boxes are ticked in the fragment and decides how to open them.
 * When appropriateness checks are enabled and the request type is 4100 or 4101, it starts the
 * shared check flow with market and account lists. When checks are enabled and the CDR
 * appropriateness resource flag is set, it starts that flow without lists. Otherwise it submits
 * the selection directly.
 */
package app.login.listeners.account;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;

import java.util.ArrayList;

/**
 * 帐号选择 Listener
 */
public class AccountSelectClickListener implements View.OnClickListener {

    private final CdrPermissionFragment fragment;

    public AccountSelectClickListener(CdrPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.accounts == null || fragment.accounts.isEmpty()) {
            return;
        }
        ArrayList<CdrPermissionFragment.AccountGroup> selected = new ArrayList<>();
        // Check boxes and accounts are matched by index, so both must be in the same order and the
        // box array must not be longer than the account list.
        for (int j = 0; j < fragment.checkBoxes.length; j++) {
            if (fragment.checkBoxes[j].isChecked()) {
                selected.add(fragment.accounts.get(j));
            }
        }
        if (!selected.isEmpty()) {
            if (AppConfig.isAppropriatenessEnabled()
                    && (fragment.requestType == 4100 || fragment.requestType == 4101)) {
                // Markets and accounts go into parallel comma-separated strings; for two accounts
                // in markets A and B this yields "A,B" and "acc1,acc2".
                StringBuilder jys = new StringBuilder();
                StringBuilder zh = new StringBuilder();
                for (int j = 0; j < selected.size(); j++) {
                    jys.append(selected.get(j).market);
                    zh.append(selected.get(j).account);
                    if (j < selected.size() - 1) {
                        jys.append(",");
                        zh.append(",");
                    }
                }
                // Request type 4100 passes "36", and 4101 passes "37".
                CommonHelper.resetSingletonInstance().start(
                        fragment.getActivity(), fragment,
                        "", jys.toString(), zh.toString(),
                        "23",
                        fragment.requestType == 4100
                                ? "36" : "37", "0");
            } else if (AppConfig.isAppropriatenessEnabled()
                    && DzhApplication.instance
                    .getResources().getBoolean(R.bool.SUPPORT_CDR_APPROPRIATENESS)) {
                // Passes "29" for request type 4097 and "30" for any other type.
                CommonHelper.resetSingletonInstance().start(
                        fragment.getActivity(), fragment,
                        "", null, null,
                        "23",
                        fragment.requestType == 4097
                                ? "29" : "30", "0");
            } else {
                fragment.submitAccounts(selected);
            }
        } else {
            // When nothing is ticked, the user is prompted instead of anything being submitted.
            fragment.showMessage("请勾选需要开通的账号！");
        }
    }

}
