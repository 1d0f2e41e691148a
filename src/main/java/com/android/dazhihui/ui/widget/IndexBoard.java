/*
 * Shows one index quote from a SelfStock in an inflated board layout: the constructor binds the
 * child views once, setData copies name, volume, price, change and rate into them with the stock's
 * own color plus an up or down arrow, and setType switches between two arrangements of the rate
 * and turnover fields.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;

/**
 * 大盘指数
 */
public class IndexBoard extends LinearLayout {

	public Context context;

	public SelfStock selfStock;

	public TextView nameView;
	public TextView turnoverView;

	public TextView currentPriceView;
	public TextView deltaView;
	public TextView percentView;
	public TextView percentView1;

	public ImageView arrowView;

	public IndexBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates ui_index_board as children of this layout; the lookups below depend on these
		// ids existing in it, otherwise the fields stay null and setData would fail.
		LayoutInflater.from(context).inflate(R.layout.ui_index_board, this);

		nameView = (TextView) findViewById(R.id.tv_name);
		turnoverView = (TextView) findViewById(R.id.tv_turnover);

		currentPriceView = (TextView) findViewById(R.id.tv_current);
		deltaView = (TextView) findViewById(R.id.tv_delta);
		percentView = (TextView) findViewById(R.id.tv_percent);
		percentView1 = (TextView) findViewById(R.id.tv_percent1);
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
	}

	public SelfStock getSelfStock() {
		return selfStock;
	}

	public void setData(SelfStock selfStock) {
		// A null stock is ignored, leaving the previous stock and its texts on screen.
		if (selfStock == null) {
			return;
		}
		this.selfStock = selfStock;
		nameView.setText(this.selfStock.getName());
		turnoverView.setText(this.selfStock.getFormatTradeVolumn());

		currentPriceView.setText(this.selfStock.getIndexLatestPrice());
		// ==========================增加涨幅，跌幅偏红绿色==================

		int compare = this.selfStock.compareCloseAndLatestPrice();
		currentPriceView.setTextColor(this.selfStock.getColor());

		deltaView.setText(this.selfStock.getIndexUpDown());
		deltaView.setTextColor(this.selfStock.getColor());
		percentView.setText(this.selfStock.getIndexGrowthRate());
		percentView.setTextColor(this.selfStock.getColor());
		percentView1.setText(this.selfStock.getIndexGrowthRate());
		percentView1.setTextColor(this.selfStock.getColor());

		arrowView.setVisibility(View.VISIBLE);

		Bitmap arrow = null;
		// A zero or positive comparison gets the rise arrow and a negative one the fall arrow; a
		// new bitmap is decoded on each call.
		if (compare >= 0) {
			arrow = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.main_zhang);
		} else {
			arrow = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.main_die);
		}
		arrowView.setImageBitmap(arrow);
	}

	public void setType(boolean title) {
		// Only one of the two rate views is visible at a time; the title form also hides turnover.
		if (title) {
			percentView1.setVisibility(View.GONE);
			percentView.setVisibility(View.VISIBLE);
			turnoverView.setVisibility(View.GONE);
		} else {
			percentView1.setVisibility(View.VISIBLE);
			percentView.setVisibility(View.GONE);
			turnoverView.setVisibility(View.VISIBLE);
		}
	}

}
