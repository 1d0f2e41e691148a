/*
 * Decides where a confirmed dialog leads using two flags in CreditAuthUtil. If no risk evaluation
 * is recorded, it opens XwrZxsx with type 1. Otherwise it opens the credit page directly when
 * mIsCRMAgreement is set. If that flag is not set, it first shows a low-risk-level warning, whose
 * confirm opens the credit page and whose cancel does nothing.
 */
package app.trade.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 弹窗确认后：未测评时打开 XwrZxsx（type=1），否则按风险等级进入或再次提示
 */
public final class RiskCheckListener implements BaseDialog.DialogListener {

    public final Context context;

    public RiskCheckListener(Context context) {
        this.context = context;
    }

    @Override
    public void onListener() {
        // The return keeps the agreement check from running when no evaluation is recorded.
        if (!CreditAuthUtil.mIsRiskEvaluation) {
            Bundle bundle = CommonHelper.intBundle("type", 1);
            Intent intent = new Intent();
            intent.setClass(context, XwrZxsx.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        if (CreditAuthUtil.mIsCRMAgreement) {
            CreditAuthUtil.openCreditPage(context);
        } else {
            CreditAuthUtil.showAuthDialog(
                    "信息提示",
                    "您的风险等级过低，不适合参与小微融业务，您确定继续吗？",
                    "确认", "取消",
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            CreditAuthUtil.openCreditPage(context);
                        }
                    },
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                        }
                    },
                    null, context);
        }
    }
}
