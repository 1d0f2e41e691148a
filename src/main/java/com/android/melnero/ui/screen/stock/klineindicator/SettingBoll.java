/*
 * Lets the user edit two integer parameters stored in AppSettings.bollParams, each shown on a
 * SeekBar and an EditText kept in step. refreshValues loads the shared array into values and shows
 * it on both widget pairs. Dragging writes values, and rewrites the box only for user drags.
 * Typing goes through a RangeWatcher that clamps the number, moves the bar and saves. The first
 * pair covers 5..300 with progress equal to the value minus 5. The second pair covers 1..10 with
 * progress equal to the value minus 1. Reset restores the defaults and reloads.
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

public class SettingBoll extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	public View header;
	public View menuLeft;
	public View resetButton;
	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public EditText valueEdit1;
	public EditText valueEdit2;
	
	public AppSettings settings = null;
	public int[] values = null;
	
	
	/**
	 * Ordinal 0 selects the black-theme header colour and ordinal 1 the white one. Other ordinals
	 * and a null face change nothing.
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
		setContentView(R.layout.setting_boll_activity);
		
		header = findViewById(R.id.header);
		menuLeft = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		menuLeft.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		valueEdit1 = (EditText) findViewById(R.id.value1);
		valueEdit2 = (EditText) findViewById(R.id.value2);
		
		// The first box's minimum of 5 matches the bar offset of 5, so progress 0 stands for 5.
		valueEdit1.addTextChangedListener(new RangeWatcher(valueEdit1, 5, 300, 1));
		valueEdit2.addTextChangedListener(new RangeWatcher(valueEdit2, 1, 10, 2));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		
		// Listeners are already attached, so the setProgress calls in refreshValues also update
		// values.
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
			settings = AppSettings.getInstance();
			if (settings == null)
				return;
			settings.resetBollParams();

			refreshValues();
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if (id == R.id.seekBar1)
		{
			values[0] = progress + 5;
			// The box is written only for user drags. A setProgress from refreshValues or from the
			// watcher leaves the user's typing in place and does not re-enter the watcher.
			if (fromUser)
			{
				CommonHelper.setEditTextIntText(values[0], "", valueEdit1);
				CommonHelper.setCursorToEndEdit(valueEdit1);
			}
		}
		else if (id == R.id.seekBar2)
		{
			values[1] = progress + 1;
			if (fromUser)
			{
				CommonHelper.setEditTextIntText(values[1], "", valueEdit2);
				CommonHelper.setCursorToEndEdit(valueEdit2);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Saves the array once, when a drag ends.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		settings = AppSettings.getInstance();
		if (settings == null)
			return;
		settings.setBollParams(values);
	}
	
	public final void refreshValues()
	{
		settings = AppSettings.getInstance();
		if (settings == null)
			return;
		
		// values becomes the settings' own array, so the index writes in the listeners change
		// bollParams in place.
		values = settings.bollParams;
		// If the array is missing or is not two long, the screen keeps whatever it showed before.
		if (values == null || values.length != 2)
			return;
		
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[0], valueEdit1);
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), values[1], valueEdit2);
		
		// A stored 20 puts the first bar at progress 15, and a stored 2 puts the second at 1.
		seekBar1.setProgress(values[0] - 5);
		seekBar2.setProgress(values[1] - 1);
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
				parsed = Integer.valueOf(s.toString());
				// Typing 3 in the first box stores 5 and sets progress 0, though the box still
				// reads 3.
				if (minValue > parsed)
				    parsed = minValue;
				// A value above the maximum rewrites the box, and that re-runs this method with
				// the capped text. Typing 12 in the second box leaves 10 shown and stored.
				if (maxValue < parsed)
				    target.setText((parsed = maxValue) + "");
				target.setSelection(target.getText().length()); 
				if (seekIndex == 1)
				{
					values[0] = parsed;
					seekBar1.setProgress(values[0] - 5);
				}
				else if (seekIndex == 2)
				{
					values[1] = parsed;
					seekBar2.setProgress(values[1] - 1);
				}
				// Any exception, such as one from an empty box, is swallowed, so nothing is saved
				// for that keystroke.
				settings.setBollParams(values);
			} 
			catch (Exception e)
			{
			
			}
		}
	}

}
