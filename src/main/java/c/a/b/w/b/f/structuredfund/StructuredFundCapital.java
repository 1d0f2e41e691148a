/*
 * Shows a structured-fund holdings table with money totals and a row of menu buttons that open
 * buy, sell, cancel, query, merge, split, subscribe and redeem screens. loadData sends one
 * account-funds request and keeps it in pendingRequest, and handleResponse matches the reply by
 * identity. That reply fills the available and withdrawable amounts and makes the fragment ask for
 * the table page. When the table reply arrives, onColumnsReady resets the totals, regroups the
 * rows by code and copies each row into fundRows in fieldIds order, which the merge and split
 * menus later filter and pass on. formatValue sums two fields while cells are formatted,
 * filterRows shows the sums, and fillRow opens one reused quick-action popup under a clicked row.
 */
package c.a.b.w.b.f.structuredfund;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.melnero.ui.delegate.screen.structuredfund.StructuredFundEntrustTabMain;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundShengouOrShuhui;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundSplitOrMerge;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StructuredFundCapital extends TradeBaseTableFragment implements View.OnClickListener {

	/**
	 * Orders row arrays by the number at index 3 (field 1090 in fieldIds order), smallest first.
	 * The difference is cast to int before it is returned. A null or short left row sorts before
	 * the other row, and a null or short right row sorts after it.
	 */
	public static final Comparator<String[]> SORT_BY_CODE = new Comparator<String[]>() {
		@Override
		public int compare(String[] lhs, String[] rhs) {
			if (lhs == null || lhs.length < 2) {
				return -1;
			} else if (rhs == null || rhs.length < 2) {
				return 1;
			} else {
				return (int) (FormatUtils.parseDoubleSafe(lhs[3]) - FormatUtils.parseDoubleSafe(rhs[3]));
			}
		}
	};
	public TextView totalFundText;
	public TextView totalBalanceText;
	public TextView canUsedMoneyText;
	public TextView canGetMoneyText;
	public LinearLayout buyMenu;
	public LinearLayout sellMenu;
	public LinearLayout cancelMenu;
	public LinearLayout queryMenu;
	public LinearLayout mergeMenu;
	public LinearLayout splitMenu;
	public LinearLayout subscribeMenu;
	public LinearLayout redeemMenu;
	/**
	 * Holds one String[] per table row, with values in fieldIds order: index 0 is 1019, 1 is 6111,
	 * 3 is 1090, 6 is 6116 and 8 is 1060. onColumnsReady rebuilds it, and the merge and split
	 * menus read it.
	 */
	public Vector<String[]> fundRows;
	/**
	 * Set by fillRow only when the clicked row is the last one and the table had to scroll.
	 */
	public int scrollCorrection;
	/** The table the quick menu scrolls (the table itself). */
	public TableLayoutGroup scrollView;
	/**
	 * Field keys read from each reply row into fundRows. Their order defines the index positions
	 * put into the merge and split extras.
	 */
	public String[] fieldIds = new String[] { "1019", "6111", "6128", "1090", "1091", "1021", "6116", "1065", "1060",
			"1064" };
	/**
	 * Sent as the typefund extra with each StructuredFundCommonActivity launch from the menu.
	 */
	public Boolean isFundType = true;
	/**
	 * Created on the first fillRow call and reused for each later row. Its width and height are
	 * taken from the table only at creation.
	 */
	public PopupWindow quickPopup = null;
	/**
	 * The account-funds request from loadData. handleResponse compares against it by reference, so
	 * other replies get only the base handling.
	 */
	public ValidationRequest pendingRequest = null;
	/**
	 * Running sums of fields 1065 and 1064. onColumnsReady zeroes them and formatValue adds to
	 * them.
	 */
	public float totalValue = 0.0F;
	public float totalProfit = 0.0F;

	@Override
	public void initViews() {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.trade_structured_fund_capital, null);
		setContentView(layout);
		totalFundText = (TextView) layout.findViewById(R.id.total_fund);
		totalBalanceText = (TextView) layout.findViewById(R.id.total_balance);
		canUsedMoneyText = (TextView) layout.findViewById(R.id.can_used_money);
		canGetMoneyText = (TextView) layout.findViewById(R.id.can_get_money);
		buyMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_mairu));
		sellMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_maichu));
		cancelMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_chedan));
		queryMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_chaxun));
		mergeMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_hebing_structured));
		splitMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_chaifen_structured));
		subscribeMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_shengou_structured));
		redeemMenu = ((LinearLayout) layout.findViewById(R.id.fund_menu_shuhui_structured));
		// For one configured app type, two summary captions are blanked.
		if (AppConfig.getType() == 8606) {
			((TextView) layout.findViewById(R.id.value_fund)).setText("");
			((TextView) layout.findViewById(R.id.yingkui_fund)).setText("");
		}
		buyMenu.setOnClickListener(this);
		sellMenu.setOnClickListener(this);
		cancelMenu.setOnClickListener(this);
		queryMenu.setOnClickListener(this);
		mergeMenu.setOnClickListener(this);
		splitMenu.setOnClickListener(this);
		subscribeMenu.setOnClickListener(this);
		redeemMenu.setOnClickListener(this);
		fundRows = new Vector<String[]>();
	}
	@Override
	public void loadData() {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		RequestPacket request = TradeManager.createRequest("11104");
		request.params.put("1028", "0");
		request.params.put("1234", "0");
		DataPacket packet = new DataPacket(request.toBytes());
		this.pendingRequest = new ValidationRequest(new DataPacket[] { packet });
		registRequestListener(pendingRequest);
		sendRequest(this.pendingRequest, true);
	}
	/**
	 * Opens the quick-action popup for a clicked row. The four buttons' icons are chosen from the
	 * row's 1021 and 6116 values, and the table scrolls first when the row sits too low for the
	 * popup.
	 */
	@Override
	public void fillRow(TableLayoutGroup.TableRow2 row, int position, String[] titles, String[] fieldIds) {
		PopupWindow rowPopup = this.quickPopup;
		LinearLayout popupLayout;
		LinearLayout buyLayout;
		LinearLayout sellLayout;
		LinearLayout fcLayout;
		LinearLayout hqLayout;
		TextView buyLabel;
		TextView sellLabel;
		TextView fcLabel;
		TextView hqLabel;
		ImageView buyIcon;
		ImageView sellIcon;
		ImageView fcIcon;
		ImageView hqIcon;
		// The popup is built only once, so the views found below are reused; the else branch
		// recovers them from the tags set here.
		if (rowPopup == null) {
			this.quickPopup = new PopupWindow(getActivity());
			popupLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.trade_structured_fund_quick_entrust_layout, null);
			buyLayout = popupLayout.findViewById(R.id.ll_buy);
			sellLayout = popupLayout.findViewById(R.id.ll_sell);
			fcLayout = popupLayout.findViewById(R.id.ll_fc);
			hqLayout = popupLayout.findViewById(R.id.ll_hq);
			buyLabel = popupLayout.findViewById(R.id.tv_buy);
			sellLabel = popupLayout.findViewById(R.id.tv_sell);
			fcLabel = popupLayout.findViewById(R.id.tv_fc);
			hqLabel = popupLayout.findViewById(R.id.tv_hq);
			buyIcon = popupLayout.findViewById(R.id.iv_buy);
			sellIcon = popupLayout.findViewById(R.id.iv_sell);
			fcIcon = popupLayout.findViewById(R.id.iv_fc);
			hqIcon = popupLayout.findViewById(R.id.iv_hq);
			// Cache the child views as tags so a reused popup can find them again
			popupLayout.setTag(R.id.ll_buy, buyLayout);
			popupLayout.setTag(R.id.ll_sell, sellLayout);
			popupLayout.setTag(R.id.ll_fc, fcLayout);
			popupLayout.setTag(R.id.ll_hq, hqLayout);
			popupLayout.setTag(R.id.tv_buy, buyLabel);
			popupLayout.setTag(R.id.tv_sell, sellLabel);
			popupLayout.setTag(R.id.tv_fc, fcLabel);
			popupLayout.setTag(R.id.tv_hq, hqLabel);
			popupLayout.setTag(R.id.iv_buy, buyIcon);
			popupLayout.setTag(R.id.iv_sell, sellIcon);
			popupLayout.setTag(R.id.iv_fc, fcIcon);
			popupLayout.setTag(R.id.iv_hq, hqIcon);
			this.quickPopup.setContentView(popupLayout);
			this.quickPopup.setBackgroundDrawable(new BitmapDrawable());
			this.quickPopup.setWidth(this.tableLayout.getWidth());
			this.quickPopup.setHeight(this.tableLayout.getContentHeight() + 30);
			this.quickPopup.setOutsideTouchable(true);
			this.quickPopup.setFocusable(true);
			this.quickPopup.setOnDismissListener(new PopupDismissListener(this));
		} else {
			popupLayout = (LinearLayout) rowPopup.getContentView();
			buyLayout = (LinearLayout) popupLayout.getTag(R.id.ll_buy);
			sellLayout = (LinearLayout) popupLayout.getTag(R.id.ll_sell);
			fcLayout = (LinearLayout) popupLayout.getTag(R.id.ll_fc);
			hqLayout = (LinearLayout) popupLayout.getTag(R.id.ll_hq);
			buyLabel = (TextView) popupLayout.getTag(R.id.tv_buy);
			sellLabel = (TextView) popupLayout.getTag(R.id.tv_sell);
			fcLabel = (TextView) popupLayout.getTag(R.id.tv_fc);
			hqLabel = (TextView) popupLayout.getTag(R.id.tv_hq);
			buyIcon = (ImageView) popupLayout.getTag(R.id.iv_buy);
			sellIcon = (ImageView) popupLayout.getTag(R.id.iv_sell);
			fcIcon = (ImageView) popupLayout.getTag(R.id.iv_fc);
			hqIcon = (ImageView) popupLayout.getTag(R.id.iv_hq);
		}
		// 1021 is normalized before comparing. A missing 6116 becomes an empty string, so the
		// equals checks below never meet null.
		Hashtable<String, String> data = getRowData(position);
		String moneyType = Functions.normalizeCode(data.get("1021"));
		String moneyBalance = data.get("6116");
		String balance = moneyBalance == null ? "" : moneyBalance;
		// Three cases choose the buttons. Type 2 with balance 1 hides the fourth button and shows
		// the gou, shu and chai icons. Type 3 with balance 1 shows buy, sell, chai and hq, and
		// balance 2 or 3 of any type shows buy, sell, he and hq. Any other pair leaves the popup
		// as the previous row set it.
		if (moneyType.equals("2") && balance.equals("1")) {
			hqLayout.setVisibility(View.GONE);
			buyLabel.setText("");
			buyIcon.setBackgroundResource(R.drawable.fund_gou);
			sellLabel.setText("");
			sellIcon.setBackgroundResource(R.drawable.fund_shu);
			fcLabel.setText("");
			fcIcon.setBackgroundResource(R.drawable.fund_chai);
		} else if (moneyType.equals("3") && balance.equals("1")) {
			buyLabel.setText("");
			buyIcon.setBackgroundResource(R.drawable.wt_buy);
			sellLabel.setText("");
			sellIcon.setBackgroundResource(R.drawable.wt_sell);
			fcLabel.setText("");
			fcIcon.setBackgroundResource(R.drawable.fund_chai);
			hqLabel.setText("");
			hqIcon.setBackgroundResource(R.drawable.wt_hq);
			hqLayout.setVisibility(View.VISIBLE);
		} else if (balance.equals("2") || balance.equals("3")) {
			buyLabel.setText("");
			buyIcon.setBackgroundResource(R.drawable.wt_buy);
			sellLabel.setText("");
			sellIcon.setBackgroundResource(R.drawable.wt_sell);
			fcLabel.setText("");
			fcIcon.setBackgroundResource(R.drawable.fund_he);
			hqLabel.setText("");
			hqIcon.setBackgroundResource(R.drawable.wt_hq);
			hqLayout.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on each call, so the shared buttons act on the row clicked
		// last.
		FundActionClickListener listener = new FundActionClickListener(this, data, moneyType, balance, position);
		buyLayout.setOnClickListener(listener);
		sellLayout.setOnClickListener(listener);
		fcLayout.setOnClickListener(listener);
		hqLayout.setOnClickListener(listener);
		// Scroll the table when the clicked row is too close to the bottom to show the popup below it
		int remainingHeight = this.tableLayout.getHeight() - this.tableLayout.getHeaderHeight();
		int bottomY = this.tableLayout.getContentHeight() * (position + 1);
		int hiddenHeight = remainingHeight - (bottomY + this.tableLayout.getScrllY());
		if (hiddenHeight < this.tableLayout.getContentHeight()) {
			if (position == this.tableLayout.getDataModel().size() - 1) {
				this.scrollCorrection = (hiddenHeight - this.tableLayout.getContentHeight());
			}
			this.tableLayout.scrollContentTo(0, hiddenHeight - this.tableLayout.getContentHeight());
			this.tableLayout.invalidate();
			hiddenHeight = this.tableLayout.getContentHeight();
		}
		// The popup anchors below the whole table, so the negative y offset lifts it by
		// hiddenHeight plus 30 to land just under the row. In the cases above the offset is -90
		// and -600.
		this.quickPopup.showAsDropDown(this.tableLayout, 0, -hiddenHeight - 30);
	}
	@Override
	public RequestPacket postprocessResponse(RequestPacket request) {
		request.params.put("1206", "");
		request.params.put("1277", "");
		request.params.put("1972", "");
		request.params.put("2315", "0");
		return request;
	}
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		DataPacket packet = ((ResponsePacket) response).message;
		if (packet == null) {
			return;
		}
		if (request == this.pendingRequest && DataPacket.checkConnected(packet, getActivity())) {
			RequestPacket result = RequestPacket.parse(packet.payload);
			requestPage(true);
			if (!result.isSuccess()) {
				CommonHelper.showToastAt(result, getActivity(), 0, 17, 0, 0);
				return;
			}
			int rowCount = result.getRowCount();
			if (rowCount > 0) {
				// Uses the first row whose 1415 is 1, or row 0 if there is none. For example, with
				// 1415 values 0, 1, 1 the amounts come from row 1; missing amounts show as empty
				// text.
				int targetIndex = 0;
				for (int i = 0; i < rowCount; i++) {
					String flag = result.getValue(i, "1415");
					if (flag != null && flag.equals("1")) {
						targetIndex = i;
						break;
					}
				}
				String availableFunds = result.getValue(targetIndex, "1078");
				String redeemableFunds = result.getValue(targetIndex, "1079");
				canUsedMoneyText.setText(availableFunds == null ? "" : availableFunds);
				canGetMoneyText.setText(redeemableFunds == null ? "" : redeemableFunds);
				return;
			}
		}
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		Bundle bundle = new Bundle();
		if (viewId == R.id.fund_menu_mairu) {
			bundle.putInt("type", 0);
			bundle.putBoolean("typefund", isFundType.booleanValue());
			startActivity(StructuredFundCommonActivity.class, bundle);
		} else if (viewId == R.id.fund_menu_maichu) {
			bundle.putInt("type", 1);
			bundle.putBoolean("typefund", isFundType.booleanValue());
			startActivity(StructuredFundCommonActivity.class, bundle);
		} else if (viewId == R.id.fund_menu_chedan) {
			bundle.putInt("type", 2);
			bundle.putBoolean("typefund", isFundType.booleanValue());
			startActivity(StructuredFundCommonActivity.class, bundle);
		} else if (viewId == R.id.fund_menu_chaxun) {
			bundle.putInt("type", 4);
			bundle.putBoolean("typefund", isFundType.booleanValue());
			startActivity(StructuredFundCommonActivity.class, bundle);
		} else if (viewId == R.id.fund_menu_hebing_structured) {
			// Merge needs only the rows whose index 6 is not 1, sorted by index 3.
			Vector<String[]> fundSons = filterUnmarkedRows(fundRows);
			Collections.sort(fundSons, SORT_BY_CODE);
			bundle.putSerializable("fundson", fundSons);
			// These positions index the fundRows arrays: for example, codePos 3 is field 1090 and
			// havePos 8 is field 1060.
			bundle.putInt("codePos", 3);
			bundle.putInt("codeNamePos", 4);
			bundle.putInt("accountTypePos", 5);
			bundle.putInt("motherCodePos", 1);
			bundle.putInt("motherNamePos", 2);
			bundle.putInt("havePos", 8);
			bundle.putInt("accountCodePos", 0);
			bundle.putString("tag", "hebing");
			startActivity(StructuredFundSplitOrMerge.class, bundle);
		} else if (viewId == R.id.fund_menu_chaifen_structured) {
			// Split passes both sets. Rows with index 6 equal to 1 go in fundmother and the rest
			// in fundson, each sorted by index 3.
			Vector<String[]> fundMothers = filterMarkedRows(fundRows);
			Collections.sort(fundMothers, SORT_BY_CODE);
			bundle.putSerializable("fundmother", fundMothers);
			Vector<String[]> fundSons = filterUnmarkedRows(fundRows);
			Collections.sort(fundSons, SORT_BY_CODE);
			bundle.putSerializable("fundson", fundSons);
			bundle.putInt("codePos", 3);
			bundle.putInt("codeNamePos", 4);
			bundle.putInt("accountTypePos", 5);
			bundle.putInt("motherCodePos", 1);
			bundle.putInt("motherNamePos", 2);
			bundle.putInt("havePos", 8);
			bundle.putInt("accountCodePos", 0);
			bundle.putString("tag", "chaifen");
			startActivity(StructuredFundSplitOrMerge.class, bundle);
		} else if (viewId == R.id.fund_menu_shengou_structured) {
			startActivity(StructuredFundEntrustTabMain.class, null);
		} else if (viewId == R.id.fund_menu_shuhui_structured) {
			bundle.putString("tag", "");
			startActivity(StructuredFundShengouOrShuhui.class, bundle);
		}
	}
	@Override
	public String formatValue(String key, String value) {
		if ("1065".equals(key)) {
			this.totalValue += Float.parseFloat(TextUtils.isEmpty(value) ? "0" : value);
		} else if ("1064".equals(key)) {
			this.totalProfit += Float.parseFloat(TextUtils.isEmpty(value) ? "0" : value);
		}
		return null;
	}
	/**
	 * Keeps the rows whose index 6 (field 6116) equals 1, in fundRows order. A row whose 6116
	 * could not be read holds "-" and is left out; filterUnmarkedRows keeps exactly the
	 * complement.
	 */
	public Vector<String[]> filterMarkedRows(Vector<String[]> fundRows) {
		int i = 0;
		Vector<String[]> mother = new Vector<String[]>();
		for (i = 0; i < fundRows.size(); i++) {
			String oneFlag = fundRows.get(i)[6];
			if (oneFlag.equals("1")) {
				mother.add(fundRows.get(i));
			}
		}
		return mother;
	}
	public Vector<String[]> filterUnmarkedRows(Vector<String[]> fundRows) {
		Vector<String[]> son = new Vector<String[]>();
		for (int i = 0; i < fundRows.size(); i++) {
			String oneFlag = fundRows.get(i)[6];
			if (!oneFlag.equals("1")) {
				son.add(fundRows.get(i));
			}
		}
		return son;
	}
	@Override
	public void onColumnsReady(RequestPacket reply, String[] titles, int rowCount) {
		totalValue = 0.0F;
		totalProfit = 0.0F;
		List<Hashtable<String, String>> rowModel = Arrays.asList(reply.rows);
		double money = 0.0;
		int j;
		// Order rows by code (6111), and rows with the same code by 6116
		for (int i = 0; i < rowModel.size() - 1; i++) {
			j = i + 1;
			while (j < rowModel.size()) {
				String availableString = Functions.normalizeCode(rowModel.get(i).get("6111"));
				String balanceString = rowModel.get(i).get("6116");
				if (balanceString == null) {
					balanceString = "";
				}
				String valueString = rowModel.get(j).get("6111");
				if (valueString == null) {
					valueString = "";
				}
				String quotaString = rowModel.get(j).get("6116");
				if (quotaString == null) {
					quotaString = "";
				}
				if (!availableString.equals("") && !valueString.equals("")) {
					if (CommonHelper.subtractFromString(availableString, FormatUtils.parseDoubleSafe(valueString)) == 0.0) {
						double diff = CommonHelper.subtractFromString(balanceString, FormatUtils.parseDoubleSafe(quotaString));
						if (diff < 0) {
							Hashtable<String, String> temp = rowModel.get(i);
							rowModel.set(i, rowModel.get(j));
							rowModel.set(j, temp);
						}
					} else if (CommonHelper.subtractFromString(availableString, FormatUtils.parseDoubleSafe(valueString)) > 0.0) {
						Hashtable<String, String> temp = rowModel.get(i);
						rowModel.set(i, rowModel.get(j));
						rowModel.set(j, temp);
					}
				}
				j++;
			}
		}
		// Group the rows by code, ordering the groups by their summed 1065 value
		List<Hashtable<String, String>> rowModel2 = new ArrayList<Hashtable<String, String>>();
		// contractIds gets the first code, normalized, and then the raw code that starts each new
		// run of equal adjacent codes. k ends as the run count minus one: for example, codes A, A,
		// B, C give A, B, C and k = 2.
		String[] contractIds = new String[rowModel.size()];
		Map<String, Double> map = new HashMap<String, Double>();
		contractIds[0] = Functions.normalizeCode(rowModel.get(0).get("6111"));
		int k = 0;
		for (int i = 0; i < rowModel.size(); i++) {
			if (i < rowModel.size() - 1) {
				String curContractId = rowModel.get(i).get("6111");
				if (curContractId == null) {
					curContractId = "";
				}
				String nextContractId = rowModel.get(i + 1).get("6111");
				if (nextContractId == null) {
					nextContractId = "";
				}
				if (!curContractId.equals(nextContractId)) {
					k++;
					String contractId = rowModel.get(i + 1).get("6111");
					if (contractId == null) {
						contractId = "";
					}
					contractIds[k] = contractId;
				}
			}

		}
		// For each run's code, sums 1065 over all rows with that code; a code seen in two runs
		// maps to the same sum.
		for (int i = 0; i < k + 1; i++) {
			for (int row = 0; row < rowModel.size(); row++) {
				String contractId = contractIds[i];
				String rowContractId = rowModel.get(row).get("6111");
				if (rowContractId == null) {
					rowContractId = "";
				}
				if (contractId.equals(rowContractId)) {
					String react = rowModel.get(row).get("1065");
					if (react == null) {
						react = "";
					}
					money += Double.parseDouble(react);
				}
			}
			map.put(contractIds[i], Double.valueOf(money));
			money = 0.0D;
		}
		// The code-to-sum entries are ordered by EntryValueComparator. Rows are then appended code
		// by code in that order and keep their current order within each code.
		List<Map.Entry<String, Double>> mapList = new ArrayList<Map.Entry<String, Double>>(map.entrySet());
		Collections.sort(mapList, new EntryValueComparator(this));
		for (j = 0; j < mapList.size(); j++) {
			String key = mapList.get(j).getKey();
			for (int m = 0; m < rowModel.size(); m++) {
				String contractId = rowModel.get(m).get("6111");
				if (contractId == null)
					contractId = "";
				if (key.equals(contractId)) {
					rowModel2.add(rowModel.get(m));
				} else if (m == rowModel.size() - 1) {
					break;
				}
			}

		}
		Hashtable<String, String>[] data2 = new Hashtable[rowModel2.size()];
		for (int l = 0; l < rowModel2.size(); l++) {
			data2[l] = rowModel2.get(l);
		}
		// The grouped rows replace reply.rows, so getValue below reads the new order.
		reply.rows = data2;
		this.fundRows.removeAllElements();
		// Each of the first rowCount rows becomes a trimmed String[] in fieldIds order. Any value
		// whose read or trim throws, such as a missing one, is stored as "-".
		for (int pos = 0; pos < rowCount; pos++) {
			String[] newRowValues = new String[this.fieldIds.length];
			for (int fid = 0; fid < this.fieldIds.length; fid++) {
				try {
					String curValue = reply.getValue(pos, this.fieldIds[fid]).trim();
					newRowValues[fid] = curValue;
				} catch (Exception e) {
					newRowValues[fid] = "-";
				}
			}
			this.fundRows.add(newRowValues);
		}
	}
	@Override
	public List<TableLayoutGroup.TableRow2> filterRows(List<TableLayoutGroup.TableRow2> rowData, RequestPacket request) {
		DecimalFormat df = new DecimalFormat(".##");
		this.totalFundText.setText(String.valueOf(df.format(this.totalValue)));
		this.totalBalanceText.setText(String.valueOf(df.format(this.totalProfit)));
		return rowData;
	}
	@Override
	public int getCellColor(RequestPacket plate, int p, int position) {
		String price = plate.getValue(p, "1064");
		double realPrice = Double.parseDouble(TextUtils.isEmpty(price) ? "0" : price);
		if (realPrice == 0.0) {
			return -16777216;
		}
		if (realPrice > 0.0) {
			return -65536;
		}
		return getResources().getColor(R.color.bule_color);
	}
	@Override
	public void onTableBound(TableLayoutGroup tableLayout) {
		scrollView = tableLayout;
	}
	/** Opens a screen with these extras (the quick menu's buttons). */
	public void openScreen(Class<?> screen, Bundle extras) {
		startActivity(screen, extras);
	}
}
