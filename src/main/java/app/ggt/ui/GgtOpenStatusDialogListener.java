/*
 * On confirm, picks what the trade menu shows from the status strings given at construction. Most
 * branches look up a dialog entry in GgtTradeMenu.riskTip under key "12876" with their own
 * sub-key; when an entry is found, its message and left-button text go to promptTrade, and when
 * none is found nothing is shown. One case opens RiskEvaluationNew instead. Branches are tested in
 * order and only the first match runs, so the order decides the outcome when conditions overlap.
 */
package app.ggt.ui;

import android.os.Bundle;

import app.trade.packet.RequestPacket;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class GgtOpenStatusDialogListener implements BaseDialog.DialogListener {

    public final GgtTradeMenu menu;
    public final String status;
    public final String code;
    public final String subStatus;
    public final String applyType;
    public final String riskFlag;
    public final RequestPacket helper;
    public final String extra;

    public GgtOpenStatusDialogListener(GgtTradeMenu ggtTradeMenu, String status, String code, String subStatus, String applyType, String riskFlag, RequestPacket requestPacket, String extra) {
        this.menu = ggtTradeMenu;
        this.status = status;
        this.code = code;
        this.subStatus = subStatus;
        this.applyType = applyType;
        this.riskFlag = riskFlag;
        this.helper = requestPacket;
        this.extra = extra;
    }

    @Override
    public void onListener() {
        GGTOpenDialogTip.DialogInfo info;
        // A status of "0" is checked first and wins over every other field.
        if (this.status.equals("0")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "3");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("0") && this.subStatus.equals("0") && this.applyType.equals("1")) {
            // With riskFlag "1" no prompt is shown; the risk evaluation screen opens with type 3
            // and isggtopen true.
            if (this.riskFlag.equals("1")) {
                if (this.subStatus.equals("0")) {
                    Bundle bundle = CommonHelper.intBoolBundle("type", 3, "isggtopen", true);
                    this.menu.startActivity(RiskEvaluationNew.class, bundle);
                }
            } else {
                info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "12");
                if (info != null) {
                    // The message holds [XX] placeholders. The first is replaced by field 3210 of
                    // row 0 of the packet (passed through Functions.nonNull), then the next
                    // remaining one by field 3211, where a null gives an empty string. For
                    // example, "from [XX] to [XX]" with "A" and "B" becomes "from A to B".
                    String msg = info.msg.replaceFirst("\\[XX\\]", Functions.nonNull(this.helper.getField(0, "3210")));
                    String field = this.helper.getField(0, "3211");
                    msg = msg.replaceFirst("\\[XX\\]", field == null ? "" : field);
                    this.menu.promptTrade("信息提示", msg, info.lbtn, null, null, null, null);
                }
            }
        } else if (this.code.equals("0") && this.subStatus.equals("0") && this.applyType.equals("2")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "4");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("9")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "5");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("0") && this.subStatus.equals("5")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "6");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("0") && this.subStatus.equals("9")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "7");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (!this.code.equals("0")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "8");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("0") && this.subStatus.equals("2") && !this.extra.equals("a")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "9");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("0") && !this.subStatus.equals("0") && !this.subStatus.equals("2") && !this.subStatus.equals("5") && !this.subStatus.equals("9")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "10");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        } else if (this.code.equals("0") && this.subStatus.equals("2") && this.extra.equals("a")) {
            info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "11");
            if (info != null) {
                this.menu.promptTrade("信息提示", info.msg, info.lbtn, null, null, null, null);
            }
        }
    }
}
