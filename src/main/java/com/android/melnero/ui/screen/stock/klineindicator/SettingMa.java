/*
 * Lets the user edit between two and six moving-average periods for the K-line chart, with each
 * period shown as both a text field and a seek bar. refreshViews loads the shared period array
 * from AppSettings, fills the visible rows and shows only as many of rows 3 to 6 as the array has
 * entries. Typing into a field goes through RangeTextWatcher, which clamps the value, moves the
 * matching seek bar and saves at once. Dragging a seek bar rewrites the field and saves when the
 * drag ends. The add button appends one period and redraws; reset restores the stored defaults and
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
 * K线设置 MA
 */
public class SettingMa extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Fetched again from AppSettings.getInstance() in refreshViews, onStopTrackingTouch and
     * onClick; RangeTextWatcher uses whatever this field holds and does not fetch it itself.
     */
    public AppSettings settings = null;
	/**
	 * After refreshViews this is the same array object as settings.maPeriods, so edits here change
	 * that array in place. Index i holds the period for row i+1, and the array length (2 to 6)
	 * decides how many rows are shown.
	 */
	public int periods[] = null;

	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public SeekBar seekBar3;
	public SeekBar seekBar4;
	public SeekBar seekBar5;
	public SeekBar seekBar6;

	public EditText value1;
	public EditText value2;
	public EditText value3;
	public EditText value4;
	public EditText value5;
	public EditText value6;

    /**
     * Rows 3 to 6 and their divider views are always shown or hidden together by refreshViews.
     */
    public View ma3Layout;
    public View ma4Layout;
    public View ma5Layout;
    public View ma6Layout;
    public View ma3Dev;
    public View ma4Dev;
    public View ma5Dev;
    public View ma6Dev;

    public View addMaButton;
	/**
	 * Set by the add button and cleared by refreshViews, which then blanks the new last field
	 * instead of showing its starting value of 1.
	 */
	public boolean justAdded = false;


    public View headerView;
    public View leftMenu;
    public View resetButton;


    // 白天/夜戒主题背景切换
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Ordinal 0 uses the black header colour and ordinal 1 the white one; any other ordinal
        // leaves the header as it is.
        if (lookFace == null) {
            return;
        }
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
        setContentView(R.layout.setting_ma_activity);

        headerView = findViewById(R.id.header);
        leftMenu = findViewById(R.id.head_menu_left);
        resetButton = findViewById(R.id.reset);

        leftMenu.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
        seekBar4 = (SeekBar) findViewById(R.id.seekBar4);
        seekBar5 = (SeekBar) findViewById(R.id.seekBar5);
        seekBar6 = (SeekBar) findViewById(R.id.seekBar6);

        value1 = (EditText) findViewById(R.id.value1);
        value2 = (EditText) findViewById(R.id.value2);
        value3 = (EditText) findViewById(R.id.value3);
        value4 = (EditText) findViewById(R.id.value4);
        value5 = (EditText) findViewById(R.id.value5);
        value6 = (EditText) findViewById(R.id.value6);

        addMaButton = findViewById(R.id.add_ma);
        ma3Layout = findViewById(R.id.ma3_ll);
        ma4Layout = findViewById(R.id.ma4_ll);
        ma5Layout = findViewById(R.id.ma5_ll);
        ma6Layout = findViewById(R.id.ma6_ll);
        ma3Dev = findViewById(R.id.ma3_dev);
        ma4Dev = findViewById(R.id.ma4_dev);
        ma5Dev = findViewById(R.id.ma5_dev);
        ma6Dev = findViewById(R.id.ma6_dev);
        
        // Every field accepts 1 to 250. The last argument is the row number, and row n writes
        // periods[n-1].
        value1.addTextChangedListener(new RangeTextWatcher(value1, 1, 250, 1));
        value2.addTextChangedListener(new RangeTextWatcher(value2, 1, 250, 2));
        value3.addTextChangedListener(new RangeTextWatcher(value3, 1, 250, 3));
        value4.addTextChangedListener(new RangeTextWatcher(value4, 1, 250, 4));
        value5.addTextChangedListener(new RangeTextWatcher(value5, 1, 250, 5));
        value6.addTextChangedListener(new RangeTextWatcher(value6, 1, 250, 6));
        
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		seekBar4.setOnSeekBarChangeListener(this);
		seekBar5.setOnSeekBarChangeListener(this);
		seekBar6.setOnSeekBarChangeListener(this);

        addMaButton.setOnClickListener(this);

        // The watchers are attached before this call, so the text that refreshViews sets passes
        // through them and writes the same values back and saves them.
        refreshViews();
	}

	/**
	 * Keeps one field, its period slot and its seek bar in step, and saves the whole array on each
	 * valid edit.
	 */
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
        		// Empty or non-numeric text throws here and is swallowed by the catch, so nothing
        		// is stored. For example, a freshly added row that is left blank keeps the period
        		// 1 given by the add button.
        		value = Integer.valueOf(s.toString());
        		// Below the minimum, only the stored value is raised and the text stays as typed.
        		// For example, "0" stores 1 and sets progress 0 while the field still shows "0".
        		if (minValue > value) {
        			value = minValue;
        		}
        		// Above the maximum, the text is rewritten, which runs this method again with the
        		// clamped number. For example, "300" becomes "250", which stores 250 and sets
        		// progress 249.
        		if (maxValue < value) {
        			value = maxValue;
        			editText.setText(""+maxValue);
        		}
        		editText.setSelection(editText.getText().length()); // 保持输入焦点在结尾
        		// Seek bar progress is the period minus 1, the inverse of onProgressChanged.
        		if (seekIndex==1) {
        			periods[0] = value;
        			seekBar1.setProgress(periods[0]-1);
        		} else if (seekIndex==2) {
        			periods[1] = value;
        			seekBar2.setProgress(periods[1]-1);
        		} else if (seekIndex==3) {
        			periods[2] = value;
        			seekBar3.setProgress(periods[2]-1);
        		} else if (seekIndex==4) {
        			periods[3] = value;
        			seekBar4.setProgress(periods[3]-1);
        		} else if (seekIndex==5) {
        			periods[4] = value;
        			seekBar5.setProgress(periods[4]-1);
        		} else if (seekIndex==6) {
        			periods[5] = value;
        			seekBar6.setProgress(periods[5]-1);
        		}
                // Any exception on the way, such as from a null periods or settings, lands in the
                // empty catch, so nothing is saved and no error is shown.
                settings.saveMaPeriods(periods);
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
		// fromUser is not checked, so the setProgress calls in refreshViews and RangeTextWatcher
		// also rewrite the field. Period = progress + 1; for example, progress 19 gives 20.
		if (seekBar.getId()==R.id.seekBar1) {
			periods[0] = progress+1;
			CommonHelper.setEditTextIntText(periods[0], "", value1);
			CommonHelper.setCursorToEndEdit(value1);
		} else if (seekBar.getId()==R.id.seekBar2) {
			periods[1] = progress+1;
			CommonHelper.setEditTextIntText(periods[1], "", value2);
			CommonHelper.setCursorToEndEdit(value2);
		} else if (seekBar.getId()==R.id.seekBar3) {
			periods[2] = progress+1;
			CommonHelper.setEditTextIntText(periods[2], "", value3);
			CommonHelper.setCursorToEndEdit(value3);
		} else if (seekBar.getId()==R.id.seekBar4) {
			periods[3] = progress+1;
			CommonHelper.setEditTextIntText(periods[3], "", value4);
			CommonHelper.setCursorToEndEdit(value4);
		} else if (seekBar.getId()==R.id.seekBar5) {
			periods[4] = progress+1;
			CommonHelper.setEditTextIntText(periods[4], "", value5);
			CommonHelper.setCursorToEndEdit(value5);
		} else if (seekBar.getId()==R.id.seekBar6) {
			periods[5] = progress+1;
			CommonHelper.setEditTextIntText(periods[5], "", value6);
			CommonHelper.setCursorToEndEdit(value6);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        // While dragging, only the in-memory array changes; it is saved here when the touch ends.
        settings = AppSettings.getInstance();
        if (settings == null) {
            return;
        }
        settings.saveMaPeriods(periods);
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_menu_left) {
			finish();
		} else if (v.getId() == R.id.reset) {
            settings = AppSettings.getInstance();
            if (settings != null) {
                // The defaults are applied through AppSettings, and refreshViews then reloads
                // periods from settings.maPeriods.
                settings.resetMaPeriods();
                refreshViews();
            }
        } else if (v.getId() == R.id.add_ma) {
			justAdded = true;
			// Appends a period of 1 unless six already exist. For example, {5, 10, 20} becomes {5,
			// 10, 20, 1}, which is saved before refreshViews shows row 4.
			if (periods!=null && periods.length!=6) {
				int temp[] = new int[periods.length+1];
				for (int i=0; i<periods.length; i++) {
					temp[i] = periods[i];
				}
				temp[temp.length-1] = 1;
				periods = temp;

                settings = AppSettings.getInstance();
                if (settings == null) {
                    return;
                }
                settings.saveMaPeriods(periods);

				refreshViews();
			}
        }
	}

    /**
     * Takes periods from AppSettings and makes the visible rows, the seek bars and the add button
     * match its length. If settings is null, the views are left unchanged.
     */
    public final void refreshViews() {
        settings = AppSettings.getInstance();
        if (settings == null) {
            return;
        }
        
        periods = settings.maPeriods;
        
        // Sets a baseline for any array of two or more: rows 1 and 2 filled, rows 3 to 6 hidden
        // and the add button shown. The branches below then reveal rows by length. An array
        // shorter than two leaves every view untouched.
        if (periods!=null && periods.length>=2) {
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[0], value1);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[1], value2);
			seekBar1.setProgress(periods[0]-1);
			seekBar2.setProgress(periods[1]-1);
            addMaButton.setVisibility(View.VISIBLE);
            ma3Layout.setVisibility(View.GONE);
            ma4Layout.setVisibility(View.GONE);
            ma5Layout.setVisibility(View.GONE);
            ma6Layout.setVisibility(View.GONE);
            ma3Dev.setVisibility(View.GONE);
            ma4Dev.setVisibility(View.GONE);
            ma5Dev.setVisibility(View.GONE);
            ma6Dev.setVisibility(View.GONE);
        }
        // At six periods the add button is hidden, because onClick will not grow the array
        // further.
        if (periods!=null && periods.length==6) {
            addMaButton.setVisibility(View.GONE);
            ma3Layout.setVisibility(View.VISIBLE);
            ma4Layout.setVisibility(View.VISIBLE);
            ma5Layout.setVisibility(View.VISIBLE);
            ma6Layout.setVisibility(View.VISIBLE);
            ma3Dev.setVisibility(View.VISIBLE);
            ma4Dev.setVisibility(View.VISIBLE);
            ma5Dev.setVisibility(View.VISIBLE);
            ma6Dev.setVisibility(View.VISIBLE);
        	CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[2], value3);
        	CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[3], value4);
        	CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[4], value5);
			seekBar3.setProgress(periods[2]-1);
			seekBar4.setProgress(periods[3]-1);
			seekBar5.setProgress(periods[4]-1);
			seekBar6.setProgress(periods[5]-1);
			// The blanking runs after setProgress, so any field rewrite that onProgressChanged
			// makes is replaced by the empty text. Because empty text is not parsed, the stored
			// value stays 1.
			if (justAdded) {
				justAdded = false;
				value6.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[5], value6);
			}
			// Focus goes to the last row, which is the row just added when justAdded was set.
			value6.requestFocus();
		} else if (periods!=null && periods.length==5) {
            addMaButton.setVisibility(View.VISIBLE);
            ma3Layout.setVisibility(View.VISIBLE);
            ma4Layout.setVisibility(View.VISIBLE);
            ma5Layout.setVisibility(View.VISIBLE);
            ma6Layout.setVisibility(View.GONE);
            ma3Dev.setVisibility(View.VISIBLE);
            ma4Dev.setVisibility(View.VISIBLE);
            ma5Dev.setVisibility(View.VISIBLE);
            ma6Dev.setVisibility(View.GONE);
        	CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[2], value3);
        	CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[3], value4);
			seekBar3.setProgress(periods[2]-1);
			seekBar4.setProgress(periods[3]-1);
			seekBar5.setProgress(periods[4]-1);
			if (justAdded) {
				justAdded = false;
				value5.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[4], value5);
			}
			value5.requestFocus();
		} else if (periods!=null && periods.length==4) {
            addMaButton.setVisibility(View.VISIBLE);
            ma3Layout.setVisibility(View.VISIBLE);
            ma4Layout.setVisibility(View.VISIBLE);
            ma5Layout.setVisibility(View.GONE);
            ma6Layout.setVisibility(View.GONE);
            ma3Dev.setVisibility(View.VISIBLE);
            ma4Dev.setVisibility(View.VISIBLE);
            ma5Dev.setVisibility(View.GONE);
            ma6Dev.setVisibility(View.GONE);
        	CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[2], value3);
			seekBar3.setProgress(periods[2]-1);
			seekBar4.setProgress(periods[3]-1);
			if (justAdded) {
				justAdded = false;
				value4.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[3], value4);
			}
			value4.requestFocus();
		} else if (periods!=null && periods.length==3) {
            addMaButton.setVisibility(View.VISIBLE);
            ma3Layout.setVisibility(View.VISIBLE);
            ma4Layout.setVisibility(View.GONE);
            ma5Layout.setVisibility(View.GONE);
            ma6Layout.setVisibility(View.GONE);
            ma3Dev.setVisibility(View.VISIBLE);
            ma4Dev.setVisibility(View.GONE);
            ma5Dev.setVisibility(View.GONE);
            ma6Dev.setVisibility(View.GONE);
			seekBar3.setProgress(periods[2]-1);
			if (justAdded) {
				justAdded = false;
				value3.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), periods[2], value3);
			}
			value3.requestFocus();
		}
    }
}
