/*
 * A trade-table screen where the user enters a contract code, picks a term from a popup and
 * confirms a contract booking. Replies are matched to requests by identity against the fields
 * nameRequest, confirmRequest, bookRequest and listRequest, so each field must hold the request
 * actually sent. They form a chain: a nameRequest reply fills name, market, exchange type and
 * price and sends confirmRequest. Its reply fills the term and rate lists and sends bookRequest,
 * whose reply shows the book value. A Handler separately polls the quote, and the confirm button
 * validates the form before showing a dialog.
 */
package app.futures.contractbook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.fund.dispatch.OnePicker;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class ContractBookFragment extends TradeBaseTableFragment implements View.OnClickListener {

	public View rootView;

	public TextView tv_price;
	public TextView tv_rate;
	public TextView tv_book_value;
	public TextView tv_name;
	public EditText et_contract;
	public EditText et_days;
	public EditText et_num;
	public ImageView img_down;
	public Button btn_confirm;
	public OnePicker contractPopup;
	/**
	 * Index into both items0 and items1 used by queryContract; it must be below their size or get
	 * throws IndexOutOfBoundsException.
	 */
	public int selected = 0;
	/**
	 * items0 holds the term labels shown in the popup and items1 the matching rates; entries at
	 * the same index belong together.
	 */
	public ArrayList<String> items0 = new ArrayList<String>();
	public ArrayList<String> items1 = new ArrayList<String>();
	public String scode;
	public ValidationRequest listRequest, confirmRequest;

	/**
	 * Static entry point that just runs clearInputs on the given fragment.
	 */
	public static void resetView(ContractBookFragment fragment) {
		fragment.clearInputs();
	}

	/**
	 * Does nothing when not logged in to trading; otherwise sends the booking built from the form
	 * and selected term, stored as listRequest so the reply is handled by that branch of
	 * handleResponse.
	 */
	public static void queryContract(ContractBookFragment fragment) {

		if (!TradeManager.isTradeLoggedIn()) {
			return;
		}
		RequestPacket cr = TradeManager.createRequest("");
		cr.params.put("", fragment.lastContractName);
		cr.params.put("", fragment.scode2);
		cr.params.put("", fragment.exchangeType);
		cr.params.put("", fragment.scode);
		cr.params.put("", fragment.et_num.getText().toString());

		// Both lists are read at the same selected index, so they must be filled, which the
		// confirm button's checks ensure before the dialog appears.
		cr.params.put("", fragment.items1.get(fragment.selected));
		cr.params.put("", fragment.items0.get(fragment.selected));
		cr.params.put("", "");
		cr.params.put("", "");
		cr.params.put("", "");

		DataPacket[] requestPackets;
		requestPackets = new DataPacket[] { new DataPacket(cr.build()) };
		// listRequest is assigned before sending so the reply can be matched to it by reference.
		fragment.registRequestListener(fragment.listRequest = new ValidationRequest(requestPackets));
		fragment.sendRequest(fragment.listRequest, true);

	}

	@Override
	public void initViews() {
		rootView = layoutInflater.inflate(R.layout.contract_book_fragment, null);
		setContentView(rootView);
		tv_price = (TextView) rootView.findViewById(R.id.tv_price);
		tv_rate = (TextView) rootView.findViewById(R.id.contract_rate_value);
		TextView tv_mode = (TextView) rootView.findViewById(R.id.tv_mode_value);
		tv_book_value = (TextView) rootView.findViewById(R.id.tv_book_value);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		et_contract = (EditText) rootView.findViewById(R.id.et_contract);
		et_days = (EditText) rootView.findViewById(R.id.et_days);
		et_num = (EditText) rootView.findViewById(R.id.et_num);
		img_down = (ImageView) rootView.findViewById(R.id.img_down);

		btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);

		btn_confirm.setOnClickListener(this);
		img_down.setOnClickListener(this);
		et_days.setOnClickListener(this);

		// The watcher on the code field receives this fragment so it can act on code edits.
		et_contract.addTextChangedListener(new StockCodeWatcher(this));

		contractPopup = new OnePicker(getActivity());

		contractPopup.titleText = "";
		// The popup's selection is handed to ContractDaysListener with this fragment.
		contractPopup.listener = new ContractDaysListener(this);

	}

	@Override
	public void loadData() {
		requestPage(true);

	}

	public ValidationRequest bookRequest = null, nameRequest = null;
	/**
	 * False until a 2939 reply has set decimalScale; it decides whether a poll sends both packets
	 * or only 2940, and clearInputs resets it so the precision is fetched again.
	 */
	public boolean fg_flush_available = false;
	/**
	 * Set from the name reply and sent as part of the booking in queryContract.
	 */
	public String lastContractName;
	// Polls the quote: 2939 fetches the price precision once, then 2940 fetches the price.
	public Handler refreshHandler = new Handler() {
		// Only message 1 triggers a poll; returning early when logged out or with no code posts
		// nothing, so polling stops until message 1 is posted again.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (!TradeManager.isTradeLoggedIn()) {
					return;
				}
				if (scode == null)
					return;
				String searchKey = Functions.buildMarketCode(scode, scode2);
				PacketWriter packetWriter[] = null;
				// First poll: the 2940 writer is chained onto the 2939 one so both travel in one
				// request.
				if (!fg_flush_available) {
					packetWriter = new PacketWriter[2];
					packetWriter[0] = new PacketWriter(2939);
					packetWriter[1] = CommonHelper.setNameAndCreate(packetWriter[0], searchKey, 2940);
					packetWriter[1].writeString(searchKey);
				} else {
					packetWriter = new PacketWriter[] { new PacketWriter(2940) };
					packetWriter[0].writeString(searchKey);
				}
				ScreenRequest request = new ScreenRequest(packetWriter);
				registRequestListener(request);
				sendRequest(request, false);

			}
		};
	};
	/**
	 * Price precision read from the 2939 reply and used to format raw 2940 prices; stays 0 until
	 * that reply arrives.
	 */
	public int decimalScale;
	public String exchangeType;

	/**
	 * Besides clearing fields and both lists, it cancels any pending poll, so a new code starts
	 * without the old quote refreshing.
	 */
	public final void clearInputs() {
		tv_name.setText("");
		tv_price.setText("");
		tv_rate.setText("");
		tv_book_value.setText("");
		et_days.setText("");
		et_num.setText("");
		items0.clear();
		items1.clear();
		refreshHandler.removeMessages(1);
		fg_flush_available = false;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		PacketReader reader = null;
		if (response instanceof Packet) {
			if (((Packet) response).payload != null && ((Packet) response).payload.code == 2939) {
				byte[] info = ((Packet) response).payload.data;
				if (info != null && info.length > 0) {
					reader = new PacketReader(info);
					// Two strings and one byte are skipped before the signed byte holding the
					// precision.
					reader.readString();
					reader.readString();
					reader.readSignedByte();
					decimalScale = reader.readSignedByte();
					fg_flush_available = true;
				}
				// Returns even when the data is empty, leaving the flag false so the next poll
				// requests precision again.
				return;
			} else if (((Packet) response).payload != null && ((Packet) response).payload.code == 2940) {

				byte[] info = ((Packet) response).payload.data;
				if (info != null && info.length > 0) {
					ByteArrayInputStream in = new ByteArrayInputStream(info);
					DataInputStream dataInputStream = new DataInputStream(in);
					int buyp = -1;
					try {
						dataInputStream.available();
					} catch (IOException ex) {
						Functions.logException(ex);
					}
					try {
						// The leading length byte is read and discarded; a read failure here is
						// ignored.
						@SuppressWarnings("unused")
						byte rankLen = dataInputStream.readByte();
					} catch (Exception e) {
					}
					// four-byte int, low byte first
					try {
						// Example: bytes 0x10 0x27 0x00 0x00 give b0=16, b1=39, so buyp = 39*256 +
						// 16 = 10000.
						int b0 = dataInputStream.read();
						int b1 = dataInputStream.read();
						int b2 = dataInputStream.read();
						int b3 = dataInputStream.read();
						// read() returns -1 at end of stream, so any missing byte makes the OR
						// negative and buyp ends as -1.
						if ((b3 | b2 | b1 | b0) < 0) {
							throw new EOFException();
						}
						buyp = (b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0);

					} catch (IOException ex) {
						buyp = -1;
					}
					tv_price.setText(PriceFormat.formatRawPrice(buyp, decimalScale));
					// The next poll is scheduled only after a non-empty 2940 reply, so polling
					// keeps going five seconds apart while quotes arrive.
					refreshHandler.sendEmptyMessageDelayed(1, 5000);
				}
				return;
			}
		}

		DataPacket pk = ((ResponsePacket) response).message;
		if (pk == null) {
			showMessage("");
			return;
		}
		// Later handling runs only when checkConnected accepts the packet.
		if (DataPacket.checkConnected(pk, getActivity())) {
			RequestPacket packet = RequestPacket.parse(pk.payload);

			if (request == listRequest) {
				if (packet.isSuccess()) {
					String name = packet.getString(0, "");
					et_contract.setText("");
					showMessage("" + name);
					// After a successful booking the code field is cleared and the table is
					// reloaded.
					reload();
				} else {
					showMessage(packet.getErrorMessage());
				}
			} else if (request == confirmRequest) {
				if (packet.isSuccess()) {
					int len = packet.getRowCount();
					if (len > 0) {

						// Rows are appended, not replaced; only clearInputs empties the lists.
						for (int i = 0; i < len; i++) {
							String num = packet.getString(i, "");
							String daysName = packet.getString(i, "");
							items0.add(daysName);
							items1.add(num);
						}
						// With a term already entered, its first split piece is matched to a label
						// to show that rate; with no match the first term and rate are used; an
						// empty term field changes nothing.
						String daysStr = et_days.getText().toString();
						if (!TextUtils.isEmpty(daysStr)) {
							String str[] = daysStr.split("");

							boolean daysUpdate = false;
							for (int i = 0; i < items1.size(); i++) {
								if (str[0].equals(items0.get(i))) {
									tv_rate.setText(Functions.toBigDecimal(items1.get(i), "").setScale(2).toString() + "");
									daysUpdate = true;
								}
							}
							if (!daysUpdate) {
								et_days.setText(String.format(getContext().getResources().getString(R.string.contract_days), items0.get(0)));
								tv_rate.setText(Functions.toBigDecimal(items1.get(0), "").setScale(2).toString() + "");
							}
						}
					}

					// Sent after any successful confirm reply, even with zero rows, using the
					// price text currently shown.
					RequestPacket cr = TradeManager.createRequest("");
					cr.params.put("", "");
					cr.params.put("", scode2);
					cr.params.put("", exchangeType);
					cr.params.put("", scode);
					cr.params.put("", tv_price.getText().toString());

					cr.params.put("", "");
					cr.params.put("", "");

					DataPacket[] requestPackets;
					ValidationRequest mRequest;
					requestPackets = new DataPacket[] { new DataPacket(cr.build()) };
					registRequestListener(mRequest = new ValidationRequest(requestPackets));
					// Stored so the book-value reply is matched in the bookRequest branch.
					bookRequest = mRequest;
					sendRequest(bookRequest, false);
				} else {
					showMessage(packet.getErrorMessage());
				}
			} else if (request == bookRequest) {

				if (packet.isSuccess()) {
					int len = packet.getRowCount();
					if (len > 0) {
						// Only the first row is used; an empty result leaves the previous book
						// value.
						String name = packet.getString(0, "");
						tv_book_value.setText(name);
					}

				} else {
					showMessage(packet.getErrorMessage());
				}
			} else if (request == nameRequest) {

				if (packet.isSuccess()) {

					String name = "";

					String tip = packet.getString(0, "");
					if (tip.equals("")) {
						return;
					}

					name = packet.getString(0, "");

					tv_name.setText(name);

					lastContractName = packet.getString(0, "");
					scode2 = packet.getString(0, "");
					// Scans accounts from last to first for rows whose first column equals scode2;
					// each match sets exchangeType, and the scan stops at the first match whose
					// third column equals the marker. Without such a row the lowest-index match
					// wins; e.g. matches at 3 and 1 give row 1's exchange type.
					for (int i = TradeManager.accounts.length - 1; i >= 0; i--) {
						if (TradeManager.accounts[i][0].equals(scode2)) {
							String isNormalBook = TradeManager.accounts[i][2];
							if (isNormalBook != null && isNormalBook.equals("")) {
								exchangeType = TradeManager.accounts[i][1];
								break;
							}
							exchangeType = TradeManager.accounts[i][1];
						}
					}

					String ccurrref = packet.getString(0, "");
					String cjprice = packet.getString(0, "");
					String cjvolume = packet.getString(0, "");
					String fccyje = packet.getString(0, "");
					// The sign of price minus reference picks profit, loss or neutral colour for
					// the price.
					String dPrice = Functions.subtract(cjprice, ccurrref).toString();
					if (Functions.parseFloat(dPrice) > 0) {
						tv_price.setTextColor(getResources().getColor(R.color.futures_profit_color));

					} else if (Functions.parseFloat(dPrice) < 0) {
						tv_price.setTextColor(getResources().getColor(R.color.futures_loss_color));
					} else {
						tv_price.setTextColor(getResources().getColor(R.color.futures_zero_color));
					}

					// Float.parseFloat throws on a non-numeric price; the value is shown with
					// three decimals.
					tv_price.setText(PriceFormat.formatFloat(Float.parseFloat(cjprice), 3));

					// The chain to confirmRequest goes on only while logged in to trading.
					if (!TradeManager.isTradeLoggedIn()) {
						return;
					}
					RequestPacket cr = TradeManager.createRequest("");
					cr.params.put("", scode);

					DataPacket[] requestPackets;
					ValidationRequest mRequest;
					requestPackets = new DataPacket[] { new DataPacket(cr.build()) };
					registRequestListener(mRequest = new ValidationRequest(requestPackets));
					confirmRequest = mRequest;
					sendRequest(confirmRequest, true);

				}
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
	}

	public String scode2;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_down || id == R.id.et_days) {
			if (items0.size() > 0) {
				contractPopup.setItems(items0);
				contractPopup.show(rootView);
			}

		} else if (id == R.id.btn_confirm) {

			boolean bGo = true;
			// Checks run in order and the first failure shows its message and blocks the dialog: a
			// six-character code, filled term lists, exchange type and market, then a quantity.
			if (TextUtils.isEmpty(scode) || scode.length() != 6) {
				showMessage("");
				bGo = false;
			} else if (items1.size() == 0 || items0.size() == 0) {
				showMessage("");
				bGo = false;
			} else if (TextUtils.isEmpty(exchangeType) || TextUtils.isEmpty(scode2)) {
				showMessage("");
				bGo = false;
			} else if (CommonHelper.isInputEmpty(et_num)) {
				showMessage("");
				bGo = false;
			}
			if (bGo) {

				String content = "";
				BaseDialog dialog = new BaseDialog();
				// Each call adds one labelled line, in order: contract, term, rate, quantity.
				content = CommonHelper.buildTwoTexts(content, "").append(et_contract.getText().toString()).append("\n").toString();
				content = CommonHelper.buildTwoTexts(content, "").append(et_days.getText().toString()).append("\n").toString();
				content = CommonHelper.buildTwoTexts(content, "").append(tv_rate.getText().toString()).append("\n").toString();
				content = CommonHelper.buildTwoTexts(content, "").append(et_num.getText().toString()).append("\n").toString();
				dialog.title = "";
				dialog.titleVisible = true;
				dialog.content = content;
				dialog.leftButtonText = "";
				dialog.leftButtonVisible = true;
				// The left button gets ScreenRefreshListener and the right one
				// EmptyDialogListener, both bound to this fragment.
				dialog.leftButtonListener = new ScreenRefreshListener(this);
				dialog.rightButtonText = "";
				dialog.rightButtonVisible = true;
				dialog.rightButtonListener = new EmptyDialogListener(this);
				dialog.show(getActivity());

			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The handler is set to null after removing messages, so clearInputs or any poll must not
		// run after onDestroy.
		refreshHandler.removeMessages(1);
		refreshHandler = null;
	}

	@Override
	public void fillRow(TableLayoutGroup.TableRow2 row, int index, String[] titles, String[] texts) {
		String cName = "", cCode = "";
		Hashtable<String, String> data = getRowData(index);
		// The code is trimmed; missing name and term values become empty strings.
		cCode = Functions.safeTrim(data.get(""));
		cName = data.get("");
		if (cName == null) {
			cName = "";
		}
		String daysCode = data.get("");
		if (daysCode == null) {
			daysCode = "";
		}
		if (!TextUtils.isEmpty(cCode)) {
			clearInputs();
			et_contract.setText(cCode);
			tv_name.setText(cName);
			et_days.setText(String.format(getContext().getResources().getString(R.string.contract_days), daysCode));
			// Puts the cursor after the inserted code.
			et_contract.setSelection(cCode.length());

		}
	}

}
