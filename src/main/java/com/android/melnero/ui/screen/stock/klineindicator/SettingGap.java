/*
 * Shows a fixed layout whose header colour follows the look face. The left header button closes
 * the screen, and no settings are read or stored.
 */
package com.android.melnero.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.view.View;

import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class SettingGap extends BaseActivity {
	
	public View header;
	
	
	/**
	 * Ordinal 0 applies the black-theme header colour and ordinal 1 the white one. header is null
	 * before init, so earlier calls only reach super.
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
		
		setContentView(R.layout.setting_gap_activity);
		
		header = findViewById(R.id.header);
		
		findViewById(R.id.head_menu_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
