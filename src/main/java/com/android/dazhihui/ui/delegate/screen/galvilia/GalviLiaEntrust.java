/*
 * Shows a paged table of trade records and a small form above it, then submits a setting or a
 * state change for the chosen stock. init reads mode, title and filter codes from the intent,
 * builds the table, shows or hides form rows by mode and company id, and fires the first list
 * request. Row clicks and list responses fill the code, name and state fields from the stored row
 * items. handleResponse routes replies by comparing the requester with listRequest, confirmRequest
 * or revokeRequest. A successful confirm or revoke clears the table and reloads it from page 0.
 * showConfirmDialog builds the summary dialog whose confirm button hands off to
 * EntrustRequestListener.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import galvilia.listeners.EntrustAmountClickListener;
import galvilia.listeners.EntrustDialogClickListener;
import galvilia.listeners.EntrustHintClickListener;
import galvilia.listeners.EntrustPromptClickListener;
import galvilia.listeners.EntrustRequestListener;
import galvilia.listeners.EntrustSubmitClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class GalviLiaEntrust extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	public DzhHeader header;
	public EditText stockCodeEdit;
	public EditText stockNameEdit;
	public EditText amountEdit;
	public EditText dateEdit;
	public Spinner stateSpinner;
	public TextView dateText;
	public TableRow amountRow;
	public TableRow dateRow;
	public TableRow stateRow;
	public TableLayoutGroup table;
	public TableLayoutGroup.RowData selectedRowData;
	/**
	 * handleResponse compares these by identity to route replies. Because requestList replaces
	 * listRequest on every call, a reply to an older list request no longer matches.
	 */
	public ValidationRequest listRequest;
	public ValidationRequest confirmRequest;
	public ValidationRequest revokeRequest;

	/**
	 * headers and columnKeys are parallel: index j of headers is the caption for the value read
	 * with columnKeys[j].
	 */
	public String[] headers;
	public String[] columnKeys;
	/**
	 * mode 12308 and 12304 pick which form rows show and which listener Button01 gets; any other
	 * value hides no rows and attaches no button listener in init.
	 */
	public int mode;						// 标记
	public String title;					// 标题
	public String filterCodes;				// 筛选用的股票代码

	/**
	 * These seed the date picker in onCreateDialog. init stores month minus one, while onDateSet
	 * stores the picker month plus one.
	 */
	public int year;
	public int month;
	public int day;

	/**
	 * Each option is {display text, code}; a row's "1026" value is matched against the code to
	 * choose the spinner position, and position i maps back to stateOptions[i].
	 */
	public final String[][] stateOptions = new String[][] { { "", "0" }, { "", "1" } };

	public int pageSize;
	/**
	 * pageStart is the row offset where the next list reply is saved and drawn; totalCount comes
	 * from the reply's "1289" field and stops further loading.
	 */
	public int pageStart = 0;
	public int recordCount = 0;
	public int totalCount = 0;

	public int selectedRow;

	/**
	 * Set true just before the first request so the first successful reply auto-selects row 0
	 * once; it is then cleared.
	 */
	public boolean firstLoad = false;		// 用于判断是否是首次加载

	@Override
	public void init(Bundle savedInstanceState) {
		final Bundle bundle = getIntent().getExtras();
		// Without extras, mode stays 0 and title and filterCodes stay null.
		if (bundle != null) {
			mode = bundle.getInt("id_Mark");
			title = bundle.getString("name_Mark");
			filterCodes = bundle.getString("codes");
		}

		// 表头与字段编号
		String[][] texts = PriceFormat.getColumns("12301");
		headers = texts[0];
		columnKeys = texts[1];

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.trade_galvilia_entrust);

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);

		stockCodeEdit = (EditText) findViewById(R.id.StockCodeEdit);
		stockNameEdit = (EditText) findViewById(R.id.StockNameEdit);
		amountEdit = (EditText) findViewById(R.id.AmountEdit);
		dateEdit = (EditText) findViewById(R.id.DateEdit);
		stateSpinner = (Spinner) findViewById(R.id.StateEdit);
		// TextView
		dateText = (TextView) findViewById(R.id.DateText);
		// TableRow
		amountRow = (TableRow) findViewById(R.id.AmountRow);
		dateRow = (TableRow) findViewById(R.id.DateRow);
		stateRow = (TableRow) findViewById(R.id.StateRow);

		table = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		table.setHeaderColumn(headers);
		table.setPullDownLoading(false);
		table.setColumnClickable(null);
		table.setContinuousLoading(true);
		table.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		table.setDrawHeaderSeparateLine(false);
		table.setHeaderTextColor(getResources().getColor(R.color.gray));
		table.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		table.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		table.setLeftPadding(25);
		table.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		table.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		table.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		table.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

		table.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
			@Override
			public void loadingDown(int max) {
				// max is the number of rows already shown. For example, with 20 shown and
				// totalCount 45, pageStart becomes 20 and the next page is requested; at 45 or
				// more, loading just finishes.
				if (max >= totalCount) {
					table.finishLoading();
				} else {
					pageStart = max;
					requestList();
				}
			}
			@Override
			public void loadingUp() {
				// Pulling up restarts from the first page with a page size of 20.
				pageSize = 20;
				pageStart = 0;
				requestList();
			}
		});
		table.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
			@Override
			public void onTableRowClick(TableLayoutGroup.RowData rowData, int position) {
				selectedRow = position;
				selectedRowData = rowData;
				// A row click clears any amount typed for the previous row.
				if (amountEdit != null) amountEdit.setText("");

				// Reads the saved item for this position, so it depends on saveTableData having
				// stored rows at the same indices the table shows.
				final Hashtable<String, String> item = getTableItem(selectedRow);
				final String stockCode = Functions.getRealCode(item.get("1090"));
				String stockName = item.get("1091");
				stockName = stockName != null ? stockName : "";

				stockCodeEdit.setText(stockCode);
				stockNameEdit.setText(stockName);

				// The spinner is synced on click only for this company id in mode 12304; otherwise
				// it keeps its current selection.
				if (AppConfig.getCompanyId() == 8628 && mode == 12304) {
					String state = item.get("1026");
					state = (state != null) ? state : "";

					int size = stateOptions.length;
					for (int i = 0; i < size; i++) {
						// The first option whose code equals the state wins. If none match, such
						// as an empty state, the selection is left unchanged.
						if (state.equals(stateOptions[i][1])) {
							stateSpinner.setSelection(i);
							break;
						}
					}
				}
			}
			@Override
			public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
			}
			@Override
			public void onTableHeaderClick(int viewId) {
			}
			@Override
			public void onTableColumnClick(TableLayoutGroup.RowData rowData, int rowIndex, int columnIndex) {
			}
		});

		firstLoad = true;
		// Mode 12308 hides the state row; whether the date row shows, and which date and click
		// listener it gets, depends on AppConfig.getCompanyId.
		if (mode == 12308) {
			stateRow.setVisibility(View.GONE);
			if (AppConfig.getCompanyId() == 8624) {
				dateEdit.setText("");
				dateRow.setVisibility(View.GONE);
			} else if (AppConfig.getCompanyId() == 8647
					|| AppConfig.getCompanyId() == 8654
					|| AppConfig.getCompanyId() == 8628) {
				String today = TradeManager.getReserveDate();
				dateEdit.setText(today);
				dateEdit.setOnClickListener(new EntrustPromptClickListener(this));
			} else {
				String today = TradeManager.getTodayDate();
				dateEdit.setText(today);
				dateEdit.setOnClickListener(new EntrustHintClickListener(this));
			}

			try {
				// 保留日期
				year = Integer.valueOf(dateEdit.getText().toString().substring(0, 4));
				month = Integer.valueOf(dateEdit.getText().toString().substring(4, 6)) - 1;
				day = Integer.valueOf(dateEdit.getText().toString().substring(6, 8));
			} catch (Exception ex) {
			}

			((Button) findViewById(R.id.Button01)).setOnClickListener(new EntrustAmountClickListener(this));
		} else if (mode == 12304) {
			// Mode 12304 hides the amount row and offers a state choice instead.
			amountRow.setVisibility(View.GONE);

			if (AppConfig.getCompanyId() == 8661 || AppConfig.getCompanyId() == 8662) {
				dateText.setText("预约取款日期");
				String today = TradeManager.getTodayDate();
				@SuppressWarnings("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("");
				String tomorrow;
				try {
					Date d = sdf.parse(today);
					// Adding one day through Calendar rolls the month and year over as needed. A
					// parse or format failure is logged and leaves the date text empty.
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					c.add(Calendar.DATE, 1);
					Date date = c.getTime();
					tomorrow = sdf.format(date);
				} catch (Exception e) {
					Functions.logException(e);
					tomorrow = "";
				}
				dateEdit.setText(tomorrow);
				dateEdit.setOnClickListener(new EntrustDialogClickListener(this));

				try {
					// 保留日期
					year = Integer.valueOf(dateEdit.getText().toString().substring(0, 4));
					month = Integer.valueOf(dateEdit.getText().toString().substring(4, 6)) - 1;
					day = Integer.valueOf(dateEdit.getText().toString().substring(6, 8));
				} catch (Exception ex) {
				}
			} else {
				dateRow.setVisibility(View.GONE);
			}

			if (AppConfig.getCompanyId() == 8662) {
				Button b = (Button) findViewById(R.id.Button01);
				b.setText("");
			}

			// The spinner shows only the display halves of stateOptions, in the same order, so
			// getSelectedItemPosition indexes stateOptions directly.
			int size = stateOptions.length;
			String[] optionText = new String[size];
			for (int i = 0; i < size; i++) {
				optionText[i] = stateOptions[i][0];
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, optionText);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stateSpinner.setAdapter(adapter);

			((Button) findViewById(R.id.Button01)).setOnClickListener(new EntrustSubmitClickListener(this));
		}

		// Sent last so every view and listener the reply handler writes into already exists.
		requestList();
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public boolean OnChildClick(View view) {
		// Tag 0 closes the screen; other tags do nothing here, and the click is always reported as
		// not consumed.
		if (((Integer) view.getTag()) == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		header.refresh();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Only id 1 yields a dialog, a picker seeded from the year, month and day fields; other
		// ids return null.
		switch (id) {
		case 1:
			@SuppressWarnings("deprecation")
            DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month, day);
			dialog.setTitle("请选择 保留日期");
			if (AppConfig.getCompanyId() == 8647
					|| AppConfig.getCompanyId() == 8654
					|| AppConfig.getCompanyId() == 8628) {
				// 最早可选次日
				Date date = new Date();
				// The minimum date is now plus 86400 seconds. Dividing by 1000 and multiplying
				// back drops the milliseconds first.
				date.setTime(((date.getTime() / 1000) + 24 * 60 * 60) * 1000);
				dialog.getDatePicker().setMinDate(date.getTime());
			}
			return dialog;
		}
		return null;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
		param.type = 40;
		param.title = title;
		param.listener = this;
	}

	/**
	 * Builds a 12300 packet and registers the request before sending, so its reply reaches
	 * handleResponse.
	 */
	public final void requestList() {
		RequestPacket request = TradeManager.createPacket(String.valueOf(12300));
		DataPacket[] packets = { new DataPacket(request.getBytes()) };
		listRequest = new ValidationRequest(packets);
		registRequestListener(listRequest);

		sendRequest(listRequest, true);
	}

	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			GalviLiaEntrust.this.year = year;
			// The picker passes a zero-based month, so one is added before the parts are padded to
			// two digits and joined into the date text.
			GalviLiaEntrust.this.month = month + 1;
			GalviLiaEntrust.this.day = dayOfMonth;

			String selectedY = TradeManager.formatTwoDigits(GalviLiaEntrust.this.year);
			String selectedM = TradeManager.formatTwoDigits(GalviLiaEntrust.this.month);
			String selectedD = TradeManager.formatTwoDigits(GalviLiaEntrust.this.day);

			dateEdit.setText(selectedY + selectedM + selectedD);
		}
	};

	@Override
	public void handleResponse(Requestable requester, Response response) {
		super.handleResponse(requester, response);
		DataPacket dataPacket = ((ResponsePacket) response).message;

		// Replies are only processed when checkConnected accepts the packet.
		if (DataPacket.checkConnected(dataPacket, this)) {
			if (requester == listRequest) {
				RequestPacket packet = RequestPacket.parse(dataPacket.payload);
				if (packet.isSuccess()) {
					// recordCount is the row count of this reply only; totalCount is the overall
					// total used by loadingDown.
					totalCount = RequestPacket.getIntValue(packet.rawData, "1289");
					recordCount = packet.getRowCount();

					// An empty reply with an empty table shows the no-record background and stops.
					// An empty reply while rows already exist keeps those rows and adds nothing.
					if (recordCount == 0 && table.getDataModel().size() <= 0) {
						table.setBackgroundResource(R.drawable.norecord);
						return;
					} else {
						table.setBackgroundResource(R.drawable.white_shadow_bg);
					}

					int rowIndex = -1;
					final ArrayList<TableLayoutGroup.RowData> result = new ArrayList<TableLayoutGroup.RowData>();
					if (recordCount > 0) {
						for (int i = 0; i < recordCount; i++) {
							TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
							String[] values = new String[headers.length];
							int[] colors = new int[headers.length];

							for (int j = 0; j < headers.length; j++) {
								try {
									// A missing or failing cell becomes "-". Every value is then
									// passed through formatValue with its column key, and every
									// cell gets the same text color.
									values[j] = packet.getString(i, columnKeys[j]).trim();
								} catch (Exception e) {
									values[j] = "-";
								}

								String columnId = columnKeys[j];
								values[j] = TradeManager.formatValue(columnId, values[j]);
								colors[j] = getResources().getColor(R.color.list_header_text_color);
							}

							rowData.texts = values;
							rowData.colors = colors;
							result.add(rowData);
						}
						// Rows are saved and drawn at the same offset, so getTableItem(i) lines up
						// with table row i.
						saveTableData(packet, pageStart);
						table.refreshData(result, pageStart);

						// With filter codes, the code field is set to them and the first stored
						// row whose raw "1090" value equals them exactly is selected. If nothing
						// matches, no row is chosen.
						if (!TextUtils.isEmpty(filterCodes)) {
							stockCodeEdit.setText(filterCodes);

							int len = tableData.size();
							for (int i = 0; i < len; i++) {
								final Hashtable<String, String> item = getTableItem(i);
								String s = item.get("1090");
								if (s != null && s.equals(filterCodes)) {
									rowIndex = i;
									break;
								}
							}
						} else if (firstLoad) {
							firstLoad = false;
							rowIndex = 0;
						}

						if (rowIndex >= 0) {
							final Hashtable<String, String> item = getTableItem(rowIndex);
							final String stockCode = Functions.getRealCode(item.get("1090"));

							String stockName = item.get("1091");
							stockName = stockName != null ? stockName : "";

							String state = item.get("1026");
							state = state != null ? state : "";

							stockCodeEdit.setText(stockCode);
							stockNameEdit.setText(stockName);

							// Unlike the row-click path, this spinner sync runs for every company
							// and mode.
							int size = stateOptions.length;
							for (int i = 0; i < size; i++) {
								if (state.equals(stateOptions[i][1])) {
									stateSpinner.setSelection(i);
									break;
								}
							}
						}
					}
				} else {
					promptTrade(packet.getMessage());
				}
			} else if (requester == confirmRequest
					|| requester == revokeRequest) {
				RequestPacket packet = RequestPacket.parse(dataPacket.payload);

				if (packet.isSuccess()) {
					// On success, the reply's "1208" text is shown, the table is emptied and
					// scrolled back, and the list is reloaded from offset 0 so the change appears.
					String s = packet.getString(0, "1208");
					// 提示系统返回信息
					promptTrade(s);
					table.clearData();
					table.resetPosition();
					table.postInvalidate();
					pageStart = 0;	// 从第一页开始加载
					requestList();
				} else {
					promptTrade(packet.getMessage());
				}
			}
		}
	}

	/**
	 * Builds the confirmation content from the form according to mode; for any other mode, the
	 * dialog gets no table and no content text.
	 */
	public static void showConfirmDialog(final GalviLiaEntrust ctx) {
		DialogModel mod = null;
		ArrayList tableModel = null;
		String content = null;
		int modeId = ctx.mode;

		// Mode 12308 lists code, name, amount and date, and asks for confirmation of the setting.
		if (modeId == 12308) {
			mod = DialogModel.create();
			CommonHelper.addEditInputToModel(ctx.stockCodeEdit, mod, "");
			CommonHelper.addEditInputToModel(ctx.stockNameEdit, mod, "");
			CommonHelper.addEditInputToModel(ctx.amountEdit, mod, "");
			tableModel = CommonHelper.addEditTextToModel(ctx.dateEdit, mod, "");
			content = "是否确认设置？";

		} else if (modeId == 12304) {
			// Mode 12304 needs a stock code; without one, a prompt is shown and no dialog opens.
			if (CommonHelper.isEditEmpty(ctx.stockCodeEdit)) {
				ctx.promptTrade("");
				return;
			}

			mod = DialogModel.create();
			CommonHelper.addEditInputToModel(ctx.stockCodeEdit, mod, "");
			mod.add("", ctx.stockNameEdit.getText().toString());
			if (AppConfig.getCompanyId() == 8661
					|| AppConfig.getCompanyId() == 8662) {
				CommonHelper.addEditInputToModel(ctx.dateEdit, mod, "预约取款日期:");
			}
			// The dialog shows the display text of the chosen spinner option, not its code.
			mod.add("", ctx.stateOptions[ctx.stateSpinner.getSelectedItemPosition()][0]);

			tableModel = mod.getTableList();
		}

		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(ctx.title);
		dialog.setTable(tableModel);
		dialog.content = content;

		// Confirm hands the activity to EntrustRequestListener; cancel has no listener.
		dialog.setConfirm(ctx.getString(R.string.confirm),
				new EntrustRequestListener(ctx));
		dialog.setCancel(ctx.getString(R.string.cancel), (BaseDialog.OnButtonClickListener) null);
		dialog.show(ctx);
	}
}
