/*
 * Shows account capital figures in an inflated panel and hides them behind "****" whenever the
 * show checkbox is unchecked. Label text comes from a column configuration that the mode selects.
 * Values come from one row of a capital RequestPacket, and an optional summary packet fills a
 * second block. Callers set the mode and then pass the data with setCapitalData and
 * setCapitalSummary. The static helpers let outside code refill or mask the values, and clicks on
 * the image or text are passed on by view id.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.format.FormatUtils;
import app.trade.listener.CapitalLargeCheckedListener;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;

import java.math.BigDecimal;

/**
 * 资金展示列表大布局
 */

public class CapitalViewLarge extends RelativeLayout implements View.OnClickListener {
	/**
	 * Column labels and keys from PriceFormat.getColumns. A one-element array holding "" means the
	 * configuration was missing, and loadTitles retries while the length is at most 1.
	 */
	public String[] titles;
	public String[] subTitles;
	/**
	 * Table packet for the account; fillCapitalValues reads only row position from it.
	 */
	public RequestPacket capitalInfo;
	/**
	 * Kept across calls, so setCapitalSummary(null) redraws the last summary that was received.
	 */
	public RequestPacket capitalSummary;
	public int position;
	/**
	 * Values 0, 1 and 2 pick the title configuration and the fill branch; any other value falls
	 * back to configuration 11105 and the non-mode-2 fill.
	 */
	public int mode = 0;

	public LinearLayout additionalLayout;
	public LinearLayout tipLayout;
	public LinearLayout capitalLayout;
	public ImageView yzzzImage;
	public TextView zjxqText;

	public CheckBox showCheckBox;
	public TextView zcText;
	public TextView valueText2;
	public TextView valueText3;
	public TextView valueText4;
	public TextView valueText5;
	public TextView valueText6;
	public TextView valueText7;
	public TextView szText;
	public TextView ykText;
	public TextView kyText;
	public TextView kqText;
	public TextView jzcText;
	public TextView wcdbblText;

	public OnCapitalClickListener clickListener;

	public CapitalViewLarge(Context context) {
		this(context, null);
	}

	public CapitalViewLarge(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates with this view as root so the children attach directly, then caches them and wires
	 * the click and checkbox listeners.
	 */
	public CapitalViewLarge(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("");
		View content = inflater.inflate(R.layout.capital_view_large, this);
		additionalLayout = (LinearLayout) content.findViewById(R.id.ll_additional);
		tipLayout = (LinearLayout) content.findViewById(R.id.layTip);
		capitalLayout = (LinearLayout) content.findViewById(R.id.layCapital);
		yzzzImage = (ImageView) content.findViewById(R.id.imgYzzz);
		zjxqText = (TextView) content.findViewById(R.id.tv_Zjxq);
		showCheckBox = (CheckBox) content.findViewById(R.id.cbShow);
		zcText = (TextView) content.findViewById(R.id.tvZc);
		valueText2 = (TextView) content.findViewById(R.id.tv2);
		valueText3 = (TextView) content.findViewById(R.id.tv3);
		valueText4 = (TextView) content.findViewById(R.id.tv4);
		valueText5 = (TextView) content.findViewById(R.id.tv5);
		valueText6 = (TextView) content.findViewById(R.id.tv6);
		valueText7 = (TextView) content.findViewById(R.id.tv7);
		szText = (TextView) content.findViewById(R.id.tvSz);
		ykText = (TextView) content.findViewById(R.id.tvYk);
		kyText = (TextView) content.findViewById(R.id.tvKy);
		kqText = (TextView) content.findViewById(R.id.tvKq);
		jzcText = (TextView) content.findViewById(R.id.tvJzc);
		wcdbblText = (TextView) content.findViewById(R.id.tvWcdbbl);
		yzzzImage.setOnClickListener(this);
		zjxqText.setOnClickListener(this);
		// Checkbox changes go to CapitalLargeCheckedListener, which receives this view.
		showCheckBox.setOnCheckedChangeListener(new CapitalLargeCheckedListener(this));
	}

	/**
	 * Static entry points that forward to fillCapitalValues and showPlaceholders on the given
	 * view.
	 */
	public static void refreshCapitalValues(CapitalViewLarge large) {
		large.fillCapitalValues();
	}

	public static void maskCapitalValues(CapitalViewLarge large) {
		large.showPlaceholders();
	}

	public void setCapitalViewClickListener(OnCapitalClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onCapitalClick(v.getId());
		}
	}

