/*
 * Adapts the trade history table to several credit categories. buildQueryConfig picks the query
 * type, and for 12736 the default window, per category. applyQueryParams adds the request fields
 * each category needs, and onRowSelected acts on a tapped row. In category 12730, a tap shows a
 * product summary and asks whether to finance, confirming through FinancingConfirmListener. In
 * 12738, it stores three row values in TransferFragment's static fields and finishes the activity.
 */
package app.trade.credit;

import android.os.Bundle;

import app.format.AppConfig;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Hashtable;

public class FinancingFragment extends TradeHistoryFragment {

	/** 参数gotoFlag，决定12730、12738类别的查询类型 */
	public boolean gotoFlag = false;

	
	@Override
	public QueryConfig buildQueryConfig(QueryConfig config) {
		switch (category) {
			case 12730:
			case 12738:
				// gotoFlag matters only for 12730 and 12738: true gives query type 3, false gives
				// 2.
				if (gotoFlag) {
					config.queryType = 3;
				}
				else {
					config.queryType = 2;
				}
				break;
			case 12736:
				config.queryType = 8;
				config.defaultStart = -6;
				config.defaultEnd = 0;
				break;
			case 12734:
			case 12740:
				config.queryType = 2;
				break;
			case 12732:
				config.queryType = 4;
				break;
			default:
				config.queryType = 2;
				break;
		}
		// For app code 8661, the preset labels and offsets change for every category on each call.
		// The presets pair -6, -15 and -30 with week, half-month and month labels.
		if (8661 == AppConfig.getAppCode()) {
			weekLabel = "近一周";
			oneMonthLabel = "近半月";
			threeMonthLabel = "近一月";
			weekOffset = -6;
			monthOffset = -15;
			quarterOffset = -30;
		}
		return config;
	}

	@Override
	public RequestPacket applyQueryParams(RequestPacket params) {
		// Most keys go out with empty values. 1955 differs between 12736 ("3") and 12738 ("1"),
		// and unlisted categories add nothing.
		switch (category) {
			case 12730:
				params.params.put("1878", "");
				break;
			case 12732:
				params.params.put("1021", "");
				params.params.put("2427", "");
				params.params.put("2428", "");
				break;
			case 12734:
				params.params.put("1021", "");
				params.params.put("1036", "");
				params.params.put("1878", "");
				break;
			case 12736:
				params.params.put("1021", "");
				params.params.put("1036", "");
				params.params.put("1382", "");
				params.params.put("1966", "");
				params.params.put("1955", "3");
				break;
			case 12738:
				params.params.put("1021", "");
				params.params.put("1036", "");
				params.params.put("1382", "");
				params.params.put("1966", "");
				params.params.put("1022", "");
				params.params.put("1023", "");
				params.params.put("1955", "1");
				break;
			case 12740:
				params.params.put("1021", "");
				params.params.put("1036", "");
				params.params.put("1771", "");
				params.params.put("1022", "");
				params.params.put("1023", "");
				break;
			default:
				break;
		}
		return params;
	}

	@Override
	public int resolveCategory(int category) {
		// This tests the fragment's own category, not the argument. When it is 12736, every lookup
		// returns 12738; otherwise the argument comes back unchanged.
		if (this.category == 12736) {
			return 12738;
		} else {
			return category;
		}
	}

	@Override
	public void show() {
		super.show();
		// tableLayout is null before the table view is built, so reload is skipped until then.
		if(tableLayout==null) return;
		reload();
	}

	@Override
	public void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			category = bundle.getInt("category", 0);
			// gotoFlag defaults to false, which selects query type 2 for 12730 and 12738.
			gotoFlag = bundle.getBoolean("gotoFlag", false);
		}
	}

	@Override
	public void onRowSelected(TableLayoutGroup.TableRow2 row, int position, String[] titles, String[] values) {
		String title = "委托确认";
		switch (category) {
		case 12730:
			// The row map is keyed by field code, so a missing field yields null and prints as
			// "null" in the message.
			Hashtable<String, String> result = getRowData(position);
			String i_prod_code = result.get("1878");
			String c_prod_name = result.get("1879");
			String n_prod_term = result.get("1880");
			String d_value_date = result.get("2432");
			String n_plan_rate = result.get("1683");
			String n_backup_rate = result.get("1684");
			StringBuffer sb = new StringBuffer();
			sb.append("产品代码：" + i_prod_code + "\n");
			sb.append("产品名称：" +  c_prod_name+ "\n");
			sb.append("产品天数：" +  n_prod_term+ "\n");
			// The maturity date is the value date plus the term in days. It is null when either
			// value is missing or unparsable.
			sb.append("到期日期：" + CreditAuthUtil.addDaysToDate(d_value_date, n_prod_term) + "\n");
			sb.append("到期购回利率：" +  n_plan_rate+ "\n");
			sb.append("提前购回利率：" + n_backup_rate + "\n");
			sb.append("\t\t是否融资？");
			String message = sb.toString();
			// Confirm passes the product code to FinancingConfirmListener; cancel and dismiss have
			// no listener.
			promptTrade(title, message,
					"进行融资", "取消",
					new FinancingConfirmListener(FinancingFragment.this, i_prod_code),
					null, null);
			break;
		case 12738:
			Hashtable<String, String> result2 = getRowData(position);
			String c_order_id = result2.get("1021");
			String i_seq_id = result2.get("1771");
			String i_prod_code2 = result2.get("1878");
			String n_operation = result2.get("1800");
			// Static fields carry the chosen row past finish(), so TransferFragment can read them
			// later. A tap in any other category does nothing.
			TransferFragment.seqId = i_seq_id;
			TransferFragment.operation = n_operation;
			TransferFragment.orderId = c_order_id;
			this.getActivity().finish();
			break;
		}
	}
}
