/*
 * Responds to a row action in the auto-investment list by asking whether to close that plan. It
 * copies the row's fund code, name, company code, trade account and date into a FundModel, turning
 * null values into empty strings. It also builds one "label:  value" line per key. A confirmation
 * dialog shows the same row as a label/value table. Only the positive button does anything: it
 * hands the fragment and the FundModel to CloseConfirmListener.
 */
package app.fund.autoinvest.ui;

import app.format.FormatUtils;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.TradeRecord;

import com.android.dazhihui.ui.delegate.domain.FundModel;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class CloseInvestmentCallback implements InfoQueryAdapter.ClickCallback {
public final FundAutoInvestFragment owner;
public CloseInvestmentCallback(FundAutoInvestFragment owner) { this.owner=owner;}
@Override
public void onSelect(TradeRecord packet, String[] labels, String[] keys) {
    FundModel item = new FundModel();
    Hashtable<String, String> resultData = packet.rowData;
    // 1090 基金代码
    item.setFundCode(Functions.toSafeString(resultData.get("1090")));
    // 1091 基金名称
    String fundName = resultData.get("1091");
    if (fundName == null) {
        fundName = "";
    }
    item.setFundName(fundName);
    // 1115 基金公司代码
    String fundCompanyCode = resultData.get("1115");
    if (fundCompanyCode == null) {
        fundCompanyCode = "";
    }
    item.setFundCompanyCode(fundCompanyCode);
    // 1042 交易账号
    String tradeCode = resultData.get("1042");
    if (tradeCode == null) {
        tradeCode = "";
    }
    item.setTradeCode(tradeCode);
    // 1038 交易日期
    String maxDate = resultData.get("1038");
    if (maxDate == null) {
        maxDate = "";
    }
    item.setTradeDate(maxDate);
    // labels and keys are read at the same index here, so labels must be at least as long as keys.
    // A missing value still gives the label with nothing after it, e.g. "基金代码:  ".
    item.setChild(new String[keys.length]);
    for (int i = 0; i < keys.length; i++) {
        String s = resultData.get(keys[i]);
        if (s != null) {
            item.getChild()[i] = labels[i] + ":  " + s.trim();
        } else {
            item.getChild()[i] = labels[i] + ":  ";
        }
    }
    final FundAutoInvestFragment activity = owner;
    Hashtable<String, String> data = packet.rowData;


    DialogModel model = DialogModel.create();
    // This loop runs over labels and indexes into keys, so keys must be at least as long as
    // labels. Together with the loop above, the two arrays are expected to be the same length.
    for (int i = 0; i < labels.length; i++) {
        model.add(labels[i], FormatUtils.emptyToDash(data.get( keys[i])).trim());
    }
    BaseDialog dialog = new BaseDialog();
    dialog.content = "是否确认关闭定投计划？";
    dialog.setTable(model.getTableList());
    CloseConfirmListener listener = new CloseConfirmListener(activity,item);
    dialog.positiveText = "确定";
    dialog.showPositive = true;
    dialog.positiveListener = listener;
    dialog.negativeText = "取消";
    dialog.showNegative = true;
    dialog.negativeListener = null;
    dialog.showSafely(activity.getActivity());

}
}
