/*
 * Lets the user edit one integer parameter, AppSettings.cciParams[0], through a SeekBar and an
 * EditText that mirror each other over 2..100. refreshValues takes the shared one-element array as
 * values and shows it, with bar progress equal to the value minus 2. Dragging updates values, and
 * rewrites the box only for user drags, then saves when the drag ends. Typing is clamped by a
 * RangeWatcher, moves the bar and saves at once. Reset restores the default and reloads.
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

public class SettingCci extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
	public View header;
	public View menuLeft;
	public View resetButton;
	public SeekBar seekBar1;
	public EditText valueEdit1;
	
	public AppSettings indicator = null;
	public int[] values = null;
	
	
	/**
	 * Ordinal 0 applies the black-theme header colour and ordinal 1 the white one. Any other value
	 * leaves the header unchanged.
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
		
		setContentView(R.layout.setting_cci_activity);
		
		header = findViewById(R.id.header);
		menuLeft = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		menuLeft.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		valueEdit1 = (EditText) findViewById(R.id.value1);
		
		// The minimum of 2 matches the bar offset of 2 used below.
		valueEdit1.addTextChangedListener(new RangeWatcher(valueEdit1, 2, 100, 1));
		
		seekBar1.setOnSeekBarChangeListener(this);
		
		// Runs after the listeners are set, so the watcher also sees the refreshed box.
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
			indicator.resetCciParams();

			refreshValues();
		}
	}
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.seekBar1)
		{
			// Progress 0 means 2, and progress 18 means 20. A programmatic change updates values
			// but not the box.
			values[0] = progress + 2;
			if (fromUser)
			{
				CommonHelper.setEditTextIntText(values[0], "", valueEdit1);
				CommonHelper.setCursorToEndEdit(valueEdit1);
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
		// The single parameter is stored only when the drag ends.
		indicator.setCciParams(values);
	}
	
	public final void refreshValues()
	{
		indicator = AppSettings.getInstance();
		if (indicator == null)
			return;
		
		values = indicator.cciParams;
		// Only a one-element array is accepted; anything else leaves the screen as it was.
		if (values == null || values.length != 1)
			return;
		
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[0], valueEdit1);
		seekBar1.setProgress(values[0] - 2);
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
				// Empty or non-numeric text throws here and the catch ignores it, leaving values
				// and the bar unchanged.
				parsed = Integer.valueOf(s.toString());
				// A number under 2 stores 2 but stays visible in the box as typed.
				if (minValue > parsed)
				    parsed = minValue;
				// Typing 150 sets the box to 100, which re-enters this method, so both passes
				// store 100.
				if (maxValue < parsed)
				    target.setText((parsed = maxValue) + "");
				target.setSelection(target.getText().length()); 
				if (seekIndex == 1)
				{
					values[0] = parsed;
					seekBar1.setProgress(values[0] - 2);
				}
				// Saving after each accepted edit means the box needs no separate commit step.
				indicator.setCciParams(values);
			} 
			catch (Exception e)
			{
			
			}
		}
	}

}
