/*
 * Dialog that shows a list of protocol titles as clickable underlined lines above confirm and
 * cancel buttons. The constructor only stores the texts, and the views are built in onCreate,
 * where each protocol line gets a DailyEarningsClickListener holding its index. Both buttons share
 * one kind of ButtonListener, which passes confirm to DailyEarningsCanYu.onConfirm and dismisses
 * on cancel. Both actions go through the host field, so host must be set to a
 * DailyEarningsCanYu.EarningsCallback before either button is tapped.
 */
package app.trade.cancel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.trade.DailyEarningsCanYu;

public class DailyEarningsDialog extends Dialog {

    /**
     * Never assigned in this class, so the caller must set it. ButtonListener casts it to
     * DailyEarningsCanYu.EarningsCallback and reads outer, so a null host makes either button
     * throw NullPointerException.
     */
    public Callback host;
    public LinearLayout protocolLayout;
    public String cancelText;
    public String confirmText;
    public String[] protocols;
    public TextView cancelButton;
    public TextView confirmButton;

    public DailyEarningsDialog(Context activity, String[] strArr, String confirm, String cancel) {
        super(activity);
        this.protocols = strArr;
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.daily_earning_dialog_layout);
        this.protocolLayout = (LinearLayout) findViewById(R.id.protocol_layout);
        this.confirmButton = (TextView) findViewById(R.id.confirm_btn);
        this.cancelButton = (TextView) findViewById(R.id.cancel_btn);
        this.confirmButton.setText(this.confirmText);
        this.cancelButton.setText(this.cancelText);
        this.confirmButton.setOnClickListener(new ButtonListener(null));
        this.cancelButton.setOnClickListener(new ButtonListener(null));
        // A null protocol array yields a dialog with the two buttons and no protocol lines.
        if (this.protocols != null) {
            for (int i = 0; i < this.protocols.length; i = i + 1) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(18.0f);
                textView.setTextColor(getContext().getResources().getColor(R.color.contract_color));
                // underlined link-style text
                textView.getPaint().setFlags(8);
                textView.getPaint().setAntiAlias(true);
                textView.setText(this.protocols[i]);
                textView.setClickable(true);
                // The listener receives this dialog and the line's index i, which matches the
                // position of that title in protocols.
                textView.setOnClickListener(new DailyEarningsClickListener(this, i));
                textView.setPadding(20, 10, 20, 0);
                this.protocolLayout.addView(textView);
            }
        }
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // dialog takes 90% of the screen width
        attributes.width = (int) (((double) AppSettings2.getInstance().screenWidth) * 0.9d);
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.color.white_color);

    }

    public class ButtonListener implements View.OnClickListener {
        /**
         * The argument is ignored; both callers in onCreate pass null.
         */
        public ButtonListener(DailyEarningsClickListener v) {
        }

        @Override
        public void onClick(View view) {
            // The two buttons are told apart by view id, so a view with any other id falls through
            // with no action.
            int viewId = view.getId();
            if (viewId == R.id.confirm_btn) {
                DailyEarningsCanYu.onConfirm(((DailyEarningsCanYu.EarningsCallback) DailyEarningsDialog.this.host).outer);
            } else if (viewId == R.id.cancel_btn) {
                ((DailyEarningsCanYu.EarningsCallback) DailyEarningsDialog.this.host).outer.earningsDialog.dismiss();
            }
        }
    }

    public interface Callback {

    }
}
