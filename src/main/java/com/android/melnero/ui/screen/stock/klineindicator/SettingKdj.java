/*
 * Lets the user edit the three KDJ parameters (period, M1, M2), each shown both as a seek bar and
 * as a number box that are kept in step. updateViews loads the array from AppSettings.kdjParams
 * into both controls. Seek bar progress is offset from the value: period is progress+1, M1 and M2
 * are progress+2. Typed values are clamped per field by RangeTextWatcher, mirrored to the matching
 * seek bar and saved at once. Dragged values are saved with setKdjParams when the drag ends.
 */
package com.android.melnero.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.ads.AppSettings;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * KDJ 指标参数设置
 * 
 */
public class SettingKdj extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener  {

	public View headerView = null;
	public View headMenuLeftView;
	public View resetView;
	
	public SeekBar periodSeekBar;
	public SeekBar m1SeekBar;
	public SeekBar m2SeekBar;
	
	public EditText periodEdit;
	public EditText m1Edit;
	public EditText m2Edit;
	
	
	public AppSettings indicator = null;
	/**
	 * Holds the same array object as indicator.kdjParams, not a copy, so writes here change the
	 * settings array directly; stays null until updateViews finds settings.
	 */
	public int[] values = null;
	
	@Override
	public void changeLookFace(LookFace mode) {
		super.changeLookFace(mode);
		if(mode == null) {
			return;
		}
		switch(mode){
		case BLACK://黑色风格
			if(headerView != null){
				headerView.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
			}
			break;
		case WHITE://白色风格
			if(headerView != null){
				headerView.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
			}
			break;
			
		}
	}
	
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_kdj_activity);
		headerView = findViewById(R.id.header);
		
		headMenuLeftView = findViewById(R.id.head_menu_left);
		resetView = findViewById(R.id.reset);
		headMenuLeftView.setOnClickListener(this);
		resetView.setOnClickListener(this);
		
		
		periodSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		m1SeekBar = (SeekBar) findViewById(R.id.seekBar2);
		m2SeekBar = (SeekBar) findViewById(R.id.seekBar3);
		
		periodEdit = (EditText) findViewById(R.id.value1);
		m1Edit = (EditText) findViewById(R.id.value2);
		m2Edit = (EditText) findViewById(R.id.value3);
		
		// Arguments are min, max and the slot of values (1 to 3) that the watcher writes.
		periodEdit.addTextChangedListener(new RangeTextWatcher(periodEdit, 1, 100, 1));
		m1Edit.addTextChangedListener(new RangeTextWatcher(m1Edit, 2, 40, 2));
		m2Edit.addTextChangedListener(new RangeTextWatcher(m2Edit, 2, 40, 3));
		
		
		periodSeekBar.setOnSeekBarChangeListener(this);
		m1SeekBar.setOnSeekBarChangeListener(this);
		m2SeekBar.setOnSeekBarChangeListener(this);
		// Filling the edit boxes here fires the watchers, and setProgress fires onProgressChanged
		// with fromUser false.
		updateViews();
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.head_menu_left) { //返回
			this.finish();
		} else if (viewId == R.id.reset) {
			// Resets stored defaults, then reloads them so both controls show the reset values.
			indicator = AppSettings.getInstance();
			if(indicator != null) {
				
				indicator.resetKdjParams();
				updateViews();
			}
		}
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int id = seekBar.getId();
		if(id == R.id.seekBar1) {
			// Example: progress 8 gives a period of 9.
			values[0] = progress + 1;
			// Text is rewritten only for drags; progress set by the watcher or updateViews would
			// otherwise rewrite the box and re-enter the watcher.
			if (fromUser) {
				CommonHelper.setNumberText(values[0], "", periodEdit);
				CommonHelper.moveCursorToEnd(periodEdit);
			}
		}else if(id == R.id.seekBar2) {
			values[1] = progress + 2;
			if (fromUser) {
				CommonHelper.setNumberText(values[1], "", m1Edit);
				CommonHelper.moveCursorToEnd(m1Edit);
			}
		}else if(id == R.id.seekBar3) {
			values[2] = progress + 2;
			if (fromUser) {
				CommonHelper.setNumberText(values[2], "", m2Edit);
				CommonHelper.moveCursorToEnd(m2Edit);
			}
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		indicator = AppSettings.getInstance();
		if(indicator == null) {
			return;
		}
		// Saves the whole array once, when the drag ends, rather than on every progress step.
		indicator.setKdjParams(values);
	}

	public final void updateViews() {
		indicator =  AppSettings.getInstance();
		if(indicator == null) {
			return;
		}
		values = indicator.kdjParams;
		// Only a three-element array is shown; otherwise the controls keep their layout defaults.
		if(values != null && values.length == 3) {
			CommonHelper.appendAndSetText(CommonHelper.newBuilder(""), values[0], periodEdit);
			CommonHelper.appendAndSetText(CommonHelper.newBuilder(""), values[1], m1Edit);
			CommonHelper.appendAndSetText(CommonHelper.newBuilder(""), values[2], m2Edit);
			
			// Inverse of the offsets in onProgressChanged, e.g. M1 of 3 becomes progress 1.
			periodSeekBar.setProgress(values[0] - 1);
			m1SeekBar.setProgress(values[1] - 2);
			m2SeekBar.setProgress(values[2] - 2);
		}
		
	}
	
	

	public class RangeTextWatcher implements TextWatcher {
		public int value;
		public int minValue = 0;
		public int maxValue = 0;
		public int seekIndex = 0;
		public EditText editText;

		public RangeTextWatcher(EditText text, int min, int max, int seekIndex) {
			editText = text;
			minValue = min;
			maxValue = max;
			this.seekIndex = seekIndex;
		}

		@Override
		public void afterTextChanged(Editable e) {
			try {
				if(editText == null) {
					return;
				}
				// Empty or non-numeric text throws here and is swallowed, leaving values
				// unchanged.
				value = Integer.valueOf(e.toString());
				// Below-minimum input is clamped in values but the box keeps the typed text.
				if (minValue > value)
					value = minValue;
				// Above-maximum text is replaced, e.g. 150 in the period box becomes 100; setText
				// re-enters this watcher once with an in-range value.
				if (maxValue < value) {
					value = maxValue;
					editText.setText("" + value);
				}
				// Keeps the cursor at the end after setText would otherwise move it.
				editText.setSelection(editText.getText().length());

				if (seekIndex == 1) {
					values[0] = value;
					periodSeekBar.setProgress(values[0] - 1);
				} else if (seekIndex == 2) {
					values[1] = value;
					m1SeekBar.setProgress(values[1] - 2);
				} 
				else if (seekIndex == 3) {
					values[2] = value;
					m2SeekBar.setProgress(values[2] - 2);
				}

				// Every accepted edit is saved immediately, unlike seek bar changes.
				indicator.setKdjParams(values);
			} catch (Exception ex) {

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

}
