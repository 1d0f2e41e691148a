/*
 * Fills NewStockHostFragment's form from a tapped table row: code, name, buy count, the 1285
 * field, market type and a fixed time. It then computes the maximum amount from the row's price
 * and the quota for its market and shows it.
 */
package app.trade.newstock;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Hashtable;

public class TableRowClickListener implements TableLayoutGroup.TableClickListener{

    public final NewStockHostFragment owner;

    public TableRowClickListener(NewStockHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 tableRow) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 tableRow, int position) {
        owner.rowSelected = true;
        // Clearing holderAccount means SubmitListener sends nothing until an account is set again.
        owner.holderAccount = null;
        Hashtable<String, String> hs = owner.getRowData(position);
        // The time is reset to 10:30 on every row selection, whatever was picked before.
        owner.timeText.setText("10:30"); // 把时间楞死
        String stockcode = hs.get("1036");
        owner.codeEdit.setText(null == stockcode ? "" : stockcode);
        String price = hs.get("2323");
        owner.marketType = hs.get("1021");// 市场类型
        String stockName = hs.get("1037");
        owner.nameText.setText(null == stockName ? "" : stockName);
        String buyCount = hs.get("1116");
        owner.buyCountEdit.setText(null == buyCount ? "" : buyCount);
        String totalCount = hs.get("1285");
        owner.applyDateText.setText(null == totalCount ? "" : totalCount);
        String totalNum = "";
        // Market type "3" uses quotaMarket3 and "2" uses quotaMarket2; any other type passes an
        // empty quota to calcMaxAmount.
        if (owner.marketType.equals("3")) {
            totalNum = owner.quotaMarket3;
        } else if (owner.marketType.equals("2")) {
            totalNum = owner.quotaMarket2;
        }
        // A null result shows "-", and a decimal result is cut at the first dot, e.g. "1500.00"
        // becomes "1500".
        owner.maxAmount = owner.calcMaxAmount(price, totalNum);// 申购上限
        if (null == owner.maxAmount) {
            owner.maxAmount = "-";
        } else if (owner.maxAmount.contains(".")) { // 小数去掉
            owner.maxAmount = owner.maxAmount.split("\\.")[0];
        }
        owner.maxAmountText.setText(owner.getResources().getString(R.string.new_robot_apply_max_amount, owner.maxAmount) );

    }

    @Override
    public void onTableHeaderClick(int column) {

    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 tableRow, int index, int column) {

    }
}
