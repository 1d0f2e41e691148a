/*
 * On click, ticks the agreement box only if pageRead marks every page as read. Otherwise it shows
 * a dialog telling the user to read the agreements in order.
 */
package app.alrivel.listeners;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAgreementSign;

import java.util.Map;

public class AgreementCheckAllListener implements View.OnClickListener {

    private final AlriVelAgreementSign sign;

    public AgreementCheckAllListener(AlriVelAgreementSign sign) {
        this.sign = sign;
    }

    @Override
    public void onClick(View v) {
        boolean canAgree = true;
        // An empty pageRead map leaves canAgree true, so the box can be ticked when no pages are
        // listed.
        for (Map.Entry<Integer, Boolean> item : sign.pageRead.entrySet()) {
            if (!item.getValue()) {
                canAgree = false;
                break;
            }
        }

        if (canAgree) {
            // protocolChecked is the flag AgreementSignClickListener tests before it sends the
            // sign request.
            sign.protocolChecked = true;
            sign.checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
        } else {
            sign.showConfirmDialog("提示", "经检测您还未阅读完以上协议,请按顺序依次阅读");
        }
    }
}
