/*
 * Builds a trade screen whose form fields, table headers and confirm action all depend on the
 * idMark and queryMark extras read in init. Code, name, amount, date and state inputs sit above a
 * table of server records. init configures the layout for the mode, then loads the table with
 * requestInitData, requestHistory or requestFundData. handleResponse fills the table, and on the
 * first load prefills the form from row 0. It tells responses apart by comparing the request
 * against the request fields. Trade replies prompt the user and reload through refreshAfterTrade,
 * while a sign-info reply either shows a dialog or starts SuitabilityFlow, whose onSuccess calls
 * submitOrder or submitRedeem.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import galvilia.listeners.DialogConfirmListener;
import galvilia.listeners.HandlerCheckEmptyListener;
import galvilia.listeners.HandlerShowDialogListener;
import galvilia.listeners.HandlerSubmitListener;
import galvilia.listeners.PurchaseClickListener;
import galvilia.listeners.RedeemClickListener;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Registers itself as the header listener and as the SuitabilityFlow callback, so a suitability
 * check started from handleResponse reports back to onSuccess, onError or onTimeout on this same
 * instance.
 */
public class GalviLiaHandler extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.TitleListener, SuitabilityFlow.TradeCallback {

	public TableLayoutGroup entrustTable;
	public String title;
	/**
	 * Mode selector, read from the "id_Mark" extra. Only 12296, 12304, 12306, 12312, 12492 and
	 * 22030 get their own layout in init. Other values leave the default layout and get an empty
	 * confirm dialog.
	 */
	public int idMark;
	/**
	 * Chooses the list request for every mode except idMark 12296, which always uses
	 * requestInitData: 12318 calls requestHistory, 12294 calls requestInitData, and anything else
	 * calls requestFundData.
	 */
	public int queryMark;

	public ScrollView scrollView;
	
	public String[] nameHeaders;
	public String[] headers;
	public int pageSize;
	/**
	 * Page index passed to saveTableData and refreshData. It is reset to 0 by refreshAfterTrade
	 * and loadingUp, and set to the tag by loadingDown.
	 */
	public int currentPage = 0;
	/**
	 * Taken from key "1289" of a list response. loadingDown stops loading once its tag reaches
	 * this value.
	 */
	public int totalCount = 0;
	public int rowCount = 0;
	/**
	 * Set true once at the end of init and cleared by the first list response that has rows. Only
	 * that response prefills the form from row 0, so later reloads leave the user's inputs alone.
	 */
	public boolean needReload = false;
	/**
	 * Row index that submitOrder and submitRedeem read through getRowData. It starts at 0, so
	 * before any tap they use the first row, which is the row the form was prefilled from.
	 */
	public int selectedRow;
	public TableLayoutGroup.RowData selectedRowData;

	/**
	 * Each request field holds only the latest request of its kind. handleResponse matches
	 * responses with ==, so a reply to a request that has since been replaced matches no branch.
	 */
	public ValidationRequest initRequest;

	public ValidationRequest fundRequest;

	/**
	 * Stays null until requestSignInfo runs, so no response can match this branch before then.
	 */
	public ValidationRequest signRequest = null;

	public ValidationRequest submitRequest;

	public ValidationRequest redeemRequest;

	public ValidationRequest queryRequest;

	public ValidationRequest refreshRequest;

	public ValidationRequest extraRequest;

	/**
	 * Created only by the positive button of the sign dialog, on the path where finalNo is true
	 * and finalAno is false.
	 */
	public ValidationRequest fundCompanyRequest = null;

	public ValidationRequest pendingRequest;

	public ValidationRequest historyRequest;
	//可用数量
	public ValidationRequest amountRequest;

	public DzhHeader header;
	
	public EditText stockCodeEdit;
	public EditText stockNameEdit;
	public EditText amountEdit;
	public TextView operateText;
	public EditText dateEdit;
	public TextView dateText;
	public TextView canText;
	public TextView stateText;
	public EditText canEdit;
	public Spinner stateSpinner;
	
