/*
 * Edits the single WR period, shown as one SeekBar and one EditText backed by params[0], which
 * loadSettings takes from AppSettings.wrPeriodParams as the same array object. A drag stores
 * period = progress + 2 and saves when it ends. Typing goes through WrRangeWatcher, which clamps
 * to 2..100, moves the bar and saves right away. Reset restores the defaults and reloads.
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

/**
 * WR
 * 
 */
public class SettingWr extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	public View header;
	public View leftMenu;
	public View resetButton;
	
	public SeekBar seekBar1;
	
	public EditText value1Edit;
	
	public AppSettings settings = null;
	public int[] params = null;
	
    @Override
    public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				if (header != null)
					header.setBackgroundColor(
							getResources().getColor(R.color.theme_black_head_bg_color));
				break;

			case WHITE:
				if (header != null)
					header.setBackgroundColor(
							getResources().getColor(R.color.theme_white_head_bg_color));
				break;
			}
		}
	}
    
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_wr_activity);

		header = findViewById(R.id.header);

		leftMenu = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		leftMenu.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		
		value1Edit = (EditText) findViewById(R.id.value1);
		
		value1Edit.addTextChangedListener(new WrRangeWatcher(value1Edit, 2, 100, 1));
		
		seekBar1.setOnSeekBarChangeListener(this);

		loadSettings();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.head_menu_left) {
			finish();
		} else if (viewId == R.id.reset) {
			settings = AppSettings.getInstance();
			if (settings != null) {
				settings.resetWrParams();
				loadSettings();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int viewId = seekBar.getId();
		if (viewId == R.id.seekBar1) {
			// Progress 0 means period 2, so progress 18 stores 20. The text is rewritten only for
			// user drags: when the watcher or loadSettings moves the bar, fromUser is false and
			// the field keeps what was typed.
			params[0] = progress + 2;
			if (fromUser) {
				CommonHelper.setEditTextIntText(params[0], "", value1Edit);
				CommonHelper.setCursorToEndEdit(value1Edit);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { 
		settings = AppSettings.getInstance();
		if (settings == null) {
			return;
		}
		
		// params already holds the value that onProgressChanged wrote during the drag.
		settings.saveWrParams(params);
	}
	
	public class WrRangeWatcher implements TextWatcher {
		public EditText editText;
		public int minValue = 0;
		public int maxValue = 0;

		public int index = 0;

		public int value;

		public WrRangeWatcher(EditText editText, int minValue, int maxValue,
				int index) {
			this.editText = editText;
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.index = index;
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
				if (editText == null) {
					return;
				}
				// Blank text throws, and the catch swallows it, so nothing is saved. A value under
				// 2 is stored as 2 but the field keeps the typed text, since only the upper cap
				// calls setText; e.g. typing 1 stores 2, while typing 150 turns the field into
				// 100.
				value = Integer.valueOf(s.toString());
				if (minValue > value) {
					value = minValue;
				}
				if (maxValue < value) {
					value = maxValue;
					editText.setText(maxValue + "");
				}
				editText.setSelection(editText.getText().length());
				if (index == 1) {
					params[0] = value;
					seekBar1.setProgress(params[0] - 2);
				} 
				
				settings.saveWrParams(params);
			} catch (Exception e) {
			}
		}
	}

	public final void loadSettings() {
		settings = AppSettings.getInstance();
		if (settings == null) {
			return;
		}
		
		params = settings.wrPeriodParams;
		// Only the first stored value is used; a null or empty array leaves the widgets as the
		// layout sets them.
		if (params != null && params.length >= 1) {
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[0], value1Edit);
			
			seekBar1.setProgress(params[0] - 2);
		}
	}

}
