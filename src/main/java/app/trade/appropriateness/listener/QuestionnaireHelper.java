/*
 * Asks the client to confirm the questionnaire prompt before the flow goes on. If there is a
 * message, a titled confirm/cancel dialog is shown in the current screen. Confirm reports
 * onQuestionnaireResult(null, null), and cancel reports onQuestionnaireError(null). callback must
 * be set before start is called.
 */
package app.trade.appropriateness.listener;

import android.text.TextUtils;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 适当性流程里的问卷确认：有提示内容时先请客户确认，确认后流程继续，取消则结束
 */
public class QuestionnaireHelper {
    public QuestionnaireCallback callback;
    public String message;
    public String contractCode;

    public interface QuestionnaireCallback {
        void onQuestionnaireError(String message);

        void onQuestionnaireResult(String first, String second);
    }

    public void start() {
        // A null or empty message skips the dialog and reports a result at once, as if the client
        // had confirmed.
        if (TextUtils.isEmpty(message)) {
            callback.onQuestionnaireResult(null, null);
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = "提示信息";
        dialog.showTitle = true;
        dialog.message = message;
        // Not cancelable, so back or an outside tap cannot close it; only one of the two buttons
        // ends it.
        dialog.setCancelable(false);
        dialog.confirmText = "确定";
        dialog.showConfirm = true;
        dialog.confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                callback.onQuestionnaireResult(null, null);
            }
        };
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        dialog.cancelListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                callback.onQuestionnaireError(null);
            }
        };
        CommonHelper.showDialogInCurrent(dialog);
    }
}
