/*
 * A password verification dialog fragment. Callers set the show flags, texts and listeners as
 * public fields before show(). onCreateView inflates the layout, reveals only the requested parts
 * and wires up the buttons. Clicks on confirm, cancel and the send-password link are routed by
 * view id through ButtonClickListener to the matching listener. InputTextWatcher stores the typed
 * text in password and enables confirm only while the text is non-empty.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.melnero.R;

/**
 * 验证对话框
 */
public class VerifyDialog extends androidx.fragment.app.DialogFragment {

    /**
     * These visibility flags are read only in onCreateView, so changing them after the view exists
     * has no effect on it.
     */
    public boolean showTitle;
    public boolean showCancel;
    public boolean showConfirm;
    /**
     * These texts are copied into the views in onCreateView. A null text leaves that view empty.
     */
    public String confirmText;
    public String cancelText;
    public String titleText;
    public String content;
    /**
     * Holds the latest non-empty input, as written by InputTextWatcher.
     */
    public String password;
    public TextView titleView;
    public Button confirmButton;
    public Button cancelButton;
    public TextView contentView;
    public EditText passwordInput;
    public View bottomDivider;
    public View divider;
    public LinearLayout bottomLayout;
    public TextView sendPasswordView;
    public OnDialogListener confirmListener;
    public OnDialogListener cancelListener;
    public OnDialogListener sendPasswordListener;
    /**
     * The value -1 means the layout's own cancel colour is kept. Because -1 is also opaque white
     * 0xffffffff, white cannot be set through this field.
     */
    public int cancelTextColor;

    /**
     * The public no-argument constructor only sets the colour sentinel. DialogFragment needs such
     * a constructor so it can be recreated.
     */
    public VerifyDialog() {
        cancelTextColor = -1;
    }


    /**
     * Showing is skipped when the activity is null or finishing, so no fragment transaction is
     * started on it. The fragment tag is an empty string.
     */
    public void show(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            super.show(activity.getSupportFragmentManager(), "");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is attached, which is
        // why this is done first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.mobileverify_dialog, null);
        titleView = (TextView) view.findViewById(R.id.title);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        contentView = (TextView) view.findViewById(R.id.content);
        passwordInput = (EditText) view.findViewById(R.id.ml_password);
        sendPasswordView = (TextView) view.findViewById(R.id.ml_sendpassword);
        divider = view.findViewById(R.id.divider);
        bottomDivider = view.findViewById(R.id.bottomDivider);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);

        // These branches only ever set views VISIBLE, so anything not requested keeps the layout's
        // own visibility. With both buttons the middle divider also shows. With one button, only
        // that button, the bottom divider and the bar are shown.
        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (showCancel && showConfirm) {
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (showCancel) {
                cancelButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (showConfirm) {
                confirmButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        // All three views route by view id and read the listener fields at click time, so
        // listeners may be assigned after the view is created.
        confirmButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        sendPasswordView.setOnClickListener(new ButtonClickListener());
        passwordInput.addTextChangedListener(new InputTextWatcher(this));
        titleView.setText(titleText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        contentView.setText(content);
        if (cancelTextColor != -1) {
            cancelButton.setTextColor(cancelTextColor);
        }
        return view;
    }

    /**
     * The callback takes no arguments, so data such as password must be read from the dialog's
     * fields.
     */
    public interface OnDialogListener {

        public void onListener();
    }

    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unset listeners are skipped, so clicking a view with no listener does nothing.
            if (v.getId() == R.id.confirm) {
                if (confirmListener != null) {
                    confirmListener.onListener();
                }
            } else if (v.getId() == R.id.cancel) {
                if (cancelListener != null) {
                    cancelListener.onListener();
                }
            } else if (v.getId() == R.id.ml_sendpassword) {
                if (sendPasswordListener != null) {
                    sendPasswordListener.onListener();
                }
            }

        }
    }
}
