/*
 * Screen for entering a vote declaration on a shareholder meeting proposal for one of two markets,
 * picked by marketType. init binds the views, resets them and loads shareholder accounts, either
 * from a server query or from GgtTradeMenu's shared rows, into the spinner. accountRows keeps the
 * loaded accounts: column 0 is the market value, column 1 the account and column 2 a flag. A code
 * picked in another screen comes back through onActivityResult, which starts a name lookup and, on
 * one channel, a vote-count lookup. handleResponse tells replies apart by comparing the request
 * with the stored request fields, so each field must hold the request that was sent last.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.ggt.ui.VoteDeclareCodeWatcher;
import app.ggt.ui.VoteDeclareOpenInfoListener;
import app.ggt.ui.VoteDeclareSubmitListener;
import app.ggt.ui.VoteDeclareRefreshListener;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * 股东大会投票声明
 */
public class VoteDeclare extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener{
	/**
	 * 页头
	 */
	public DzhHeader header;
	/**
	 * 市场类型
	 */
	public int marketType;
	/**
	 * 当前操作的股票代码
	 */
	public String selectedCode = "";
	/**
	 * 股东账号下拉框
	 */
	public Spinner accountSpinner;
	/**
	 * 股票代码输入框
	 */
	public EditText codeEdit;
	/**
	 * 股票名称输入框
	 */
	public EditText codeNameEdit;
	/**
	 * 查询按钮
	 */
	public Button searchButton;
	/**
	 * 会议编号输入框
	 */
	public EditText announceCodeEdit;
	/**
	 * 提案编号输入框
	 */
	public EditText proposalCodeEdit;
	/**
	 * 赞同数输入框
	 */
	public EditText prosNumEdit;
	/**
	 * 否决数输入框
	 */
	public EditText conNumEdit;
	/**
	 * 弃权数输入框
	 */
	public EditText abstentNumEdit;
	/**
	 * 确定按钮
	 */
	public Button okButton;
	/**
	 * 清空按钮
	 */
	public Button clearButton;
	/**
	 * 投票权数
	 */
	public EditText countEdit;
	/**
	 * 投票权数所在布局
	 */
	public LinearLayout countLayout;
	/**
	 * 股东账号列表
	 */
	public String[][] accountRows;
	/**
	 * 查询股东账户列表的请求
	 */
	public ValidationRequest accountRequest;
	/**
	 * 当选择证券代码后查询股票名称的请求
	 */
	public ValidationRequest codeInfoRequest;
	/**
	 * 提交请求
	 */
	public ValidationRequest submitRequest;
	/**
	 * 投票权数数据请求
	 */
	public ValidationRequest countRequest;

	/**
	 * Static wrapper that calls clearFields on the given screen; it leaves the code box untouched.
	 */
	public static void clearAllFields(VoteDeclare declare){
		declare.clearFields();
	}

	/**
	 * Static wrapper that calls clearCode on the given screen; it leaves every other field
	 * untouched.
	 */
	public static void clearCodeInput(VoteDeclare declare){
		declare.clearCode();
	}

	@Override
	public void getTitle(DzhHeader header){
		this.header = header;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config){
		String title = getResources().getString(R.string.SH_AND_HK_VOTE_DECLARE);
		config.style = 40;
		config.title = title;
		config.callback = this;
	}

	/**
	 * 子菜单回调
	 */
	@Override
	public boolean OnChildClick(View view){
		// The header child's Integer tag selects the action: tag 0 closes the screen, any other
		// tag does nothing, and false is returned in every case.
		if (((Integer)view.getTag()) == 0)
			finish();
		return false;
	}

	public void onOptionMenuSelect(int position){

	}

