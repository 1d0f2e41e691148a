package app.trade.setplan.listener;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

/**
 * 定投计划委托 - 表格行的单击监听器.
 */
public class TableRowClickListener implements TableLayoutGroup.TableClickListener {

	private final SetPlanEntrust entrust;

	public TableRowClickListener(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableRow2 row, int position) {
		if (entrust.dataCount != 0) {
			Hashtable<String, String> map = entrust.getRowData(position);
			String stockCode = (String) map.get("6002");
			stockCode = Functions.normalizeCode(stockCode);
			String stockName = (String) map.get("2363");
			if (stockName == null) {
				stockName = "";
			}
			String orderType = (String) map.get("1250");
			String orderState = (String) map.get("1336");
			if (orderState == null) {
				orderState = "";
			}
			String totalBuyAmount = (String) map.get("1098");
			if (totalBuyAmount == null) {
				totalBuyAmount = "";
			}
			String buyAmount = (String) map.get("1065");
			if (buyAmount == null) {
				buyAmount = "";
			}
			String aimDate = (String) map.get("1110");
			if (aimDate == null) {
				aimDate = "";
			}
			String aimDateFee = (String) map.get("1062");
			if (aimDateFee == null) {
				aimDateFee = "";
			}

			String buyPrice = (String) map.get("1094");
			if (buyPrice == null) {
				buyPrice = "";
			}
			String wtbh = (String) map.get("6003");
			entrust.planNo = wtbh != null ? wtbh : "";

			entrust.refresh();
			entrust.codeEdit.setText(stockCode);
			entrust.nameView.setText(stockName);
			int entrustTag = entrust.entrustType;
			if (entrustTag == 20483) {
				entrust.amountView.setText(totalBuyAmount);
				entrust.priceView.setText(buyPrice);
			} else if (entrustTag == 20485) {
				entrust.priceView.setText(buyPrice);
				entrust.amountView.setText(buyAmount);
				entrust.amountEdit.setText(aimDate);
			} else if (entrustTag == 20486) {
				entrust.priceView.setText(buyPrice);
				entrust.amountView.setText(buyAmount);
				entrust.detailView.setText(aimDate);
				float price = Float.parseFloat(buyAmount);
				float amount = Float.parseFloat(aimDate);
				Float total = price - Float.parseFloat(aimDateFee) * amount;
				entrust.balanceView.setText(String.valueOf(total));
			} else if (entrustTag == 20481
					|| entrustTag == 20482) {
				entrust.priceView.setText(buyPrice);
				entrust.detailView.setText(orderState);
			}
		}
	}

	@Override
	public void onTableHeaderClick(int id) {

	}

	@Override
	public void onTableColumnClick(TableLayoutGroup.TableRow2 view,
								   int position, int id) {

	}

	@Override
	public void onTablePlateClick(TableLayoutGroup.TableRow2 view) {

	}
}
