package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * The waiting dialog of the screens: a spinner with the text view dialog_load_info under it.
 */
public class DialogFactory extends Dialog {

    public enum DialogType {
        /** Spinner and the "loading" text; a touch outside does not close it. */
        COMMON,
        /** Spinner only; a touch outside closes it. */
        LOTTERY_COMMON
    }

    public final DialogType type;
    public TextView infoView;

    public DialogFactory(Context context, DialogType type) {
        super(context);
        this.type = type;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        if (type == DialogType.COMMON) {
            infoView = new TextView(context);
            infoView.setId(R.id.dialog_load_info);
            infoView.setText(R.string.ui_loading);
            layout.addView(infoView);
        }
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(type != DialogType.COMMON);
    }

    public static DialogFactory create(Context context, DialogType type) {
        return new DialogFactory(context, type);
    }

    public static DialogFactory createDialog(Context context, DialogType type) {
        return create(context, type);
    }
}
