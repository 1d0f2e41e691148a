/*
 * Lets the user edit the three MACD parameters, each shown as a text field and a seek bar.
 * refreshViews loads the array from AppSettings and fills both controls. Typing goes through
 * RangeTextWatcher, which clamps to that parameter's range, moves its bar and saves. Dragging a
 * bar updates the field and saves when the touch ends, and reset restores the defaults and
 * redraws.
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
 * K线设置 MACD
 */
public class SettingMacd extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public AppSettings settings = null;
	/**
	 * After refreshViews this is the same array object as settings.macdParams. Indices 0 to 2 map
	 * to fields and bars 1 to 3.
	 */
	public int periods[] = null;

	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public SeekBar seekBar3;

	public EditText value1;
	public EditText value2;
	public EditText value3;


	public View headerView;
	public View leftMenu;
	public View resetButton;


    // 白天/夜戒主题背景切换
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace == null) {
			return;
		}
		// Ordinal 0 uses the black header colour and ordinal 1 the white one; any other ordinal
		// leaves the header unchanged.
		switch (lookFace.ordinal()) {
            case 0:
                if (headerView != null) {
                    headerView.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
                }
                break;
            case 1:
                if (headerView != null) {
                    headerView.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                }
                break;
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_macd_activity);

		headerView = findViewById(R.id.header);
		leftMenu = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);

		leftMenu.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);

        value1 = (EditText) findViewById(R.id.value1);
        value2 = (EditText) findViewById(R.id.value2);
        value3 = (EditText) findViewById(R.id.value3);

        // The ranges are 5 to 40, 10 to 100 and 2 to 40. Each bar's progress is the value minus
        // its range minimum.
        value1.addTextChangedListener(new RangeTextWatcher(value1, 5, 40, 1));
        value2.addTextChangedListener(new RangeTextWatcher(value2, 10, 100, 2));
        value3.addTextChangedListener(new RangeTextWatcher(value3, 2, 40, 3));

		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);

		// The watchers are attached before this call, so the fields filled by refreshViews are
		// parsed and saved through them.
		refreshViews();
	}

	public class RangeTextWatcher implements TextWatcher {
        public EditText editText;

        public int minValue = 0;
        public int maxValue = 0;

        public int value;

        public int seekIndex = 0;

        public RangeTextWatcher(EditText editText, int minValue, int maxValue, int seekIndex) {
            this.editText = editText;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.seekIndex = seekIndex;
        }
        @Override
        public void afterTextChanged(Editable s) {
        	try {
        		if (editText == null) {
        			return;
        		}
        		// Empty text throws and nothing is stored. A partial entry below the minimum is
        		// stored as the minimum while the text stays as typed. For example, typing "1"
        		// into field 2 stores 10 until "12" arrives and stores 12.
        		value = Integer.valueOf(s.toString());
        		if (minValue > value) {
        			value = minValue;
        		}
        		if (maxValue < value) {
        			value = maxValue;
        			editText.setText(""+maxValue);
        		}
        		editText.setSelection(editText.getText().length()); // 保持输入焦点在结尾
        		// Progress offsets match onProgressChanged. For example, value 26 in field 2 gives
        		// progress 16.
        		if (seekIndex==1) {
        			periods[0] = value;
        			seekBar1.setProgress(periods[0]-5);
        		} else if (seekIndex==2) {
        			periods[1] = value;
        			seekBar2.setProgress(periods[1]-10);
        		} else if (seekIndex==3) {
        			periods[2] = value;
        			seekBar3.setProgress(periods[2]-2);
        		}
                // Any exception, such as from a null settings or periods, is swallowed by the
                // empty catch, so nothing is saved.
                settings.saveMacdParams(periods);
			} catch (Exception e) {
			}
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by code, such as setProgress from the watcher or from refreshViews, stop
		// here, so they never rewrite a field the user is typing in.
		if (!fromUser) {
			return;
		}
		if (seekBar.getId()==R.id.seekBar1) {
			periods[0] = progress+5;
			CommonHelper.setEditTextIntText(periods[0], "", value1);
			CommonHelper.setCursorToEndEdit(value1);
		} else if (seekBar.getId()==R.id.seekBar2) {
			periods[1] = progress+10;
			CommonHelper.setEditTextIntText(periods[1], "", value2);
			CommonHelper.setCursorToEndEdit(value2);
		} else if (seekBar.getId()==R.id.seekBar3) {
			periods[2] = progress+2;
			CommonHelper.setEditTextIntText(periods[2], "", value3);
			CommonHelper.setCursorToEndEdit(value3);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        // Dragging changes only the in-memory array; the save happens here when the touch ends.
        settings = AppSettings.getInstance();
        if (settings == null) {
            return;
        }
        settings.saveMacdParams(periods);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_menu_left) {
            finish();
        } else if (v.getId() == R.id.reset) {
            settings = AppSettings.getInstance();
            if (settings != null) {
                settings.resetMacdParams();
                refreshViews();
            }
        }
	}

    public final void refreshViews() {
        settings = AppSettings.getInstance();
        if (settings == null) {
            return;
        }

        periods = settings.macdParams;
        // Views are filled only when the stored array has exactly three entries; any other length
        // leaves them as they are.
        if (periods != null && periods.length == 3) {
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[0], value1);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[1], value2);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[2], value3);
			seekBar1.setProgress(periods[0]-5);
			seekBar2.setProgress(periods[1]-10);
			seekBar3.setProgress(periods[2]-2);
        }
    }
}
