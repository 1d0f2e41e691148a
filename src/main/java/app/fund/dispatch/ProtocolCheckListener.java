/*
 * Confirm action of one protocol's web dialog: it closes that dialog, marks the host's read flag
 * at position so the agreement box can later be ticked, and greys the item's text as the PDF path
 * does.
 */
package app.fund.dispatch;

import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

public class ProtocolCheckListener implements BaseDialog.DialogListener {
  public final TextView itemView;
  public final LofFundDialog dialogHost;
  public final BaseDialog dialog;
  public final int position;

  public ProtocolCheckListener(LofFundDialog host, BaseDialog dialog, int position, TextView itemView) {
    this.dialogHost = host;
    this.dialog = dialog;
    this.position = position;
    this.itemView = itemView;
  }

  @Override
  public void onListener() {
    this.dialog.dismiss();
    this.dialogHost.protocolChecked[this.position] = true;
    this.itemView.setTextColor(this.dialogHost.activity.getResources().getColor(R.color.white_gray));
  }
}
