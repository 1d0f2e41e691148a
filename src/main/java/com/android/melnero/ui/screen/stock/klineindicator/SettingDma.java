/*
 * Lets the user edit three integer parameters stored in AppSettings.dmaParams, each with a SeekBar
 * and an EditText kept in step. refreshValues points values at the shared array and shows it on
 * all three widget pairs. Dragging writes values, and rewrites the box only for user drags, then
 * saves when the drag ends. Typing is clamped by a RangeWatcher, which moves the bar and saves
 * immediately. The ranges are 2..500, 10..500 and 1..500. Bar progress is the value minus 2, 10
 * and 1 respectively, so each bar starts at its box's minimum.
 */
package com.android.melnero.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.ads.AppSettings;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class SettingDma extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
	public View header;
	public View menuLeft;
	public View resetButton;
	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public SeekBar seekBar3;
	public EditText valueEdit1;
	public EditText valueEdit2;
	public EditText valueEdit3;
	
	public AppSettings indicator = null;
	public int[] values = null;
	
	
	/**
	 * Ordinal 0 picks the black-theme header colour and ordinal 1 the white one. A null face or
	 * other ordinal leaves the header alone.
	 */
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		if (face != null)
		{
			switch (face.ordinal())
			{
			case 0:
				if (header != null)
					header.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
				break;
			case 1:
				if (header != null)
					header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
				break;
			}
		}
	}

	
	
	@Override
	public void init(Bundle savedInstanceState) {
		
		setContentView(R.layout.setting_dma_activity);
		
		header = findViewById(R.id.header);
		menuLeft = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		menuLeft.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		valueEdit1 = (EditText) findViewById(R.id.value1);
		valueEdit2 = (EditText) findViewById(R.id.value2);
		valueEdit3 = (EditText) findViewById(R.id.value3);
		
		// The minimums 2, 10 and 1 equal the bar offsets used in onProgressChanged, refreshValues
		// and the watcher.
		valueEdit1.addTextChangedListener(new RangeWatcher(valueEdit1, 2, 500, 1));
		valueEdit2.addTextChangedListener(new RangeWatcher(valueEdit2, 10, 500, 2));
		valueEdit3.addTextChangedListener(new RangeWatcher(valueEdit3, 1, 500, 3));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		
		// Listeners are already set, so setProgress inside refreshValues also updates the values.
		refreshValues();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.head_menu_left)
		{
			finish();
		}
		else if (id == R.id.reset)
		{
			indicator = AppSettings.getInstance();
			if (indicator == null)
				return;
			// The reset may replace dmaParams, so refreshValues reloads values from it afterwards.
			indicator.resetDmaParams();

			refreshValues();
		}
	}
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if (id == R.id.seekBar1)
		{
			// Progress 0 on the first bar means 2.
			values[0] = progress + 2;
			// Only user drags rewrite the box. Code-driven progress changes update values alone,
			// which keeps typed text and avoids re-entering the watcher.
			if (fromUser)
			{
				CommonHelper.setEditTextIntText(values[0], "", valueEdit1);
				CommonHelper.setCursorToEndEdit(valueEdit1);
			}
		}
		else if (id == R.id.seekBar2)
		{
			// The second bar starts at 10, so progress 40 means 50.
			values[1] = progress + 10;
			if (fromUser)
			{
				CommonHelper.setEditTextIntText(values[1], "", valueEdit2);
				CommonHelper.setCursorToEndEdit(valueEdit2);
			}
		}
		else if (id == R.id.seekBar3)
		{
			// The third bar starts at 1, so progress 4 means 5.
			values[2] = progress + 1;
			if (fromUser)
			{
				CommonHelper.setEditTextIntText(values[2], "", valueEdit3);
				CommonHelper.setCursorToEndEdit(valueEdit3);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		indicator = AppSettings.getInstance();
		if (indicator == null)
			return;
		// The array is saved once per drag, when the finger lifts.
		indicator.setDmaParams(values);
	}
	
	public final void refreshValues()
	{
		indicator = AppSettings.getInstance();
		if (indicator == null)
			return;
		
		values = indicator.dmaParams;
		// If the array is missing or is not three long, the refresh stops before any widget
		// changes.
		if (values == null || values.length != 3)
			return;
		
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[0], valueEdit1);
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[1], valueEdit2);
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[2], valueEdit3);
		
		seekBar1.setProgress(values[0] - 2);
		// A stored 60 in the second pair gives progress 50.
		seekBar2.setProgress(values[1] - 10);
		seekBar3.setProgress(values[2] - 1);
	}
	
	public class RangeWatcher implements TextWatcher
	{
		public int minValue = 0;
		public int maxValue = 0;
		public EditText target;
		public int parsed;
		public int seekIndex = 0;
		
		public RangeWatcher(EditText target, int min, int max, int seekIndex) {
			this.target = target;
			minValue = min;
			maxValue = max;
			this.seekIndex = seekIndex;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if (target == null)
					return;
				// Unparsable text, such as an empty box, throws, and the catch below drops it, so
				// nothing changes.
				parsed = Integer.valueOf(s.toString());
				// Typing 5 in the second box stores 10 and sets progress 0, while the box still
				// reads 5.
				if (minValue > parsed)
				    parsed = minValue;
				// A value above 500 rewrites the box, and that re-runs this method with "500"
				// before this call finishes.
				if (maxValue < parsed)
				    target.setText((parsed = maxValue) + "");
				target.setSelection(target.getText().length()); 
				if (seekIndex == 1)
				{
					values[0] = parsed;
					seekBar1.setProgress(values[0] - 2);
				}
				else if (seekIndex == 2)
				{
					values[1] = parsed;
					seekBar2.setProgress(values[1] - 10);
				}
				else if (seekIndex == 3)
				{
					values[2] = parsed;
					seekBar3.setProgress(values[2] - 1);
				}
				// Saves after each accepted edit. If indicator is null, the exception is
				// swallowed.
				indicator.setDmaParams(values);
			} 
			catch (Exception e)
			{
			
			}
		}
	}

}
