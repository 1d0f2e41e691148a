/*
 * Shows a capital card with market value, profit and available funds, inflated from a layout and
 * filled from the RequestPacket row set in dataSource and dataIndex. A checkbox switches between
 * real and masked figures. Its starting state comes from an int in LocalDataStore, and refreshView
 * reads that same stored int to choose between refreshValues and showMaskedValues. setMode picks
 * the card background and the branch refreshValues takes. A click on the transfer image opens
 * TransferMenuNew through the listener given to setCapitalViewClickListener.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.store.LocalDataStore;
import app.trade.packet.RequestPacket;
import app.trade.ggt.declare.CapitalViewListener;
import app.trade.listener.GgtCapitalCheckedListener;
import app.ui.theme.LookFace;
import app.format.AppInfo;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** 港股通，沪港通，深港通资金 */
public class GgtCapitalView extends RelativeLayout implements OnClickListener {
	public LinearLayout capitalLayout;
	public ImageView yzzzImage;
	public CheckBox showCheckBox;
	public TextView marketValueText, profitText, availableText;
	public OnCapitalViewClickListener clickListener;
	/**
	 * Packet and row index that refreshValues reads; while dataSource is null, refreshValues
	 * leaves all three texts untouched.
	 */
	public RequestPacket dataSource;
	public int dataIndex;
	/**
	 * 0 selects the ggt_card background and any other value selects sgt_card; set it through
	 * setMode so the background stays in step.
	 */
	public int mode = 0;


	
	/**
	 * Has no methods, but onClick casts the stored listener to CapitalViewListener, so a listener
	 * that is not that type makes a click throw ClassCastException.
	 */
	public interface OnCapitalViewClickListener {
	}
	
	public GgtCapitalView(Context context) {
		this(context, null);
	}
	
	public GgtCapitalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GgtCapitalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService("");
		// inflate attaches ggt_capital_view as children of this layout, so the findViewById
		// lookups below search them.
		inflater.inflate(R.layout.ggt_capital_view, this);
		capitalLayout = (LinearLayout) findViewById(R.id.layCapital);
		yzzzImage = (ImageView) findViewById(R.id.imgYzzz);
		showCheckBox = (CheckBox) findViewById(R.id.cbShow);
		// For channel id 8657 the checkbox label text is replaced.
		if(AppInfo.getChannelId() == 8657) {
			showCheckBox.setText("");
		}

		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		marketValueText = (TextView) findViewById(R.id.tvZxsz);
		profitText = (TextView) findViewById(R.id.tvYk);
		availableText = (TextView) findViewById(R.id.tvKy);	

		yzzzImage.setOnClickListener(this);
		showCheckBox.setOnCheckedChangeListener(new GgtCapitalCheckedListener(this));
		// A stored 0 starts the box checked, and refreshView shows real figures for that same 0;
		// any other stored value starts it unchecked.
		if (LocalDataStore.getInstance().getInt("", 0) == 0) {
			showCheckBox.setChecked(true);
		} else {
			showCheckBox.setChecked(false);
		}
	}



	/**
	 * Reads the stored flag on each call: 0 fills the real figures from dataSource, and anything
	 * else masks them.
	 */
	public static void refreshView(GgtCapitalView view) {
		int ii = LocalDataStore.getInstance().getInt("", 0);
		if (ii == 0) {
			view.refreshValues();
		} else {
			view.showMaskedValues();
		}
	}
	
	private void setTextColor(String ye) {
		if (Functions.toDouble(ye) > 0) {
			profitText.setTextColor(getResources().getColor(R.color.capital_red));
		} else if(Functions.toDouble(ye) < 0) {
			profitText.setTextColor(getResources().getColor(R.color.capital_green));
		} else {
			profitText.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * Resets the profit colour to white as well, so a leftover red or green does not tint the
	 * mask.
	 */
	public final void showMaskedValues() {
		marketValueText.setText("****");
		profitText.setText("****");
		availableText.setText("****");
		profitText.setTextColor(Color.WHITE);
	}

	/**
	 * Does nothing until a click listener is set; only the transfer image's id starts
	 * TransferMenuNew from the listener's owner.
	 */
	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			int id = v.getId();
			CapitalViewListener listener = (CapitalViewListener) clickListener;
			if (id == R.id.imgYzzz) {
				listener.owner.startActivity(TransferMenuNew.class);
			}
		}
	}

	public void setCapitalViewClickListener(OnCapitalViewClickListener listener) {
		clickListener = listener;
	}

	public void setLookFace(LookFace lookFace) {
		if (capitalLayout == null) {
			return;
		}
		// BLACK picks the dark transfer-image background, and every other face gets the default
		// one.
		if (lookFace == LookFace.BLACK) {
			yzzzImage.setBackgroundResource(R.drawable.yzzz_bg_black);
		} else {
			yzzzImage.setBackgroundResource(R.drawable.yzzz_bg);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0) {
			capitalLayout.setBackgroundResource(R.drawable.ggt_card);
		} else {
			capitalLayout.setBackgroundResource(R.drawable.sgt_card);
		}
	}

	/**
	 * Market value goes through formatAmount, while profit and available funds are shown as raw
	 * text, and the profit text also sets its colour.
	 */
	public final void refreshValues() {
		if (dataSource == null) {
			return;
		}

		if (mode == 0) {
			marketValueText.setText(formatAmount(dataSource.getString(dataIndex, "")));
			String profitOrLoss = dataSource.getString(dataIndex, "");
			profitText.setText(profitOrLoss);
			setTextColor(profitOrLoss);
			availableText.setText( dataSource.getString(dataIndex, ""));
		} else {
			marketValueText.setText(formatAmount(dataSource.getString(dataIndex, "")));
			String profitOrLoss = dataSource.getString(dataIndex, "");
			profitText.setText(profitOrLoss);
			setTextColor(profitOrLoss);
			availableText.setText( dataSource.getString(dataIndex, ""));
		}
	}

	/**
	 * 格式化金额显示，非数字时原样返回
	 */
	public final String formatAmount(String amount) {
        // Null or empty input gives an empty string instead of a parse attempt.
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        BigDecimal amountValue;
        // Text that BigDecimal cannot parse, such as "--", is returned unchanged, so placeholders
        // stay visible.
        try {
            amountValue = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            return amount;
        }
        // Both comparisons use the absolute value, so losses are scaled the same way as gains; the
        // first branch divides to 4 decimal places and the second to 2, both with ROUND_DOWN
        // (toward zero).
        int flag1 = CommonHelper.compareToDecimalString("", amountValue.abs());
        int flag2 = CommonHelper.compareToDecimalString("", amountValue.abs());
        if (flag1 >= 0) {
            BigDecimal result = CommonHelper.divideByString("", amountValue, 4, BigDecimal.ROUND_DOWN);
            DecimalFormat df = CommonHelper.createDecimalFormat("");
            StringBuilder sbRet = new StringBuilder();
            return CommonHelper.appendFormattedDecimal(result, df, sbRet,"");
        } else if (flag2 >= 0) {
            BigDecimal result = CommonHelper.divideByString("", amountValue, 2, BigDecimal.ROUND_DOWN);
            DecimalFormat df = CommonHelper.createDecimalFormat("");
            StringBuilder sbRet = new StringBuilder();
            return CommonHelper.appendFormattedDecimal(result, df, sbRet, "");
        } else {
            // Amounts that match neither comparison keep their original text.
            return amount;
        }
    }
}
