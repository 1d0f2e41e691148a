package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.klineindicator.SettingBias;
import com.android.melnero.ui.screen.stock.klineindicator.SettingBoll;
import com.android.melnero.ui.screen.stock.klineindicator.SettingCci;
import com.android.melnero.ui.screen.stock.klineindicator.SettingDma;
import com.android.melnero.ui.screen.stock.klineindicator.SettingGap;
import com.android.melnero.ui.screen.stock.klineindicator.SettingKdj;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMa;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMacd;
import com.android.melnero.ui.screen.stock.klineindicator.SettingRsi;
import com.android.melnero.ui.screen.stock.klineindicator.SettingVol;
import com.android.melnero.ui.screen.stock.klineindicator.SettingWr;

/**
 * The K-line indicator settings: the indicators listed under the "指标设置" title; a tapped one
 * opens its own parameter screen.
 */
public class SettingKlineIndicator extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String[] NAMES = {"MA", "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "WR", "DMA", "BOLL", "缺口"};
    public static final Class<?>[] SCREENS = {SettingMa.class, SettingVol.class, SettingMacd.class, SettingKdj.class,
            SettingRsi.class, SettingBias.class, SettingCci.class, SettingWr.class, SettingDma.class, SettingBoll.class,
            SettingGap.class};

    public ListView listView;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("指标设置");
        root.addView(title);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, SCREENS[position]));
    }
}
