/*
 * Lets the user edit three integer parameters stored in AppSettings.biasParams. Each parameter has
 * a SeekBar and an EditText that mirror each other. refreshValues loads the shared array into
 * values and shows it on both widgets. Dragging a bar writes values and the matching box. Typing
 * goes through a RangeWatcher that clamps the number to 1..300, moves the bar and saves. A drag is
 * saved when it ends. On every bar, progress is the value minus 1. The reset button restores the
 * stored defaults and reloads every widget.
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

public class SettingBias extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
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
	/**
	 * After refreshValues this is the same array object as AppSettings.biasParams, so index writes
	 * here change that array in place. Indexes 0 to 2 belong to seekBar1 to seekBar3.
	 */
	public int[] values = null;
	
	
	/**
	 * Ordinal 0 gives the header the black-theme colour and ordinal 1 the white one. A null face
	 * or any other ordinal leaves the header as it is. header stays null until init has run, so an
	 * earlier call only reaches super.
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
		
		setContentView(R.layout.setting_bias_activity);
		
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
		
		// Each watcher is given its box, the allowed range and which bar (1 to 3) it drives.
		valueEdit1.addTextChangedListener(new RangeWatcher(valueEdit1, 1, 300, 1));
		valueEdit2.addTextChangedListener(new RangeWatcher(valueEdit2, 1, 300, 2));
		valueEdit3.addTextChangedListener(new RangeWatcher(valueEdit3, 1, 300, 3));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		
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
			// The reset may replace the stored array, so refreshValues must read biasParams again
			// instead of keeping the old values reference.
			indicator.resetBiasParams();

			refreshValues();
		}
	}
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if (id == R.id.seekBar1)
		{
			// fromUser is not checked, so the box is rewritten even when the progress was set in
			// code. Example: progress 19 stores 20 and shows "20".
			values[0] = progress + 1;
			CommonHelper.setEditTextIntText(values[0], "", valueEdit1);
			CommonHelper.setCursorToEndEdit(valueEdit1);
		}
		else if (id == R.id.seekBar2)
		{
			values[1] = progress + 1;
			CommonHelper.setEditTextIntText(values[1], "", valueEdit2);
			CommonHelper.setCursorToEndEdit(valueEdit2);
		}
		else if (id == R.id.seekBar3)
		{
			values[2] = progress + 1;
			CommonHelper.setEditTextIntText(values[2], "", valueEdit3);
			CommonHelper.setCursorToEndEdit(valueEdit3);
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
		// A drag saves only once, here, rather than on each progress step.
		indicator.setBiasParams(values);
	}
	
	public final void refreshValues()
	{
		indicator = AppSettings.getInstance();
		if (indicator == null)
			return;
		
		values = indicator.biasParams;
		// If the array is missing or is not three long, the refresh stops before any widget is
		// touched.
		if (values == null || values.length != 3)
			return;
		
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[0], valueEdit1);
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[1], valueEdit2);
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[2], valueEdit3);
		
		// Progress is the value minus 1, so a stored 14 puts the bar at 13.
		seekBar1.setProgress(values[0] - 1);
		seekBar2.setProgress(values[1] - 1);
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
				// Empty or non-numeric text makes Integer.valueOf throw, and the catch below
				// swallows it. A cleared box therefore changes nothing until a number is typed.
				parsed = Integer.valueOf(s.toString());
				// Below the minimum, only parsed is raised and the box keeps the typed text.
				// Typing 0 stores 1 and sets progress 0 while the box still reads 0.
				if (minValue > parsed)
				    parsed = minValue;
				// Above the maximum, the box is rewritten, which re-enters this method with "300"
				// before the outer call goes on. Typing 350 ends with 300 shown and stored.
				if (maxValue < parsed)
				    target.setText((parsed = maxValue) + "");
				// Keeps the cursor at the end after text is typed or replaced.
				target.setSelection(target.getText().length()); 
				if (seekIndex == 1)
				{
					values[0] = parsed;
					// If this changes the progress, onProgressChanged runs and writes the same
					// number back into the box.
					seekBar1.setProgress(values[0] - 1);
				}
				else if (seekIndex == 2)
				{
					values[1] = parsed;
					seekBar2.setProgress(values[1] - 1);
				}
				else if (seekIndex == 3)
				{
					values[2] = parsed;
					seekBar3.setProgress(values[2] - 1);
				}
				// Saves after every accepted edit, using the indicator set by the last
				// refreshValues, onClick or drag end. If indicator is null, the call throws and
				// the exception is swallowed.
				indicator.setBiasParams(values);
			} 
			catch (Exception e)
			{
			
			}
		}
	}

}
