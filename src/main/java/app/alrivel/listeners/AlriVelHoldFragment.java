/*
 * Shows a table of holdings with a total count and, for most company ids, an estimated interest
 * total. When a response is parsed, onResponseParsed adds up each row's quantity into holdNumView.
 * When showYield is set, it also works out each row's interest from a start date, a maturity or
 * early-repurchase end date and a rate, and adds each figure to the adapter's extra texts and to a
 * running total. onAdapterCreated attaches a row footer whose three buttons open an
 * early-repurchase screen, a continue screen or a detail popup, each fed from that row's field
 * table.
 */
package app.alrivel.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.net.protocol.Requestable;
import app.trade.ActionHandler;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAdvanceActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 报价回购持仓查询
 */
public class AlriVelHoldFragment extends TradeBaseTableFragment {

	/**
	 * Field key whose value is passed as the repurchase amount to the early-repurchase screen; it
	 * is chosen once in the constructor.
	 */
	public String repurchaseAmountKey;
	/**
	 * When false, the per-row interest calculation and the expected-interest area are both
	 * skipped; it is set once in the constructor.
	 */
	public boolean showYield;
	/**
	 * Parses the eight-digit year, month and day date fields of each response row inside
	 * onResponseParsed.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public TextView holdNumView;
	public LinearLayout yieldLayout;
	public TextView totalProfitView;
	
	/**
	 * Detail popup built on the first detail tap and reused after that; detailValueViews holds its
	 * value cells in the same index order as defaultHeaders and defaultKeys.
	 */
	public SelfPopwindow detailPopup;
	public CustomTextView[] detailValueViews;
	/**
	 * Company ids 8661 and 8635 turn the yield display off and read the repurchase amount from key
	 * 1040; every other id shows the yield and uses key 1044.
	 */
	public AlriVelHoldFragment() {
		if(AppConfig.getCompanyId() == 8661 ||  AppConfig.getCompanyId() == 8635) { 
			showYield = false;
			repurchaseAmountKey = "1040";
		}else {
			showYield  = true;
			repurchaseAmountKey = "1044";
		}
	}

