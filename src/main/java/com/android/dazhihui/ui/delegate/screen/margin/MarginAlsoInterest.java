/*
 * Lets the user pick a margin contract and repay its interest. init lays out the form, clears it
 * and sends a funds query. The contract button opens MarginQueryActivity for a result, and
 * onActivityResult stores the returned serial number and sends a contract query that carries it.
 * handleResponse routes each reply by comparing request objects: the contract reply fills both the
 * available-funds and amount-due boxes, the funds reply fills only available funds, and a submit
 * reply reports the outcome and reruns the funds query. The repay button checks the form and shows
 * a confirmation dialog, and sendRepayRequest builds the submit from the form's current values.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.futures.contractbook.InterestDialogListener;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 还息
 * 
 *  融资融券模块的还息页面。
 */
public class MarginAlsoInterest extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener , OnClickListener{
	
	public Button contractButton;
	public DropDownEditTextView currencySpinner;
	/**
	 * The only currency offered. Its list position, 0, is what sendRepayRequest sends as the
	 * currency.
	 */
	public static String[] currencyNames = {"人民币"};
	public EditText availableCapitalView;
	public EditText needBackView;
	public EditText repayAmountInput;
	public Button repayButton;
	public DzhHeader header;


	/** 交易请求 */
	public ValidationRequest submitRequest;
	/** 获取可用资金 */
	public ValidationRequest refreshRequest;
	/** 合约信息 */
	public ValidationRequest contractQueryRequest;
	
	/**
	 * Empty means no contract is chosen. resetForm clears it, onActivityResult sets it, and the
	 * repay button stops with a toast while it is empty.
	 */
	public String contractSerialNum="";
	
