/*
 * Edits up to six VOL periods, one SeekBar and EditText pair per value, backed by the params array
 * that loadSettings takes from AppSettings.volPeriodParams as the same array object. A drag stores
 * period = progress + 1 and saves the array when the drag ends. Typing goes through
 * VolRangeWatcher, which clamps to 1..250, moves the bar and saves at once. The add button grows
 * params by one slot, saves it and reloads, and loadSettings shows as many rows as params has.
 * justAdded carries the add from onClick into that reload so that only the new field is cleared.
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
 * VOL设置界面
 * 
 */
public class SettingVol extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	public View header;
	public View leftMenu;
	public View resetButton;
	
	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public SeekBar seekBar3;
	public SeekBar seekBar4;
	public SeekBar seekBar5;
	public SeekBar seekBar6;
	
	public EditText value1Edit;
	public EditText value2Edit;
	public EditText value3Edit;
	public EditText value4Edit;
	public EditText value5Edit;
	public EditText value6Edit;
	
	//用于记录addVol之后，是否作过一次刷新
	public boolean justAdded = false;

	public AppSettings settings = null;
	/**
	 * Its length decides which rows loadSettings shows; add_vol replaces it with a longer copy
	 * before reloading.
	 */
	public int[] params = null;
	
	public View addVol;
	public View vol3Layout;
	public View vol4Layout;
	public View vol5Layout;
	public View vol6Layout;

	/**
	 * Shown and hidden in loadSettings together with the matching vol row layout.
	 */
	public View vol3Dev;
	public View vol4Dev;
	public View vol5Dev;
	public View vol6Dev;
	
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
		setContentView(R.layout.setting_vol_activity);

		header = findViewById(R.id.header);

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
		
		value1Edit = (EditText) findViewById(R.id.value1);
		value2Edit = (EditText) findViewById(R.id.value2);
		value3Edit = (EditText) findViewById(R.id.value3);
		value4Edit = (EditText) findViewById(R.id.value4);
		value5Edit = (EditText) findViewById(R.id.value5);
		value6Edit = (EditText) findViewById(R.id.value6);
		
		addVol = findViewById(R.id.add_vol);
		vol3Layout = findViewById(R.id.vol3_ll);
		vol4Layout = findViewById(R.id.vol4_ll);
		vol5Layout = findViewById(R.id.vol5_ll);
		vol6Layout = findViewById(R.id.vol6_ll);
		
	    vol3Dev = findViewById(R.id.vol3_dev);
	    vol4Dev = findViewById(R.id.vol4_dev);
	    vol5Dev = findViewById(R.id.vol5_dev);
	    vol6Dev = findViewById(R.id.vol6_dev);
	    
		value1Edit.addTextChangedListener(new VolRangeWatcher(value1Edit, 1, 250, 1));
		value2Edit.addTextChangedListener(new VolRangeWatcher(value2Edit, 1, 250, 2));
		value3Edit.addTextChangedListener(new VolRangeWatcher(value3Edit, 1, 250, 3));
		value4Edit.addTextChangedListener(new VolRangeWatcher(value4Edit, 1, 250, 4));
		value5Edit.addTextChangedListener(new VolRangeWatcher(value5Edit, 1, 250, 5));
		value6Edit.addTextChangedListener(new VolRangeWatcher(value6Edit, 1, 250, 6));
		
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		seekBar4.setOnSeekBarChangeListener(this);
		seekBar5.setOnSeekBarChangeListener(this);
		seekBar6.setOnSeekBarChangeListener(this);
		
		addVol.setOnClickListener(this);
		
		// Runs after every listener is attached so params is set before any callback indexes it.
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
				settings.resetVolParams();
				loadSettings();
			}
		} else if (viewId == R.id.add_vol) {
			justAdded = true;
			// Grows params by one, up to six, and fills the new slot with 1, the lowest allowed
			// period. E.g. {5, 10} becomes {5, 10, 1}; after the save, loadSettings takes the
			// length-3 branch, shows row 3, clears value3Edit and focuses it.
			if (params != null && params.length != 6) {
				int[] tmp = new int[params.length + 1];
				int i = 0;
				for (i = 0; i < params.length; i++) {
					tmp[i] = params[i];
				}
				// After the loop i equals the old length, so this writes the new last slot.
				tmp[i] = 1;
				params = tmp;
				settings = AppSettings.getInstance();
				if (settings == null) {
					return;
				}
				
				// Saved before loadSettings because loadSettings replaces params with whatever
				// settings.volPeriodParams holds at that point.
				settings.saveVolParams(params);
				loadSettings();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The offset here is 1, so progress 0 is period 1 and progress 9 is period 10. seekBar i
		// writes slot i - 1 of params.
		int viewId = seekBar.getId();
		if (viewId == R.id.seekBar1) {
			params[0] = progress + 1;
			CommonHelper.setEditTextIntText(params[0], "", value1Edit);
			CommonHelper.setCursorToEndEdit(value1Edit);
		} else if (viewId == R.id.seekBar2) {
			params[1] = progress + 1;
			CommonHelper.setEditTextIntText(params[1], "", value2Edit);
			CommonHelper.setCursorToEndEdit(value2Edit);
		} else if (viewId == R.id.seekBar3) {
			params[2] = progress + 1;
			CommonHelper.setEditTextIntText(params[2], "", value3Edit);
			CommonHelper.setCursorToEndEdit(value3Edit);
		} else if (viewId == R.id.seekBar4) {
			params[3] = progress + 1;
			CommonHelper.setEditTextIntText(params[3], "", value4Edit);
			CommonHelper.setCursorToEndEdit(value4Edit);
		} else if (viewId == R.id.seekBar5) {
			params[4] = progress + 1;
			CommonHelper.setEditTextIntText(params[4], "", value5Edit);
			CommonHelper.setCursorToEndEdit(value5Edit);
		} else if (viewId == R.id.seekBar6) {
			params[5] = progress + 1;
			CommonHelper.setEditTextIntText(params[5], "", value6Edit);
			CommonHelper.setCursorToEndEdit(value6Edit);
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
		
		// Saves the whole array once when a drag ends; the progress steps during the drag change
		// only params and the fields.
		settings.saveVolParams(params);
	}
	
	/**
	 * TextWatcher for one field; index 1 to 6 picks the params slot and the SeekBar it drives.
	 */
	public class VolRangeWatcher implements TextWatcher {
		public EditText editText;
		public int minValue = 0;
		public int maxValue = 0;

		public int index = 0;

		public int value;

		public VolRangeWatcher(EditText editText, int minValue, int maxValue,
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
				// Blank text throws NumberFormatException and the catch swallows it, so clearing a
				// new field in loadSettings leaves its slot at the 1 set by add_vol. A low value
				// is stored as 1 without rewriting the field, e.g. typing 0 stores 1 while 0 stays
				// visible; only values over 250 rewrite the text, e.g. 300 becomes 250.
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
					seekBar1.setProgress(params[0] - 1);
				} else if (index == 2) {
					params[1] = value;
					seekBar2.setProgress(params[1] - 1);
				} else if (index == 3) {
					params[2] = value;
					seekBar3.setProgress(params[2] - 1);
				} else if (index == 4) {
					params[3] = value;
					seekBar4.setProgress(params[3] - 1);
				} else if (index == 5) {
					params[4] = value;
					seekBar5.setProgress(params[4] - 1);
				} else if (index == 6) {
					params[5] = value;
					seekBar6.setProgress(params[5] - 1);
				}
				
				// Typed values are saved on every accepted change, while a drag saves only when it
				// ends.
				settings.saveVolParams(params);
			} catch (Exception e) {
			}
		}
	}

	public final void loadSettings() {
		settings = AppSettings.getInstance();
		if (settings == null) {
			return;
		}
		
		params = settings.volPeriodParams;
		// With fewer than two values, every row keeps the visibility the layout declares,
		// including rows 3 to 6.
		if (params == null || params.length < 2) {
			return;
		}

		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[0], value1Edit);
		CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[1], value2Edit);
		seekBar1.setProgress(params[0] - 1);
		seekBar2.setProgress(params[1] - 1);
		
		// Resets to the two-row state, with the add button visible and rows 3 to 6 hidden. The
		// branches below reveal rows for longer arrays, while a length of 2, or any length the
		// branches don't match, keeps this state.
		addVol.setVisibility(View.VISIBLE);
		vol3Layout.setVisibility(View.GONE);
		vol4Layout.setVisibility(View.GONE);
		vol5Layout.setVisibility(View.GONE);
		vol6Layout.setVisibility(View.GONE);
		vol3Dev.setVisibility(View.GONE);
		vol4Dev.setVisibility(View.GONE);
		vol5Dev.setVisibility(View.GONE);
		vol6Dev.setVisibility(View.GONE);
		
		if (params != null && params.length == 6) {
			// Six values is the limit that onClick enforces, so the add button is hidden here.
			addVol.setVisibility(View.GONE);
			vol3Layout.setVisibility(View.VISIBLE);
			vol4Layout.setVisibility(View.VISIBLE);
			vol5Layout.setVisibility(View.VISIBLE);
			vol6Layout.setVisibility(View.VISIBLE);
			vol3Dev.setVisibility(View.VISIBLE);
			vol4Dev.setVisibility(View.VISIBLE);
			vol5Dev.setVisibility(View.VISIBLE);
			vol6Dev.setVisibility(View.VISIBLE);
			
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[2], value3Edit);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[3], value4Edit);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[4], value5Edit);
			seekBar3.setProgress(params[2] - 1);
			seekBar4.setProgress(params[3] - 1);
			seekBar5.setProgress(params[4] - 1);
			seekBar6.setProgress(params[5] - 1);
			
			//刚addVol后需要焦点定位在新增的edittext上，且数据清空
			//并且不能让总有第6个edit有这个效果，由此才有justAdded一说
			if (justAdded) {
				justAdded = false;
				value6Edit.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[5], value6Edit);
			}
			// Focus moves to the last visible field on every reload with three or more values, not
			// only after an add.
			value6Edit.requestFocus();
		} else if (params != null && params.length == 5) {
			addVol.setVisibility(View.VISIBLE);
			vol3Layout.setVisibility(View.VISIBLE);
			vol4Layout.setVisibility(View.VISIBLE);
			vol5Layout.setVisibility(View.VISIBLE);
			vol6Layout.setVisibility(View.GONE);
			vol3Dev.setVisibility(View.VISIBLE);
			vol4Dev.setVisibility(View.VISIBLE);
			vol5Dev.setVisibility(View.VISIBLE);
			vol6Dev.setVisibility(View.GONE);
			
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[2], value3Edit);
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[3], value4Edit);
			seekBar3.setProgress(params[2] - 1);
			seekBar4.setProgress(params[3] - 1);
			seekBar5.setProgress(params[4] - 1);
			
			if (justAdded) {
				justAdded = false;
				value5Edit.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[4], value5Edit);
			}
			value5Edit.requestFocus();
		} else if (params != null && params.length == 4) {
			addVol.setVisibility(View.VISIBLE);
			vol3Layout.setVisibility(View.VISIBLE);
			vol4Layout.setVisibility(View.VISIBLE);
			vol5Layout.setVisibility(View.GONE);
			vol6Layout.setVisibility(View.GONE);
			vol3Dev.setVisibility(View.VISIBLE);
			vol4Dev.setVisibility(View.VISIBLE);
			vol5Dev.setVisibility(View.GONE);
			vol6Dev.setVisibility(View.GONE);
			
			CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[2], value3Edit);
			seekBar3.setProgress(params[2] - 1);
			seekBar4.setProgress(params[3] - 1);
			if (justAdded) {
				justAdded = false;
				value4Edit.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[3], value4Edit);
			}
			value4Edit.requestFocus();
		} else if (params != null && params.length == 3) {
			addVol.setVisibility(View.VISIBLE);
			vol3Layout.setVisibility(View.VISIBLE);
			vol4Layout.setVisibility(View.GONE);
			vol5Layout.setVisibility(View.GONE);
			vol6Layout.setVisibility(View.GONE);
			vol3Dev.setVisibility(View.VISIBLE);
			vol4Dev.setVisibility(View.GONE);
			vol5Dev.setVisibility(View.GONE);
			vol6Dev.setVisibility(View.GONE);
			
			// With three values only row 3 is added. Right after an add its field is cleared and
			// the watcher ignores the blank text, so params[2] keeps the 1 set in onClick.
			seekBar3.setProgress(params[2] - 1);
			if (justAdded) {
				justAdded = false;
				value3Edit.setText("");
			} else {
				CommonHelper.setEditFromBuilderInt(CommonHelper.newBuilder(""), params[2], value3Edit);
			}
			value3Edit.requestFocus();
		} 
	}

}
