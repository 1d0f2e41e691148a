/*
 * Shows a screen for paying interest. init binds the views, configures the table and attaches
 * listeners, then calls requestInterestInfo to send a query. handleResponse routes each reply by
 * checking which request object it belongs to. A query reply fills the text fields, the spinner
 * and, in trade mode 0, the table. A submit reply shows its message and then queries again, so the
 * screen shows updated values. The listener objects are each built with this activity, and the
 * public fields are the state they share with it.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import core.app.main.ui.trade.screen.margin.CancelClickListener;
import app.futures.contractbook.PayInterestClickListener;
import app.futures.contractbook.PayInterestRowListener;
import app.futures.contractbook.RepayTypeSelectListener;
import app.futures.contractbook.TableLoadMoreListener;
import app.format.AppInfo;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/** 归还期利息 */
public class PayMarginInterest extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener{
	
	public DzhHeader mHeader;
	
	public TextView tv_jykmc;
	public TextView tv_sgje;
	public TextView tv_ghjts;
	public TextView tv_syghje;
	public TextView tv_jksl;
	
	public EditText et_ljghje;
	public EditText et_wtjg;
	public EditText et_wtsl;
	public EditText et_zjmm;
	
	public DropDownEditTextView mSpinner;
	
	public Button btn_qd;
	public Button btn_qx;
	
	/**
	 * Both requests are matched by identity in handleResponse. requestInterestInfo replaces
	 * qryRequest each time, so a reply to an older query matches neither branch and is ignored.
	 */
	public ValidationRequest qryRequest;
	public ValidationRequest submitRequest;

	/**
	 * Its three entries are copied into the spinner's list on every query reply.
	 */
	public final String[] spinnerStr = new String[] { "", "", "" };
	/**
	 * Set on each query reply to three values, in this order: remaining days, expire amount,
	 * remaining amount.
	 */
	public String[] values;
	public final String[] tableMenuListId = new String[] { "", "", "" };

	/**
	 * headers and headerKey are parallel arrays: headerKey[i] is the response field shown in
	 * column headers[i].
	 */
	public String[] headers;

	public String[] headerKey;

	public TableLayoutGroup mTableLayout;
	public int currentPage;

	public TableLayoutGroup.TableRow2 rowModel;
	public int selectPosition;

	/**
	 * Passed to both handleTableData and refreshData. It stays 0 in this class.
	 */
	public int sortId = 0;

