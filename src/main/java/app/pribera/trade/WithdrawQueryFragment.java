/*
 * Tailors a query screen to its category field: buildQueryConfig, onSetupExtra and
 * onAdapterCreated pick query type, date range, display flags and row actions, and
 * applyQueryParams adds market and code fields to outgoing packets. requestCancelList sends a
 * single-packet 12602 request carrying field 1800 and keeps it in cancelRT; handleResponse acts
 * only on that request, showing its message and reloading on success. The request goes out on
 * show, on resume and from the category 12600 confirm dialogs.
 */
package app.pribera.trade;

import android.text.TextUtils;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.TradeRecord;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeHistoryFragment;
import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Hashtable;

public class WithdrawQueryFragment extends TradeHistoryFragment {

	/**
	 * Code table row for the market chosen in applyQueryParams, loaded on first use and reused for
	 * every later packet even if the market code would differ.
	 */
	public String[] cachedCodes;

	/**
	 * Latest cancel-list request; handleResponse compares by identity, so only the response to the
	 * most recent requestCancelList call takes the result branch.
	 */
	public ValidationRequest cancelRT;

	/**
	 * The parameters of the last query, read again each time the page shows.
	 */
	public Hashtable<String, String> queryParams;

	/**
	 * Sets the query type per category and, for several categories, a default range of -6 to 0;
	 * categories not listed leave qc as passed.
	 */
	@Override
	public QueryConfig buildQueryConfig(QueryConfig qc) {

		switch (category) {
		case 12598:
			qc.queryType = 2;
			break;
		case 12600:
			qc.queryType = 3;
			break;
		case 12622:
			qc.queryType = 2;
			break;
		case 22026:
			qc.queryType = 4;
			break;
		case 22078:
			qc.queryType = 2;
			break;
		case 22079:
			qc.queryType = 16;
			qc.defaultStart = -6;
			qc.defaultEnd = 0;
			break;
		case 22084:
			qc.queryType = 2;
			break;
		case 22086:
			qc.queryType = 2;
			break;

		case 22090:
			qc.queryType = 16;
			qc.defaultStart = -6;
			qc.defaultEnd = 0;
			break;
		case 22092:
			qc.queryType = 16;
			qc.defaultStart = -6;
			qc.defaultEnd = 0;
			break;
		case 22094:
			// Example: with marketFlag "1" this category uses type 17, with any other flag type
			// 16; both get the -6 to 0 range.
			if (PriceFormat.marketFlag.equals("1"))
				qc.queryType = 17;
			else
				qc.queryType = 16;
			qc.defaultStart = -6;
			qc.defaultEnd = 0;
			break;
		case 22096:
			qc.queryType = 2;
			break;
		case 22097:
			qc.queryType = 16;
			qc.defaultStart = -6;
			qc.defaultEnd = 0;
			break;
		}
		
		// For broker id 8661 the three period labels and their offsets change on every call,
		// whatever the category: -6, -15 and -30.
		if (AppConfig.getBrokerId() == 8661) {
			weekLabel = "近一周";
			oneMonthLabel = "近半月";
			threeMonthLabel = "近一月";
			
			weekOffset = -6;
			monthOffset = -15;
			quarterOffset = -30;
		}
		
		return qc;
	}

	@Override
	public RequestPacket applyQueryParams(RequestPacket pkt) {
		// Defaults to "9"; for 22078 and 22079 it becomes "23" when AppConfig supports it and
		// TradeManager is in custom mode.
		String marketCode = "9";

		switch (category) {
		case 22078:
			if (AppConfig.isSupported() && TradeManager.isCustomMode())
				marketCode = "23";

			if (cachedCodes == null)
				cachedCodes = loadCodeTable(marketCode);

			pkt.fields.put("1021", marketCode);
			pkt.fields.put("1019", cachedCodes[1]);
			
			pkt.fields.put("1022", TradeManager.generateToken(0));
			pkt.fields.put("1023", TradeManager.generateToken(0));

			break;
		case 22084:
		case 22086:
			if (cachedCodes == null)
				cachedCodes = loadCodeTable(marketCode);
			
			pkt.fields.put("1021", marketCode);
			pkt.fields.put("1019", cachedCodes[1]);
			break;
		case 22079:
			if (AppConfig.isSupported() && TradeManager.isCustomMode())
				marketCode = "23";

			if (cachedCodes == null)
				cachedCodes = loadCodeTable(marketCode);

			pkt.fields.put("1021", marketCode);
			pkt.fields.put("1019", cachedCodes[1]);
			break;
		case 22094:
			// Added only when marketFlag is not "1", the same case that gives type 16 in
			// buildQueryConfig.
			if (!PriceFormat.marketFlag.equals("1")) {
				pkt.fields.put("1028", "9");
			}
			break;
		case 22096:
			
			pkt.fields.put("1022", TradeManager.generateToken(0));
			pkt.fields.put("1023", TradeManager.generateToken(0));
			
			break;
		}

		return pkt;
	}

	/**
	 * Returns the first codeTable row whose element 0 equals value, so with duplicate keys the
	 * earliest row wins.
	 */
	public final String[] loadCodeTable(String value) {
		if (TradeManager.codeTable != null && !TextUtils.isEmpty(value)) {
			for (String[] codeArr : TradeManager.codeTable) {
				if (value.equals(codeArr[0]))
					return codeArr;
			}
		}

		// A null table, an empty value or no match all give three empty strings, keeping reads
		// such as [1] in range.
		return new String[] { "", "", "" };
	}

