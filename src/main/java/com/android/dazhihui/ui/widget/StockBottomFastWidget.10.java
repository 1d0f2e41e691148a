package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.NetworkManager;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.TradeRequest;
import app.store.LocalDataStore;
import app.trade.packet.IdleLogoutTask;
import app.ui.theme.LookFace;
import app.ui.listeners.KeyboardController;
import app.format.FormatUtils;
import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.util.ArrayList;

/**
 * Bottom trading panel for a stock. Its adapters read the outer theme, accountItems and
 * protectAccount each time a row is bound, so changes show only when rows are redrawn.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener,
		IRequestAdapterListener, TradeLoginManager.LoginListener, IdleLogoutTask.IdleListener,
		KeyboardController.KeyboardListener, MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem,
		DpIndexFrameWidget.DpIndexListener, SuitabilityFlow.TradeCallback {
	public ArrayList<AccountItem> accountItems;
	public int entrustType;
	public StockVo stockVo;
	/** 价格区间表：每行为 下限、上限、对应值 */
	public String[][] menuItems;
	public Context context;
	public TextView titleText;
	public LinearLayout layoutU;
	public TextView accountText;
	public EditText priceEdit;
	public TextView priceEntrustTv;
	public LinearLayout comLayout;
	public TradeRequest entrustRequest;
	public RelativeLayout centerLayout;
	public RelativeLayout tradePoup;
	public RelativeLayout takeStock;
	public TextView cancelNull;
	public RelativeLayout viewLayout;
	public RelativeLayout layoutChiCang;
	public RelativeLayout topLayout;
	public int currentMode = 0;
	public String priceText2 = "0";
	public String lastPrice = "0";
	public LookFace theme = LookFace.BLACK;
	public boolean protectAccount = false;

	@Override
	public void onRequestFailed(Requestable arg0) {

		// Only the order request gets this dialog. A failure here may still mean the order reached
		// the server, so the user is sent to check order queries rather than to resubmit. The
		// dialog cannot be cancelled, so it must be confirmed.
		if (arg0 == entrustRequest) {
			BaseDialog dialog = new BaseDialog();
			dialog.title = "提示";
			dialog.hasTitle = true;
			dialog.content = "请求超时，请查看委托查询，确认是否成功提交 。";
			dialog.confirmText = "确定";
			dialog.hasConfirmButton = true;
			dialog.confirmListener = null;
			dialog.setCancelable(false);
			dialog.showSafely(LocalDataStore.getInstance().getCurrentActivity());
		}
	}

	/**
	 * 在价格区间表中查找输入价格所在区间对应的值
	 */
	public final void selectPriceLevel(int action) {
		String upPrice = "";
		String downPrice = "";
		int upMax = 0;
		int downMin = 0;

		String tempString2 = "0";
		priceText2 = "0";
		if (CommonHelper.editTextEquals(priceEdit, ""))
			return;
		String sellPrice1 = priceEdit.getText().toString();
		if (menuItems != null) {
			for (int i = 0; i < menuItems.length; i++) {
				// Pass 1 matches only a price strictly inside a range, so a price on any bound
				// goes on to the later passes.
				if (subtractPrices(sellPrice1, menuItems[i][0]).doubleValue() > 0
						&& subtractPrices(sellPrice1, menuItems[i][1]).doubleValue() < 0) {
					tempString2 = menuItems[i][2];
					break;
				}
			}
		}
		if (!tempString2.equals("0")) {
			priceText2 = tempString2;
			lastPrice = tempString2;
			return;
		} else {
			if (menuItems != null) {
				// Pass 2 finds the row with the smallest lower bound (upMax) and the row with the
				// largest upper bound (downMin). A price equal to either outer edge takes that
				// row's value.
				for (int i = 0; i < menuItems.length; i++) {

					if (i == 0) {
						upPrice = menuItems[i][0];
						downPrice = menuItems[i][1];
					}
					if (subtractPrices(upPrice, menuItems[i][0]).doubleValue() > 0) {
						upPrice = menuItems[i][0];
						upMax = i;
					}
					if (subtractPrices(downPrice, menuItems[i][1]).doubleValue() < 0) {
						downPrice = menuItems[i][1];
						downMin = i;
					}
				}
			}
			if (subtractPrices(sellPrice1, upPrice).doubleValue() == 0) {
				if (menuItems != null && menuItems.length > 0) {
					tempString2 = menuItems[upMax][2];
				}
			} else if (subtractPrices(sellPrice1, downPrice).doubleValue() == 0) {
				if (menuItems != null && menuItems.length > 0) {
					tempString2 = menuItems[downMin][2];
				}
			}

		}
		if (!tempString2.equals("0")) {
			priceText2 = tempString2;
			lastPrice = tempString2;
			return;
		} else {
			boolean shang = false;
			boolean xia = false;
			if (menuItems != null) {
				// Pass 3 handles a price on a bound shared by two rows. The row where it is the
				// lower bound sets priceText2. The row where it is the upper bound sets lastPrice.
				// For example, with rows {0,1,a} and {1,10,b} and a price of 1, priceText2 becomes
				// b and lastPrice becomes a. The loop stops once both rows are found.
				for (int i = 0; i < menuItems.length; i++) {
					if (subtractPrices(sellPrice1, menuItems[i][0]).doubleValue() >= 0
							&& subtractPrices(sellPrice1, menuItems[i][1]).doubleValue() < 0) {
						// Actions 0 and 1 take the row where the price is the lower bound for both
						// fields: b and b in the example above.
						if (action == 0 || action == 1) {
							tempString2 = menuItems[i][2];
							priceText2 = tempString2;
							break;
						}
						priceText2 = menuItems[i][2];
						if (xia) {
							break;
						} else {
							shang = true;
						}
					}
					if (subtractPrices(sellPrice1, menuItems[i][0]).doubleValue() > 0
							&& subtractPrices(sellPrice1, menuItems[i][1]).doubleValue() <= 0) {
						tempString2 = menuItems[i][2];
						if (shang) {
							break;
						} else {
							xia = true;
						}
					}
				}
			}
		}
		// If pass 3 finds nothing, lastPrice keeps its earlier value.
		if (!tempString2.equals("0")) {
			lastPrice = tempString2;
		} else {
			return;
		}
	}

	/**
	 * Fills the price box with the first price that is neither empty nor zero. If every candidate
	 * is empty or zero, the box is left unchanged. stockVo must not be null.
	 */
	public final void fillPriceEdit(String quotePrice, String currentPrice, String closePrice, String latestPrice) {

		// Bonds and funds are rounded to 3 decimals, but only while logged in to trading.
		if ((Functions.isBondType(stockVo.getType()) || Functions.isFundType(stockVo.getType()))
				&& TradeManager.isLoggedIn()) {
			quotePrice = Functions.formatDecimal(quotePrice, 3);
			currentPrice = Functions.formatDecimal(currentPrice, 3);
			closePrice = Functions.formatDecimal(closePrice, 3);
			latestPrice = Functions.formatDecimal(latestPrice, 3);
		}

		// These entrust types prefer currentPrice; all other types prefer quotePrice. Both then
		// fall back to latestPrice and then closePrice.
		if (entrustType == 1 || entrustType == 5
				|| entrustType == 7 || entrustType == 8
				|| entrustType == 9 || entrustType == 12) {
			if (!TextUtils.isEmpty(currentPrice) && FormatUtils.parseDouble(currentPrice) != 0) {
				priceEdit.setText(currentPrice);
			} else if (!TextUtils.isEmpty(latestPrice) && FormatUtils.parseDouble(latestPrice) != 0) {
				priceEdit.setText(latestPrice);
			} else if (!TextUtils.isEmpty(closePrice) && FormatUtils.parseDouble(closePrice) != 0) {
				priceEdit.setText(closePrice);
			}
		} else {
			if (!TextUtils.isEmpty(quotePrice) && FormatUtils.parseDouble(quotePrice) != 0) {
				priceEdit.setText(quotePrice);
			} else if (!TextUtils.isEmpty(latestPrice) && FormatUtils.parseDouble(latestPrice) != 0) {
				priceEdit.setText(latestPrice);
			} else if (!TextUtils.isEmpty(closePrice) && FormatUtils.parseDouble(closePrice) != 0) {
				priceEdit.setText(closePrice);
			}
		}
	}

	


	public static class TextPair {
		public String first = "";
		public String second = "";
	}

	@Override
	public void setAutoRequestPeriod(long autoRequestPeriod) {

	}

	public interface ToggleListener {
		void onToggle(boolean flag);
	}

	public interface ActionCallback {
		void onAction();
	}

	public interface ThemeChangeListener {
		void onThemeChanged(LookFace lookFace);
	}

	public class BuyOrSellAdapter extends BaseAdapter {

		/**
		 * string must not be null. image[0] holds the BLACK icons and image[1] the WHITE icons,
		 * each indexed like string.
		 */
		public String[] string;
		public int[][] image;

		public LayoutInflater mInflater;

		public BuyOrSellAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return string.length;
		}

		public Object getItem(int position) {
			return string[position];
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			BuyOrSellViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.fest_buyorsell_pop_item, null);
				holder = new BuyOrSellViewHolder();
				holder.textView = (CustomTextView) view.findViewById(R.id.tv);
				holder.imgView = (ImageView) view.findViewById(R.id.img);
				holder.div = view.findViewById(R.id.deliver);
				view.setTag(holder);
			} else {
				holder = (BuyOrSellViewHolder) view.getTag();
			}
			holder.textView.setText(string[pos]);

			holder.imgView.setVisibility(View.VISIBLE);
			switch (theme) {
			case BLACK:
				holder.imgView.setImageResource(image[0][pos]);
				holder.textView.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
				holder.div.setBackgroundResource(R.color.trade_list_pressed);
				break;
			case WHITE:
				holder.imgView.setImageResource(image[1][pos]);
				holder.textView.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
				holder.div.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
				break;
			}
			return view;
		}

		public class BuyOrSellViewHolder {
			public CustomTextView textView;
			public ImageView imgView;
			public View div;
		}
	}

	public class AccountAdapter extends BaseAdapter {
		public LayoutInflater mInflater;

		public AccountAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null list counts as empty. getView still reads accountItems directly, though.
			if (accountItems == null) {
				return 0;
			} else {
				return accountItems.size();
			}
		}

		public Object getItem(int position) {
			if (accountItems == null) {
				return null;
			} else {
				return accountItems.get(position);
			}
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			AccountViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.trade_title_pop_item, null);
				holder = new AccountViewHolder();
				holder.textView1 = (CustomTextView) view.findViewById(R.id.entrust_name);
				holder.textView2 = (CustomTextView) view.findViewById(R.id.entrust_account);
				view.setTag(holder);
			} else {
				holder = (AccountViewHolder) view.getTag();
			}
			switch (theme) {
			case BLACK:
				holder.textView1.setTextColor(getResources().getColor(R.color.white_color));
				holder.textView2.setTextColor(getResources().getColor(R.color.white_color));
				break;
			case WHITE:
				holder.textView1.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
				holder.textView2.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
				break;
			}
			holder.textView1.setText(accountItems.get(pos).name);
			// protectAccount shows a masked account number instead of the full one.
			if (protectAccount) {
				holder.textView2.setText(FormatUtils.maskAccount(accountItems.get(pos).account));
			} else {
				holder.textView2.setText(accountItems.get(pos).account);
			}
			return view;
		}

		public class AccountViewHolder {
			public CustomTextView textView1;
			public CustomTextView textView2;
		}
	}

	public class AccountItem {
		public String name;
		public String account;
		public String market;
	}
}