	@Override
	public void handleResponse(Requestable requester, Response response) {
		// The base class sees the reply first. checkConnected then stops processing when it
		// returns false.
		super.handleResponse(requester, response);
		DataPacket dp = ((ResponsePacket) response).message;
		if (!DataPacket.checkConnected(dp, this)) {
			return;
		}
		if (requester == qryRequest) {
			final RequestPacket rp = RequestPacket.parse(dp.payload);
			if (rp.isSuccess() == false) {
				promptTrade(rp.getMessage());
				return;
			} else {
				// A successful reply with no rows only prompts, and the screen keeps its old
				// values.
				if (rp.getRowCount() == 0) {

					promptTrade("");
					return;
				}
				
				// The first amount is passed through Functions.formatNumber and shown in two
				// views. The other values are replaced by an empty string when null.
				String maxAmount = Functions.formatNumber(rp.getString(0,""));
				String accountAmount = rp.getString(0,"");
				if (accountAmount == null) {
					accountAmount = "";
				}
				String remainDays = rp.getString(0,"");
				if (remainDays == null) {
					remainDays = "";
				}
				String expireAmount = rp.getString(0,"");
				if (expireAmount == null) {
					expireAmount = "";
				}
				String remainAmount = rp.getString(0,"");
				if (remainAmount == null) {
					remainAmount = "";
				}
				values = new String [] {remainDays,expireAmount,remainAmount};
				
				tv_sgje.setText(maxAmount);
				et_ljghje.setText(maxAmount);
				et_zjmm.setText(accountAmount);
				tv_ghjts.setText(remainDays);
				tv_syghje.setText(expireAmount);
				tv_jksl.setText(remainAmount);
				ArrayList<String> spinner = new ArrayList<String>();
				for (int i = 0; i < spinnerStr.length; i++) {
					spinner.add(spinnerStr[i]);
				}

				// The change listener is attached before setData, so it is already in place when
				// the list is loaded with index 0 selected.
				mSpinner.setOnItemChangeListener(new RepayTypeSelectListener(this));
				mSpinner.setData(spinner, 0, true);

				int len = 0;

				// Rows are built only when the trade mode is 0. In any other mode the method ends
				// after the fields and spinner are filled.
				if (AppInfo.getTradeMode() == 0) {
					len = rp.getRowCount();
					// The no-record background appears only when the reply has no rows and the
					// table is already empty. Otherwise the background turns white and the
					// existing rows stay.
					if (len == 0 && mTableLayout.getDataModel().size() == 0) {
						mTableLayout.setBackgroundResource(R.drawable.norecord);
					} else {
						mTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
						if (len > 0) {
							ArrayList<TableLayoutGroup.TableRow2> rowList = new ArrayList<TableLayoutGroup.TableRow2>();
							for (int j = 0; j < len; j++) {
								TableLayoutGroup.TableRow2 tableRow = new TableLayoutGroup.TableRow2();
								String[] row = new String[headers.length];
								int[] textColor = new int[headers.length];

								for (int i = 0; i < headers.length; i++) {
									try {
										// Any exception while reading a cell, including a null
										// value reaching trim(), is caught and leaves that cell
										// empty.
										row[i] = rp.getString(j, headerKey[i]).trim();

										if (row[i] == null) {
											row[i] = "";
										}
									} catch (Exception e) {
										row[i] = "";
									}

									// Color comes from row j, not from column i, so every cell in
									// a row shares one color. For example, with three headers a
									// row gets {c, c, c}. A null value gives black, a match with
									// the literal gives red, and anything else gives the
									// bule_color resource.
									String direction = rp.getString(j,"");
									int color;

									if (direction == null) {
										color = Color.BLACK;
									} else if (direction.equals("")) {
										color = Color.RED;
									} else {
										color = getResources().getColor(R.color.bule_color);
									}

									// Formatting runs after the try block, so empty fallback cells
									// also pass through the column-keyed formatter.
									row[i] = TradeManager.formatValue(headerKey[i], row[i]);
									textColor[i] = color;
								}

								tableRow.values = row;
								tableRow.colors = textColor;

								rowList.add(tableRow);
							}
							// handleTableData gets the whole packet before refreshData replaces
							// the table with the built rows, using the same sortId.
							handleTableData(rp, sortId);
							mTableLayout.refreshData(rowList, sortId);

						}
					}
					return;
				}
			}
		} else if (requester == submitRequest) {
			RequestPacket rp = RequestPacket.parse(dp.payload);
			if (rp.isSuccess() == false) {
				promptTrade(rp.getMessage());
				return;
			} else {
				if (rp.getRowCount() == 0) {
					promptTrade("");
					return;
				}

				// The first row's text is shown. requestInterestInfo then reloads the query, which
				// also replaces qryRequest.
				CharSequence message = new StringBuilder("").append(rp.getString(0, ""));

				promptTrade(message.toString());
				requestInterestInfo();
				return;
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.paymargininterest_layout);

				mHeader = (DzhHeader) findViewById(R.id.trade_header);
				mHeader.setVisibility(View.VISIBLE);
				mHeader.setup(this, this);
				tv_jykmc = (TextView) findViewById(R.id.TextView4);
				tv_sgje = (TextView) findViewById(R.id.list_value1);
				tv_ghjts = (TextView) findViewById(R.id.list_value2);
				tv_syghje = (TextView) findViewById(R.id.list_value3);
				tv_jksl = (TextView) findViewById(R.id.list_value4);
				et_ljghje = (EditText) findViewById(R.id.EditText1);
				et_wtjg = (EditText) findViewById(R.id.EditText3);
				et_wtsl = (EditText) findViewById(R.id.EditText4);
				et_zjmm = (EditText) findViewById(R.id.EditText5);
				btn_qd = (Button) findViewById(R.id.sure);
				btn_qx = (Button) findViewById(R.id.cancel);
				mSpinner = (DropDownEditTextView) findViewById(R.id.Spinner2);
				mSpinner.setEditable(false);
			
				
				// getColumns returns headers at index 0 and keys at index 1. If either is null,
				// both become one-element arrays, because row building indexes headerKey up to
				// headers.length.
				String [][] headerAndKey = PriceFormat.getColumns("");
				headers = headerAndKey[0];
				headerKey = headerAndKey[1];
				if(headers ==null || headerKey == null){
					headers = new String[]{""};
					headerKey = new String[]{""};
				}
				
				mTableLayout = (TableLayoutGroup) findViewById(R.id.tableLayout);
				mTableLayout.setHeaderColumn(headers);
				mTableLayout.setPullDownLoading(false);
				mTableLayout.setColumnClickable(null);
				mTableLayout.setContinuousLoading(false);
				mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
				mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
				mTableLayout.setDrawHeaderSeparateLine(false);
				mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
				mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
				mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
				mTableLayout.setLeftPadding(25);
				mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
				mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
				mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
				mTableLayout.setFirstColumnColorDifferent(true);
				// Row taps and load-more events go to helper listeners, each holding this
				// activity.
				mTableLayout.setOnTableLayoutClickListener(new PayInterestRowListener(this));
				mTableLayout.setOnLoadingListener(new TableLoadMoreListener(this));
		
				btn_qx.setOnClickListener(new CancelClickListener(this));
				btn_qd.setOnClickListener(new PayInterestClickListener(this));
				
				// The first query is sent last, so every view it fills already exists.
				requestInterestInfo();		
	}
	
	public final void requestInterestInfo() {
		RequestPacket drrz = TradeManager.createRequest("");

		drrz.params.put("", "");
		// The encoded packet is wrapped in a ValidationRequest and stored in qryRequest. It is
		// registered before sending so the reply reaches handleResponse, where it is matched by
		// identity.
		qryRequest = new ValidationRequest(new DataPacket[] { new DataPacket(drrz.encode()) });
		registRequestListener(qryRequest);
		sendRequest(qryRequest, true);
	}

	/**
	 * This static helper clears only et_wtjg on the given instance.
	 */
	public static void clearEditText(PayMarginInterest interest) {
		interest.et_wtjg.setText("");
	}
	
	@Override
	public boolean OnChildClick(View view) {
		// The header puts an Integer tag on each clickable child. Tag 0 closes the screen, other
		// tags do nothing, and the method always returns false.
		int pos = ((Integer) view.getTag()).intValue();
		switch (pos) {
		case 0:
			finish();
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig options) {
		// Setting clickListener to this sends header taps to OnChildClick. The title comes from a
		// string resource.
		options.style = 40;
		options.clickListener = this;
		options.title = getResources().getString(R.string.MarginMenuMain_GHRQLX);
	}

	@Override
	public void getTitle(DzhHeader header) {
		// Replaces mHeader with the header passed in, which changeLookFace later refreshes.
		mHeader = header;
	}

	@Override
	public void changeLookFace(LookFace pkFrom) {
		super.changeLookFace(pkFrom);
		mHeader.refreshSkin();
	}

}
