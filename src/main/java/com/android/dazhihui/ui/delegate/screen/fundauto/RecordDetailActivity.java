/*
 * Shows the details of one fund auto-investment record that is passed in through the launching
 * intent. init() fills the fund name, code and amount from the "content" extra and then branches
 * on the status of the "data" record. A record whose status matches the compared literal gets a
 * one-month window computed from the fund's start date, and a detail query is sent for it.
 * handleResponse() writes the first result row into the confirmation views. Any other status hides
 * the confirmation rows and shows the record's own time and remark instead.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 定投记录明细**/
public class RecordDetailActivity extends DelegateBaseActivity implements DzhHeader.ChildClickListener,DzhHeader.ChildClickListener2{
	
	/**
	 * Kept so handleResponse can tell this query's reply apart from other responses by identity.
	 */
	public ValidationRequest detailRequest;
	public DzhHeader header;
	public TextView fundNameView,fundCodeView,investmentValueView,stateView,failContentView,confirmMoneyView;
	public TextView confirmShareView,confirmNetValView,confirmFeeView,buyTimeView,confirmTimeView;
	public LinearLayout failLayout,confirmMoneyLayout,confirmShareLayout,confirmNetLayout,feeLayout,confirmTimeLayout;
	public View errorDivider;
	public FundAutoModel fundModel;
	/**
	 * The end of the query window, which is the fund start date plus one month; it is unchanged if
	 * that computation throws.
	 */
	public String dueDate = "";
	public FundAutoRecordModel recordModel;
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		config.style = 40;
		config.title = "";
		config.listener = this;
	}

	@Override
	public boolean OnChildClick(View childView) {
		// The header tags its children with integers, and tag 0 closes the screen.
		int child = (Integer) childView.getTag();
		switch (child) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace anim) {//夜间模式切换处理
		super.changeLookFace(anim);
		header.refreshLookFace();

	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		ResponsePacket resPacket = (ResponsePacket) response;
		DataPacket packet = resPacket.message;
		// Stops when the connection check on the packet fails, so nothing below runs on a
		// disconnected reply.
		if (!DataPacket.checkConnected(packet, this)) {
			return;
		}
		RequestPacket resDecoder = RequestPacket.parse(packet.payload);
		if (request == detailRequest) {//申购明细查询
			if (resDecoder.isSuccess()) {
				// Only row 0 is read, and a successful reply with no rows leaves every
				// confirmation view as it is.
				if (resDecoder.getRowCount() > 0) {
					confirmMoneyView.setText(Functions.formatNumber(resDecoder.getString(0, "1049")) + "");//成交金额
					confirmShareView.setText(resDecoder.getString(0, "1047") == null ? "" : resDecoder.getString(0, "1047"));//成交份额
					// Checking for emptiness first keeps BigDecimal from being built from a blank
					// string; stripTrailingZeros with toPlainString drops padding without
					// switching to exponent form.
					if (!TextUtils.isEmpty(resDecoder.getString(0, "1094"))) {//成交净值
						confirmNetValView.setText(new BigDecimal(resDecoder.getString(0, "1094") == null ? "" : resDecoder.getString(0, "1094")).stripTrailingZeros().toPlainString() + "");
					}
					confirmFeeView.setText(resDecoder.getString(0, "1137") == null ? "" : resDecoder.getString(0, "1137") + "");//手续费
					buyTimeView.setText(formatDate(resDecoder.getString(0, "1038") == null ? "" : resDecoder.getString(0, "1038") , resDecoder.getString(0, "1039") == null ? "" : resDecoder.getString(0, "1039")));//申购日期
					confirmTimeView.setText(formatDate(resDecoder.getString(0, "1045") == null ? "" : resDecoder.getString(0, "1045") , resDecoder.getString(0, "1046") == null ? "" : resDecoder.getString(0, "1046")));//成交日期
				}
			}else {
				promptTrade(resDecoder.getMessage());
			}
		}
	}
	
	/** 格式化日期**/
	public final String formatDate(String date,String suffix){
		// Any date of 8 or more characters keeps only its first 8 characters before the suffix, so
		// a 10-character date loses its last two. A shorter date is returned whole with the suffix
		// appended.
		if (date.length() >= 8) {
			StringBuilder sb = new StringBuilder();
			sb.append(date.substring(0, 4)).append("");
			sb.append(date.substring(4, 6)).append("");
			sb.append(date.substring(6, 8)).append("");
			sb.append(suffix);
			return sb.toString();
		}else {
			return date + suffix;
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.record_detail_activity);
		header = (DzhHeader) findViewById(R.id.dzh_header);
		fundNameView = (TextView) findViewById(R.id.tv_fundName);
		fundCodeView = (TextView) findViewById(R.id.tv_fundCode);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		TextView investmentView = (TextView) findViewById(R.id.tv_investment);
		investmentValueView = (TextView) findViewById(R.id.tv_investment_value);
		stateView = (TextView) findViewById(R.id.tv_state);
		errorDivider = findViewById(R.id.error_divider);
		TextView failView = (TextView) findViewById(R.id.tv_fail);
		failContentView = (TextView) findViewById(R.id.tv_fail_content);
		failLayout = (LinearLayout) findViewById(R.id.ll_fail);
		confirmMoneyLayout = (LinearLayout) findViewById(R.id.ll_confirmMoney);
		confirmMoneyView = (TextView) findViewById(R.id.tv_confirmMoney);
		confirmShareLayout = (LinearLayout) findViewById(R.id.ll_confirmShare);
		confirmShareView = (TextView) findViewById(R.id.tv_confirmShare);
		confirmNetLayout = (LinearLayout) findViewById(R.id.ll_confirmNet);
		confirmNetValView = (TextView) findViewById(R.id.tv_confirmNetVal);
		feeLayout = (LinearLayout) findViewById(R.id.ll_fee);
		confirmFeeView = (TextView) findViewById(R.id.tv_confirmFee);
		LinearLayout buyTimeLayout = (LinearLayout) findViewById(R.id.ll_buyTime);
		buyTimeView = (TextView) findViewById(R.id.tv_buyTime);
		confirmTimeLayout = (LinearLayout) findViewById(R.id.ll_confirmTime);
		confirmTimeView = (TextView) findViewById(R.id.tv_confirmTime);
		// Without extras, the views stay blank, no query is sent, and only the header is set up.
		Bundle bunlde = getIntent().getExtras();
		if (bunlde!=null) {
			fundModel = (FundAutoModel) bunlde.getParcelable("content");//获取定投基金信息
			fundNameView.setText(fundModel.fundName);
			fundCodeView.setText(fundModel.fundCode);
			investmentValueView.setText(fundModel.investment);
			recordModel = (FundAutoRecordModel) bunlde.getParcelable("data");//获取定投记录信息
			if ("".equals(recordModel.status)) {
				failLayout.setVisibility(View.GONE);
				stateView.setText("");
				//申购成功
				try {
					Calendar calendar = Calendar.getInstance();
					// startDate is read as yyyyMMdd. One is taken from the month because Calendar
					// months start at 0. A start date shorter than 8 characters throws, and the
					// catch block skips dueDate.
					calendar.set(Functions.parseInt(fundModel.startDate.substring(0, 4)),Functions.parseInt(fundModel.startDate.substring(4, 6)) - 1,Functions.parseInt(fundModel.startDate.substring(6, 8)));//获取转换代码成日期
					// Calendar.add clamps the day, so a start on day 31 becomes the last day of a
					// shorter next month.
					calendar.add(Calendar.MONTH, 1);//月份加1
					dueDate = (new SimpleDateFormat("")).format(calendar.getTime());
				}catch (Exception e) {
				}
				// The query carries the record's serial number, the fund company and code, and the
				// window from startDate to dueDate.
				RequestPacket detailPacket = TradeManager.createRequest("22162");
				detailPacket.fields.put("1042", recordModel.serialNo);
				detailPacket.fields.put("1115", fundModel.fundCompanyCode);
				detailPacket.fields.put("1090", fundModel.fundCode);//基金代码
				detailPacket.fields.put("1022", fundModel.startDate);
				detailPacket.fields.put("1023", dueDate);
				detailPacket.fields.put("1206", "");
				detailPacket.fields.put("1277", "");
				detailPacket.fields.put("1972", "");
				DataPacket[] datapackets = { new DataPacket(detailPacket.build()) };
				detailRequest = new ValidationRequest(datapackets);
				// The listener is registered before sending so the reply is routed to
				// handleResponse.
				registRequestListener(detailRequest);
				sendRequest(detailRequest,	true);
			}else {
				//申购失败
				errorDivider.setVisibility(View.VISIBLE);
				failLayout.setVisibility(View.VISIBLE);//指令失败原因
				confirmMoneyLayout.setVisibility(View.GONE);//成交金额
				confirmShareLayout.setVisibility(View.GONE);//成交份额
				confirmNetLayout.setVisibility(View.GONE);//成交净值
				feeLayout.setVisibility(View.GONE);//手续费
				confirmTimeLayout.setVisibility(View.GONE);//成交时间
				stateView.setText("");
				// A failed record has no detail query, so its time comes from the record's own
				// date and time fields.
				buyTimeView.setText(formatDate(recordModel.date , recordModel.time));
				failContentView.setText(recordModel.remark);
				stateView.setTextColor(getResources().getColor(R.color.fund_auto_add_fail_color));
			}
		}		
		// The header is set up on every path, including when there are no extras.
		header.setup(this, this);
	}

	
}