	public void setLookFace(LookFace lookFace) {
		// Returns early when the inflated layout had no capital container, leaving both
		// backgrounds untouched.
		if (capitalLayout == null) {
			return;
		}
		if (lookFace == LookFace.BLACK) {
			yzzzImage.setBackgroundResource(R.drawable.yzzz_bg_black);
			capitalLayout.setBackgroundResource(R.drawable.capital_bg2);
		} else {
			yzzzImage.setBackgroundResource(R.drawable.yzzz_bg);
			capitalLayout.setBackgroundResource(R.drawable.capital_bg);
		}
	}

	/**
	 * The mode reaches the labels only if loadTitles still reloads, which needs titles to be null
	 * or hold at most one entry; after a full load, a mode change affects only fillCapitalValues.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		loadTitles();
	}

	public final void loadTitles() {
		// Example: with titles null and mode 1, the type is 12133, so getColumns("12133") supplies
		// the labels (row 0) and keys (row 1).
		if (titles == null || titles.length <= 1) {
			// 按模式选择标题配置的编号
			int type = 11105;
			if (mode == 0) {
				type = 11105;
			} else if (mode == 1) {
				type = 12133;
			} else if (mode == 2) {
				type = 12579;
			}
			String[][] data = PriceFormat.getColumns(type + "");
			titles = data[0];
			subTitles = data[1];
			// The one-element fallback keeps the length at most 1, so the next call tries the
			// configuration again.
			if (titles == null || subTitles == null) {
				titles = new String[1];
				titles[0] = "";
				subTitles = new String[1];
				subTitles[0] = "";
			} else {
				if (titles.length > 0) {
					showCheckBox.setText("");
				}
				if (mode == 2) {
					// Indexes titles with subTitles' indexes, so titles must have at least as many
					// entries as subTitles.
					for (int i = 0; i < subTitles.length; i++) {
						if (subTitles[i].equals("")) {
							valueText2.setText(titles[i]);
						} else if (subTitles[i].equals("")) {
							valueText3.setText(titles[i]);
						} else if (subTitles[i].equals("")) {
							valueText4.setText(titles[i]);
						} else if (subTitles[i].equals("")) {
							valueText5.setText(titles[i]);
						}
					}
				} else {
					// Sets only as many label slots as there are titles: with 3 titles, valueText2
					// and valueText3 are set and valueText4 and valueText5 are left as they were.
					if (titles.length > 1) {
						valueText2.setText("");
					}
					if (titles.length > 2) {
						valueText3.setText("");
					}
					if (titles.length > 3) {
						valueText4.setText("");
					}
					if (titles.length > 4) {
						valueText5.setText("");
					}
				}
			}
		}
	}

	/**
	 * A null packet keeps the previous packet and row. Masking runs after filling, so with the box
	 * unchecked the new values are overwritten with "****" at once.
	 */
	public void setCapitalData(RequestPacket capitalInfo, int row) {
		loadTitles();
		if (capitalInfo != null) {
			this.capitalInfo = capitalInfo;
			position = row;
			fillCapitalValues();
		}
		if (!showCheckBox.isChecked()) {
			showPlaceholders();
		}
	}

	public void setCapitalSummary(RequestPacket capitalInfo) {
		if (capitalInfo != null) {
			capitalSummary = capitalInfo;
		}
		if (capitalSummary == null) {
			return;
		}
		// Reveals the summary block only once some summary exists.
		additionalLayout.setVisibility(View.VISIBLE);
		valueText6.setText("");
		valueText7.setText("");
		String jzc = TradeManager.getTradeText("", capitalSummary.getString(0, ""));
		jzc = formatAmount(jzc);
		String wcdbbl = capitalSummary.getString(0, "");
		wcdbbl = FormatUtils.formatPercent(wcdbbl);
		jzcText.setText(jzc);
		wcdbblText.setText(wcdbbl);
		if (!showCheckBox.isChecked()) {
			showPlaceholders();
		}
	}

