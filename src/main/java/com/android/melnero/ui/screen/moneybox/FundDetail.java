/*
 * Builds a screen with a header, an action button and a grid of fund company names collected from
 * the static FundCompanies tables. init wires the back and action buttons to listeners that
 * receive this activity. It then scans each fund of each company and keeps the company name for
 * every fund flagged "1". The names feed a SimpleAdapter whose single key, companyName, fills
 * itemText in each grid cell.
 */
package com.android.melnero.ui.screen.moneybox;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import core.app.base.widget.screen.moneybox.FundCompanies;
import core.app.base.widget.screen.moneybox.FundCompanies.FundCompany;
import core.app.base.widget.screen.moneybox.FundDetailBackListener;
import core.app.base.widget.screen.moneybox.FundDetailButtonListener;
import core.app.base.widget.screen.moneybox.FundDetailItemListener;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基金详情介绍
 */
public class FundDetail extends DelegateBaseActivity {
	public ImageView backButton;
	public RelativeLayout headLayout;
	public TextView titleText;
	public Button actionButton;
	/**
	 * The default of one empty string leaves the grid with a single blank cell when fundData is
	 * null or no fund is flagged.
	 */
	public String[] companyNames = { "" };

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.moneybox_detail);

		headLayout = (RelativeLayout) findViewById(R.id.about_head);
		backButton = (ImageView) headLayout.findViewById(R.id.head_ui_back);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) headLayout.findViewById(R.id.head_ui_title);
		titleText.setVisibility(View.VISIBLE);
		actionButton = (Button) findViewById(R.id.button1);
		actionButton.setOnClickListener(new FundDetailButtonListener(this));
		titleText.setText("");

		backButton.setOnClickListener(new FundDetailBackListener(this));
		// 收集标记为 "1" 的基金所属公司名称
		if (FundCompanies.fundData != null) {
			ArrayList<String> list = new ArrayList<String>();
			// A name is added once per flagged fund, not once per company: a company whose funds
			// have column 6 values "1", "0", "1" appears twice. Each fund row needs at least seven
			// entries with a non-null index 6, or the lookup throws.
			for (int i = 0; i < FundCompanies.companies.length; i++) {
				for (int j = 0; j < FundCompanies.companies[i].funds.length; j++) {
					FundCompany[] companies = FundCompanies.companies;
					if (companies[i].funds[j][6].equals("1")) {
						list.add(FundCompanies.companies[i].name);
					}
				}
			}
			// The default is replaced only when at least one name was found.
			if (list.size() > 0) {
				companyNames = null;
				companyNames = new String[list.size()];
				for (int i = 0; i < companyNames.length; i++) {
					companyNames[i] = list.get(i);
				}
			}
		}

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < companyNames.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("companyName", companyNames[i]);
			lstImageItem.add(map);
		}

		// The from key companyName must match the map key used above, so each map's name lands in
		// R.id.itemText of the item layout.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.moneybox_detail_gridview_item,
				new String[] { "companyName" }, new int[] { R.id.itemText });
		gridview.setAdapter(saImageItems);
		gridview.setEnabled(false);
		gridview.setOnItemClickListener(new FundDetailItemListener(this));
	}

	public void onOptionMenuSelect(int index) {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
