/*
 * Edits three RSI period values, each shown as a SeekBar paired with an EditText and held in the
 * int array params, which loadSettings takes from AppSettings.rsiPeriodParams as the same array
 * object. A bar drag writes period = progress + 2 into params and the field, and the array is
 * saved only when the drag ends. Typing goes through RsiRangeWatcher, which caps the value at 100,
 * moves the matching bar and saves at once. Reset restores the defaults in AppSettings and reloads
 * both the bars and the fields.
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
 * RSI
 * 
 */
public class SettingRsi extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	public View header;
	public View leftMenu;
	public View resetButton;
	
	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public SeekBar seekBar3;
	
	public EditText value1Edit;
	public EditText value2Edit;
	public EditText value3Edit;
	
	public AppSettings settings = null;
	/**
	 * After loadSettings this is the same array object as AppSettings.rsiPeriodParams, so writes
	 * to it change that array directly, even before a save; it stays null until then, and the
	 * listeners index it without a check.
	 */
	public int[] params = null;
	
    @Override
    public void changeLookFace(LookFace lookFace) {
		// header is null until init looks it up, so the checks below keep a theme change that
		// arrives earlier from failing.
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
		setContentView(R.layout.setting_rsi_activity);

		header = findViewById(R.id.header);

		leftMenu = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		leftMenu.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		
		value1Edit = (EditText) findViewById(R.id.value1);
		value2Edit = (EditText) findViewById(R.id.value2);
		value3Edit = (EditText) findViewById(R.id.value3);
		
		value1Edit.addTextChangedListener(new RsiRangeWatcher(value1Edit, 2, 100, 1));
		value2Edit.addTextChangedListener(new RsiRangeWatcher(value2Edit, 2, 100, 2));
		value3Edit.addTextChangedListener(new RsiRangeWatcher(value3Edit, 2, 100, 3));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);

		// Runs last so params is set before any listener uses it; the setProgress calls inside it
		// fire onProgressChanged when a bar's progress actually changes.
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
				settings.resetRsiParams();
				loadSettings();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is offset by 2, so bar position 0 means period 2; e.g. progress 12 stores 14.
		// Only params and the field change here, and saving waits for onStopTrackingTouch.
		int viewId = seekBar.getId();
		if (viewId == R.id.seekBar1) {
			params[0] = progress + 2;
			CommonHelper.setEditTextIntText(params[0], "", value1Edit);
			CommonHelper.setCursorToEndEdit(value1Edit);
		} else if (viewId == R.id.seekBar2) {
			params[1] = progress + 2;
			CommonHelper.setEditTextIntText(params[1], "", value2Edit);
			CommonHelper.setCursorToEndEdit(value2Edit);
		} else if (viewId == R.id.seekBar3) {
			params[2] = progress + 2;
			CommonHelper.setEditTextIntText(params[2], "", value3Edit);
			CommonHelper.setCursorToEndEdit(value3Edit);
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
		
		// Saves the whole array once per drag rather than on every progress step.
		settings.saveRsiParams(params);
	}
	
	/**
	 * TextWatcher for one field; index 1 to 3 picks the params slot and the SeekBar it drives.
	 */
	public class RsiRangeWatcher implements TextWatcher {
		public EditText editText;
		public int minValue = 0;
		public int maxValue = 0;

		public int index = 0;

		public int value;

		public RsiRangeWatcher(EditText editText, int minValue, int maxValue,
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
				// Empty or non-numeric text makes valueOf throw NumberFormatException, which the
				// empty catch swallows, so clearing the field changes neither params nor storage.
				value = Integer.valueOf(s.toString());
				if (minValue > value) {
					return;
				}
				// Only overflow rewrites the text. The setText call re-enters this watcher once
				// with maxValue, which is in range. A value below minValue is not stored, and
				// the field keeps the typed text.
				if (maxValue < value) {
					value = maxValue;
					editText.setText(maxValue + "");
				}
				editText.setSelection(editText.getText().length());
				if (index == 1) {
					params[0] = value;
					// setProgress(value - 2) calls back onProgressChanged, which writes the same
					// value into params again and passes it to the field.
					seekBar1.setProgress(params[0] - 2);
				} else if (index == 2) {
					params[1] = value;
					seekBar2.setProgress(params[1] - 2);
				} else if (index == 3) {
					params[2] = value;
					seekBar3.setProgress(params[2] - 2);
				}
				
				// Unlike a drag, typed values are saved on every accepted change, using the
				// settings instance that loadSettings fetched.
				settings.saveRsiParams(params);
			} catch (Exception e) {
			}
		}
	}

	public final void loadSettings() {
		settings = AppSettings.getInstance();
		if (settings == null) {
			return;
		}
		
		params = settings.rsiPeriodParams;
		if (params != null && params.length == 3) {
			// Fields and bars are filled only when exactly three periods are stored; with any
			// other length params is still assigned, but the widgets keep their layout values.
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[0], value1Edit);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[1], value2Edit);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[2], value3Edit);
			
			seekBar1.setProgress(params[0] - 2);
			seekBar2.setProgress(params[1] - 2);
			seekBar3.setProgress(params[2] - 2);
		}
	}

}
