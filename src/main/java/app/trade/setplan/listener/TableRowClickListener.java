/*
 * Fills the plan entrust form from a tapped table row. Row values are read by field key, and
 * missing text values become empty strings. The row's serial becomes planNo. After refresh() runs,
 * the code and name are written, then the price, amount, date and balance views are filled
 * according to the entrust type. The header, column and plate callbacks do nothing.
 */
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
		// With dataCount zero a tap is ignored, so getRowData is only called when rows exist.
		if (entrust.dataCount != 0) {
			Hashtable<String, String> map = entrust.getRowData(position);
			String stockCode = map.get("6002");
			stockCode = Functions.normalizeCode(stockCode);
			String stockName = map.get("2363");
			if (stockName == null) {
				stockName = "";
			}
			String orderType = map.get("1250");
			String orderState = map.get("1336");
			if (orderState == null) {
				orderState = "";
			}
			String totalBuyAmount = map.get("1098");
			if (totalBuyAmount == null) {
				totalBuyAmount = "";
			}
			String buyAmount = map.get("1065");
			if (buyAmount == null) {
				buyAmount = "";
			}
			String aimDate = map.get("1110");
			if (aimDate == null) {
				aimDate = "";
			}
			String aimDateFee = map.get("1062");
			if (aimDateFee == null) {
				aimDateFee = "";
			}

			String buyPrice = map.get("1094");
			if (buyPrice == null) {
				buyPrice = "";
			}
			String wtbh = map.get("6003");
			// planNo is set before refresh() and is what SetPlanSubmitListener later sends for
			// type 20485.
			entrust.planNo = wtbh != null ? wtbh : "";

			// refresh() runs before any field is written, and the row values are set after it.
			entrust.refresh();
			entrust.codeEdit.setText(stockCode);
			entrust.nameView.setText(stockName);
			int entrustTag = entrust.entrustType;
			if (entrustTag == 20483) {
				// Type 20483 puts the total bought amount in amountView, which
				// CopyPriceClickListener can copy into amountEdit.
				entrust.amountView.setText(totalBuyAmount);
				entrust.priceView.setText(buyPrice);
			} else if (entrustTag == 20485) {
				entrust.priceView.setText(buyPrice);
				entrust.amountView.setText(buyAmount);
				// Type 20485 shows the date value in the amountEdit input instead of an amount.
				entrust.amountEdit.setText(aimDate);
			} else if (entrustTag == 20486) {
				entrust.priceView.setText(buyPrice);
				entrust.amountView.setText(buyAmount);
				// Type 20486 shows the date value in detailView and a computed balance in
				// balanceView, using floats parsed by Functions.parseFloat.
				entrust.detailView.setText(aimDate);
				float price = Functions.parseFloat(buyAmount);
				float amount = Functions.parseFloat(aimDate);
				Float total = price - Functions.parseFloat(aimDateFee) * amount;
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