	@Override
	public void changeLookFace(LookFace skin){
		super.changeLookFace(skin);
		header.applyLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState){
		setContentView(R.layout.hgt_votedeclare_layout);
		header = ((DzhHeader)findViewById(R.id.vote_mainmenu_upbar));
		header.bind(this, this);
		accountSpinner = ((Spinner)findViewById(R.id.vote_sp_account));
		codeEdit = ((EditText)findViewById(R.id.vote_code));
		codeNameEdit = ((EditText)findViewById(R.id.vote_codeName));
		searchButton = ((Button)findViewById(R.id.vote_search));
		if (AppConfig.getChannelId() == 8615) {
			searchButton.setText("");
		}
		announceCodeEdit = ((EditText)findViewById(R.id.vote_announceCode));
		proposalCodeEdit = ((EditText)findViewById(R.id.vote_proposalCode));
		prosNumEdit = ((EditText)findViewById(R.id.vote_prosNum));
		conNumEdit = ((EditText)findViewById(R.id.vote_conNum));
		abstentNumEdit = ((EditText)findViewById(R.id.vote_abstentNum));
		okButton = ((Button)findViewById(R.id.vote_ok));
		clearButton = ((Button)findViewById(R.id.vote_clear));
		countLayout = ((LinearLayout)findViewById(R.id.ll_count));
		countEdit = (EditText)findViewById(R.id.vote_count);
		// The vote-count row is shown only for channel 8626, but clearFields still clears
		// countEdit on every channel.
		if (AppConfig.getChannelId() == 8626) {
			countLayout.setVisibility(View.VISIBLE);
		}
		// Both boxes are reset before the code watcher is attached at the end of init, so this
		// reset does not trigger that watcher.
		clearCode();
		clearFields();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			marketType = bundle.getInt("");
		// On channel 8659 the accounts arrive later, through handleResponse; otherwise they are
		// read at once from GgtTradeMenu's shared rows.
		if (AppConfig.getChannelId() == 8659) {
			//请求用户股东账户
			RequestPacket request = TradeManager.createRequest("11154");
			DataPacket packet = new DataPacket(request.getBytes());
			accountRequest = new ValidationRequest(new DataPacket[] { packet });
			registRequestListener(accountRequest);
			sendRequest(accountRequest);
		}else {
			// marketType 1 selects group21Rows and any other value selects group17Rows; if that
			// cache is still null, splitRowsByCode fills it and the lookup runs again. If it stays
			// null, fillAccountSpinner disables the spinner.
			accountRows = (marketType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows);
			if (accountRows == null) {
				GgtTradeMenu.splitRowsByCode();
				accountRows = (marketType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows);
			}
			fillAccountSpinner(accountRows);
		}
		//证券代码最多输入5位
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		codeEdit.addTextChangedListener(new VoteDeclareCodeWatcher(this));
		//点击查询按钮
		searchButton.setOnClickListener(new VoteDeclareOpenInfoListener(this));
		//点击提交
		okButton.setOnClickListener(new VoteDeclareSubmitListener(this));
		//点击清空按钮
		clearButton.setOnClickListener(new VoteDeclareRefreshListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only result code 100 is handled; its extras carry the chosen code plus the meeting and
		// proposal numbers. queryCodeInfo reads selectedCode directly, so it can run before
		// codeEdit shows the new code.
		if (resultCode == 100) {
			selectedCode = data.getExtras().getString("code");
			queryCodeInfo();
			codeEdit.setText(selectedCode);
			announceCodeEdit.setText(data.getExtras().getString("announceCode"));
			proposalCodeEdit.setText(data.getExtras().getString("proposalCode"));
			// The count query needs channel 8626 and at least one account row. It reads the
			// meeting and proposal numbers from the edit boxes set just above, so those setText
			// calls must come first.
			if (AppConfig.getChannelId() == 8626 && selectedCode != null && accountRows != null && accountRows.length > 0) {
				String marketTypeStr = (marketType == 1) ? "21" : "17";
				RequestPacket requestPacket = TradeManager.createRequest("12990");
				requestPacket.params.put("1036", selectedCode);
				requestPacket.params.put("1021", marketTypeStr);
				requestPacket.params.put("2315", "3");
				// The spinner position indexes accountRows directly, because fillAccountSpinner
				// builds its items in row order; column 1 supplies the account.
				String account = accountRows[accountSpinner.getSelectedItemPosition()][1];
				requestPacket.params.put("1019", account);
				String announceCode = announceCodeEdit.getText().toString();
				requestPacket.params.put("6021", announceCode);
				String proposalCode = proposalCodeEdit.getText().toString();
				requestPacket.params.put("6076", proposalCode);
				DataPacket packet = new DataPacket(requestPacket.getBytes());
				countRequest = new ValidationRequest(new DataPacket[] { packet });
				registRequestListener(countRequest);
				sendRequest(countRequest);
			}
		}
	}

	@Override
	public void handleResponse(Requestable request, Response response){
		super.handleResponse(request, response);
		DataPacket packet = ((ResponsePacket)response).message;
		// Processing stops when checkConnected rejects the packet. Each branch below matches by
		// object identity, so a reply to a request that a newer one has replaced matches no branch
		// and is ignored.
		if (!DataPacket.checkConnected(packet, this)) {
			return;
		}
		if (request == accountRequest) {//获取用户股东账户列表
			RequestPacket resPacket = RequestPacket.parse(packet.payload);
			if (!resPacket.isSuccess()) {
				promptTrade(resPacket.getErrorMessage());
				return;
			}
			// Two passes are made. The first counts records whose 1021 value matches the market
			// ("17" for marketType 0, "21" for 1) to size the array, and the second copies fields
			// 1021, 1019 and 1394 of those records into columns 0 to 2. Example: types 17, 21, 17
			// with marketType 0 give total 2.
			int recCount = resPacket.getCount();
			int total = 0;
			for (int i = 0; i < recCount; i++) {
				String type = Functions.nonNull(resPacket.getValue(i, "1021"));
				if (marketType == 0 && type.equals("17")) {
					total++;
				}else if (marketType == 1 && type.equals("21")) {
					total++;
				}
			}
			// With no matching account, the dialog's first action opens GhGgtAuthorityActivity for
			// this market and closes the screen; the second action only closes it.
			if (total == 0) {//没有找到对应的股东代码，弹出提示框
				String text = "";
				if (marketType == 0) {
					text = "您还未开通沪港通权限！请先去开通权限。";
				}else if (marketType == 1) {
					text = "您还未开通深港通权限！请先去开通权限。";
				}
				showConfirmDialog(text, new BaseDialog.DialogListener() {
					@Override
					public void onListener(){
						GhGgtAuthorityActivity.start(VoteDeclare.this, marketType);
						VoteDeclare.this.finish();
					}
				}, new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						VoteDeclare.this.finish();
					}
				}, false);
				return;
			}
			String[][] rows = new String[total][3];
			int index = 0;
			for (int i = 0; i < recCount; i++) {
				String type = Functions.nonNull(resPacket.getValue(i, "1021"));
				boolean isTrue = false;
				if (marketType == 0 && type.equals("17")) {
					isTrue = true;
				}else if (marketType == 1 && type.equals("21")) {
					isTrue = true;
				}
				if (isTrue) {
					rows[index][0] = resPacket.getValue(i, "1021");
					rows[index][1] = resPacket.getValue(i, "1019");
					rows[index][2] = resPacket.getValue(i, "1394");
					index++;
				}
			}
			accountRows = rows;
			fillAccountSpinner(rows);
		}else if (request == codeInfoRequest) {//获取投票股票名称
			RequestPacket resPacket = RequestPacket.parse(packet.payload);
			if (!resPacket.isSuccess()) {
				promptTrade(resPacket.getErrorMessage());
				return;
			}
			// The 1021 value of the first reply row is compared with column 0 of each account row
			// to choose the spinner entry.
			String code = resPacket.getValue(0, "1021");
			boolean find = false;
			if (code != null && accountRows != null) {
				int size = accountRows.length;
				for (int i = 0; i < size; i++) {
					// In the first pass, a matching row flagged "1" is selected and ends the
					// search. Other matches are selected as they are passed, so the last match
					// stays selected. Example: matches at rows 0 (flag null) and 2 (flag "1") end
					// with row 2 selected.
					if (accountRows[i][0].equals(code)) {
						String repeat = accountRows[i][2];
						if (repeat == null) {
							accountSpinner.setSelection(i);
						}else if (repeat.equals("1")) {
							accountSpinner.setSelection(i);
							find = true;
							break;
						}else {
							accountSpinner.setSelection(i);
						}
					}
				}
				// When no matching row is flagged "1", the first matching row is selected instead,
				// replacing the last match chosen above.
				if (!find) {
					for (int i = 0; i < size; i++) {
						if (accountRows[i][0].equals(code)) {
							accountSpinner.setSelection(i);
							break;
						}
					}
				}
			}
			codeNameEdit.setText(resPacket.getValue(0, "1037"));
		}else if (request == submitRequest) {//提交的响应
			RequestPacket resPacket = RequestPacket.parse(packet.payload);
			if (!resPacket.isSuccess()) {
				promptTrade(resPacket.getErrorMessage());
				return;
			}
			// Field 1208 is preferred over 1042 as the prompt. Either one also clears the code box
			// and leaves the other fields as they are; with neither, nothing is shown.
			String code = resPacket.getValue(0, "1208");
			String text = resPacket.getValue(0, "1042");
			if (code != null) {
				promptTrade(code + "");
				clearCode();
			}else if (text != null) {
				promptTrade(text + "");
				clearCode();
			}
		}else if (request == countRequest) {//投票权数的响应
			RequestPacket resPacket = RequestPacket.parse(packet.payload);
			// Unlike the other branches, the count reply skips the isSuccess check and shows field
			// 1462 of the first row after Functions.nonNull.
			countEdit.setText(Functions.nonNull(resPacket.getValue(0, "1462")));
		}
	}

	/**
	 * 清空代码
	 */
	public final void clearCode() {
		codeEdit.setText("");
	}

	/**
	 * 清空名称、会议编号、提案编号、赞同数、否决数、弃权数、投票权数
	 */
	public final void clearFields() {
		codeNameEdit.setText("");
		announceCodeEdit.setText("");
		proposalCodeEdit.setText("");
		prosNumEdit.setText("");
		conNumEdit.setText("");
		abstentNumEdit.setText("");
		countEdit.setText("");
	}

	/**
	 * 查询代码名称
	 */
	public final void queryCodeInfo() {
		// Without a chosen code, no request is sent.
		if (selectedCode == null) {
			return;
		}
		// marketType 1 maps to "21" and any other value to "17", the same mapping used for the
		// account rows; field 6738 carries the raw marketType number.
		String marketTypeStr = (marketType == 1) ? "21" : "17";
		RequestPacket requestPacket = TradeManager.createRequest("12670");
		requestPacket.params.put("1036", selectedCode);
		requestPacket.params.put("1021", marketTypeStr);
		requestPacket.params.put("2315", "3");
		requestPacket.params.put("6738", String.valueOf(marketType));
		DataPacket packet = new DataPacket(requestPacket.getBytes());
		// Kept in codeInfoRequest so that handleResponse can recognize the reply; another call
		// replaces it, and the earlier reply is then ignored.
		codeInfoRequest = new ValidationRequest(new DataPacket[] { packet });
		registRequestListener(codeInfoRequest);
		sendRequest(codeInfoRequest);
	}

	/**
	 * 填充下拉框
	 */
	public final void fillAccountSpinner(String[][] rows) {
		// Each item is column 0 passed through CommonHelper.appendMaskedText, followed by the
		// account from column 1, and the first item is selected. A null array disables the spinner
		// instead.
		if (rows != null) {
			int size = rows.length;
			String[] itemsName = new String[size];
			for (int i = 0; i < size; i++) {
				StringBuilder itemBuffer = new StringBuilder();
				CommonHelper.appendMaskedText(rows[i][0], itemBuffer, "");
				itemBuffer.append(rows[i][1]);
				itemsName[i] = itemBuffer.toString();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsName);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountSpinner.setAdapter(adapter);
			accountSpinner.setSelection(0);
		}else {
			accountSpinner.setEnabled(false);
		}
	}
}
