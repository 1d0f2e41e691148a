/*
 * Builds and shows the confirmation dialog for a bank balance query. It inflates transfer_dialog
 * without a title and fills in the selected bank's name and the type name for that bank. The
 * negative button is wired to DismissDialogListener and the positive one to
 * ConfirmTransferListener, which sends the query. Before showing, it checks that each enabled
 * password field holds text; if not, it shows warning 10 and no dialog.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.BalanceInquire;

public class TransferConfirmClickListener implements View.OnClickListener {
    public final BalanceInquire screen;

    public TransferConfirmClickListener(BalanceInquire screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        BalanceInquire inquire = screen;
        if (inquire == null) {
            // throw null raises a NullPointerException, so a missing screen fails here rather than
            // later.
            throw null;
        }
        Dialog dialog = new Dialog(inquire);
        View contentView = LayoutInflater.from(inquire).inflate(R.layout.transfer_dialog, null);
        Button dialog_btn = (Button) contentView.findViewById(R.id.transfer_positiveButton);
        Button dialog_btn_ = (Button) contentView.findViewById(R.id.transfer_negativeButton);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(contentView);
        dialog.setTitle("");
        TextView bankname = (TextView) contentView.findViewById(R.id.transfer_banker_name);
        TextView banknum = (TextView) contentView.findViewById(R.id.transfer_banker_number);
        TextView tips = (TextView) contentView.findViewById(R.id.transfer_banker_tips);
        String name = inquire.bankNameView.getCurrentItem().toString();
        String psw = inquire.passwordView.getText().toString();
        String psw2 = inquire.passwordView2.getText().toString();
        // num stays empty when bankTypes is null. Otherwise bankTypes maps the spinner position to
        // an index into typeNames; for example, position 1 with bankTypes[1] = 2 shows
        // typeNames[2].
        String num = "";
        if (inquire.bankTypes != null) {
            num = (CommonHelper.newBuilder(num).append(inquire.typeNames[inquire.bankTypes[inquire.bankNameView
                    .getSelectedItemPosition()]])).toString();
        }
        tips.setText("是否确认查询？");
        // Only enabled password fields must be filled, so a disabled empty field does not block
        // the dialog.
        if ((inquire.passwordView.isEnabled() && psw.equals("")) || (inquire.passwordView2.isEnabled() && psw2.equals(""))) {
            // In this branch the dialog built above is dropped without being shown or given any
            // listeners.
            inquire.showWarning(10);
        } else {
            banknum.setText(num);
            bankname.setText("" + name);
            dialog_btn_.setOnClickListener(new DismissDialogListener(inquire, dialog));
            dialog_btn.setOnClickListener(new ConfirmTransferListener(inquire, dialog));
            dialog.show();
        }
    }
}
