/*
 * Handles the batch-subscribe button by looking for a checked entry of type "3". When one exists
 * on the level 8627 build, it first shows a warning dialog whose confirm button leads on through
 * BatchConfirmListener. In every other case it goes straight to
 * OneKeySubscribeFragment.showConfirmDialog.
 */
package app.trade.newstock.menu;

import android.text.TextUtils;
import android.view.View;

import app.format.AppConfig;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class BatchEntrustClickListener implements View.OnClickListener {

    public final OneKeySubscribeFragment fragment;

    public BatchEntrustClickListener(OneKeySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // 选中项中是否有类型为 "3" 的委托
        boolean isNeedTip = false;
        // Stops at the first checked entry of type "3"; unchecked entries of that type never
        // trigger the tip.
        for (int i = 0, length = fragment.entrustItems.size(); i < length; i++) {
            StockBatchEntrust stockBatchEntrust = fragment.entrustItems.get(i);
            if (stockBatchEntrust.ischecked() && "3".equals(stockBatchEntrust.getType())) {
                isNeedTip = true;
                break;
            }
        }

        if (isNeedTip && (AppConfig.getLevel() == 8627)) {
            BaseDialog dialog = new BaseDialog();

            String content = "";
            Object contentObj = TradeManager.getTipContent(fragment.getActivity());
            // A non-empty String tip becomes the dialog body, padded with a newline on each side.
            // A String array is used only when it has exactly four items: protocol text plus two
            // flags that are true only for "1". Anything else leaves the body empty.
            if (contentObj instanceof String && !TextUtils.isEmpty((String) contentObj)) {
                content = "\n" + ((String) contentObj) + "\n";
            } else if (contentObj instanceof String[]) {
                String[] prot = (String[]) contentObj;
                if (prot.length == 4) {
                    dialog.setProtocol(prot[0], prot[1], prot[2].equals("1"), prot[3].equals("1"));
                }
            }
            dialog.title = "";
            dialog.titleShown = true;
            dialog.content = content;
            dialog.warnStyle = true;
            dialog.setConfirmButton(fragment.getString(R.string.confirm), new BatchConfirmListener(fragment));
            dialog.setCancelButton(fragment.getString(R.string.cancel), null);
            dialog.setCancelable(false);
            dialog.showSafely(fragment.getActivity());
        }else {
            OneKeySubscribeFragment.showConfirmDialog(fragment);
        }
    }
}
