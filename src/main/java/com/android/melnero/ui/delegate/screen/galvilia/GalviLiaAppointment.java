/*
 * Runs an appointment form. On start it sends a query (function "12092") whose rows fill a bank
 * spinner. Once a query has returned rows, the submit button checks the amount and date, shows a
 * confirmation dialog and, on confirm, sends function "12312". handleResponse tells the two
 * replies apart by comparing the request with the queryRequest and submitRequest fields, so each
 * field must hold its request before it is sent. The year, month and day fields seed the date
 * picker, and the channel id from AppConfig changes the default date, the lowest accepted date and
 * the picker's minimum.
 */
package com.android.melnero.ui.delegate.screen.galvilia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GalviLiaAppointment extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	public DzhHeader header;

	public Spinner bankSpinner;
	public ArrayList<String> bankNames;
	public ArrayAdapter<String> bankAdapter;

	public EditText amountEdit;
	public EditText dateEdit;

	public Button submitButton;

	/**
	 * Date picker seed; month is zero-based as in Calendar.MONTH, so March is stored as 2.
	 */
	public int year;
	public int month;
	public int day;

	public ValidationRequest queryRequest;
	public ValidationRequest submitRequest;

	/**
	 * Set only by a query reply with at least one row; the submit button checks it to know the
	 * spinner has entries.
	 */
	public RequestPacket queryResult;
	/**
	 * Filled in the same row order as bankNames, so a spinner position lines up with its code.
	 */
	public String[] bankCodes;

	@Override
	public boolean OnChildClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:// 左键
			finish();
			break;

		}
		return true;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		header.applyLookFace();

	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		headerParams.style = 40;
		headerParams.title = getResources()
				.getString(R.string.GalviLiaMenu_YYQK);
		headerParams.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable r, Response response) {
		super.handleResponse(r, response);
		DataPacket message = ((ResponsePacket) response).message;
		if (!DataPacket.checkConnected(message, this)) {
			return;
		}
		if (r == queryRequest) {
			RequestPacket result = RequestPacket.parse(message.payload);
			if (!result.isSuccess()) {
				String data = result.getMessage();
				promptTrade(data);
				return;
			}
			int size = result.getRowCount();
			// With zero rows nothing is stored, so queryResult stays null and submitting keeps
			// prompting instead of sending.
			if (size > 0) {
				queryResult = result;

				String[] bankNameStrings = new String[size];
				String[] bankDefault = new String[size];
				bankCodes = new String[size];
				for (int i = 0; i < size; i++) {
					bankNameStrings[i] = result.getString(i, "1187");
					// Missing fields become empty strings, and a missing "1415" becomes "0", so
					// the spinner labels and the later equals calls never see null.
					if (bankNameStrings[i] == null) {
						bankNameStrings[i] = "";
					}
					bankCodes[i] = result.getString(i, "1186");
					if (bankCodes[i] == null) {
						bankCodes[i] = "";
					}
					bankDefault[i] = result.getString(i, "1415");
					if (bankDefault[i] == null) {
						bankDefault[i] = "0";
					}
					bankNames.add(bankNameStrings[i]);
				}
				bankAdapter.notifyDataSetChanged();
				// The first row whose "1415" value is "1" is preselected; with a single row the
				// spinner already shows position 0, so the search is skipped.
				if (size > 1) {
					for (int i = 0; i < size; i++) {
						if (bankDefault[i].equals("1")) {
							bankSpinner.setSelection(i);
							break;
						}
					}
				}

			}

		} else if (r == submitRequest) {
			RequestPacket result = RequestPacket.parse(message.payload);
			if (!result.isSuccess()) {
				String data = result.getMessage();
				promptTrade(data);
				return;
			}
			// A successful submit shows the first row's "1208" value, or an empty string when it
			// is absent.
			String resultStr = result.getString(0, "1208");
			if (resultStr == null) {
				resultStr = "";
			}
			showResultDialog(resultStr, true);
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_cash_appointment);
		this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		this.header.setup(this, this);
		bankSpinner = (Spinner) findViewById(R.id.cash_xzyh_sp);
		bankNames = new ArrayList<String>();
		bankAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bankNames);
		bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(bankAdapter);
		bankSpinner.setPrompt("");
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		amountEdit = (EditText) findViewById(R.id.cash_zzje_et);
		dateEdit = (EditText) findViewById(R.id.cash_blrq_et);

		// 获取当前日期
		Date currentTime = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentTime);

		// Channels 8647 and 8654 default the date text to the next date and move the calendar one
		// day forward, so the picker opens on that day too; all other channels use today.
		if (AppConfig.getChannelId() == 8647 || AppConfig.getChannelId() == 8654) {
			dateEdit.setText(TradeManager.getNextDate());
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		} else {
			dateEdit.setText(TradeManager.getCurrentDate());
		}

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
		submitButton = (Button) findViewById(R.id.cash_sq_bt);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (queryResult != null) {
					String amount = amountEdit.getText().toString();
					if (amount == null || amount.length() == 0) {
						showErrorPrompt(1);
						return;
					}
					String date = dateEdit.getText().toString();
					if (date == null || date.length() == 0) {
						showErrorPrompt(2);
						return;
					} else {
						// The dates are compared as strings with compareTo, which orders them
						// correctly only when both share the same fixed digit layout. Channel 8654
						// rejects anything before the next date; the others reject anything before
						// today.
						if (AppConfig.getChannelId() == 8654) {
							if (date.compareTo(TradeManager.getNextDate()) < 0) {
								showErrorPrompt(4);
								return;
							}
						} else {
							// 预约取款日期大于等于当天
							if (date.compareTo(TradeManager.getCurrentDate()) < 0) {
								showErrorPrompt(3);
								return;
							}
						}
					}

					// The confirmation lists the selected spinner entry, the amount and the date
					// before anything is sent.
					DialogModel dlgModel = DialogModel.create();
					dlgModel.add("", bankSpinner.getSelectedItem().toString());
					CommonHelper.addEditInputToModel(amountEdit, dlgModel, "");
					// 预约取款日期
					BaseDialog bDialog = CommonHelper
							.addEditInputAndCreateDialog(dateEdit, dlgModel,
									"预约转出日期:");
					bDialog.setTitle(getResources().getString(
							R.string.GalviLiaMenu_YYQK));
					bDialog.setTable(dlgModel.getTableList());
					bDialog.content = "是否确认转账";
					bDialog.setConfirmButton(getString(R.string.confirm),
							new BaseDialog.DialogListener() {

								@Override
								public void onListener() {
									// Values are read again when the user confirms, and the amount
									// is placed under both "1192" and "1737".
									RequestPacket requestPacket = TradeManager.createRequest("12312");
									requestPacket.params.put("1192", amountEdit.getText().toString());
									requestPacket.params.put("1287", dateEdit.getText().toString());
									requestPacket.params.put("1737", amountEdit.getText().toString());
									requestPacket.params.put("1186",
											bankCodes[(byte) bankSpinner.getSelectedItemId()]);
									DataPacket[] packets = { new DataPacket(requestPacket.encode()) };
									// Stored in submitRequest before sending so that
									// handleResponse can recognise the reply by identity.
									submitRequest = new ValidationRequest(packets);
									registRequestListener(submitRequest);
									sendRequest(submitRequest, true);
								}
							});
					bDialog.setCancelButton(getString(R.string.cancel), null);
					bDialog.showSafely(GalviLiaAppointment.this);
				} else {
					promptTrade("");
				}
			}
		});

		// The query is sent last in init, after the spinner and adapter exist, because its reply
		// fills them.
		String funcNo = "12092";
		RequestPacket requestPacket = TradeManager.createRequest(funcNo);
		DataPacket[] packets = { new DataPacket(requestPacket.encode()) };
		queryRequest = new ValidationRequest(packets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);

	}

	/**
	 * Stores the picked date and writes year, month and day concatenated through twoDigits;
	 * monthOfYear is zero-based, so a picked index of 2 is written as 3.
	 */
	public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			GalviLiaAppointment.this.year = year;
			GalviLiaAppointment.this.month = monthOfYear;
			GalviLiaAppointment.this.day = dayOfMonth;

			GalviLiaAppointment.this.dateEdit.setText(twoDigits(GalviLiaAppointment.this.year)
					+ twoDigits(GalviLiaAppointment.this.month + 1)
					+ twoDigits(GalviLiaAppointment.this.day));

		}
	};

	/**
	 * Types 1 to 4 map to an amount prompt and three date prompts; any other value shows nothing.
	 */
	public void showErrorPrompt(int errorType) {
		if (errorType == 1) {
			promptTrade("");
		} else if (errorType == 2) {
			promptTrade("　　请选择预约转出日期！");
		} else if (errorType == 3) {
			promptTrade("　　预约转出日期大于等于当日！");
		}else if(errorType==4){
			promptTrade("　　请选择下一交易日的交易时间进行下单，否则为无效委托！");
		}
	}

	/**
	 * For n of 10 or more this is just String.valueOf(n), so 12 gives "12"; below 10 the digits
	 * are appended to a builder from CommonHelper.newBuilder.
	 */
	public static String twoDigits(int n) {
		return n >= 10 ? String.valueOf(n)
				: CommonHelper.newBuilder("").append(String.valueOf(n)).toString();
	}

	/**
	 * Builds the picker for any id, opening on the year, month and day fields. Activity keeps a
	 * managed dialog after its first creation, so this runs once and later changes to those fields
	 * do not recreate it.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, dateListener, year, month, day);
		datePickerDialog.setTitle("请选择保留日期");
		// 不包含当日
		if (AppConfig.getChannelId() == 8647) {
			// For channel 8647 the minimum is now plus 86400 seconds, one day ahead. For example,
			// ts 1,000,500 ms becomes (1000 + 86400) × 1000 = 87,400,000 ms, which drops the
			// sub-second part.
			Date dt = new Date();
			long ts = dt.getTime();
			dt.setTime((ts / 1000L + 86400L) * 1000L);
			datePickerDialog.getDatePicker().setMinDate(dt.getTime());
		}
		return datePickerDialog;
	}

}