	@Override
	public void onSetupExtra() {
		switch (category) {
		case 12600:
			this.isSpecialMode = true;
			break;
		case 12598:
		case 12622:
		case 22090:
		case 22092:
			this.isAlternateColumns = true;
			break;
		case 22086:
		case 22094:
			this.isFlagFive = true;
			break;
		}
	}

	/**
	 * Decides by the category field, not by value: 22079 maps to 22078 and 22097 to 22096; any
	 * other category returns value unchanged.
	 */
	@Override
	public int resolveCategory(int value) {
		if (category == 22079) {
			return 22078;
		}
		if (category == 22097) {
			return 22096;
		}
		
		return value;
	}

	@Override
	public void handleResponse(Requestable requestData, Response data) {
		super.handleResponse(requestData, data);
		
		ResponsePacket tPacket = (ResponsePacket) data;
		DataPacket dPacket = tPacket.message;
		
		if (requestData == cancelRT) {
			RequestPacket reqPkt = RequestPacket
					.fromPayload(dPacket.payload);
			// On success, field 1208 of row 0 is shown and the page reloads; on failure the error
			// message is shown and nothing reloads.
			if (reqPkt.isSuccess()) {
				showMessage(reqPkt.getField(0, "1208"));
				this.reload();
			} else {
				showMessage(reqPkt.getErrorMessage());
			}
		}
	}
	

	/**
	 * Skips the request when tableLayout is null; otherwise reads the last query parameters from
	 * AppSettings2's context and sends them.
	 */
	@Override
	public void show() {
		super.show();
		
		if (tableLayout == null)
			return;
		
		this.queryParams = AppSettings2
				.getContext().lastQueryParams;
        requestCancelList(queryParams);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		this.queryParams = AppSettings2
				.getContext().lastQueryParams;
        requestCancelList(queryParams);
	}
	
	/**
	 * Does nothing until TradeManager reports ready; otherwise builds one 12602 packet, records it
	 * as cancelRT, registers for its response and sends it.
	 */
	public void requestCancelList(Hashtable<String, String> qParams) {
		if (!TradeManager.isReady())
			return;
		
		// A missing "1800" entry is sent as an empty string rather than left out.
		final String value = qParams.get("1800") == null ? "" : qParams
				.get("1800");

		RequestPacket pkt = TradeManager.newRequest("12602");
		pkt.fields.put("1800", value);

		DataPacket[] results = new DataPacket[1];
		results[0] = new DataPacket(pkt.build());
		
		this.cancelRT = new ValidationRequest(results);
		this.registRequestListener(cancelRT);
		this.sendRequest(cancelRT, true);
	}
	
	/**
	 * Every category shows icons; the category then picks the adapter query type, colouring and,
	 * for 12600, a per-row action.
	 */
	@Override
	public void onAdapterCreated(InfoQueryAdapter ia) {
		ia.showIcons = true;

		switch(category) {
		case 12598:
		case 12622:
			ia.queryType = 0;
			ia.showProfitColor = true;
			if (category == 12598)
				ia.changeKey = "1039";
			else
				ia.changeKey = "1046";
			break;
		case 12600:
			ia.queryType = 3;
			// The action lists the record in a confirm dialog; keys drive the loop and alias is
			// indexed in step, so alias must be at least as long as keys.
			ia.actionCallback = new InfoQueryAdapter.ActionCallback() {
				@Override
				public void onAction(TradeRecord record, String[] alias,
						String[] keys) {
					
					final Hashtable<String, String> data = record.values;
					
					DialogModel dialogModel = DialogModel.create();

					for (int i = 0; i < keys.length; i++) {
						String value = (data.get(keys[i]) == null) ? ""
								: TradeManager.formatValue(keys[i],
										data.get(keys[i]));
						dialogModel.add(alias[i] + ":", value);
					}

					BaseDialog dialog = new BaseDialog();
					dialog.setTitle(getString(R.string.confirmcancel));
					dialog.setTable(dialogModel.getTableList());
					dialog.content = getString(R.string.ifwantcancel);

					// Confirm resends the request with the record's own value table, so its "1800"
					// entry becomes the request field; cancel has no listener.
					dialog.setConfirmButton(getString(R.string.confirm),
							new ConfirmRefreshListener(WithdrawQueryFragment.this, data));
					dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
					dialog.show(getActivity());
				}
			};
			break;
		default:
			ia.queryType = 0;
			break;
		}
	}
	
	/**
	 * For 12600 a confirm dialog of the row's raw values opens; the seven listed categories open
	 * the detail popup; other categories ignore the tap.
	 */
	@Override
	public void onRowSelected(TableLayoutGroup.TableRow2 data, int index, String[] alias,
			String[] keys) {
		
		switch (category) {
		case 12600: {
			Hashtable hashtable = getRowValues(index);
			DialogModel dialogModel = DialogModel.create();
			for (int i = 0; i < keys.length; i++) {
				dialogModel.add(alias[i], (String) hashtable.get(keys[i]));
			}
			ArrayList tableList = dialogModel.getTableList();
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(getString(R.string.ifwantcancel));
			dialog.setTable(tableList);
			dialog.setConfirmButton(getString(R.string.confirm), new ReloadConfirmListener(this, hashtable));
			dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
			dialog.show(getActivity());
			break;
		}
		case 22090:
		case 22092:
		case 22094:
		case 22078:
		case 22079:
		case 22096:
		case 22097:
			showDetailPopup(data, index, alias, keys);
			break;
		}
	}
}