	/**
	 * Blanks the five main figures only; the summary figures are kept.
	 */
	public void clearValues() {
		zcText.setText("");
		szText.setText("");
		ykText.setText("");
		kyText.setText("");
		kqText.setText("");
	}

	/**
	 * Does nothing until a packet is set. Each figure is read from row position and formatted with
	 * formatAmount; only outside mode 2 is the profit figure coloured by sign.
	 */
	public final void fillCapitalValues() {
		if (capitalInfo == null) {
			return;
		}
		if (mode == 2) {
			showCheckBox.setText("");
			String value1 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value1 = formatAmount(value1);
			zcText.setText(value1);

			String value2 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value2 = formatAmount(value2);
			szText.setText(value2);

			String value3 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value3 = formatAmount(value3);
			ykText.setText(value3);

			String value4 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value4 = formatAmount(value4);
			kyText.setText(value4);

			String value5 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value5 = formatAmount(value5);
			kqText.setText(value5);
		} else {
			String value1 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value1 = formatAmount(value1);
			zcText.setText(value1);

			String value2 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value2 = formatAmount(value2);
			szText.setText(value2);

			String value3 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			// The raw value must be empty or numeric, because Double.parseDouble throws on other
			// text. Example: "-12.5" turns green, "30" turns red, and "" or "0" stays white.
			if (!value3.equals("") && Double.parseDouble(value3) > 0) {
				ykText.setTextColor(getResources().getColor(R.color.capital_red));
			} else if (!value3.equals("") && Double.parseDouble(value3) < 0) {
				ykText.setTextColor(getResources().getColor(R.color.capital_green));
			} else {
				ykText.setTextColor(Color.WHITE);
			}
			// Colour is chosen from the unformatted value, before formatting changes the text.
			value3 = formatAmount(value3);
			ykText.setText(value3);

			String value4 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value4 = formatAmount(value4);
			kyText.setText(value4);

			String value5 = TradeManager.getTradeText("", capitalInfo.getString(position, ""));
			value5 = formatAmount(value5);
			kqText.setText(value5);
		}
	}

	/**
	 * Null or empty input gives "" and non-numeric text is returned unchanged. Otherwise the
	 * absolute value is compared with two CommonHelper thresholds: meeting the first divides and
	 * keeps 4 decimals, meeting only the second keeps 2, both rounding down; smaller values pass
	 * through as given.
	 */
	public final String formatAmount(String valueStr) {
		if (TextUtils.isEmpty(valueStr)) {
			return "";
		}
		BigDecimal big = null;
		try {
			big = new BigDecimal(valueStr);
		} catch (NumberFormatException e) {
			return valueStr;
		}
		int wFlag = CommonHelper.compareToDecimalString("", big.abs());
		int wFlag1 = CommonHelper.compareToDecimalString("", big.abs());
		if (wFlag >= 0) {
			valueStr = CommonHelper.appendFormattedDecimal(CommonHelper.divideByString("", big, 4, BigDecimal.ROUND_DOWN), CommonHelper.createDecimalFormat(""), new StringBuilder(), "");
		} else if (wFlag1 >= 0) {
			valueStr = CommonHelper.appendFormattedDecimal(CommonHelper.divideByString("", big, 2, BigDecimal.ROUND_DOWN), CommonHelper.createDecimalFormat(""), new StringBuilder(), "");
		}
		return valueStr;
	}

	/**
	 * Also resets the profit colour to white, so masked text shows no red or green sign.
	 */
	public final void showPlaceholders() {
		zcText.setText("****");
		szText.setText("****");
		ykText.setText("****");
		kyText.setText("****");
		kqText.setText("****");
		jzcText.setText("****");
		wcdbblText.setText("****");
		ykText.setTextColor(Color.WHITE);
	}

	/**
	 * Receives the view id of the clicked image or text.
	 */
	public interface OnCapitalClickListener {
		public void onCapitalClick(int id);
	}
}
