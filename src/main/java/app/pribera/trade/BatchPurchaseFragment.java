/*
 * Shows a checklist of stocks, each row with an editable price and quantity, step buttons and a
 * select-all toggle, then sends every checked row as a single batch order. The list of stock
 * objects holds the whole form state: the adapter, the row click handler and the two text watchers
 * all read and write its checked flags and input strings. Submitting runs validation, an optional
 * tip dialog (type 4098), a confirm dialog, and then submitOrders. handleResponse tells the funds
 * query and the order request apart by object identity and shows either the stored funds or a
 * per-row result dialog. The tradeType value changes labels, the funds check and the side code
 * sent.
 */
package app.pribera.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class BatchPurchaseFragment extends BaseTradeFragment implements View.OnClickListener {

	public View rootView;

	public ListView listView;
	public View emptyView;
	public RelativeLayout allCheckLayout;
	public ImageView allCheckIcon;
	public Button submitButton;

	//submit data
	public List<PribeRaNewStock> stocks;
	/**
	 * Reads the stocks field directly on every call. ItemClickHandler calls notifyDataSetChanged
	 * on it without a null check, so it must be assigned before any row can be clicked.
	 */
	public StockAdapter stockAdapter;
	/**
	 * Assigned in onCreateView and used by StockAdapter.getView to inflate rows.
	 */
	public LayoutInflater inflater = null;
	/**
	 * Replaced on each submitOrders call, so the identity check in handleResponse matches only the
	 * most recent batch; its extra field carries the list positions that were sent.
	 */
	public ValidationRequest tradeRequest;
	/**
	 * Created only when tradeType is 4097 and TradeManager reports a login; otherwise it stays
	 * null.
	 */
	public ValidationRequest queryRequest;
	public PribeRaStockLoader purchaseHelper;

	//新股申购交易种类
	public int tradeType = 4097;
	/**
	 * Stays null until the funds query response arrives; showConfirmDialog passes it to
	 * Functions.toFloat as is.
	 */
	public String availableFunds;

	/**
	 * A null or empty list counts as not all checked, so tapping select-all on an empty list goes
	 * to the else branch in onClick, which then does nothing.
	 */
	public final boolean isAllChecked() {
		if (stocks == null || stocks.size() == 0) {
			return false;
		}
		for (int i = 0; i < stocks.size(); i++) {
			if (!stocks.get(i).isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns at the first checked stock; gates both the confirm dialog and submitOrders.
	 */
	public final boolean hasChecked() {
		if (stocks == null || stocks.size() == 0) {
			return false;
		}
		for (int i = 0; i < stocks.size(); i++) {
			if (stocks.get(i).isChecked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On a null or empty list nothing changes, not even the select-all icon. allCheckIcon must
	 * already be bound by onCreateView.
	 */
	public final void uncheckAll() {
		if (stocks != null && stocks.size() > 0) {
			for (int i = 0; i < stocks.size(); i++) {
				stocks.get(i).setChecked(false);
			}
			if (stockAdapter != null) {
				stockAdapter.notifyDataSetChanged();
			}
			allCheckIcon.setImageResource(R.drawable.check_unselect);
		}
	}

	/**
	 * Builds one dialog row per checked stock from the typed price and count strings. For type
	 * 4097 it also totals price times count and compares the sum with availableFunds.
	 */
	public final void showConfirmDialog() {
		if (!hasChecked()) {
			return;
		}
		// Summed as a float. For example, price "10.5" with count "1000" adds 10500 for that row.
		float fundsNeeded = 0;
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(tradeType == 4097 ? getResources().getString(R.string.btn_sgqr) : getResources().getString(R.string.btn_jxqr));

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < stocks.size(); i++) {
			if (stocks.get(i).isChecked()) {
				// Inflated with a null parent, then added to the vertical container below.
				LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.three_trade_xj_dialog_item, null);
				((TextView) layoutItem.findViewById(R.id.tv_name)).setText(stocks.get(i).getStockName());
				((TextView) layoutItem.findViewById(R.id.tv_code)).setText(stocks.get(i).getStockCode());
				((TextView) layoutItem.findViewById(R.id.tv_price)).setText(stocks.get(i).getPriceInput());
				((TextView) layoutItem.findViewById(R.id.tv_count)).setText(stocks.get(i).getCountInput());

				// Only 4098 gets the alternate labels; 4097 and any other type use the second
				// pair.
				if (tradeType == 4098) {
					((TextView) layoutItem.findViewById(R.id.tv_price_hz)).setText(getResources().getString(R.string.btn_jx_price));
					((TextView) layoutItem.findViewById(R.id.tv_count_hz)).setText(getResources().getString(R.string.btn_jx_count));
				} else {
					((TextView) layoutItem.findViewById(R.id.tv_price_hz)).setText(getResources().getString(R.string.btn_sg_price));
					((TextView) layoutItem.findViewById(R.id.tv_count_hz)).setText(getResources().getString(R.string.btn_sg_count));
				}

				layout.addView(layoutItem);
				if (tradeType == 4097) {
					// Functions.multiply works on the two input strings; the result is narrowed to
					// float only when it is added to the total.
					fundsNeeded += Functions.multiply(stocks.get(i).getPriceInput(), stocks.get(i).getCountInput()).floatValue();
				}
			}
		}
		if (tradeType == 4097) {
			// The warning text is appended under the rows but does not block confirmation; the
			// user can still submit.
			if (fundsNeeded > Functions.toFloat(availableFunds)) {
				TextView tv = new TextView(getActivity());
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setText("您当前的可用资金不足，可能会导致申购失败！");
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(getResources().getColor(R.color.dialog_warn));
				tv.setPadding((int) getResources().getDimension(R.dimen.dip15), (int) getResources().getDimension(R.dimen.dip10), 0, 0);
				layout.addView(tv);
			}
		}
		dialog.contentView = layout;
		// Confirming goes through the static submitOrders, which checks hasChecked again before
		// building the request.
		dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				submitOrders(BatchPurchaseFragment.this);
			}
		});
		// No listener is passed for cancel, so cancelling sends nothing and leaves the checks and
		// inputs as they are.
		dialog.setCancelButton(getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
		dialog.setCancelable(false);
		dialog.showSafely(getActivity());
	}

	/**
	 * Both requests this fragment registers arrive here. The branch is chosen by comparing r with
	 * the stored request objects, not by response content.
	 */
	@Override
	public void handleResponse(Requestable r, Response response) {
		super.handleResponse(r, response);

		// Assumes every response is a ResponsePacket; a different Response type would fail the
		// cast.
		DataPacket dataPacket = ((ResponsePacket) response).message;
		boolean isReady = DataPacket.checkConnected(dataPacket, getActivity());
		RequestPacket resultPacket = RequestPacket.parse(dataPacket.payload);
		int i = 0;
		// When checkConnected reports not ready, neither branch runs.
		if (!isReady) {
			return;
		}
		if (r == queryRequest) {
			if (resultPacket.isSuccess()) {
				int rowCount = resultPacket.getRowCount();
				if (rowCount > 0) {
					// Picks the first row whose field "1415" equals "1". With three rows and only
					// the second flagged, the loop breaks with i = 1.
					for (i = 0; i < rowCount; i++) {
						String status = resultPacket.getString(i, "1415");
						if (status != null && status.equals("1")) {
							break;
						}
					}
					// no flagged row: fall back to the first one
					if (i >= rowCount) {
						i = 0;
					}
					// A missing field stores an empty string instead of null.
					availableFunds = resultPacket.getStringOrDefault(i, "1078", "");
				}
			}
		} else if (r == tradeRequest) {

			String moneyType = tradeType == 4098 ? "" : "";
			if (resultPacket.isSuccess()) {
				int rowCount = resultPacket.getRowCount();
				if (rowCount == 0) {
					return;
				}
				// Holds the stocks positions in the order they were added to the request, so
				// result row i belongs to stocks.get(successIndexs.get(i)). This holds only if
				// stocks has not been reordered or replaced since the submit.
				List<Integer> successIndexs = (List<Integer>) tradeRequest.extra;
				SpannableStringBuilder build = new SpannableStringBuilder("");
				String result = "";

				// Field "6146" selects the line format: "0" adds the name, code and message; "1"
				// adds a line with the order number taken from "6147". Any other value adds
				// nothing for that row.
				for (i = 0; i < rowCount; i++) {
					int pos = successIndexs.get(i);
					String code = stocks.get(pos).getStockCode();
					String name = stocks.get(pos).getStockName();
					String isSuc = resultPacket.getString(i, "6146");
					String ct = resultPacket.getString(i, "6147");
					if (isSuc.equals("0")) {
						String line = CommonHelper.buildFiveTexts(name, "", code, "", moneyType).append("").append(ct).append("\n").toString();
						build.append(line);
						build.setSpan(new ForegroundColorSpan(Color.RED), result.length(), result.length() + line.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						result = CommonHelper.appendTwoReturn(new StringBuilder(), result, line);
					} else if (isSuc.equals("1")) {
						String line = CommonHelper.buildFiveTexts(name, "", code, "", moneyType).append("成功\n委托编号：").append(ct).append("\n").toString();
						build.append(line);
						build.setSpan(new ForegroundColorSpan(Color.parseColor("")), result.length(), result.length() + line.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						result = CommonHelper.appendTwoReturn(new StringBuilder(), result, line);
					}
				}
				// One dialog shows every row's result together with the colour spans built above.
				BaseDialog d = new BaseDialog();
				d.setTitle(moneyType + "");
				d.spannableContent = build;
				d.setCancelable(false);
				d.confirmText = "";
				d.confirmEnabled = true;
				d.confirmListener = null;
				d.showSafely(getActivity());

				// After a successful batch, all checks are cleared and every row's price and count
				// strings are emptied so the next batch starts blank.
				if (stocks == null || stocks.size() == 0) {
					return;
				}
				for (i = 0; i < stocks.size(); i++) {
					uncheckAll();
					stocks.get(i).setPriceInput("");
					stocks.get(i).setCountInput("");
				}
			} else {
				// On a failed request there are no per-row results. The server error text is
				// shown, and its position inside the combined string is found with indexOf so that
				// only that part is coloured red.
				String error = resultPacket.getErrorMessage();
				String show = CommonHelper.concatTexts("", error);
				int index = show.indexOf(error);
				SpannableStringBuilder builder = new SpannableStringBuilder(show);
				builder.setSpan(new ForegroundColorSpan(Color.RED), index, index + error.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				BaseDialog d = new BaseDialog();
				d.setTitle(moneyType + "");
				d.spannableContent = builder;
				d.setCancelable(false);
				d.confirmText = "";
				d.confirmEnabled = true;
				d.confirmListener = null;
				d.showSafely(getActivity());
			}
		}
	}

	/**
	 * Handles the select-all row and the submit button; row-level clicks go to ItemClickHandler.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.all_rl) {
			// Toggles the selection: if every stock is checked all become unchecked, otherwise all
			// become checked, even when only some were checked before.
			if (isAllChecked()) {
				uncheckAll();
			} else {

				if (stocks != null && stocks.size() > 0) {
					for (int i = 0; i < stocks.size(); i++) {
						stocks.get(i).setChecked(true);
					}

					if (stockAdapter != null) {
						stockAdapter.notifyDataSetChanged();
					}
					allCheckIcon.setImageResource(R.drawable.check_select);
				}
			}
		} else if (viewId == R.id.btn) {
			// Cleared by any failed check below; only when it is still true at the end does the
			// flow go on to a dialog.
			boolean canSubmit = true;
			if (stocks == null || stocks.size() == 0) {
				canSubmit = false;
				showShortToast(getResources().getString(R.string.nodata));
			} else {
				// Collects one entry per invalid checked stock, in list order, for the single
				// warning dialog.
				String errorStockName = "";
				String moneyType = tradeType == 4098 ? "" : "";
				if (!hasChecked()) {
					canSubmit = false;
					showShortToast("" + moneyType + "");

				} else {
					for (int i = 0; i < stocks.size(); i++) {
						PribeRaNewStock stock = stocks.get(i);
						if (stock.isChecked()) {
							// The checks run in order, both values zero first, then price, then
							// count. continue keeps each stock to one entry. For example, price ""
							// with count "100" fails only the price check.
							if (Functions.toFloat(Functions.nullToEmpty(stock.getPriceInput())) == 0 && Functions.toFloat(stock.getCountInput() != null ? stock.getCountInput() : "") == 0) {
								errorStockName = CommonHelper.appendThreeReturn(CommonHelper.newBuilder(errorStockName).append(stock.getStockName()).append("(").append(stock.getStockCode()).append("").append(moneyType), "", moneyType, "");
								canSubmit = false;
								continue;
							}
							if (Functions.toFloat(stock.getPriceInput() != null ? stock.getPriceInput() : "") == 0) {
								errorStockName = CommonHelper.newBuilder(errorStockName).append(stock.getStockName()).append("(").append(stock.getStockCode()).append("").append(moneyType).append("").toString();
								canSubmit = false;
								continue;
							}
							if (Functions.toFloat(stock.getCountInput() != null ? stock.getCountInput() : "") == 0) {
								errorStockName = CommonHelper.newBuilder(errorStockName).append(stock.getStockName()).append("(").append(stock.getStockCode()).append("").append(moneyType).append("").toString();
								canSubmit = false;
								continue;
							}
						}
					}
					// All invalid stocks are reported together; nothing is submitted until each
					// checked row has a nonzero price and count.
					if (!canSubmit) {
						// 设置dialog
						BaseDialog dialog = new BaseDialog();
						dialog.setTitle(getResources().getString(R.string.title_wxts));
						dialog.content = errorStockName;
						dialog.setConfirmButton(getResources().getString(R.string.confirm), null);
						dialog.setCancelable(false);
						dialog.showSafely(getActivity());
					}
				}
			}
			// Type 4098 shows a tip dialog first, and its button leads to the same confirm dialog
			// through openConfirmDialog; other types go straight to the confirm dialog.
			if (canSubmit) {
				if (tradeType == 4098) {
					BaseDialog d = new BaseDialog();
					d.setTitle(getResources().getString(R.string.title_wxts));
					d.content = getResources().getString(R.string.three_trade_xj_tip);
					d.setConfirmButton(getResources().getString(R.string.btn_jxxj), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							openConfirmDialog(BatchPurchaseFragment.this);
						}
					});
					d.setCancelable(false);
					d.showSafely(getActivity());
				} else {
					showConfirmDialog();
				}
			}
		}
	}

	/**
	 * Binds views, reads the trade type, starts the stock load, and for type 4097 with a login
	 * also sends the funds query.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pribera_ipo_batch_purchase, container, false);
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyView = rootView.findViewById(R.id.view_nodata);
		allCheckIcon = (ImageView) rootView.findViewById(R.id.all_iv);
		allCheckLayout = (RelativeLayout) rootView.findViewById(R.id.all_rl);
		submitButton = (Button) rootView.findViewById(R.id.btn);

		this.inflater = LayoutInflater.from(getActivity());
		Bundle b = getArguments();
		// Bundle.getInt returns 0 when "type" is absent, which matches neither 4097 nor 4098, so
		// the else branches for labels and side code apply.
		if (b != null) {
			tradeType = b.getInt("type");
		}
		// tradeType is read from the arguments before this call, so the loader receives the final
		// value.
		purchaseHelper = new PribeRaStockLoader();
		// The callback holds a reference to this fragment.
		purchaseHelper.listener = new NewStockListCallbackImpl(this);
		purchaseHelper.loadNewStocks(tradeType);
		if (tradeType == 4097) {
			submitButton.setText(getResources().getString(R.string.btn_onekey_sg));
		} else {
			submitButton.setText(getResources().getString(R.string.btn_onekey_xj));
		}
		allCheckLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Registering the listener before sending ensures the response reaches handleResponse,
		// where it is matched against queryRequest.
		if (tradeType == 4097 && TradeManager.isLoggedIn()) {
			RequestPacket requestPacket = TradeManager.createRequest("11104");
			requestPacket.params.put("1028", "0");
			DataPacket[] pack = new DataPacket[1];
			pack[0] = new DataPacket(requestPacket.toBytes());
			queryRequest = new ValidationRequest(pack);
			registRequestListener(queryRequest);
			sendRequest(queryRequest, false);
		}

		return rootView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public ImageView checkIcon;
		public RelativeLayout checkLayout;
		public TextView nameText;
		public TextView codeText;
		public EditText priceEdit;
		public EditText countEdit;
		public ImageView pricePlusIcon;
		public ImageView priceReduceIcon;
		public ImageView countPlusIcon;
		public ImageView countReduceIcon;
		public TextView priceSectionText;
		public TextView countSectionText;
		public TextView priceQjText;
	}

	/**
	 * Every method indexes stocks directly, so the list must be non-null while the adapter is
	 * attached.
	 */
	public class StockAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return stocks.size();
		}

		@Override
		public Object getItem(int position) {
			return stocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views. The click handler and both watchers are created once per inflated
		 * row and kept as keyed tags, then pointed at the current position on each bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ItemClickHandler itemHandler = null;
			PriceWatcher priceWatcher = null;
			QuantityWatcher quantityWatcher = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.three_trade_ipo_batch_purchase_item, null);
				holder = new ViewHolder();
				holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_check);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_check);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				ImageView flagIcon = (ImageView) convertView.findViewById(R.id.img_flag);
				LinearLayout _pricell = (LinearLayout) convertView.findViewById(R.id.ll_price);
				LinearLayout _countll = (LinearLayout) convertView.findViewById(R.id.ll_count);
				holder.priceSectionText = (TextView) convertView.findViewById(R.id.tv_price_section);
				holder.countSectionText = (TextView) convertView.findViewById(R.id.tv_count_section);
				holder.priceEdit = (EditText) convertView.findViewById(R.id.et_price);
				holder.countEdit = (EditText) convertView.findViewById(R.id.et_count);
				LinearLayout pricell = (LinearLayout) convertView.findViewById(R.id.ll_price);
				holder.pricePlusIcon = (ImageView) convertView.findViewById(R.id.img_price_plus);
				holder.priceReduceIcon = (ImageView) convertView.findViewById(R.id.img_price_reduce);
				holder.countPlusIcon = (ImageView) convertView.findViewById(R.id.img_count_plus);
				holder.countReduceIcon = (ImageView) convertView.findViewById(R.id.img_count_reduce);
				holder.priceQjText = (TextView) convertView.findViewById(R.id.tv_price_qj);

				itemHandler = new ItemClickHandler();
				itemHandler.position = position;
				holder.checkLayout.setOnClickListener(itemHandler);
				holder.pricePlusIcon.setOnClickListener(itemHandler);
				holder.priceReduceIcon.setOnClickListener(itemHandler);
				holder.countPlusIcon.setOnClickListener(itemHandler);
				holder.countReduceIcon.setOnClickListener(itemHandler);

				priceWatcher = new PriceWatcher();
				priceWatcher.position = position;
				holder.priceEdit.addTextChangedListener(priceWatcher);
				quantityWatcher = new QuantityWatcher();
				quantityWatcher.position = position;
				holder.countEdit.addTextChangedListener(quantityWatcher);

				convertView.setTag(holder);
				// Keyed tags need resource ids as keys, so the child views' ids are used and each
				// object is stored under a different key.
				convertView.setTag(holder.checkIcon.getId(), itemHandler);
				convertView.setTag(holder.priceEdit.getId(), priceWatcher);
				convertView.setTag(holder.countEdit.getId(), quantityWatcher);
			} else {
				holder = (ViewHolder) convertView.getTag();
				itemHandler = (ItemClickHandler) convertView.getTag(holder.checkIcon.getId());
				priceWatcher = (PriceWatcher) convertView.getTag(holder.priceEdit.getId());
				quantityWatcher = (QuantityWatcher) convertView.getTag(holder.countEdit.getId());
			}

			// A recycled row may now show a different stock. These positions must be updated
			// before the setText calls below, because those calls fire the watchers, which write
			// into stocks.get(position).
			itemHandler.position = position;
			priceWatcher.position = position;
			quantityWatcher.position = position;
			PribeRaNewStock stock = stocks.get(position);
			holder.nameText.setText(stock.getStockName());
			holder.codeText.setText(stock.getStockCode());

			// Shows the allowed quantity range as "limit-cap", built from the raw strings.
			holder.countSectionText.setText(stock.getPurchaseLimit() + "-" + stock.getPurchaseCap());

			if (stock.isChecked()) {
				holder.checkIcon.setImageResource(R.drawable.check_select);
			} else {
				holder.checkIcon.setImageResource(R.drawable.check_unselect);
			}

			// Type 4098 always shows the price as a range.
			if (tradeType == 4098) {
				holder.priceEdit.setHint("");
				holder.countEdit.setHint("");
				holder.priceQjText.setText("");
				holder.priceSectionText.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
			} else {
				holder.priceEdit.setHint("");
				holder.countEdit.setHint("");
				// When the price cap equals the limit and is not empty, a single price is shown.
				// If the user has typed nothing, it is prefilled. Example: limit "9.80" and cap
				// "9.80" put "9.80" in the edit box.
				if (Functions.nullToEmpty(stock.getPriceCap()).equals(stock.getPriceLimit() != null ? stock.getPriceLimit() : "") && (stock.getPriceCap() != null ? stock.getPriceCap() : "").length() > 0) {
					holder.priceQjText.setText("");
					holder.priceSectionText.setText(stock.getPriceLimit());
					if ((stock.getPriceInput() != null ? stock.getPriceInput() : "").length() == 0) {
						// This setText fires PriceWatcher, which stores the cap as the stock's
						// price input, so the check below sees a nonempty input and keeps the
						// prefilled value.
						holder.priceEdit.setText(stock.getPriceCap() != null ? stock.getPriceCap() : "");
					}
				} else {
					holder.priceQjText.setText("");
					holder.priceSectionText.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
				}
			}

			// Writes the stored input back into the edit box. The watcher then copies the same
			// text into the stock again, so what is shown and what is stored stay equal.
			if (Functions.nullToEmpty(stock.getPriceInput()).length() > 0) {
				holder.priceEdit.setText(stock.getPriceInput());
			} else {
				holder.priceEdit.setText("");
			}
			if ((stock.getCountInput() != null ? stock.getCountInput() : "").length() > 0) {
				holder.countEdit.setText(stock.getCountInput());
			} else {
				holder.countEdit.setText("");
			}
			return convertView;
		}
	}

	/**
	 * One instance per inflated row. Its position is reset by getView each time the row is bound,
	 * so it always acts on the stock the row currently shows.
	 */
	public class ItemClickHandler implements View.OnClickListener {
		public int position;

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// After toggling one row, the select-all icon is recomputed from the whole list.
			if (viewId == R.id.rl_check) {
				boolean isChecked = stocks.get(position).isChecked();
				stocks.get(position).setChecked(!isChecked);
				stockAdapter.notifyDataSetChanged();
				if (!isAllChecked()) {
					allCheckIcon.setImageResource(R.drawable.check_unselect);
				} else {
					allCheckIcon.setImageResource(R.drawable.check_select);
				}
			} else if (viewId == R.id.img_price_plus) {
				// An empty input or a lone "." starts at the price limit when that limit is above
				// 0.01, and otherwise at an empty string. Otherwise it adds 0.01 and then clamps
				// to the range. Example: input "10.00" with cap "10.00" gives 10.01, which is
				// above the cap, so the cap is stored.
				String priceString = stocks.get(position).getPriceInput();
				if (Functions.nullToEmpty(priceString).length() == 0 || (priceString != null ? priceString : "").equals(".")) {
					stocks.get(position).setPriceInput(Functions.toFloat(stocks.get(position).getPriceLimit()) > 0.01 ? stocks.get(position).getPriceLimit() : "");
				} else {
					priceString = Functions.add(priceString, "0.01").toString();

					// A cap or limit that parses to 0 or less does not restrict the upward step.
					if (Functions.toFloat(stocks.get(position).getPriceCap()) > 0 && Functions.toFloat(priceString) > Functions.toFloat(stocks.get(position).getPriceCap())) {
						stocks.get(position).setPriceInput(stocks.get(position).getPriceCap());
					} else if (Functions.toFloat(stocks.get(position).getPriceLimit()) > 0 && Functions.toFloat(priceString) < Functions.toFloat(stocks.get(position).getPriceLimit())) {
						stocks.get(position).setPriceInput(stocks.get(position).getPriceLimit());
					} else {
						stocks.get(position).setPriceInput(priceString);
					}

				}
				stockAdapter.notifyDataSetChanged();
			} else if (viewId == R.id.img_price_reduce) {
				// Same starting rule as plus. Here the clamps use >= 0, so a zero limit still
				// applies: input "0.00" with limit "0" gives -0.01, which is raised back to "0".
				String priceString = stocks.get(position).getPriceInput();
				if (Functions.nullToEmpty(priceString).length() == 0 || (priceString != null ? priceString : "").equals(".")) {
					stocks.get(position).setPriceInput(Functions.toFloat(stocks.get(position).getPriceLimit()) > 0.01 ?
							stocks.get(position).getPriceLimit() : "");
				} else {
					priceString = Functions.subtract(priceString, "0.01").toString();
					if (Functions.toFloat(stocks.get(position).getPriceLimit()) >= 0 && Functions.toFloat(priceString) < Functions.toFloat(stocks.get(position).getPriceLimit())) {
						stocks.get(position).setPriceInput(stocks.get(position).getPriceLimit());
					} else if (Functions.toFloat(stocks.get(position).getPriceCap()) >= 0 && Functions.toFloat(priceString) > Functions.toFloat(stocks.get(position).getPriceCap())) {
						stocks.get(position).setPriceInput(stocks.get(position).getPriceCap());
					} else {
						stocks.get(position).setPriceInput(priceString);
					}

				}
				stockAdapter.notifyDataSetChanged();
			} else if (viewId == R.id.img_count_plus) {
				// An empty count starts at the purchase limit when it is above 100, and otherwise
				// at "100". Otherwise it adds 100 and clamps. Example: input "9950" with cap
				// "10000" gives 10050, so "10000" is stored.
				String countString = stocks.get(position).getCountInput();
				if (Functions.nullToEmpty(countString).length() == 0) {
					countString = Functions.toFloat(stocks.get(position).getPurchaseLimit()) > 100.0f ? stocks.get(position).getPurchaseLimit() : "100";
					stocks.get(position).setCountInput(countString);
				} else {
					countString = Functions.add(countString, "100").toString();

					if (Functions.toFloat(stocks.get(position).getPurchaseCap()) > 0 && Functions.toFloat(countString) > Functions.toFloat(stocks.get(position).getPurchaseCap())) {
						stocks.get(position).setCountInput(stocks.get(position).getPurchaseCap());
					} else if (Functions.toFloat(stocks.get(position).getPurchaseLimit()) > 0 && Functions.toFloat(countString) < Functions.toFloat(stocks.get(position).getPurchaseLimit())) {
						stocks.get(position).setCountInput(stocks.get(position).getPurchaseLimit());
					} else {
						stocks.get(position).setCountInput(countString);
					}
				}
				stockAdapter.notifyDataSetChanged();
			} else if (viewId == R.id.img_count_reduce) {
				// An empty count gets the same starting value as plus rather than a decreased one.
				// Otherwise it subtracts 100, and a result below the limit is raised to the limit.
				String countString = stocks.get(position).getCountInput();
				if (Functions.nullToEmpty(countString).length() == 0) {
					countString = Functions.toFloat(stocks.get(position).getPurchaseLimit()) > 100.0f ? stocks.get(position).getPurchaseLimit() : "100";
					stocks.get(position).setCountInput(countString);
				} else {
					countString = Functions.subtract(countString, "100").toString();
					if (Functions.toFloat(stocks.get(position).getPurchaseLimit()) >= 0 && Functions.toFloat(countString) < Functions.toFloat(stocks.get(position).getPurchaseLimit())) {
						stocks.get(position).setCountInput(stocks.get(position).getPurchaseLimit());
					} else if (Functions.toFloat(stocks.get(position).getPurchaseCap()) >= 0 && Functions.toFloat(countString) > Functions.toFloat(stocks.get(position).getPurchaseCap())) {
						stocks.get(position).setCountInput(stocks.get(position).getPurchaseCap());
					} else {
						stocks.get(position).setCountInput(countString);
					}
				}
				stockAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Copies every change of the price box into the stock at position, including changes made by
	 * getView's own setText calls.
	 */
	public class PriceWatcher implements TextWatcher {
		public int position;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			stocks.get(position).setPriceInput(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Copies every change of the quantity box into the stock at position, including changes made
	 * by getView's own setText calls.
	 */
	public class QuantityWatcher implements TextWatcher {
		public int position;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			stocks.get(position).setCountInput(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Reads all of its state from the fragment passed in. It builds one "22100" request and adds a
	 * row for each checked stock, using that stock's list index as the row index.
	 */
	public static void submitOrders(BatchPurchaseFragment fragment) {
		if (!fragment.hasChecked()) {
			return;
		}

		List<Integer> successIndexs = new ArrayList<Integer>();
		RequestPacket request = TradeManager.createRequest("22100");

		// The row count is set to the full list size, while rows are begun only for checked
		// stocks.
		request.setRowCount(fragment.stocks.size());
		for (int i = 0; i < fragment.stocks.size(); i++) {
			if (fragment.stocks.get(i).isChecked()) {
				// Recorded in the same order as the rows, which is the order handleResponse relies
				// on when it maps result rows back to stocks.
				successIndexs.add(Integer.valueOf(i));
				String stockMarket = fragment.stocks.get(i).getMarket();
				String marketType = TradeManager.getMarketCode(stockMarket);
				String code = fragment.stocks.get(i).getStockCode();
				String amount = fragment.stocks.get(i).getCountInput();
				String price = fragment.stocks.get(i).getPriceInput();
				// Type 4098 sends "111"; every other type sends "112".
				String bs = fragment.tradeType == 4098 ? "111" : "112";

				request.beginRow(i);
				request.put("1021", stockMarket);
				request.put("1019", marketType);
				request.put("1026", bs);
				request.put("1036", code);
				request.put("1041", price);
				request.put("1040", amount);
				request.endRow(i);
			}
		}
		// Called with the same full list size that setRowCount received.
		request.finishRows(fragment.stocks.size());

		DataPacket[] pack = new DataPacket[1];
		pack[0] = new DataPacket(request.build());
		fragment.tradeRequest = new ValidationRequest(pack);
		// Attached to the request object itself so that handleResponse can read the positions back
		// when the reply arrives.
		fragment.tradeRequest.extra = successIndexs;
		fragment.registRequestListener(fragment.tradeRequest);
		// The request must be registered before it is sent so that its reply comes back to
		// handleResponse.
		fragment.sendRequest(fragment.tradeRequest, true);
	}

	/**
	 * Lets the type 4098 tip dialog's listener open the confirm dialog, the same one other types
	 * get directly.
	 */
	public static void openConfirmDialog(BatchPurchaseFragment fragment) {
		fragment.showConfirmDialog();
	}
}
