/*
 * Screen for choosing a city, grouped under alphabetical ranges, that opens the outlets list for
 * the chosen city. init shows a loading dialog and registers an OutletsCityListener on the
 * CityListLoader singleton. If the loader already holds province codes, that listener is called at
 * once; otherwise a request is sent. The nested adapter lays cities out three per row, each cell
 * tagged with its city name, and onClick passes that name to OutletsActivity. onDestroy clears the
 * singleton's listener.
 */
package com.android.businessoutlets.ui.businessoutlets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.ui.listeners.DialogFactory;
import app.ui.theme.LookFace;
import app.core.outlets.ui.screen.OutletsCityListener;
import app.location.outlets.CityListLoader;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.businessoutlets.melnero.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AllOutletsActivity extends BaseActivity implements DzhHeader.TitleHandler, DzhHeader.ChildClickListener, View.OnClickListener {

	public DzhHeader header;
	public ExpandableListView expandableList;
	public DialogFactory loadingDialog;
	/**
	 * Group headings by position. getGroupView reads these rather than the adapter's own groups
	 * array, so the adapter must not report more than four groups.
	 */
	public static String[] groupLabels = { "A-G", "H-N", "O-T", "U-Z" };
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.outlet_all_citys_layout);
		expandableList = (ExpandableListView) findViewById(R.id.eLv);
		
		header = (DzhHeader) findViewById(R.id.dzh_header);
		header.create(this, this);
		
		getLoadingDialog().show();

		CityListLoader loader = CityListLoader.getInstance();
		loader.listener = new OutletsCityListener(this);
		// An empty province map means nothing is loaded yet, so a request is sent. Otherwise the
		// cached map is passed to the new listener during init.
		if (loader.provinceCodes.isEmpty()) {
			loader.sendRequest(null);
		} else {
			// 已有城市列表时直接回调
			ConcurrentHashMap<String, Integer> citiesMap = loader.provinceCodes;
			CityListLoader.CityListListener listener = loader.listener;
			if (listener != null) {
				listener.onCitiesLoaded(citiesMap);
			}
		}
	}
	
	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// The header's child views carry Integer tags. Tag 0 closes the screen, and false is
		// returned for every child.
		int id = (Integer) v.getTag();

		if (id == 0) {
			finish();
		}

		return false;
	}
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		config.height = 40;
		config.title = "请选择所在地区";
		config.listener = this;
	}
	
	@Override
	public Dialog getLoadingDialog() {
		// The dialog is created on first use and reused after that. The info text is set only when
		// the dialog contains a dialog_load_info view.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.create(this, DialogFactory.DialogType.COMMON);
			TextView infoView = (TextView) loadingDialog.findViewById(com.android.melnero.R.id.dialog_load_info);
			if (infoView != null) {
				infoView.setText("正在获取城市信息，请稍等...");
			}
		}
		return loadingDialog;
	}
	
	@Override
	public void changeLookFace(LookFace newLook) {
		super.changeLookFace(newLook);
		if (header != null) {
			header.changeLookFace();
		}
	}

	/**
	 * Each group is one heading, and each child row shows up to three city names from that group's
	 * list. A new view is built on every call, without reusing convertView.
	 */
	public class OutletsExpandableAdapter extends BaseExpandableListAdapter { 
		
		public String[] groups = null;
		public List[] childs = null;
		public Context context = null;

		public OutletsExpandableAdapter(String[] groups, List[] childs) {
			this.groups = groups;
			this.childs = childs;
			context = AllOutletsActivity.this;
		}

		@Override
		public int getGroupCount() {
			return groups.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The row count is the group's size divided by three, rounded up. Seven cities give
			// 7/3 = 2 with remainder 1, so 3 rows; six cities give exactly 2 rows.
			if (childs[groupPosition].size() % 3 == 0) {
				return childs[groupPosition].size() / 3;
			}
			
			return (childs[groupPosition].size() / 3) + 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the city at the raw list index, not the row. getChildView instead reads from
			// 3 * childPosition.
			return childs[groupPosition].get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			textView.setTextColor(context.getResources().getColor(R.color.elv_group_text_color));
			textView.setText(groupLabels[groupPosition]);
			textView.setTextSize(18);
			textView.setPadding(20, 0, 0, 0);
			
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.child_item_layout, null);

			List list = childs[groupPosition];

			TextView toCity = (TextView) view.findViewById(R.id.tv1);
			TextView tvn = (TextView) view.findViewById(R.id.tv2);
			TextView tvo = (TextView) view.findViewById(R.id.tv3);

			// 每行显示三个城市
			int index = 3 * childPosition;
			
			// Row r shows entries 3r to 3r+2. Because of the rounded-up row count, the first cell
			// of a row always exists; in a seven-city group, row 2 shows index 6 and hides the
			// other two cells.
			toCity.setText((CharSequence) list.get(index));
			// The tag stores the city name, which onClick reads back.
			toCity.setTag(list.get(index));
			toCity.setOnClickListener(AllOutletsActivity.this);
			index++;
			if (index >= list.size()) {
				// INVISIBLE keeps the empty cell's space, so a short last row stays aligned with
				// the full rows above it.
				tvn.setVisibility(View.INVISIBLE);
			} else {
				tvn.setText((CharSequence) list.get(index));
				tvn.setTag(list.get(index));
				tvn.setOnClickListener(AllOutletsActivity.this);
			}
			index++;
			if (index >= list.size()) {
				tvo.setVisibility(View.INVISIBLE);
			} else {
				tvo.setText((CharSequence) list.get(index));
				tvo.setTag(list.get(index));
				tvo.setOnClickListener(AllOutletsActivity.this);
			}

			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Opens OutletsActivity with type 1 and the tapped cell's tag as the city name. The cast
		// assumes each list holds Strings.
		Intent intent = new Intent(this, OutletsActivity.class);
		intent.putExtra("OUTLETS_TYPE", 1);
		intent.putExtra("CITY_NAME", (String) v.getTag());
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the singleton's listener so the loader no longer holds the one this activity
		// created.
		CityListLoader.getInstance().listener = null;
	}
}