	public boolean OnChildClick(View v) {
		// Unboxes the clicked view's Integer tag. Tag 0 closes the screen, any other tag is
		// ignored, and false is always returned.
		int tag = ((Integer) v.getTag()).intValue();
		if (tag == 0) {
			finish();
		}
		return false;
	}
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.refreshSkin();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		headerParams.height = 40;
		headerParams.listener = this;
		headerParams.title = getResources().getString(R.string.MarginMenuMain_ZJHLXFY);
    }

	@Override
    public void getTitle(DzhHeader header) {
        this.header = header;
	}

    @Override
    public void handleResponse(Requestable input, Response response) {
		super.handleResponse(input, response);
		// Checked before the cast below, which reads the message from the response.
		if (response == null) {
			return;
		}
		DataPacket message = ((ResponsePacket) response).message;
		// Stops here when checkConnected rejects the message, so none of the branches below runs.
		if (!DataPacket.checkConnected(message, this)) {
				return;
		}
		if (input == contractQueryRequest) {
				RequestPacket ps = RequestPacket.parse(message.payload);
				if (!ps.isOk()) {
					promptTrade(ps.getMessage());
					return;
				}
				String availableCapital = Functions.format(ps.getString(0, "1462"));
				// A missing amount-due field becomes an empty string, so the box is given text
				// rather than null.
				String needBack = ps.getString(0, "1568");
				if(needBack == null){
					needBack = "";
				}
				availableCapitalView.setText(availableCapital);
				needBackView.setText(needBack);
			} else if (input == refreshRequest) {
				RequestPacket ps = RequestPacket.parse(message.payload);
				if (!ps.isOk()) {
					promptTrade(ps.getMessage());
					return;
				}
				//刷新可用资金
				String availableCapital= Functions.format(ps.getString(0, "1462"));
				availableCapitalView.setText(availableCapital);
			}
			else if (input == submitRequest) {
				RequestPacket ps = RequestPacket.parse(message.payload);
				if (!ps.isOk()) {
					promptTrade(ps.getMessage());
				} else {
			String contract = ps.getString(0, "1042");
			String msg = "委托请求提交成功。合同号为：" + contract;
			promptTrade(msg);
				}
				// Runs whether or not the submit succeeded, so available funds are refreshed after
				// every attempt.
				queryContractInfo();
			}
		}

	@Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
		setContentView(R.layout.margin_entrust2_fragment);
		// The layout is shared with other screens. These calls show the AlsoType and ll_zjhk
		// sections and the contract button, and hide spinner1 and btn_all.
		findViewById(R.id.AlsoType).setVisibility(View.VISIBLE);
		findViewById(R.id.spinner1).setVisibility(View.GONE);
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("选择合约还利息");
		header = (DzhHeader) findViewById(R.id.trade_header);
		header.setVisibility(View.VISIBLE);
		header.setup(this, this);
		 findViewById(R.id.ll_zjhk).setVisibility(View.VISIBLE);
		 findViewById(R.id.btn_all).setVisibility(View.GONE);
		 contractButton = (Button) findViewById(R.id.button1);
		 contractButton.setVisibility(View.VISIBLE);
		 contractButton.setOnClickListener(this);
		 currencySpinner = (DropDownEditTextView) findViewById(R.id.sp_bz);
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(Arrays.asList(currencyNames));
			currencySpinner.setEditable(false);
			currencySpinner.setItems(list, 0, true);

			availableCapitalView = (EditText) findViewById(R.id.et_ava_captial);
			needBackView = (EditText) findViewById(R.id.et_need_back);
			needBackView.setEnabled(false);//不可编辑
			needBackView.setFocusable(false);
			repayAmountInput = (EditText) findViewById(R.id.et_hkje);
			repayButton = (Button) findViewById(R.id.btn_zjhk);
			repayButton.setOnClickListener(this);
			// resetForm touches contractButton, needBackView and repayAmountInput, so it can only
			// run after all three are found above.
			resetForm();
			
			queryContractInfo();
			
		}
	
	//启动查询页面，选择合约号回调
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 counts as a selection. Any other result leaves the form as resetForm
		// left it when the query screen opened.
		if (resultCode == 1) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					contractSerialNum = extras.getString("alse_serialnum");
					if(!TextUtils.isEmpty(contractSerialNum)){
						// For example, a serial "123" shows as "合约号:123" on the button.
						contractButton.setText(CommonHelper.newBuilder("合约号:").append(contractSerialNum).toString());
						// 查询合约
						RequestPacket trans = TradeManager.createPacket("12124");
						trans.payload.put("1019", "");
						trans.payload.put("1021", "");
						trans.payload.put("1036", "");
						trans.payload.put("1041", String.valueOf(0));
						trans.payload.put("1026", String.valueOf(5));
						trans.payload.put("1558", "2");
						trans.payload.put("1221", contractSerialNum);
						DataPacket datapacket = new DataPacket(trans.getData());
						contractQueryRequest = new ValidationRequest(
								new DataPacket[] { datapacket });
						registRequestListener(contractQueryRequest);
						sendRequest(contractQueryRequest, true);
					
					}
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_zjhk) {
			boolean postive = true;
			// The contract is checked first, and the amount check runs only if a contract is
			// chosen, so at most one toast appears.
			if (TextUtils.isEmpty(contractSerialNum)) {
				Toast toast = Toast
						.makeText(this, "请选择合约编号", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				postive = false;
			}
			if (postive && CommonHelper.isEditEmpty(repayAmountInput)) {
				Toast toast = Toast.makeText(this, "请输入还款金额",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				postive = false;
			}
			if (postive) {
				// The dialog lists currency, available amount, amount due and repay amount, in the
				// same order as the form.
				DialogModel model = DialogModel.create();
				String currency = currencySpinner.getCurrentItem();
				model.add("币        种:", currency);
				CommonHelper.addEditInputToModel(availableCapitalView, model, "可用金额:");
				CommonHelper.addEditInputToModel(needBackView, model, "需还款额:");
				BaseDialog dialog = CommonHelper.addEditInputAndCreateDialog(repayAmountInput, model, "还款金额:");
				dialog.title = "您确认委托么？";
				dialog.hasTitle = true;
				dialog.setTable(model.getTableList());
				// Nothing is sent from onClick itself; the confirm action is handed to
				// InterestDialogListener.
				dialog.setConfirm(getString(R.string.confirm), new InterestDialogListener(this));
				dialog.setCancel(getString(R.string.cancel), null);
				dialog.showSafely(this);

			}
		} else if (view.getId() == R.id.button1) {
			//选择合约号
			Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12416,"mark_type", 1);
			bundle.putString("name_Mark", "信用负债查询");
			bundle.putInt("hk_type",2);
			Intent intent = new Intent(this,
					MarginQueryActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			// Clears the old selection as soon as the query screen opens, so a cancelled pick
			// leaves no stale serial behind.
			resetForm();
		}

	}
	/**
	 * Builds and sends the submit request from the activity's current form: the typed repay
	 * amount, the currency spinner's position as a number string and contractSerialNum. The
	 * request is stored in submitRequest so handleResponse can recognise its reply.
	 */
	public static void sendRepayRequest(MarginAlsoInterest marginAlsoInterest){
		RequestPacket trans = TradeManager.createPacket("12026");
		trans.payload.put("1019", "");
		trans.payload.put("1021", "");
		trans.payload.put("1003", "");
		trans.payload.put("1036", "");
		// Sent as typed; onClick only checks that the box is not empty.
		String repayAmount = marginAlsoInterest.repayAmountInput.getText().toString();
		trans.payload.put("1041", repayAmount);
		trans.payload.put("1040", "");
		int currencyIndex = marginAlsoInterest.currencySpinner
				.getSelectedItemPosition();
		trans.payload.put("1028", String.valueOf(currencyIndex));
		String contractSerialNum = marginAlsoInterest.contractSerialNum;
		trans.payload.put("1221", contractSerialNum);
		trans.payload.put("1026", String.valueOf(5));
		trans.payload.put("1558", "2");
		DataPacket datapacket = new DataPacket(trans.getData());
		marginAlsoInterest.submitRequest = new ValidationRequest(
				new DataPacket[] { datapacket });
		marginAlsoInterest.registRequestListener(marginAlsoInterest.submitRequest);
		marginAlsoInterest.sendRequest(marginAlsoInterest.submitRequest, true);
	
	}
	/**
	 * 重置表格
	 */
	public final void resetForm(){
		// Available funds are not cleared, so the last queried figure stays visible.
		contractButton.setText("选择合约编号");
		needBackView.setText("");
		repayAmountInput.setText("");
		contractSerialNum = "";
	}
	/**
	 * 刷新可用资金
	 */
	public final void queryContractInfo(){
		// 查询可用资金
			RequestPacket trans = TradeManager.createPacket("12124");
			trans.payload.put("1019", "");
			trans.payload.put("1021", "");
			trans.payload.put("1036", "");
			trans.payload.put("1041", String.valueOf(0));
			trans.payload.put("1026", String.valueOf(5));
			trans.payload.put("1558", "2");
			DataPacket datapacket = new DataPacket(trans.getData());
			refreshRequest = new ValidationRequest(
					new DataPacket[] { datapacket });
			registRequestListener(refreshRequest);
			sendRequest(refreshRequest, true);
	}
	
}
