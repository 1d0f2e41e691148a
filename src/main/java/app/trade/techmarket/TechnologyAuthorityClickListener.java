/*
 * Handles the open button on TechnologyAuthorityActivity. With business code 8628 it only launches
 * a redirect intent; otherwise it gathers the checked accounts, walks the tip items for a blocking
 * flag, and only when none blocks stores the selected markets and accounts as comma-joined strings
 * on the activity. It then moves on by requesting the account list when isAllowed is false,
 * calling launchOpenFlow when an account is already opened, or showing the protocol otherwise.
 */
package app.trade.techmarket;

import android.content.Intent;
import android.view.View;

import app.format.AppConfig;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;

import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TechnologyAuthorityClickListener implements View.OnClickListener {
    public final TechnologyAuthorityActivity activity;

    public TechnologyAuthorityClickListener(TechnologyAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Business code 8628 bypasses every selection and tip check and starts the intent built
        // from RedirectServiceData with 5024.
        if (AppConfig.getBusinessCode() == 8628) {
            Intent intent = RedirectHelper.getRedirectIntent(new RedirectServiceData(this.activity, null, null, 0, 5024));
            this.activity.startActivity(intent);
            return;
        }
        // With a null or empty accountItems list the click does nothing at all, not even the
        // toast.
        if (this.activity.accountItems != null && !this.activity.accountItems.isEmpty()) {
            List<TechnologyAuthorityActivity.AccountItem> selectList = new ArrayList<>();
            // checkBoxes and accountItems are matched by index, so checkBoxes must not be longer
            // than accountItems.
            for (int i = 0; i < this.activity.checkBoxes.length; i++) {
                if (this.activity.checkBoxes[i].isChecked()) {
                    selectList.add(this.activity.accountItems.get(i));
                }
            }
            // An empty selection only shows a toast and stops.
            if (selectList.isEmpty()) {
                this.activity.showShortToast("请勾选需要开通的账号！");
            } else {
                // Opening goes ahead only when tips exist and none of them fails
                boolean isTechLogin = false;
                // With no tip items isTechLogin stays false, so the click ends here without a
                // prompt.
                if (this.activity.accountItems.size() > 0 && this.activity.tipItems.size() > 0) {
                    isTechLogin = true;
                    Iterator<TechnologyAuthorityActivity.TipItem> it = this.activity.tipItems.iterator();
                    while (it.hasNext()) {
                        TechnologyAuthorityActivity.TipItem tipItem = it.next();
                        // The first tip with status "0" under a blocking flag prompts and ends the
                        // loop; flags "1" and "13" block only while
                        // RiskEvaluationNew.evaluationFlag is 0, flags "14", "3" and "2"
                        // regardless, and other flags are skipped. Example: tips [flag "14" status
                        // "1", flag "2" status "0"] pass the first and stop at the second.
                        if (tipItem.flagId.equals("1") && tipItem.status.equals("0") && RiskEvaluationNew.evaluationFlag == 0) {
                            this.activity.promptTrade("您的资产不达标，无法开通!");
                            isTechLogin = false;
                            break;
                        } else if (tipItem.flagId.equals("14") && tipItem.status.equals("0")) {
                            this.activity.promptTrade("您投资经验不满 2 年，无法开通!");
                            isTechLogin = false;
                            break;
                        } else if (tipItem.flagId.equals("13") && tipItem.status.equals("0") && RiskEvaluationNew.evaluationFlag == 0) {
                            this.activity.promptTrade("您存在不良诚信记录，无法开通此业务!");
                            isTechLogin = false;
                            break;
                        } else if (tipItem.flagId.equals("3") && tipItem.status.equals("0")) {
                            this.activity.promptTrade("");
                            isTechLogin = false;
                            break;
                        } else if (tipItem.flagId.equals("2") && tipItem.status.equals("0")) {
                            this.activity.promptTrade("您的风险测评不合规，请重新测评！");
                            isTechLogin = false;
                            break;
                        }
                    }
                }
                if (isTechLogin) {
                    StringBuilder builder = new StringBuilder();
                    StringBuilder accountKind = new StringBuilder();
                    // For two selected items with markets A and B and accounts x and y,
                    // accountType becomes "A,B" and stockAccount "x,y"; a comma goes only between
                    // items.
                    for (int i = 0; i < selectList.size(); i++) {
                        builder.append(selectList.get(i).market);
                        accountKind.append(selectList.get(i).account);
                        if (i < selectList.size() - 1) {
                            builder.append(",");
                            accountKind.append(",");
                        }
                    }
                    this.activity.stockAccount = accountKind.toString();
                    this.activity.accountType = builder.toString();
                    // The branches are tried in order, so isAllowed false triggers
                    // requestAccountList(true) even when an account is already opened.
                    if (!this.activity.isAllowed) {
                        this.activity.requestAccountList(true);
                    } else if (AppConfig.isAccountOpened()) {
                        this.activity.launchOpenFlow();
                    } else {
                        this.activity.showProtocol(this.activity.accountInfo, false);
                    }
                }
            }
        }
    }
}