	@Override
	public void initViews() {
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.alrivel_hold_layout, null);
		setContentView(view);
		if(view!=null){
			TextView textView = (TextView) view.findViewById(R.id.cur_num_tv0);
			holdNumView = (TextView) view.findViewById(R.id.cur_num_tv);
			yieldLayout = (LinearLayout) view.findViewById(R.id.yqsy_ll);
			totalProfitView = (TextView) view.findViewById(R.id.total_num_tv);
			// Hides the expected-interest area; in this mode onResponseParsed never writes to
			// totalProfitView either.
			if(!showYield) { 
				yieldLayout.setVisibility(View.GONE);
			}
		}
		setViewState(StyleMode.ORIGINAL);
	}

	@Override
	public void loadData() {}
	
	@Override
	public void fillRow(TableLayoutGroup.TableRow2 tr, int row, String[] columns,String[] values) {}

	@Override
	public void onResume(){
		super.onResume();
		// Calls reload on every resume, not only the first time the fragment is shown.
		reload();
	}
	
	@Override   
	public void onResponseParsed(RequestPacket pct, Requestable page) {
		// Running interest total kept at two decimal places; each row's rounded interest is added
		// to it as the row is processed.
		BigDecimal totalInterestAmount = new BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP);
		int len = pct.getRowCount();
		int totalNum = 0;
		for (int i = 0; i < len; i++) {
			// The quantity is read from key 1044 as a double and truncated to int, so 10000.9
			// counts as 10000. Every row adds to totalNum, whether or not its interest parses.
			int num = (int) Functions.toDouble(pct.getValue(i,
					"1044"));
			totalNum += num;
			if (showYield) {
				String endTimeStr = pct.getValue(i, "1598"); // 到期
				String startTimeStr = pct.getValue(i, "1038");
				String advanceTimeStr = pct.getValue(i, "1287");
				String rate = pct.getValue(i, "1683");
				String advanceRate = pct.getValue(i, "1696");
				try {
					Date startDate = dateFormat.parse(startTimeStr);
					int days;
					String mRate;
					// An early-repurchase date that is neither empty nor "0" replaces the maturity
					// date as the end of the interest period.
					if (!TextUtils.isEmpty(advanceTimeStr) && !advanceTimeStr.equals("0")) { // 有提前购回日期
						Date endTime = dateFormat.parse(advanceTimeStr);
						days = FormatUtils.daysBetween(startDate, endTime);// 计息天数
						// The early rate applies only when at least one interest day has passed by
						// the early date; zero or negative days fall back to the normal rate.
						if (days > 0) {
							mRate = advanceRate;
						} else {
							mRate = rate;
						}
					} else {
						Date endTime = null;
						endTime = dateFormat.parse(endTimeStr);
						days = FormatUtils.daysBetween(startDate, endTime);// 计息天数
						mRate = rate;
					}

					// An empty or non-numeric rate string makes this constructor throw
					// NumberFormatException; an unparseable date makes parse throw ParseException
					// before this point.
					BigDecimal mrateBd = new BigDecimal(mRate);
					BigDecimal mNumBd = new BigDecimal(num);
					BigDecimal mDaysBd = new BigDecimal(days);
					// Example: rate 0.03, num 10000, days 73 gives 0.03*10000*73/365 = 60.00. The
					// quotient is rounded half up to two places.
					BigDecimal interestAmount = mrateBd.multiply(mNumBd).multiply(mDaysBd).divide(new BigDecimal(365), 2, BigDecimal.ROUND_HALF_UP);
					totalInterestAmount = totalInterestAmount.add(interestAmount);
					// A row that throws in the steps above is caught silently, so it adds nothing
					// to the total and no entry to extraTexts.
					tableAdapter.extraTexts.add(interestAmount.toString());
				} catch (ParseException | NumberFormatException | NullPointerException e) {
				}
			}
		}

		holdNumView.setText(String.valueOf(totalNum));
		if (showYield) {
			// The two-place total is shown as a double. A positive total is shown in red with a
			// leading plus: 60.00 becomes 60.0 and is shown as +60.0. A total of zero or below is
			// shown as 0.00 in black.
			double totalProfit = FormatUtils.parseDoubleSafe(totalInterestAmount.toString());
			if(totalProfit>0){
				totalProfitView.setTextColor(getResources().getColor(R.color.red));
				totalProfitView.setText("+"+totalProfit);
			}else{
				totalProfitView.setTextColor(getResources().getColor(R.color.black));
				totalProfitView.setText("0.00");
			}
		}
	}
	
	@Override
	public void onAdapterCreated(InfoQueryAdapter adapter) {
		// Every company id gets query type 7. All ids except 8661 also get profit colouring keyed
		// on field 1048, plus a custom text colour and icon.
		adapter.queryType = 7;
		if(AppConfig.getCompanyId() != 8661) { 
			adapter.showProfitColor= true;
			adapter.changeKey = "1048";
			adapter.textColor = getResources().getColor(R.color.bjhg_right);
			adapter.iconRes = R.drawable.advance_value;
		}
		ActionHandler actionHandler = new ActionHandler() {
			@Override
			public void onItemBound(View convertView, TradeRecord result) {
				// 业务状态
				String permitStatus = Functions.safeString(result.fields.get("1688"));
				// 展期
				if (!permitStatus.equals("1") && !permitStatus.equals("3")) {
					// The continue button is hidden unless the status is "1" or "3", and shown
					// again for those statuses.
					convertView.findViewById(R.id.tv_continue).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.tv_continue).setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void showDetail(TradeRecord response, int id) {
				// 提前购回
				if (id == R.id.tv_advance) {
					Hashtable<String, String> data = response.fields;
					Bundle bundle = new Bundle();
					bundle.putString("title", getResources().getString(R.string.AlriVelMenu_TQGH));
					bundle.putString("name_Mark", data.get("1037"));
					bundle.putString("code_mark", data.get("1036"));
					bundle.putString("mark_rate", data.get(data.get("1684") == null ? "1696" : "1684")); // 按照标准来取，如果1684没有值，
																										// 1696作为利率来使用
					bundle.putString("mark_start_date", data.get("1038"));
					bundle.putString("mark_end_date", data.get("1598"));
					// Uses the company-dependent key from the constructor, whereas the continue
					// branch below reads key 1044 for the same bundle entry.
					bundle.putString("repurchase_amount", data.get(repurchaseAmountKey));
					bundle.putString("num", data.get("1221"));
					bundle.putString("callback", data.get("1800"));
					bundle.putString("account", data.get("1019"));
					bundle.putString("tradeid", data.get("1042"));
					bundle.putString("cjdate", data.get("1046"));
					bundle.putString("cjid", data.get("1050"));
					bundle.putString("tradenum", data.get("1040"));
					bundle.putString("owtdate", data.get("1039"));
					bundle.putString("xiweiid", data.get("1059"));
					startActivity(AlriVelAdvanceActivity.class, bundle);
				}
				// 展期
				else if (id == R.id.tv_continue) {
					Hashtable<String, String> data = response.fields;
					// The continue screen gets a fixed title string, and its rate comes only from
					// key 1684, with no fallback key.
					Bundle bundle = CommonHelper.stringBundle("title", "续作");
					bundle.putString("name_Mark", data.get("1037"));
					bundle.putString("code_mark", data.get("1036"));
					bundle.putString("account", data.get("1019"));
					bundle.putString("account_type", data.get("1021"));
					bundle.putString("num", data.get("1221"));
					bundle.putString("callback", data.get("1800"));
					bundle.putString("mark_rate", data.get("1684"));
					bundle.putString("mark_start_date", data.get("1038"));
					bundle.putString("mark_end_date", data.get("1598"));
					bundle.putString("repurchase_amount", data.get("1044"));
					startActivity(AlrivelContinueActivity.class, bundle);
				}else if(id == R.id.tv_detail){
					Hashtable<String, String> res = response.fields;
					// A row with a null or empty field table opens no popup.
					if(res!=null && res.size()>0){
						// There is one popup row per default header, and defaultKeys is read with
						// the same index, so both arrays must be at least count long.
						int count = defaultHeaders.length;
						// Views are built only on the first tap. Later taps only rewrite the
						// existing value cells, so count must not grow between taps or
						// detailValueViews is indexed past its end.
						if(detailPopup==null){
							LinearLayout layout = (LinearLayout)LayoutInflater.from(AlriVelHoldFragment.this.getActivity()).inflate(R.layout.fund_detail_popwin, null);
							TableLayout tableLayout = (TableLayout) layout.findViewById(R.id.auto_table);
							TableRow[] rows = new TableRow[count];
							CustomTextView[] nameViews = new CustomTextView[count];
							detailValueViews = new CustomTextView[count];
							for (int i = 0; i < defaultHeaders.length; i++) {
								rows[i] = new TableRow(AlriVelHoldFragment.this.getActivity());
								rows[i].setGravity(Gravity.CENTER);
								//名字
								nameViews[i] = new CustomTextView(AlriVelHoldFragment.this.getActivity());
								nameViews[i].setWidth(0);
								CommonHelper.setTableRowParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1.0f, nameViews[i]);
								nameViews[i].setTextColor(0xff6478b5);
								nameViews[i].setGravity(Gravity.LEFT);
								nameViews[i].setMaxSize(50);
								nameViews[i].setPadding(50, 5, 10, 5);
								rows[i].addView(nameViews[i]);
								nameViews[i].setText(defaultHeaders[i]);
								//值
								detailValueViews[i] = new CustomTextView(AlriVelHoldFragment.this.getActivity());
								detailValueViews[i].setWidth(0);
								CommonHelper.setTableRowParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1.0f, detailValueViews[i]);
								detailValueViews[i].setTextColor(getActivity().getResources().getColor(R.color.black));
								detailValueViews[i].setGravity(Gravity.LEFT);
								detailValueViews[i].setMaxSize(50);
								detailValueViews[i].setPadding(50, 5, 50, 5);
								rows[i].addView(detailValueViews[i]);
								detailValueViews[i].setText("--");
								tableLayout.addView(rows[i]);
							}
							detailPopup = new SelfPopwindow(getActivity());
							detailPopup.setContentView(layout);
							detailPopup.title = "详情";
							detailPopup.titleView.setText("详情");
						}
						for (int i = 0; i < count; i++) {
							// A value that is missing or blank after trimming shows as --; any
							// other value is formatted for its key by TradeManager.formatValue.
							if(!CommonHelper.isBlankAfterTrim(res.get(defaultKeys[i]))){
								detailValueViews[i].setText(TradeManager.formatValue(defaultKeys[i], res.get(defaultKeys[i])));
							}else{
								detailValueViews[i].setText("--");
							}
						}
						// The popup is anchored to the activity window's decor view.
						detailPopup.showAt(getActivity().getWindow().getDecorView());
					}
				}
			}
		};
		// Registers the footer layout together with the three button ids that showDetail compares
		// against.
		adapter.setFooterLayout(R.layout.alrivel_hold_extra_view, actionHandler, R.id.tv_advance, R.id.tv_continue,R.id.tv_detail);

	}
}