	/**
	 * Start values for the date picker in onCreateDialog. init stores month zero-based, as
	 * DatePickerDialog expects, by subtracting 1 from the parsed month. onDateSet stores
	 * monthOfYear + 1 instead, for formatting.
	 */
	public int year;
	public int month;
	public int day;	
	 /**
	  * Writes the picked date back as the padZero'd year, month and day joined together. This is
	  * the layout that init reads back with substring(0,4), (4,6) and (6,8).
	  */
	 public DatePickerDialog.OnDateSetListener mDateSetListener =
     new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int years, int monthOfYear,
                int dayOfMonth) {
            year = years;
            // The picker's monthOfYear is zero-based. For example, the third month arrives as 2
            // and is stored and written as 3.
            month = monthOfYear + 1;
            day = dayOfMonth;
      		String sYear = TradeManager.padZero(year);
      		String sMonth = TradeManager.padZero(month);
      		String sDay = TradeManager.padZero(day);
      		String sDate = sYear + sMonth + sDay;
      		dateEdit.setText(sDate);
        }
    };
	public TableRow amountRow;
	public TableRow dateRow;
	public TableRow stateRow;
	public TableRow canRow;
	public TableRow regiRow;
	public Button confirmButton;
	public EditText regiEdit;
	
	/**
	 * Each entry is {label, code}. Column 0 fills the spinner and the confirm dialog. Column 1 is
	 * compared with the row's "1026" value to preselect the spinner. The spinner position indexes
	 * these arrays directly, so their order must match the adapter.
	 */
	public final String[][] buyStates = { { "", "0" }, { "", "1" } };
	public final String[][] redeemStates = { { "", "0" }, { "", "1" } };

	// 按当前业务汇总输入内容并弹出确认框
	public static void showConfirmDialog(GalviLiaHandler handler) {
		int idMark = handler.idMark;
		ArrayList list;
		String message;
		if (idMark == 12296) {
			// Channel 8628 lists only code and name, because init hides amountRow for that channel
			// in mode 12296.
			if (AppConfig.getChannelCode() == 8628) {
				DialogModel model = DialogModel.create();
				CommonHelper.addEditRow(handler.stockCodeEdit, model, "");
				list = CommonHelper.addEditRowAndGetList(handler.stockNameEdit, model, "");
			} else {
				DialogModel model = DialogModel.create();
				CommonHelper.addEditRow(handler.stockCodeEdit, model, "");
				CommonHelper.addEditRow(handler.stockNameEdit, model, "");
				CommonHelper.addEditRow(handler.amountEdit, model, "");
				list = CommonHelper.addEditRowAndGetList(handler.dateEdit, model, "");
			}
			message = "是否确认设置？";
		} else if (idMark == 12304) {
			DialogModel model = DialogModel.create();
			CommonHelper.addEditRow(handler.stockCodeEdit, model, "");
			CommonHelper.addEditRow(handler.stockNameEdit, model, "");
			// The label is taken from buyStates at the spinner's selected position. This relies on
			// the adapter being built from buyStates in the same order.
			model.add("", handler.buyStates[handler.stateSpinner.getSelectedItemPosition()][0]);
			list = model.getTableList();
			message = null;
		} else if (idMark == 12306) {
			DialogModel model = DialogModel.create();
			CommonHelper.addEditRow(handler.stockCodeEdit, model, "");
			CommonHelper.addEditRow(handler.stockNameEdit, model, "");
			list = CommonHelper.addEditRowAndGetList(handler.amountEdit, model, "");
			message = "分红日前解约当期只能享受活期利率。";
		} else if (idMark == 12312) {
			DialogModel model = DialogModel.create();
			CommonHelper.addEditRow(handler.stockCodeEdit, model, "");
			CommonHelper.addEditRow(handler.stockNameEdit, model, "");
			CommonHelper.addEditRow(handler.amountEdit, model, "");
			list = CommonHelper.addEditRowAndGetList(handler.dateEdit, model, "");
			message = null;
		} else if (idMark == 12492) {
			DialogModel model = DialogModel.create();
			model.add("",
					handler.stockCodeEdit.getText().toString() + " " + handler.stockNameEdit.getText().toString());
			CommonHelper.addEditRow(handler.canEdit, model, "");
			CommonHelper.addEditRow(handler.amountEdit, model, "");
			model.add("", handler.redeemStates[handler.stateSpinner.getSelectedItemPosition()][0]);
			list = model.getTableList();
			message = null;
		} else if (idMark != 22030) {
			list = null;
			message = null;
		} else {
			DialogModel model = DialogModel.create();
			CommonHelper.addEditRow(handler.stockCodeEdit, model, "");
			CommonHelper.addEditRow(handler.stockNameEdit, model, "");
			CommonHelper.addEditRow(handler.canEdit, model, "");
			list = CommonHelper.addEditRowAndGetList(handler.amountEdit, model, "");
			message = null;
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitleText(handler.title);
		dialog.setTableList(list);
		dialog.message = message;
		dialog.setPositiveButton(handler.getString(R.string.confirm), new DialogConfirmListener(handler));
		dialog.setNegativeButton(handler.getString(R.string.cancel), (BaseDialog.DialogListener) null);
		dialog.showDialog(handler);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// With no extras, idMark and queryMark stay 0 and title stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			idMark = bundle.getInt("id_Mark");
			queryMark = bundle.getInt("query_Mark");
			title = bundle.getString("name_Mark");
		}
		// The headers are chosen in two steps, and queryMark wins over idMark. For example, idMark
		// 12296 with queryMark 12318 ends with "12319". Row 0 holds the display names and row 1
		// the field keys used to read each column, so both rows must have the same length.
		String[][] tableHeaders = PriceFormat.getHeaders("12301");
		if (idMark == 12296) {
			tableHeaders = PriceFormat.getHeaders("12295");
		}
		if(queryMark == 12318) {
			tableHeaders = PriceFormat.getHeaders("12319");
		} else if(queryMark == 12294) {
			tableHeaders = PriceFormat.getHeaders("12295");
		}		
		nameHeaders = tableHeaders[0];
		headers = tableHeaders[1];
		setContentView(R.layout.trade_galvilia_handler);

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);

		stockCodeEdit = (EditText) findViewById(R.id.StockCodeEdit);
		stockNameEdit = (EditText) findViewById(R.id.StockNameEdit);
		amountEdit = (EditText) findViewById(R.id.AmountEdit);
		dateEdit = (EditText) findViewById(R.id.DateEdit);
		stateSpinner = (Spinner) findViewById(R.id.StateEdit);

		canEdit = (EditText) findViewById(R.id.CanEdit);

		operateText = (TextView) findViewById(R.id.OperateText);
		dateText = (TextView) findViewById(R.id.DateText);
		canText = (TextView) findViewById(R.id.canTv);
		stateText = (TextView) findViewById(R.id.stateTv);
		regiEdit = (EditText) findViewById(R.id.RegiEdit);
		
		amountRow = (TableRow) findViewById(R.id.AmountRow);
		dateRow = (TableRow) findViewById(R.id.DateRow);
		stateRow = (TableRow) findViewById(R.id.StateRow);
		canRow = (TableRow) findViewById(R.id.CanRow);
		regiRow = (TableRow) findViewById(R.id.RegiRow);
		confirmButton = (Button) findViewById(R.id.Button01);
		scrollView = (ScrollView) findViewById(R.id.sv);
		// Posted so the scroll runs after the first layout pass, when the ScrollView has content
		// to scroll.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0,100);
			}
		});

		entrustTable = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		entrustTable.setHeaderColumn(nameHeaders);
		entrustTable.setPullDownLoading(false);
		entrustTable.setColumnClickable(null);
		entrustTable.setContinuousLoading(false);
		entrustTable.setHeaderBackgroundColor(getResources().getColor(
				R.color.white));
		entrustTable.setHeaderDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		entrustTable.setDrawHeaderSeparateLine(false);
		entrustTable
				.setHeaderTextColor(getResources().getColor(R.color.gray));
		entrustTable.setHeaderFontSize(getResources().getDimension(
				R.dimen.font_smaller));
		entrustTable.setHeaderHeight((int) getResources().getDimension(
				R.dimen.dip30));
		entrustTable.setLeftPadding(25);
		entrustTable.setHeaderDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		entrustTable
				.setRowHighLightBackgroudDrawable(getResources().getDrawable(
						R.drawable.highlight_pressed_trade));
		entrustTable.setListDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		entrustTable.setStockNameColor(getResources().getColor(
				R.color.list_header_text_color));
		// Continuous loading is switched off above, and loadingDown sends no request. It only ends
		// loading when the tag is at or past totalCount, or otherwise records the tag as
		// currentPage.
		entrustTable.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
			public void loadingDown(int tag) {
				if (tag >= totalCount) {
					entrustTable.finishLoading();
				} else {
					currentPage = tag;
				}
			}

			public void loadingUp() {
				pageSize = 20;
				currentPage = 0;
			}
		});
		
		entrustTable
				.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
					public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
					}

					public void onTableHeaderClick(int col) {

					}

					// Copies the tapped row's code and name into the form. Mode 12492 also fills
					// the "1448" and "1089" values. Mode 22030 resets the suitability state and
					// fetches the available amount. Mode 12296 resets suitability so the new row
					// starts a fresh check.
					public void onTableRowClick(TableLayoutGroup.RowData rowData, int row) {
						selectedRow = row;
						selectedRowData = rowData;
						// Runs before the new row is copied in, so an amount typed for the
						// previous row does not carry over.
						clearAmountField();
						Hashtable<String, String> rowReqData = getRowData(selectedRow);
	
						String codeData = rowReqData.get("1090");
						String code = Functions.formatCode(codeData);
						String name = rowReqData.get("1091");
						if (name == null)
							name = "";
						stockCodeEdit.setText(code);
						stockNameEdit.setText(name);
						if(idMark == 12492){
							String canValue = rowReqData.get("1448");
							if (canValue == null) {
								canValue = "";
							}
							name = rowReqData.get("1089");
							if (name == null)
								name = "";
							canEdit.setText(canValue);
							regiEdit.setText(name);
						} else if(idMark == 22030){
							SuitabilityFlow.getInstance().clearState();
							name = rowReqData.get("1089");
							if (name == null)
								name = "";
							regiEdit.setText(name);
							requestAvailableAmount();							
						}
						if(idMark == 12296){
							SuitabilityFlow.getInstance().clearState();
						}
					}

					public void onTableColumnClick(TableLayoutGroup.RowData rowData, int row,
							int col) {
					}
				});
		
		// Set before the first list request is sent at the end of init, so the first response to
		// arrive prefills the form.
		needReload = true;
		
		// Mode 12296 hides the date row but still fills dateEdit with the current date, because
		// the picker start values are parsed from it.
		if (idMark == 12296) {
			dateRow.setVisibility(View.GONE);
			stateRow.setVisibility(View.GONE);
			canRow.setVisibility(View.GONE);
			String sDate = TradeManager.getCurrentDate();
			dateEdit.setText(sDate);
			dateEdit.setOnClickListener( new HandlerShowDialogListener(this));
			try {
				// Expects at least 8 characters. A shorter or non-numeric date throws, the
				// exception is swallowed, and year, month and day keep whatever values they
				// already had (0 on first entry).
				year = Integer.valueOf(dateEdit.getText().toString().substring(0, 4));
				month = Integer
						.valueOf(dateEdit.getText().toString().substring(4, 6)) - 1;
				day = Integer.valueOf(dateEdit.getText().toString().substring(6, 8));
			} catch (Exception e) {
			}
			if(AppConfig.getChannelCode() == 8665) {
				confirmButton.setText(""); 
			} else {
				confirmButton.setText(""); 
			}			
			// Channel 8628 submits through HandlerSubmitListener. Every other channel goes through
			// HandlerCheckEmptyListener.
			if(AppConfig.getChannelCode() == 8628) {
				amountRow.setVisibility(View.GONE);
				confirmButton.setOnClickListener(new HandlerSubmitListener(this));
			} else {
				confirmButton.setOnClickListener(new HandlerCheckEmptyListener(this));
			}
			// Clears any state left in the shared SuitabilityFlow singleton by an earlier screen.
			SuitabilityFlow.getInstance().clearState();
		} else if (idMark == 12304) {
			regiRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.GONE);
			String[] sSpinner = new String[buyStates.length];
			for (int i = 0; i < sSpinner.length; i++) {
				sSpinner[i] = buyStates[i][0];
			}
			ArrayAdapter<String> orderStateAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, sSpinner);
			orderStateAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stateSpinner.setAdapter(orderStateAdapter);
			confirmButton.setText(""); 
			confirmButton.setOnClickListener(new PurchaseClickListener(this));
		} else if (idMark == 12306) {
			regiRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.GONE);
			canRow.setVisibility(View.GONE);
			stateRow.setVisibility(View.GONE);
			// In mode 12306 the amount cannot be typed; it is filled from the row's "1098" value
			// on the first load.
			amountEdit.setFocusable(false);
			operateText.setText(""); 
			confirmButton.setText(""); 
			confirmButton.setOnClickListener(new HandlerSubmitListener(this));
		} else if (idMark == 12312) {
			operateText.setText(""); 
			canRow.setVisibility(View.GONE);
			dateText.setText("预约取款日期"); 
			// The default date is the day after the current date: it is parsed, moved forward one
			// day with Calendar.add, and formatted back. Any failure logs the exception and leaves
			// the date empty, and the picker parse below then fails silently as well.
			SimpleDateFormat format = new SimpleDateFormat(""); 
			String sDate = TradeManager.getCurrentDate();
			try {
				Date currentDate = format.parse(sDate);
				Calendar cal = Calendar.getInstance();
				cal.setTime(currentDate);
				cal.add(Calendar.DATE, 1);
				sDate = format.format(cal.getTime());
			} catch (Exception e) {
				Functions.logException(e);
				sDate = "";
			}
			dateEdit.setText(sDate);
			dateEdit.setOnClickListener(new HandlerShowDialogListener(this));
			try {
				year = Integer.valueOf(dateEdit.getText().toString().substring(0, 4));
				month = Integer
						.valueOf(dateEdit.getText().toString().substring(4, 6)) - 1;
				day = Integer.valueOf(dateEdit.getText().toString().substring(6, 8));
			} catch (Exception e) {
			}
			stateRow.setVisibility(View.GONE);
			// Looks up the same Button01 view that is already held in confirmButton.
			Button mainMenuButton = (Button) findViewById(R.id.Button01);
			mainMenuButton.setText(""); 
			mainMenuButton.setOnClickListener(new HandlerCheckEmptyListener(this));

		} else if (idMark == 12492) {
			regiRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.GONE);
			canText.setText(""); 
			operateText.setText(""); 
			stateText.setText("");
			String[] sSpinner = new String[redeemStates.length];
			for (int i = 0; i < sSpinner.length; i++) {
				sSpinner[i] = redeemStates[i][0];
			}
			ArrayAdapter<String> orderStateAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, sSpinner);
			orderStateAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stateSpinner.setAdapter(orderStateAdapter);
			// Channel 8626 hides the redeem state row. The spinner keeps its adapter, so
			// showConfirmDialog can still read its selection.
			if (AppConfig.getChannelCode() == 8626) {
				stateRow.setVisibility(View.GONE);
			}
			confirmButton.setText(""); 
			confirmButton.setOnClickListener(new RedeemClickListener(this));
		} else if (idMark == 22030) {
			regiRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.GONE);
			canText.setText(""); 
			operateText.setText(""); 
			stateRow.setVisibility(View.GONE);
			confirmButton.setText(""); 
			confirmButton.setOnClickListener(new PurchaseClickListener(this));
		}
		
		// Makes the same choice of list request as refreshAfterTrade.
		if (idMark == 12296) {
			requestInitData();
		} else {
			if(queryMark == 12318) {
				requestHistory();
			} else if(queryMark == 12294) {
				requestInitData();
			} else {
				requestFundData();
			}
		}
		
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// Only the header item tagged 0 closes the screen. Returning false leaves the click
		// unconsumed.
		if (((Integer) v.getTag()) == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		headerParams.type = 40;
		headerParams.title = title;
		headerParams.clickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		DataPacket pk = ((ResponsePacket) response).message;
		if (DataPacket.isValid(pk, this)) {
			if (request == fundRequest || request == initRequest
					|| request == historyRequest) {
				RequestPacket rp = RequestPacket.parse(pk.data);
				if (!rp.isSuccess()) {
					promptTrade(rp.getMessage());
					return;
				}
				// totalCount and rowCount are read before the empty check, so loadingDown uses the
				// latest totalCount even when a page is empty.
				totalCount = RequestPacket.getInt(rp.fields,"1289");
				rowCount = rp.getRowCount();
				// An empty result on an empty table shows the no-record background and stops. If
				// the table already has rows, an empty page keeps them: the white background is
				// set and nothing is added.
				if (rowCount == 0 && entrustTable.getDataModel().size() <= 0) {
					entrustTable.setBackgroundResource(R.drawable.norecord);
					return;
				} else {
					entrustTable
							.setBackgroundResource(R.drawable.white_shadow_bg);
				}
				ArrayList<TableLayoutGroup.RowData> list = new ArrayList<TableLayoutGroup.RowData>();
				if (rowCount > 0) {
					for (int i = 0; i < rowCount; i++) {
						TableLayoutGroup.RowData rd = new TableLayoutGroup.RowData();
						rd.values = new String[nameHeaders.length];
						rd.colors = new int[nameHeaders.length];
						for (int j = 0; j < nameHeaders.length; j++) {
							// A missing value, or one that throws, becomes "-". Every cell is then
							// passed through formatValue with its column key.
							try {
								rd.values[j] = rp.getValue(i, headers[j]);
								rd.values[j] = rd.values[j].trim();
							} catch (Exception e) {
								rd.values[j] = "-";
							}
							rd.values[j] = TradeManager.formatValue(headers[j], rd.values[j]);
							rd.colors[j] = getResources().getColor(
									R.color.list_header_text_color);
						}
						list.add(rd);
					}
					
					// The packet is stored before refreshData, because getRowData, called for row
					// 0 below and later by row taps and submits, reads from this saved data.
					saveTableData(rp, currentPage);
					entrustTable.refreshData(list, currentPage);
					
					if (needReload) {
						needReload = false;
						// Reads the raw fields of row 0 rather than the formatted cells. The code
						// is normalised with formatCode and missing fields become empty strings.
						Hashtable<String, String> rowReqData =  getRowData(0);
						String sCode = rowReqData.get("1090");
						sCode = Functions.formatCode(sCode);
						String sName = rowReqData.get("1091");
						if (sName == null)
							sName = "";
						String sAmmount = rowReqData.get("1026");
						if (sAmmount == null)
							sAmmount = ""; 
						String registerCode = rowReqData.get("1089");
						if (null == registerCode) {
							registerCode = "";
						}
						String sOffset = rowReqData.get("1098");
						if (sOffset == null)
							sOffset = "";
							
						stockCodeEdit.setText(sCode);
						stockNameEdit.setText(sName);
						regiEdit.setText(registerCode);
						if (idMark == 12306 ) {
							amountEdit.setText(sOffset);
						} else if (idMark == 12492) {
							String canValue = rowReqData.get("1448");
							if (canValue == null){
								canValue = "";
							}
							canEdit.setText(canValue);
						} else if(idMark == 22030){
							requestAvailableAmount();
							SuitabilityFlow.getInstance().clearState();
						} else if (idMark == 12304) {
							// On channels 8659 and 8675, the screen titled GalviLiaMenu_XJBZTWH
							// asks the server for the available amount. All other 12304 cases copy
							// the row's "1098" value.
							if (AppConfig.getChannelCode() == 8659 || AppConfig.getChannelCode() == 8675) {
								if (title.equals(getString(R.string.GalviLiaMenu_XJBZTWH))) {
									requestAvailableAmount();
								} else {
									canEdit.setText(sOffset);
								}
							} else {
								canEdit.setText(sOffset);
							}
						}
						// Preselects the spinner entry whose code equals the row's "1026" value.
						// If none matches, the selection is left unchanged; if several match, the
						// last one wins.
						if (idMark == 12492) {
							int size = redeemStates.length;
							for (int i = 0; i < size; i++) {
								if (sAmmount.equals(redeemStates[i][1]))
									stateSpinner.setSelection(i);
							}
						} else {
							int size = buyStates.length;
							for (int i = 0; i < size; i++) {
								if (sAmmount.equals(buyStates[i][1]))
									stateSpinner.setSelection(i);
							}							
						}
						// For the history query, canEdit receives the row's "1078" value. Because
						// this runs last, it overrides any value set in the mode branches above.
						if(queryMark == 12318) {
							String sMin = rowReqData.get("1078");
							if (sMin == null)
								sMin = "";
							canEdit.setText(sMin);
							String sMax = rowReqData.get("1287");							
						}
					}
				}
			} else if (request == queryRequest || request == refreshRequest
					|| request == extraRequest
					|| request == submitRequest
					|| request == pendingRequest ) {
				// The query, refresh, extra, submit and pending replies share one path. On failure
				// the server message is shown; on success the "1208" value of row 0 is shown and
				// the table reloads from page 0.
				RequestPacket rp = RequestPacket.parse(pk.data);
				if (!rp.isSuccess()) {
					promptTrade(rp.getMessage());
					return;
				}
				promptTrade(rp.getValue(0, "1208"));
				refreshAfterTrade();				
			} else if(request == amountRequest) {
				// A failed available-amount reply is dropped without a prompt. A successful one is
				// written only if canEdit is on screen, so modes that hide canRow ignore it.
				RequestPacket rp = RequestPacket.parse(pk.data);
				if (!rp.isSuccess()) {
					return;
				}
				String canValue = rp.getValue(0,"1079");
				if (canValue == null) {
					canValue = "";
				}
				if (canEdit.isShown()) {
					canEdit.setText(canValue);
				}
			} else if (request == redeemRequest ) {
				RequestPacket rp = RequestPacket.parse(pk.data);
				if (!rp.isSuccess()) {
					promptTrade(rp.getMessage());
					return;
				}
				promptTrade(rp.getValue(0, "1208"));
				refreshAfterTrade();
			} else if (request == signRequest) {
				RequestPacket rp = RequestPacket.parse(pk.data);
				if (!rp.isSuccess()) {
					promptTrade(rp.getMessage());
					return;
				}
				int count = rp.getRowCount();
				if (count > 0) {

					// "6041" and "6154" default to "1", so a missing field counts as done. Only a
					// trimmed value of "0" triggers the dialog.
					String sold = rp.getValueOrDefault(0, "6090", "");
					String fundCode = rp.getValueOrDefault(0, "1115", "");
					String signProp = rp.getValueOrDefault(0, "6041", "1");
					String buyProp = rp.getValueOrDefault(0, "6154", "1");
					boolean bNo = signProp.trim().equals("0");
					boolean aNo = buyProp.trim().equals("0");
					if (bNo || aNo) {
						String message;
						// aNo (key "6154" is "0") and bNo (key "6041" is "0") each pick their own
						// text, and a combined text is used when both are "0".
						if (bNo && aNo) {
							message = "亲爱的用户，现金宝签约需先签署电子签名约定书和办理基金开户，当前您未签署电子签名约定书也未办理基金开户，您需要办理电子签名约定书 ";
						} else if (aNo) {
							message = "亲爱的用户，现金宝签约需先签署电子签名约定书和办理基金开户，当前您未签署电子签名约定书，您需要办理电子签名约定书 ";
						} else if (bNo) {
							message = "亲爱的用户，现金宝签约需先签署电子签名约定书和办理基金开户，当前您未办理基金开户，您需要办理未办理基金开户 ";
						} else {
							message = "";
						}
						BaseDialog baseDialog = new BaseDialog();
						baseDialog.titleText = "";
						baseDialog.hasTitle = true;
						baseDialog.message = message;
						baseDialog.negativeText = "";
						baseDialog.hasNegative = true;
						baseDialog.negativeListener = new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								// Cancelling clears the flag, so onResume stops re-requesting sign
								// info.
								dialogShowing = false;
							}
						};
						baseDialog.positiveText = "";
						baseDialog.hasPositive = true;
						final boolean finalNo = bNo;
						final boolean finalAno = aNo;
						final String fundCode_Result = fundCode;
						baseDialog.positiveListener = new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								// Sets the flag before leaving. When the user returns, onResume
								// calls requestSignInfo again to re-check both conditions.
								dialogShowing = true;
								// When both conditions fail, aNo wins: GalviLiaQuirys opens with
								// id 12376. The fundCompanyRequest path runs only when bNo alone
								// is true.
								if (finalAno) {
									Bundle bundle = CommonHelper.intBundle("id_Mark", 12376);
									bundle.putString(
											"name_Mark",
											getResources()
													.getString(
															R.string.GalviLiaMenu_DZQMHDS));
									bundle.putString("str1026", "0");
									startActivity(GalviLiaQuirys.class, bundle);
								} else if (finalNo) {
									String favcode = fundCode_Result;
									RequestPacket rpq = TradeManager.createRequest("11924");
									rpq.fields.put("1115", favcode);
									rpq.fields.put("1011", "");
									DataPacket[] ps = new DataPacket[] { new DataPacket(
											rpq.encode()) };
									fundCompanyRequest = new ValidationRequest(
											ps);
									registRequestListener(fundCompanyRequest);
									sendRequest(fundCompanyRequest, true);
								}
							}
						};
						baseDialog.setCancelable(false);
						baseDialog.showDialog(this);

					} else {
						// With suitability enabled, the order is not sent here. The flow reports
						// back through onSuccess, which submits with its proID. Without
						// suitability, submitOrder(null) sends the order with no "6225" field.
						if (AppConfig.isSuitabilityEnabled()) {
							String pageType = "8";
							String isTrust = "3";
							String fromPage = "2";
							String code = stockCodeEdit.getText().toString();
							SuitabilityFlow.getInstance().start(this, this,
									code, null, null,
									pageType, isTrust, fromPage);
						} else {
							submitOrder(null);
							clearAmountField();
						}
					}
				}
			} else if (request == fundCompanyRequest) {
				RequestPacket rp = RequestPacket.parse(pk.data);
				if (!rp.isSuccess()) {
					promptTrade(rp.getMessage());
					return;
				}
				int count = rp.getRowCount();
				if (count > 0) {
					// Passes the company code and name from row 0 to TipActivity. A reply with no
					// rows opens nothing.
					String companyCode = rp.getValueOrDefault(0, "1115", "");
					String companyName = rp.getValueOrDefault(0, "1089", "");
					Bundle bundle = CommonHelper.intBoolBundle("type", 6, "directopen", true);
					bundle.putString("fundcompanycode", companyCode);
					bundle.putString("fundcompanyname", companyName);
					startActivity(TipActivity.class, bundle);
				}
			}
		}
	}

	/**
	 * Clears and rewinds the table, then reissues the same list request that init chose.
	 * needReload is not set again, so the form keeps what the user entered.
	 */
	public final void refreshAfterTrade() {
		entrustTable.clearData();
		entrustTable.resetPosition();
		entrustTable.postInvalidate();
		currentPage = 0;
		if (idMark == 12296) {
			requestInitData();
		} else {
			if (queryMark == 12318) {
				requestHistory();
			} else if(queryMark == 12294) {
				requestInitData();
			} else {
				requestFundData();
			}
		}

	}
	
	/**
	 * The amount is kept on the screen titled GalviLiaMenu_XJBJY. It is cleared after row taps,
	 * suitability errors and submits on every other screen.
	 */
	public final void clearAmountField(){		
		if (amountEdit != null && !title.equals(getString(R.string.GalviLiaMenu_XJBJY))) {
			amountEdit.setText("");
		}
	}
	
	/**
	 * Empties every identifying field. onSuccess calls it after a redemption, so the next action
	 * needs a new row.
	 */
	public final void clearInputs(){
		regiEdit.setText("");
		stockCodeEdit.setText("");
		stockNameEdit.setText("");
		canEdit.setText("");
		amountEdit.setText("");
	}


	@Override
	public void changeLookFace(LookFace skinManager) {
		super.changeLookFace(skinManager);
		header.applyLookFace();
	}
	
	/**
	 * requestInitData, requestFundData and requestHistory differ only in their action code and in
	 * which field stores the request that handleResponse matches on.
	 */
	public final void requestInitData() {
		String action = String.valueOf(12294);
		RequestPacket rpq = TradeManager.createRequest(action);
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		initRequest = new ValidationRequest(ps);
		registRequestListener(initRequest);
		sendRequest(initRequest, true);
	}

	public final void requestFundData() {
		String action = String.valueOf(12300);
		RequestPacket rpq = TradeManager.createRequest(action);
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		fundRequest = new ValidationRequest(ps);
		registRequestListener(fundRequest);
		sendRequest(fundRequest, true);
	}
	
	public final void requestHistory() {
		String action = String.valueOf(12318);
		RequestPacket rpq = TradeManager.createRequest(action);
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		historyRequest = new ValidationRequest(ps);
		registRequestListener(historyRequest);
		sendRequest(historyRequest, true);
	}

	/**
	 * Asks for sign status for the code currently in stockCodeEdit, which is not necessarily the
	 * selected row. The reply drives the sign branch of handleResponse.
	 */
	public void requestSignInfo() {
		String action = "12796";
		RequestPacket rpq = TradeManager.createRequest(action);
		rpq.fields.put("1026", "1");
		String fundCode =stockCodeEdit.getText().toString();
		rpq.fields.put("1090", fundCode);
		rpq.fields.put("2315", "2");
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		signRequest = new ValidationRequest(ps);
		registRequestListener(signRequest);
		sendRequest(signRequest, true);
	}

	public final void submitOrder(String proID) {
		// "1115" comes from the selected row, while the code and amount come from the form. The
		// two must refer to the same product, which row taps and the first-load prefill ensure.
		Hashtable<String,String> rowReqData = getRowData(selectedRow);
		String registerCode = rowReqData.get("1115");
		registerCode = Functions.formatCode(registerCode);
		String favcode = stockCodeEdit.getText().toString();
		String date = dateEdit.getText().toString();
		String action = String.valueOf(12296);
		String amount = amountEdit.getText().toString();
		RequestPacket rpq = TradeManager.createRequest(action);
		rpq.fields.put("1115", registerCode);
		rpq.fields.put("1090", favcode);
		rpq.fields.put("1026", "1");
		rpq.fields.put("1737", amount);
		// proID is the value SuitabilityFlow passes to onSuccess. A null proID, as on the path
		// without suitability, omits "6225".
		if (proID != null) {
			rpq.fields.put("6225", proID);
		}
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		submitRequest = new ValidationRequest(ps);
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
	}

	public final void submitRedeem(String proID) {
		Hashtable<String,String> rowReqData = getRowData(selectedRow);
		String action = String.valueOf(22030);
		// Code and "1115" are both taken from the selected row, not the form. A missing "1115" is
		// sent as an empty string, and only the amount comes from amountEdit.
		String code = rowReqData.get("1090");
		code = Functions.formatCode(code);
		String fundNo =rowReqData.get("1115");
		if(fundNo == null){
			fundNo = "";
		}
		RequestPacket rpq = TradeManager.createRequest(action);
		rpq.fields.put("6002", code);
		rpq.fields.put("6003", fundNo);
		rpq.fields.put("1044", amountEdit.getText().toString());
		if (proID != null) {
			rpq.fields.put("6225", proID);
		}
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		redeemRequest = new ValidationRequest(ps);
		registRequestListener(redeemRequest);
		sendRequest(redeemRequest, true);
	}

	// 查询可用数量，结果填入可用数量输入框
	public final void requestAvailableAmount() {
		String action = String.valueOf(11104);
		RequestPacket rpq = TradeManager.createRequest(action);
		rpq.fields.put("1028", "");
		rpq.fields.put("1234", "1");
		DataPacket[] ps = new DataPacket[] { new DataPacket(rpq.encode()) };
		amountRequest = new ValidationRequest(ps);
		registRequestListener(amountRequest);
		sendRequest(amountRequest, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 1 builds a picker starting at year, month and day. On channel 8659, dates before the
		// current trade date cannot be picked. Any other id returns null.
		case 1:
			DatePickerDialog dialog = new DatePickerDialog(this,
					DatePickerDialog.THEME_HOLO_LIGHT, mDateSetListener,
					year, month, day);
			if(AppConfig.getChannelCode() == 8659) {
				long minDate = TradeManager.getCurrentCalendar().getTime().getTime();
				dialog.getDatePicker().setMinDate(minDate);
			} 
			dialog.setTitle("请选择 保留日期"); 
			return dialog;
		}
		return null;
	}
	

	/**
	 * Set by the sign dialog's positive button and cleared by its negative button. While it is
	 * set, each onResume sends a new sign-info request.
	 */
	public boolean dialogShowing = false;
	@Override
	public void onResume() {
		super.onResume();
		if (dialogShowing) {
			requestSignInfo();
		}
		// Resumes a paused suitability flow only in mode 12296, and only if this instance is the
		// flow's registered callback and the flow is navigating, so another screen's flow is not
		// advanced.
		if (idMark == 12296 && AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating ){
			SuitabilityFlow.getInstance().proceedNextStep();
		}
	}
	
	
	// 适当性检查回调
	@Override
	public void onError(String proID) {
		// A null proID shows no prompt, but the amount is cleared either way, so the user must
		// re-enter it.
		if (proID != null) {
			promptTrade(proID);
		}
		clearAmountField();
	}
	
	@Override
	public void onTimeout() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	/**
	 * Only modes 12296 and 22030 act on success. 22030 also clears all inputs after sending the
	 * redemption, and any other idMark ignores the callback.
	 */
	@Override
	public void onSuccess(String proID) {
		if (idMark == 12296) {
			submitOrder(proID);
			clearAmountField();
		} else if (idMark == 22030) {
			submitRedeem(proID);
			clearAmountField();
			clearInputs();
		}
	}
}
