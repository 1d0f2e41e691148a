/*
 * Runs a confirm-buy/confirm-sell order screen: the user picks a stock, account, contract number,
 * price and volume, then confirms the order in a dialog. Choosing a stock through onStockSelected
 * or onQueryNeeded sets stockCode, asks for the entrust list and sends a stock validation request.
 * The validation response selects an account, fills prices outside the special channel, then calls
 * requestQuote, whose packets 2939 and 2940 supply the name, decimals, previous close, limit
 * prices and price levels. handleResponse routes quote packets by payload code and trade replies
 * by comparing the request with the stored request fields. pendingRequestId, isBusy and
 * skipPriceFill are shared between the senders, the response handler, the table click handler and
 * netException.
 */
package com.android.dazhihui.ui.delegate.screen.pribera;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.cancel.CommitItem;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.pribera.trade.ConfirmOrderListener;
import app.pribera.trade.ConfirmPromptTask;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;


import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 三板成交确认买入/卖出委托页面，提交前弹出确认对话框。
 */
public class OrderConfirmEntrust extends DelegateBaseActivity implements DzhHeader.HeaderListener,
		DzhHeader.HeaderClickListener, TradeStockFuzzyQueryView.FuzzyQueryListener {
	/**
	 * Code of the current stock; the +/- buttons only act when it is exactly six characters, and
	 * clearForm and onDismissed reset it to an empty string so those buttons stop working until a
	 * new stock is chosen.
	 */
	public String stockCode = "";

	/**
	 * Scratch colour reused by each PriceFormat.compareStrings call in handleResponse; it only
	 * holds the most recent comparison.
	 */
	public int priceColor = -1;
	public EditText volumeEdit, contractNumEdit;
	public TextView priceNowText, priceBeforeText, priceRiseText, priceDropText, priceEdit, tradeAmountText;
	public TradeStockFuzzyQueryView stockQuery;

	public ImageView numReduceBtn, numAddBtn, priceReduceBtn, priceAddBtn;
	public DropDownEditTextView accountSpinner;

	public int entrustType;// 4 为确认买入，其余为确认卖出
	/**
	 * Row count of the last successful entrust list reply; row clicks are ignored while it is
	 * zero.
	 */
	public int rowCount;
	public int selectedRow;// 从0开始
	public TableLayoutGroup.RowData selectedRowData;
	/**
	 * Last quote request; each call to requestQuote replaces it.
	 */
	public ScreenRequest quoteRequest;
	public String initialStockCode = null, initialContractNum = null, initialPrice = null,
			initialCode = null, operateNum = "", tradeAmount = "";
	public String priceInput;
	/**
	 * Latest price from packet 2940, formatted with decimals; onDismissed sets it back to null.
	 */
	public String latestPrice;
	public String menuTitle = null;
	public DzhHeader header;
	/**
	 * Code of the last request sent (11102 for stock validation, 12124 for the amount query), or
	 * -1 when none; netException reads it to choose a prompt, and onKeyDown blocks the back key
	 * while it is 12526.
	 */
	public int pendingRequestId = -1;
	/**
	 * Decimal places of the price; the price +/- buttons step by 0.001 when it is 3 and by 0.01
	 * otherwise.
	 */
	public int priceDigits = 2;
	/**
	 * Default price worked out from the quote or validation data; it is put into the price box
	 * only when that box is empty.
	 */
	public String priceSummary = "";
	/**
	 * True once packet 2939 has been handled; requestQuote then asks only for 2940. onDismissed
	 * sets it back to false so the next stock fetches 2939 again.
	 */
	public boolean stockNameLoaded = false;
	public String[] accountRow;// 选中的资金账户行
	/**
	 * Set in init when the platform id is 8661. When true, prices come from the quote packets;
	 * otherwise they come from the validation reply.
	 */
	public boolean isSpecialChannel = false;
	/**
	 * Read from the intent extras; decides which market mismatch opens the disable dialog and
	 * which message that dialog shows.
	 */
	public boolean isBjs = false;

	/**
	 * Holds the entrust list; the row click handler fills the form from the selected row.
	 */
	public TableLayoutGroup entrustTable;
	/**
	 * Parallel to headerNames: index i of each array describes the same column, so both must keep
	 * the same length.
	 */
	public String[] headerKeys;
	public String[] headerNames;
	public String stockTypeCode;
	public String stockName;
	/**
	 * Decimal places from packet 2939; formatPrice uses it to scale the raw integer prices.
	 */
	public int decimals;
	/**
	 * Previous close as a raw integer scaled by decimals; price levels in 2940 are coloured by
	 * comparing against it.
	 */
	public int preClose;
	/**
	 * Set by a table row click so the automatic default price does not overwrite the price copied
	 * from the row; the validation and quote handlers clear it again.
	 */
	public boolean skipPriceFill = false;
	/**
	 * handleResponse tells trade replies apart by comparing the request object with these fields
	 * by identity, so each sender must store its request here before sending.
	 */
	public ValidationRequest stockCheckRequest = null, amountRequest = null, promptRequest = null,
			listRequest = null;
	/**
	 * True while an entrust list request is in flight; cleared at the end of handleResponse or in
	 * netException.
	 */
	public boolean isBusy = false;
	/**
	 * First two characters of the selected item's name; requestQuote puts it in front of the code
	 * and validateStock sends it.
	 */
	public String marketPrefix;
	/**
	 * Last price shown; the amount query uses it as the price when the price box is empty.
	 */
	public String lastPriceValue = "";
	/**
	 * Security category from the validation reply; validateStock sets it to null first, and the
	 * 2939 market checks read it.
	 */
	public String marketCode;

	/**
	 * The clicked view's tag must be an Integer; unboxing a null tag throws. Tag 0 closes the
	 * screen.
	 */
	@Override
	public boolean OnChildClick(View viewClicked) {
		int keyId = (Integer) viewClicked.getTag();
		if (keyId == 0) {
			finish();
		}
		return false;
	}

	/**
	 * The prefix is only taken from names longer than two characters; a shorter name keeps the
	 * previous prefix. The list request is sent before validation, but the replies are matched by
	 * request identity, so they may arrive in either order.
	 */
	@Override
	public void onStockSelected(CommitItem stockItem, boolean autoQuery) {
		this.stockCode = Functions.extractCode(stockItem.name);
		if (stockItem.name.length() > 2) {
			marketPrefix = stockItem.name.substring(0, 2);// 市场前缀
		}
		requestEntrustList(false);
		validateStock();
	}

	/**
	 * Does nothing unless the user is logged in and a stock name is shown. The market string is
	 * the prefix plus the code when a prefix exists (prefix "AB" and code "123456" give
	 * "AB123456"); otherwise buildMarketCode combines the code with marketCode. The first request
	 * after a stock change sends 2939 and 2940 together, and later requests send only 2940.
	 */
	public void requestQuote(boolean isPopupWindow) {
		if (TradeManager.isLoggedIn()) {
			if (stockCode == null || stockQuery.getStockName().equals("")) {
				return;
			}
			String market = stockCode;
			if (Functions.nullToEmpty(marketPrefix).length() > 0) {
				market = new StringBuilder().append(marketPrefix).append(stockCode).toString();
			} else {
				market = Functions.buildMarketCode(stockCode, marketCode);
			}
			PacketWriter[] pack;
			if (!stockNameLoaded) {
				pack = new PacketWriter[2];
				pack[0] = new PacketWriter(2939);
				pack[1] = CommonHelper.writeAndCreate(pack[0], market, 2940);
				pack[1].writeString(market);
			} else {
				pack = new PacketWriter[] { new PacketWriter(2940) };
				pack[0].writeString(market);
			}
			quoteRequest = new ScreenRequest(pack);
			registRequestListener(quoteRequest);
			sendRequest(quoteRequest, isPopupWindow);
		}
	}

	/**
	 * The header is refreshed after the base class applies the new look so the title bar follows
	 * the theme.
	 */
	@Override
	public void changeLookFace(LookFace newLook) {
		super.changeLookFace(newLook);
		header.refresh();
	}

	/**
	 * The title comes from menuTitle, which init sets from entrustType before the header is set
	 * up.
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.textSize = 40;
		params.title = menuTitle;
		params.listener = this;
	}

	/**
	 * Chooses the user-type parameter by entrustType, sends the list request and marks the screen
	 * busy; the reply lands in the listRequest branch of handleResponse.
	 */
	public void requestEntrustList(boolean isPopupWindow) {
		if (stockCode == null)
			return;
		String userType = "";
		if (entrustType == 4) {
			userType = "";
		} else {
			userType = "";
		}
		RequestPacket requestPacket = TradeManager.createRequest("");
		requestPacket.params.put("", stockCode);
		requestPacket.params.put("",  "");
		requestPacket.params.put("", "");
		requestPacket.params.put("", userType);
		DataPacket[] pack = { new DataPacket(requestPacket.build()) };
		listRequest = new ValidationRequest(pack);
		registRequestListener(listRequest);
		sendRequest(listRequest, isPopupWindow);
		isBusy = true;
	}

	@Override
	public void getTitle(DzhHeader header) {
		// Keeps the header so changeLookFace can refresh it later.
		this.header = header;
	}

	/**
	 * pendingRequestId is cleared before anything else, so the request failing later cannot
	 * trigger a stale prompt. Quote packets and trade replies are handled in separate branches.
	 * Early returns inside the branches leave isBusy unchanged, because it is only cleared at the
	 * very end.
	 */
	@Override
	public void handleResponse(Requestable request, Response response) {
		pendingRequestId = -1;
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		if (response instanceof Packet) {
			Packet qPack = (Packet) response;
			if (qPack.payload != null) {
				switch (qPack.payload.code) {
				// Fields are read in a fixed order; the values read and discarded keep the reader
				// aligned with the later fields, so removing any of them would shift decimals,
				// preClose and marketType.
				case 2939: {
					if (qPack.payload.data == null || qPack.payload.data.length <= 0) {
						break;
					}
					PacketReader encoder = new PacketReader(qPack.payload.data);
					stockTypeCode = encoder.readString();
					stockName = encoder.readString();
					encoder.readSignedByte();
					decimals = encoder.readSignedByte();
					encoder.readShort();
					preClose = encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readSignedByte();
					encoder.readInt();
					int marketType = encoder.readSignedByte();
					encoder.close();
					// When the stock belongs to the matched market, the feature is enabled, the
					// account is not in credit mode and the screen is in BJS mode, the matching
					// account is preselected.
					if (marketType == 3
							|| stockTypeCode.startsWith("")) {
						if (AppConfig.isBjsEnabled() && !TradeManager.isCreditMode()) {
							if (isBjs) {
								accountSpinner.selectItem("", "");
							}
						}
					}

					// Only the special channel takes decimals and the previous close from this
					// packet; otherwise they come from the validation reply.
					stockQuery.setStockName(stockName);
					if (isSpecialChannel)
					{
						priceDigits = decimals;
						priceBeforeText.setText(formatPrice(preClose, decimals));
					}
					stockNameLoaded = true;

					// 北交所单独判断
					if (AppConfig.getPlatformId() != 8661) {
						if (!isBjs && (Functions.nullToEmpty(marketCode).equals("") || marketType == 3
								|| stockTypeCode.startsWith(""))) {
							showDisableTipDialog();
						} else if (isBjs && !Functions.nullToEmpty(marketCode).equals("")
								&& !stockTypeCode.startsWith("") && stockTypeCode.startsWith("")
								&& marketType != 3) {
							showDisableTipDialog();
						}
					}
				}
					break;
				// When the status byte is 1, flushThrice skips extra fields before the short value
				// that is not used and the count of price/volume pairs.
				case 2940: {
					if (qPack.payload.data == null || qPack.payload.data.length <= 0) {
						break;
					}
					PacketReader encoder = new PacketReader(qPack.payload.data);
					int upperStatus = encoder.readSignedByte();
					int current = encoder.readInt();
					encoder.readInt();
					int rise = encoder.readInt();
					int drop = encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					encoder.readInt();
					if (upperStatus == 1) {
						CommonHelper.flushThrice(encoder);
					}
					encoder.readShort();
	
					int numOfTrade = encoder.readShort();
					String[] buyPrice = new String[numOfTrade];
					String[] buyVolume = new String[numOfTrade];
					int[] colors = new int[numOfTrade];
					// Each level is coloured against preClose: with preClose 1000, a price of 1010
					// is red, 1000 is gray and 990 is green.
					for (int i = 0; i < numOfTrade; i++) {
						int price = encoder.readInt();
						int volume = encoder.readInt();
						buyPrice[i] = formatPrice(price, decimals);
						buyVolume[i] = CommonHelper.concatInt(volume, "");
						if (price > preClose) {
							colors[i] = Color.RED;
						} else if (price == preClose) {
							colors[i] = Color.GRAY;
						} else {
							colors[i] = getResources().getColor(R.color.dzh_green);
						}
					}
					encoder.close();
	
					// Returning here also skips the skipPriceFill reset and the isBusy reset at
					// the end of the method.
					if (stockCode == null)
						return;
	
					// Only the first pass stores anything: upper0 is the level just below the
					// middle and sell1 the middle level. With 10 levels, upper0 = buyPrice[4] and
					// sell1 = buyPrice[5]. With fewer than 2 levels, both keep their initial
					// values.
					String upper0 = "", sell1 = "";
					for (int i = 0; i < numOfTrade / 2; i++) {
						if (i == 0) {
							upper0 = buyPrice[numOfTrade / 2 - 1 - i];
							sell1 = buyPrice[numOfTrade / 2 + i];
						}
					}
					latestPrice = formatPrice(current, decimals);
					priceRiseText.setText(formatPrice(rise, decimals));
					priceDropText.setText(formatPrice(drop, decimals));

					// Limit prices are coloured against the previous-close text, so
					// priceBeforeText must already be filled: from packet 2939 in the special
					// channel, or from the validation reply otherwise.
					priceColor =
							PriceFormat.compareStrings(priceRiseText.getText()
									.toString(), priceBeforeText.getText().toString());
					priceRiseText.setTextColor(priceColor);
					priceColor =
							PriceFormat.compareStrings(priceDropText.getText()
									.toString(), priceBeforeText.getText().toString());
					priceDropText.setTextColor(priceColor);
					// Only in the special channel does this packet drive the latest price and the
					// default price. The intent's initial price is used once, only if the box is
					// still empty, and is then cleared so later quotes cannot bring it back.
					if (isSpecialChannel)
					{
						priceColor =
								PriceFormat.compareStrings(latestPrice, priceBeforeText
										.getText().toString());
						priceNowText.setTextColor(priceColor);
						priceNowText.setText(latestPrice);
						priceBeforeText.setTextColor(priceColor);
						lastPriceValue = latestPrice;
						priceSummary =
								TradeManager.defaultQuotePrice(operateNum, sell1, upper0, lastPriceValue,
										formatPrice(preClose, decimals));
						if (!skipPriceFill && priceEdit.getText().toString().length() == 0) {
							priceEdit.setText(priceSummary);
						}
						// 买入和卖出时的初始值的处理
						if (initialPrice != null) {
							if (priceEdit.getText().toString().length() == 0) {
								priceEdit.setText(initialPrice);
							}
							initialPrice = null;
						}
					}
					// Cleared here because, in the special channel, the validation handler returns
					// before its own reset.
					skipPriceFill = false;
				}
					break;
				}

			}
		}
		// checkConnected gates every trade reply; the decoded string is only used to pull out the
		// price digits for the stock validation reply.
		if (response instanceof ResponsePacket) {
			DataPacket dataPacket = ((ResponsePacket) response).message;
			if (DataPacket.checkConnected(dataPacket, this)) {
				String encrypted = DataBuffer.decodeString(dataPacket.payload);
				// A successful reply with no rows ends the flow without requesting a quote.
				if (request == stockCheckRequest) {
					RequestPacket pack = RequestPacket.parse(dataPacket.payload);
					if (pack.isSuccess()) {
						if (pack.getRowCount() == 0) {
							skipPriceFill = false;
							return;
						}
						if (pack.getString(0, "").equals("")) {
							skipPriceFill = false;
							return;
						}

						String category = pack.getString(0, "");// 证券类别

						// On platforms other than 8661, with the market check enabled, an
						// unsupported category opens the disable dialog and stops here, so
						// marketCode stays null.
						if (AppConfig.getPlatformId() != 8661 && AppConfig.isMarketCheckEnabled()
								&& !Functions.isSupportedMarket(category)) {
							showDisableTipDialog();
							return;
						}

						marketCode = category;

						// Among the accounts whose first column equals the category, the first one
						// passing the column-2 test is chosen and the search stops. Otherwise the
						// fallback loop selects the first match. For example, with matches at 1
						// and 3 and neither passing, the first loop leaves 3 selected and the
						// fallback then selects 1.
						int length = TradeManager.accounts.length;
						int selectedItemPosition = 0;
						boolean unitChosen = false;
						contractFound: {

							for (int i = 0; i < length; i++) {
								if (!TradeManager.accounts[i][0].equals(category)) {
									continue;
								}

								if (TradeManager.accounts[i][2] != null
										&& TradeManager.accounts[i][2].equals("")) {
									accountSpinner.setData(accountSpinner.getDataList(),
											i, false);
									unitChosen = true;
									break contractFound;
								}

								accountSpinner.setData(accountSpinner.getDataList(),
										i, false);
							}

							if (!unitChosen) {
								for (int m = 0; m < length; m++)

									if (TradeManager.accounts[m][0].equals(category)) {
										accountSpinner.setData(
												accountSpinner.getDataList(), m,
												false);
										break;
									}
							}
						}
						// An account code passed in the intent overrides that choice: the first
						// account whose second column equals it is selected.
						if (this.initialCode != null && !initialCode.equals("")) {
							while (selectedItemPosition < TradeManager.accounts.length) {
								if (!this.initialCode
										.equals(TradeManager.accounts[selectedItemPosition][1])) {
									selectedItemPosition++;
									continue;
								}
								accountSpinner.setData(accountSpinner.getDataList(),
										selectedItemPosition, false);
								break;
							}
						}

						pack.getString(0, "");

						stockQuery.setStockName(pack.getString(0, ""));
						// Outside the special channel, the price digits come from the decoded
						// reply and default to 2 when the value is missing or not a number. The
						// same digits format the latest and previous prices, the colour compares
						// the two, and defaultPrice picks the default price from them.
						if (!isSpecialChannel)

						{
							String s = pack.extract(encrypted, "");

							int cde;

							if (s != null) {
								try {
									cde = Integer.parseInt(s);
								} catch (Exception e) {
									cde = 2;
								}
							} else {
								cde = 2;
							}
							int digits = cde;
							String avProfit = null;
							priceDigits = digits;
							avProfit =
									TradeManager.formatDecimal(pack.getString(0, ""), digits);
							String avCost =
									TradeManager.formatDecimal(pack.getString(0, ""), digits);
							String buy1 = TradeManager.formatPriceText(avProfit);
							String sell2 = TradeManager.formatPriceText(avCost);
							priceColor = PriceFormat.compareStrings(buy1, sell2);
							lastPriceValue = buy1;
							priceNowText.setText(buy1);
							priceNowText.setTextColor(priceColor);
							priceBeforeText.setText(sell2);
							priceBeforeText.setTextColor(priceColor);

							avProfit =
									TradeManager.formatDecimal(pack.getString(0, ""), digits);
							avCost =
									TradeManager.formatDecimal(pack.getString(0, ""), digits);

							priceSummary =
									TradeManager.defaultPrice(operateNum, avProfit, avCost, buy1,
											sell2);
							if (!skipPriceFill && priceEdit.getText().toString().length() == 0) {
								priceEdit.setText(priceSummary);
							}
							// 买入和卖出时的初始值的处理
							if (this.initialPrice != null) {
								if (priceEdit.getText().toString().length() == 0) {
									priceEdit.setText(initialPrice);
								}
								this.initialPrice = null;
							}
							requestQuote(false);
						} else {
							// The special channel returns before clearing skipPriceFill; the quote
							// reply clears it at the end of its own handling.
							requestQuote(false);
							return;
						}
					}

					skipPriceFill = false;
				} else if (request == amountRequest) {
					RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
					if (!requestPacket.isSuccess()) {
						tradeAmountText.setText("");
						return;
					}
					if (requestPacket.getRowCount() == 0) {
						tradeAmountText.setText("");
					} else {
						String amount = Functions.nullToEmpty(requestPacket.getString(0, ""));
						if (!TextUtils.isEmpty(amount)) {
							tradeAmountText.setText(amount);
						} else {
							tradeAmountText.setText("");
						}
					}
				} else if (request == promptRequest) {
					RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
					// The form is cleared before the result prompt, whether the request succeeded
					// or failed.
					clearForm();
					if (!requestPacket.isSuccess()) {
						promptTrade(requestPacket.getMessage());
						return;
					}
					promptTrade("" + requestPacket.getString(0, ""));
				} else if (request == listRequest) {
					RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
					if (!requestPacket.isSuccess()) {
						return;
					}
					RequestPacket.lookup(requestPacket.params, "");
					rowCount = requestPacket.getRowCount();
					if (rowCount == 0 && entrustTable.getDataModel().size() <= 0) {
						entrustTable.setBackgroundResource(R.drawable.norecord);
						return;
					} else {
						entrustTable.setBackgroundResource(R.drawable.white_shadow_bg);
					}
					String[] fixedCols = null;
					int[] showCols = null;
					ArrayList<TableLayoutGroup.RowData> modelList = new ArrayList<TableLayoutGroup.RowData>();
					if (rowCount > 0) {
						fixedCols = null;
						showCols = null;
						for (int y = 0; y < rowCount; y++) {
							TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
							fixedCols = new String[headerNames.length];
							showCols = new int[headerNames.length];
							for (int i = 0; i < headerNames.length; i++) {
								try {
									fixedCols[i] =
											requestPacket.getString(y, headerKeys[i]).trim();
								} catch (Exception e) {
									fixedCols[i] = "";
								}
								fixedCols[i] = TradeManager.formatField(headerKeys[i],fixedCols[i]);
								showCols[i] =
										getResources().getColor(R.color.list_header_text_color);
							}
							row.texts = fixedCols;
							row.colors = showCols;
							modelList.add(row);
						}
						saveTableData(requestPacket, 0);
						entrustTable.refreshData(modelList, 0);
					}
				}
			}
		}
		isBusy = false;
	}


	@Override
	public void init(Bundle savedInstanceState) {
		if(AppConfig.getPlatformId() == 8661){
			isSpecialChannel = true;
		}
		Bundle data = getIntent().getExtras();
		entrustType = data.getInt("");
		initialStockCode = data.getString("");
		initialCode = data.getString("");
		initialContractNum = data.getString("");
		initialPrice = data.getString("");
		isBjs = data.getBoolean("");

		if (entrustType == 4) {
			this.operateNum = "";
			this.tradeAmount = "";
			menuTitle = getResources().getString(R.string.PribeRaMenu_CJQRMR);
		} else {
			this.operateNum = "";
			this.tradeAmount = "";
			menuTitle = getResources().getString(R.string.PribeRaMenu_CJQRMC);
		}
		this.setContentView(R.layout.order_confirm_layout);

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);

		TextView operateNumView = (TextView) findViewById(R.id.operate_num_text);
		TextView tradeAmountView = (TextView) findViewById(R.id.trade_amount_tv);
		operateNumView.setText(operateNum + "");
		tradeAmountView.setText(tradeAmount + "");


		ArrayList<String> accountNames = new ArrayList<String>();
		if (TradeManager.accounts != null) {
			StringBuilder accountEntry;
			// The loop body is empty: each entry is built in the update clause, and the value
			// returned by appendAndRecordSum becomes the next index, so the loop depends on that
			// helper advancing i.
			for (int i = 0; i < TradeManager.accounts.length;
				 accountEntry = new StringBuilder(),
				 CommonHelper.appendMaskedText(TradeManager.accounts[i][0], accountEntry, ""),
				 i = CommonHelper.appendAndRecordSum(accountEntry, TradeManager.accounts[i][1], accountNames, i, 1));
		}
		accountSpinner = (DropDownEditTextView) findViewById(R.id.account_spinner1);
		accountSpinner.setVisibility(View.VISIBLE);

		// 设置只读
		accountSpinner.setEditable(false);
		// The account list starts with index 0 selected; the validation reply later selects the
		// account that matches the stock.
		accountSpinner.setData(accountNames, 0, true);
		Button submitBtn = (Button) findViewById(R.id.operate_btn);
		if (operateNum != null){
            submitBtn.setText(operateNum);
        }
		if (entrustType == 4) {
			submitBtn.setBackgroundResource(R.drawable.wt_button_buy);
		} else {
			submitBtn.setBackgroundResource(R.drawable.wt_button_sell);
		}
		stockQuery = (TradeStockFuzzyQueryView) findViewById(R.id.fuzzy_query_code); // 股票模糊匹配输入框
		stockQuery.getmEtCode().setBackgroundResource(R.color.transparent);
		stockQuery.setTradeStockFuzzyQueryListener(OrderConfirmEntrust.this);
		// Every field this listener uses is assigned later in init; that works because a click can
		// only happen after init returns. The checks run in order: stock code, contract number and
		// volume must be filled, then the code must be six characters. A warning is appended when
		// the volume is larger than the amount label (for example, 500 against 300), and
		// confirming hands off to ConfirmOrderListener.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(stockQuery.getmEtCode().getText().length() == 0
						|| contractNumEdit.getText().length() == 0
						|| volumeEdit.getText().length() == 0 ) {
					showShortToast("");
					return;
				}

				if(stockQuery.getmEtCode().getText().length() != 6){
					showShortToast("");
					return;
				}

				DialogModel model = DialogModel.create();
				model.add("", accountSpinner.getCurrentItem());
				model.add("", stockQuery.getStockName());
				CommonHelper.addStockInputToModel(stockQuery, model, "");
				CommonHelper.addEditInputToModel(volumeEdit, model, "");
				model.add("", priceEdit
						.getText().toString());
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle(operateNum + "");
				dialog.setTable(model.getTableList());
				StringBuffer message = new StringBuffer();
				String priceText = priceEdit.getText().toString();
				String amountText = volumeEdit.getText().toString();
				String sumText = tradeAmountText.getText().toString();
				String maxBuyText = priceRiseText.getText().toString();
				String maxSellText = priceDropText.getText().toString();
				double priceValue = 0;
				if (!priceText.equals("")) {
					priceValue = CanvasTextUtils.parseDoubleSafe(priceText);
				}
				double amountValue = 0;
				if (!amountText.equals("")) {
					amountValue = CanvasTextUtils.parseDoubleSafe(amountText);
				}
				double sumValue = 0;
				if (!sumText.equals("")) {
					sumValue = CanvasTextUtils.parseDoubleSafe(sumText);
				}
				double maxBetValue = 0;
				if (!maxBuyText.equals("")) {
					maxBetValue = CanvasTextUtils.parseDoubleSafe(maxBuyText);
				}
				double maxSellValue = 0;
				if (!maxSellText.equals("")) {
					maxSellValue = CanvasTextUtils.parseDoubleSafe(maxSellText);
				}
				boolean shouldWarn = false;
				if (amountValue > sumValue) {
					CommonHelper.appendTwoToBuffer(new StringBuilder().append(operateNum).append(""), tradeAmount, "", message);
					shouldWarn = true;
				}
				if (shouldWarn) {
					message.append("");
				}
				dialog.content = message.toString();
				dialog.setConfirmButton(getString(R.string.confirm),
						new ConfirmOrderListener(OrderConfirmEntrust.this));
				dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
				dialog.showSafely(OrderConfirmEntrust.this);
			}
		});
		volumeEdit = (EditText) findViewById(R.id.stock_operate_et);// 输入股票数量;
		tradeAmountText = (TextView) findViewById(R.id.trade_amount_text);
		priceEdit = (EditText) findViewById(R.id.trade_price_text);
		priceNowText = (TextView) findViewById(R.id.price_now_text);
		priceBeforeText = (TextView) findViewById(R.id.price_before_text);
		priceRiseText = (TextView) findViewById(R.id.price_rise_text);
		priceDropText = (TextView) findViewById(R.id.price_drop_text);
		priceReduceBtn = (ImageView) findViewById(R.id.price_reduce_btn);
		priceAddBtn = (ImageView) findViewById(R.id.price_add_btn);
		numReduceBtn = (ImageView) findViewById(R.id.num_reduce_btn);
		numAddBtn = (ImageView) findViewById(R.id.num_add_btn);
		contractNumEdit = (EditText) findViewById(R.id.contract_num_et);
		// Platform 8624 hides this layout section.
		if(AppConfig.getPlatformId() == 8624){
			findViewById(R.id.tradebuy_layout02).setVisibility(View.GONE);
		}

		Button clearBtn = (Button) findViewById(R.id.clear_btn);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderConfirmEntrust.resetForm(OrderConfirmEntrust.this);
			}
		});

		// Codes whose first two characters match one of the listed prefixes step by 1000; all
		// others step by 100. The volume never drops below zero: with step 100, 150 becomes 50,
		// while 80 stays unchanged.
		numReduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6)
					return;
				if(CommonHelper.stockNameLength(stockQuery) > 0 && volumeEdit.getText().toString() != null  && !CommonHelper.editTextEquals(volumeEdit, "")) {
					int mCount = CommonHelper.parseEditInt(volumeEdit);
					if (stockCode.substring(0, 2).equals("")
							|| stockCode.substring(0, 2).equals("")
							|| stockCode.substring(0, 2).equals("")
							|| stockCode.substring(0, 2).equals(""))
					{
						if (mCount >= 1000)
							volumeEdit.setText( "" + (mCount - 1000));
					} else {
						if (mCount >= 100)
							volumeEdit.setText( "" + (mCount - 100));
					}
				}
			}
		});

		// With a filled volume box the step is added (1000 or 100 by prefix). With an empty box,
		// the starting text is chosen by the same prefix test.
		numAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6)
					return;
				if(CommonHelper.stockNameLength(stockQuery) > 0) {
					if (volumeEdit.getText().toString() != null  && !CommonHelper.editTextEquals(volumeEdit, "")) {
						int mCount = CommonHelper.parseEditInt(volumeEdit);
						if (stockCode.substring(0, 2).equals("")
								|| stockCode.substring(0, 2).equals("")
								|| stockCode.substring(0, 2).equals("")
								|| stockCode.substring(0, 2).equals(""))
							volumeEdit.setText( "" + (mCount + 1000));
						else
							volumeEdit.setText( "" + (mCount + 100));
					} else {
						if (!stockCode.substring(0, 2).equals("")
								&& !stockCode.substring(0, 2).equals("")
								&& !stockCode.substring(0, 2).equals("")
								&& !stockCode.substring(0, 2).equals(""))
							volumeEdit.setText("");
						else
							volumeEdit.setText("");

					}

				}
			}
		});

		// Only positive prices are lowered; for example, 10.50 with 2 digits becomes 10.49, and
		// with 3 digits 10.500 becomes 10.499.
		priceReduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) {
					return;
				}
				if(CommonHelper.stockNameLength(stockQuery) > 0 && priceEdit.getText().toString() != null  && !CommonHelper.textEquals(priceEdit,"")) {
					double price = CanvasTextUtils.parseDoubleSafe(priceEdit
							.getText().toString());
					if (price > 0) {
						if (priceDigits != 2) {
							if (priceDigits != 3)
								priceEdit.setText( CanvasTextUtils.formatNumber(price - 0.01, ""));
							else
								priceEdit.setText( CanvasTextUtils.formatNumber(price - 0.001, ""));
						} else {
							priceEdit.setText( CanvasTextUtils.formatNumber(price - 0.01, ""));
						}
					}
				}

			}
		});

		// Unlike the minus button there is no positive check, so any parsed value is raised by the
		// step; an empty box is given a starting text instead.
		priceAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) {
					return;
				}
				if(CommonHelper.stockNameLength(stockQuery) > 0) {
					if (priceEdit.getText().toString() != null && !CommonHelper.textEquals(priceEdit,"")) {
						double price = CanvasTextUtils.parseDoubleSafe(priceEdit.getText().toString());
						if (priceDigits != 2) {
							if (priceDigits != 3)
								priceEdit.setText(CanvasTextUtils.formatNumber(price + 0.01, ""));
							else
								priceEdit.setText(CanvasTextUtils.formatNumber(price + 0.001, ""));
						} else {
							priceEdit.setText(CanvasTextUtils.formatNumber(price + 0.01, ""));
						}
					}else {
						priceEdit.setText("");
					}
				}
			}
		});

		// 把价格联动到预估成交金额上
		priceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			// Each text change, including changes made by code, sends a new amount query once the
			// code has six characters. The price sent is the box text, or lastPriceValue when the
			// box is empty, and setting pendingRequestId to 12124 makes a network failure show the
			// amount prompt.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				priceInput = priceEdit.getText().toString();
				if (stockQuery.getmEtCode().getText().toString().length() == 6) {
					String responseValue;
					pendingRequestId = 12124;
					accountRow = getSelectedAccount();
					if (priceEdit.getText().toString().length() > 0) {

						responseValue = priceEdit.getText().toString();

					} else {

						responseValue = lastPriceValue;

					}

					String info = "";
					if (entrustType == 4) {
						info = "";
					} else {
						info = "";
					}
					RequestPacket requestPacket = TradeManager.createRequest("");
					requestPacket.params.put("", info);
					requestPacket.params.put("", accountRow[0]);
					requestPacket.params.put("", accountRow[1]);
					requestPacket.params.put("", stockCode);
					requestPacket.params.put("", responseValue);
					DataPacket[] pack = { new DataPacket(requestPacket.build()) };
					amountRequest = new ValidationRequest(pack);
					registRequestListener(amountRequest);
					sendRequest(amountRequest, false);
				}
			}
		});
		// 里面操作都屏蔽键盘
		priceRiseText.setFocusable(false);
		priceDropText.setFocusable(false);
		// 合同编号限制8位
		contractNumEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// Clicking the latest, previous-close, upper-limit or lower-limit row copies that price
		// into the price box, which also fires the amount query through the watcher.
		LinearLayout last_newPrice = (LinearLayout) findViewById(R.id.zuixin_1);

		LinearLayout last_closePrice = (LinearLayout) findViewById(R.id.zuoshou_1);

		LinearLayout last_limitUp = (LinearLayout) findViewById(R.id.zhangting_1);

		LinearLayout last_limitDown = (LinearLayout) findViewById(R.id.dieting_1);

		last_newPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				priceEdit.setText(priceNowText.getText().toString());
			}
		});

		last_closePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				priceEdit.setText(priceBeforeText.getText().toString());
			}
		});

		last_limitUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				priceEdit.setText(priceRiseText.getText().toString());
			}
		});

		last_limitDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				priceEdit.setText(priceDropText.getText().toString());
			}
		});

		entrustTable = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		// Row 0 of the config holds the column names and row 1 the response keys used to read each
		// cell.
		String tableConfig[][] = PriceFormat.getColumns("");
		headerNames = tableConfig[0];
		headerKeys = tableConfig[1];
		entrustTable.setHeaderColumn(headerNames);
		entrustTable.setBackgroundResource(R.drawable.norecord);
		entrustTable.setPullDownLoading(false);
		entrustTable.setColumnClickable(null);
		entrustTable.setContinuousLoading(true);// 设置连续请求
		entrustTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		entrustTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		entrustTable.setDrawHeaderSeparateLine(false);
		entrustTable.setHeaderTextColor(getResources().getColor(R.color.gray));
		entrustTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		entrustTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		entrustTable.setLeftPadding(25);
		// 行分割线
		entrustTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		entrustTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		entrustTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		entrustTable.setFirstColumnColorDifferent(true);
		entrustTable.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
			@Override
			public void onTableRowClick(TableLayoutGroup.RowData rowData, int position) {
				selectedRow = position;
				selectedRowData = rowData;
				if (rowCount == 0) {
					return;
				}
				Hashtable current = getRowData(position);
				// 价格
				String tradePrice =
						Functions.nullToEmpty((String) current.get(""));
				String contractNum = (String) current.get("");
				if (contractNum == null) {
					contractNum = "";
				}
				String rowStockCode = (String) current.get("");
				if (rowStockCode == null) {
					rowStockCode = "";
				}
				OrderConfirmEntrust.this.skipPriceFill = true;
				stockQuery.setStockCode(rowStockCode);
				priceEdit.setText(tradePrice);
				contractNumEdit.setText(contractNum);
				return;
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.RowData rowData) {

			}

			@Override
			public void onTableHeaderClick(int col) {

			}

			@Override
			public void onTableColumnClick(TableLayoutGroup.RowData rowData, int pos, int field) {
			}

		});
		// Initial values from the intent are applied last, after every view and listener exists.
		if (initialStockCode != null) {
			stockQuery.setStockCode(initialStockCode);
			this.stockCode = initialStockCode;
		}

		if (initialContractNum != null) {
			contractNumEdit.setText(initialContractNum);
		}

	}

	@Override
	public void netException(Requestable request, Exception exception) {
		super.netException(request, exception);
		int netReqCode = pendingRequestId;
		switch (netReqCode) {
		case 11102:
		case 12124:
			runOnUiThread(new ConfirmPromptTask(this,""));
			break;
		case 12526:
			runOnUiThread(new ConfirmPromptTask(this,""));
			break;
		}
		if (isBusy) {
			isBusy = false;
		}
		pendingRequestId = -1;
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			startActivity(SearchStockScreen.class);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && pendingRequestId == 12526) {
			showTipDialog("", true);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Clears the inputs, the quote labels and the table but keeps marketPrefix, stockNameLoaded,
	 * decimals and preClose; onDismissed resets those as well.
	 */
	public final void clearForm() {
		skipPriceFill = false;
		stockQuery.clearText();
		priceEdit.setText("");
		volumeEdit.setText("");
		tradeAmountText.setText("");
		contractNumEdit.setText("");
		priceNowText.setText("");
		priceBeforeText.setText("");
		priceRiseText.setText("");
		priceDropText.setText("");

		entrustTable.clearData();
		entrustTable.resetPosition();
		entrustTable.postInvalidate();

		stockCode = "";
		entrustTable.setBackgroundResource(R.drawable.norecord);
	}

	/**
	 * With no accounts it returns three empty strings; otherwise it returns the account row array
	 * itself at the spinner position, so callers must not change it.
	 */
	public final String[] getSelectedAccount() {
		int idx = accountSpinner.getSelectedItemPosition();
		if (TradeManager.accounts.length == 0) {
			return new String[] { "", "", "" };
		} else {
			return TradeManager.accounts[idx];
		}
	}

	@Override
	public void onDismissed() {
		skipPriceFill = false;
		stockCode = "";
		marketPrefix = "";
		priceEdit.setText("");
		volumeEdit.setText("");
		tradeAmountText.setText("");
		contractNumEdit.setText("");
		priceNowText.setText("");
		priceBeforeText.setText("");
		priceRiseText.setText("");
		priceDropText.setText("");

		entrustTable.clearData();
		entrustTable.resetPosition();
		entrustTable.postInvalidate();
		stockNameLoaded = false;
		latestPrice = null;
		decimals = 0;
		preClose = 0;
		entrustTable.setBackgroundResource(R.drawable.norecord);
		if (isBjs && AppConfig.isBjsEnabled() && !TradeManager.isCreditMode()) {
			accountSpinner.selectItem("", "");
		}
		SuitabilityFlow.getInstance().clearState();
	}

	/**
	 * Static entry point used by the clear button's listener; it only delegates to clearForm.
	 */
	public static void resetForm(OrderConfirmEntrust entrust) {
		entrust.clearForm();
	}

	/**
	 * Zero gives an empty string and negatives are formatted by their magnitude. With 0 decimals
	 * the plain digits are returned. Otherwise the string is extended with concatTexts until it is
	 * longer than decimals, and appendSubstringsJoined then builds the result using decimals as
	 * the split position.
	 */
	public String formatPrice(int value, int decimals) {
		if (value == 0) {
			return "";
		}
		value = Math.abs(value);
		String res = String.valueOf(value);
		while (res.length() <= decimals) {
			res = CommonHelper.concatTexts("", res);
		}
		if (decimals == 0) {
			return res;
		}
		return CommonHelper.appendSubstringsJoined(res, decimals, 0, new StringBuilder(), "", decimals);
	}

	@Override
	public void onInputChanged(CharSequence style) {
	}

	@Override
	public void onQueryNeeded(String number) {
		this.stockCode = number;
		requestEntrustList(false);
		validateStock();
	}

	/**
	 * marketCode is cleared first so the 2939 checks cannot use the previous stock's category
	 * before this reply arrives; setting pendingRequestId to 11102 makes a network failure show
	 * its prompt.
	 */
	public void validateStock() {
		if (stockCode == null)
			return;
		marketCode = null;
		pendingRequestId = 11102;
		RequestPacket requestPacket = TradeManager.createRequest("");
		requestPacket.params.put("", Functions.nullToEmpty(marketPrefix));
		requestPacket.params.put("", stockCode);
		DataPacket[] pack = { new DataPacket(requestPacket.build()) };
		stockCheckRequest = new ValidationRequest(pack);
		registRequestListener(stockCheckRequest);
		sendRequest(stockCheckRequest, false);
	}

	/**
	 * 显示不支持此交易类型的提示
	 */
	public final void showDisableTipDialog() {
		BaseDialog baseDialog = new BaseDialog();
		if(isBjs) {
			baseDialog.content = getResources().getString(R.string.bjs_disable_other_trade_type_tip);
		} else {
			baseDialog.content = getResources().getString(R.string.threeban_disable_other_trade_type_tip);
		}
		BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				stockQuery.clearText();// 模糊查询控件
			}
		};
		baseDialog.confirmText = "";
		baseDialog.hasConfirmButton = true;
		baseDialog.confirmListener = dialogListener;
		baseDialog.setCancelable(false);
		baseDialog.showSafely(this);
	}
}
