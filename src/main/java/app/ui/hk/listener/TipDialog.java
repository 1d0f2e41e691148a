/*
 * Modal tip dialog that inflates hh_dialog with the HHDialogStyle theme and shows the gm_bmp_tip
 * string in its tip view. Touches outside do not close it, so it is closed by its exit button,
 * which dismisses it through DialogCloseListener.
 */
package app.ui.hk.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;

public class TipDialog extends Dialog {
   public TextView tipView;

   public TipDialog(Context context) {
      super(context, R.style.HHDialogStyle);
      View view = LayoutInflater.from(context).inflate(R.layout.hh_dialog, (ViewGroup)null);
      this.setContentView(view);
      this.tipView = (TextView)view.findViewById(R.id.tv_tip);
      this.tipView.setText(R.string.gm_bmp_tip);
      // Only outside touches are disabled here; back-key cancellation keeps the Dialog default.
      this.setCanceledOnTouchOutside(false);
      Button button = (Button)view.findViewById(R.id.exitBtn);
      button.setOnClickListener(new DialogCloseListener(this));
   }
}
