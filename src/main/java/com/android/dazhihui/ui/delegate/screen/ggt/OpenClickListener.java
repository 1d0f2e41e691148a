/*
 * Handles the open or cancel button on one account row of GhGgtAuthorityActivity. It works
 * directly on the activity's shared fields (tips, tipItems, accountItems, protocolData, tradeFlag,
 * allowOpen). For an unopened account, it first refuses when a condition in tipItems is unmet. It
 * then chooses among showing the protocol, asking for the detail protocol and starting
 * SuitabilityFlow, whose success comes back through the activity's onSuccess. For an opened
 * account, it asks for confirmation and sends the cancel request, whose reply the activity
 * handles.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.view.View;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity.AccountItem;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity.RiskTip;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class OpenClickListener implements View.OnClickListener {

    private final GhGgtAuthorityActivity activity;
    private final AccountItem item;

    public OpenClickListener(GhGgtAuthorityActivity activity, AccountItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(item.openStatus)) {
            // With tips still null, every condition check is skipped.
            if (activity.tips != null) {

                boolean can = true;
                // With no accounts or no condition items the click is silently ignored.
                if (activity.accountItems.size() > 0 && activity.tipItems.size() > 0) {
                    // Outside product 8650, flags 1 and 13 block only while evaluationFlag is 0,
                    // but unmet flags 3 and 2 always block. The loop stops at the first blocking
                    // tip, so only one message is shown.
                    if (AppConfig.getProductId() != 8650) {
                        for (RiskTip tip : activity.tipItems) {
                            if (tip.flagId.equals("1") && tip.status.equals("0")) {
                                if (RiskEvaluationNew.evaluationFlag == 0) {
                                    activity.promptTrade("您的资产不达标，无法开通!");
                                    can = false;
                                    break;
                                }
                            }
                            if (tip.flagId.equals("13") && tip.status.equals("0")) {
                                if (RiskEvaluationNew.evaluationFlag == 0) {
                                    activity.promptTrade("您存在不良诚信记录，无法开通此业务!");
                                    can = false;
                                    break;
                                }
                            }
                            if (tip.flagId.equals("3") && tip.status.equals("0")) {
                                activity.promptTrade("您港股通测评分数不达标，请重新测评！");
                                can = false;
                                break;
                            } else if (tip.flagId.equals("2") && tip.status.equals("0")) {
                                activity.promptTrade("风险等级不达标，请重新测评！");
                                can = false;
                                break;
                            }

                        }
                    } else {
                        // On product 8650 every check is skipped while evaluationFlag is nonzero.
                        if (RiskEvaluationNew.evaluationFlag == 0) {
                            for (RiskTip tip : activity.tipItems) {
                                if (tip.flagId.equals("1") && tip.status.equals("0")) {
                                    activity.promptTrade("您的资产不达标，无法开通!");
                                    can = false;
                                    break;
                                }
                                if (tip.flagId.equals("13") && tip.status.equals("0")) {
                                    activity.promptTrade("您存在不良诚信记录，无法开通此业务!");
                                    can = false;
                                    break;
                                }
                                if (tip.flagId.equals("3") && tip.status.equals("0")) {
                                    activity.promptTrade("您港股通测评分数不达标，请重新测评！");
                                    can = false;
                                    break;
                                } else if (tip.flagId.equals("2") && tip.status.equals("0")) {
                                    activity.promptTrade("您风险等级不达标，请重新测评！");
                                    can = false;
                                    break;
                                }

                            }
                        }

                    }
                } else {
                    can = false;
                }
                if (!can) {
                    return;
                }
            }
            // 当前线上港股通权限开通只支持个人投资者
            if (AppConfig.getProductId() == 8650 && !"0".equals(activity.tradeFlag)) {
                activity.promptTrade("当前线上仅支持个人投资者开通港股通权限。");
                return;
            }
            // On product 8650 a nonzero evaluationFlag goes straight to the protocol submit,
            // without recording the account or checking allowOpen.
            if (AppConfig.getProductId() == 8650 && RiskEvaluationNew.evaluationFlag != 0) {
                activity.showProtocolDetail(activity.protocolData, false);
            } else {
                activity.selectedAccount = item.accountNo;
                if (!activity.allowOpen) {
                    // The detail reply is shown as the electronic-signature agreement.
                    activity.requestProtocol(true);
                    return;
                }
                // Product 8664 skips the suitability flow.
                if (AppConfig.getProductId() == 8664) {
                    activity.showProtocolDetail(activity.protocolData, false);
                    return;
                }
                if (AppConfig.isLoggedIn()) {
                    // Any earlier flow is released before starting, so only this screen receives
                    // the callback.
                    SuitabilityFlow.getAltInstance().release();

                    if (AppConfig.getProductId() == 8650) {
                        if (activity.type == 0) {
                            // The first account in the list, not the clicked one, is passed:
                            // market "3" maps to "17" and any other market type to "21".
                            SuitabilityFlow.getAltInstance().start(activity, activity, null,
                                    "3".equals(activity.accountItems.get(0).marketType) ? "17" : "21",
                                    activity.accountItems.get(0).accountNo, "23", "14", "3");
                        } else {
                            SuitabilityFlow.getAltInstance().start(activity, activity, null,
                                    "3".equals(activity.accountItems.get(0).marketType) ? "17" : "21",
                                    activity.accountItems.get(0).accountNo, "23", "15", "3");
                        }

                    } else {
                        if (activity.type == 0) {
                            SuitabilityFlow.getAltInstance().start(activity, activity, null, null, null, "23", "14", "3");
                        } else {
                            SuitabilityFlow.getAltInstance().start(activity, activity, null, null, null, "23", "15", "0");
                        }
                    }
                } else {
                    // Without a login the suitability flow is skipped.
                    activity.showProtocolDetail(activity.protocolData, false);
                }
            }

        } else {
            String ggtName;
            if (activity.type == 0) {
                ggtName = "是否注销沪港通权限";
            } else {
                ggtName = "是否注销深港通权限";
            }
            activity.promptTrade("提示", ggtName, "是", "否", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Reads the protocol number and call argument from the activity's cached
                    // protocol row; 1026 is "1" here where the open submit sends "0".
                    String confirmProtocolNo = Functions.nonNull(activity.protocolData.get("1864"));
                    String callargData = activity.protocolData.get("1800");
                    if (callargData == null) {
                        callargData = "";
                    }
                    // 注销权限请求
                    RequestPacket requestPacket = TradeManager.createRequest("12380");
                    requestPacket.params.put("1026", String.valueOf(1));
                    requestPacket.params.put("1864", confirmProtocolNo);
                    requestPacket.params.put("1021", item.marketType);
                    requestPacket.params.put("1019", item.accountNo);
                    requestPacket.params.put("1800", callargData);
                    DataPacket[] packets = {new DataPacket(requestPacket.build())};
                    activity.cancelProtocolRequest = new ValidationRequest(packets);
                    // The activity routes the reply by this field, shows its message and then
                    // re-queries the protocol.
                    activity.registRequestListener(activity.cancelProtocolRequest);
                    activity.sendRequest(activity.cancelProtocolRequest, true);
                }
            },null,null);
        }
    }

}
