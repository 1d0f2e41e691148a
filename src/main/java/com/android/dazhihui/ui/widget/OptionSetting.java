/*
 * Screen for editing which options are shown. One list holds the shown options and the other holds
 * the hidden ones, and both are filled from OptionDataManager. Tapping a row's icon moves that
 * entry to the other list, except for the first four shown entries. Reset reloads both lists after
 * the manager resets. OK copies both lists into the manager's arrays and saves them to
 * LocalDataStore. The two adapters are inner classes and reach each other and the activity through
 * getOptionSetting.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.OptionDataManager;
import app.store.LocalDataStore;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSetting extends BaseActivity implements View.OnClickListener {

	public View headerView;
	public TextView resetButton;
	public TextView okButton;
	public ListView setListView;
	public ListView hideListView;
	public View leftMenuView;

	public OptionAdapter setAdapter;
	public OptionAdapter hideAdapter;

	/**
	 * Each OptionAdapter constructor assigns this field, and every getView in both adapters
	 * inflates rows with it.
	 */
	public LayoutInflater inflater;

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		// headerView is only assigned in init, so the null checks below skip coloring if the face
		// changes before init runs.
		if (face == null)
			return;
		switch (face.ordinal()) {
		case 0:
			if(headerView != null)
				this.headerView.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
			break;
		case 1:
			if(headerView != null)
				this.headerView.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
			break;
		default:
			break;

		}
	}

	/**
	 * Scans allOptions with equals and returns the first match. If there is no match, it shows a
	 * toast and returns 0, so callers always get an index.
	 */
	public final int indexOf(String s) {
		for (int i = 0; i < OptionDataManager.getInstance().allOptions.length; i++) {
			if (OptionDataManager.getInstance().allOptions[i].equals(s))
				return i;
		}
		Toast.makeText(this, "设置异常", Toast.LENGTH_LONG).show();
		return 0;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.option_setting_activity);

		headerView = this.findViewById(R.id.header);
		leftMenuView = findViewById(R.id.head_menu_left);
		leftMenuView.setOnClickListener(this);
		resetButton = (TextView) this.findViewById(R.id.reset);
		okButton = (TextView) this.findViewById(R.id.ok);
		setListView = (ListView) this.findViewById(R.id.set_lv);
		hideListView = (ListView) this.findViewById(R.id.hide_lv);

		// Mode 0 builds the shown list and mode 1 builds the hidden list.
		setAdapter = new OptionAdapter(this,0);
		hideAdapter = new OptionAdapter(this,1);
		setListView.setAdapter(setAdapter);
		hideListView.setAdapter(hideAdapter);

		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		setAdapter.items = OptionDataManager.getInstance().getOptions();
		setAdapter.notifyDataSetChanged();

		// The array is copied into an ArrayList because the Arrays.asList view is fixed-size, and
		// the icon click handler adds and removes items.
		hideAdapter.items = new ArrayList<String>(Arrays
				.asList(OptionDataManager.getInstance().deletedOptions));
		hideAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button closes the screen without saving the edits.
		if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.reset) {
			OptionDataManager.getInstance().reset();
			setAdapter.items = OptionDataManager.getInstance().getOptions();
			setAdapter.notifyDataSetChanged();

			hideAdapter.items = new ArrayList<String>(Arrays
					.asList(OptionDataManager.getInstance().deletedOptions));
			hideAdapter.notifyDataSetChanged();
		} else if (id == R.id.ok) {
			// 把两个列表的数据保存到本地
			OptionDataManager manager = OptionDataManager.getInstance();
			List<String> setItems = setAdapter.items;
			List<String> hideItems = hideAdapter.items;
			// The saved order follows the lists as they are on screen.
			manager.selectedOptions = setItems.toArray(new String[setItems.size()]);
			manager.deletedOptions = hideItems.toArray(new String[hideItems.size()]);
			LocalDataStore store = LocalDataStore.getInstance();
			store.saveStringArray("OPTION_PARAMS_SET", manager.selectedOptions);
			store.saveStringArray("OPTION_PARAMS_DEL", manager.deletedOptions);
			// The store is closed only after both arrays are written.
			store.closeCursorAndDatabase();
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		}
	}

	public class OptionAdapter extends BaseAdapter {

		/** 0:set 1:hide */
		public int mode = 0;
		/**
		 * The activity replaces this list as a whole, and click handlers add to and remove from
		 * it.
		 */
		public List<String> items;

		public OptionAdapter(Context context,int mode) {
			this.items = new ArrayList<String>();
			this.mode = mode;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// The holder caches the two child views, so a recycled row skips findViewById.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.option_setting_list_item,
						null);
				holder.label = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.set_img);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.label.setText(items.get(position));
			// In the shown list, the first four rows get an icon marking them as not deletable.
			// Hidden rows always get the add icon.
			if(mode == 0){
				// 前四项不可删除
				if(position == 0 || position == 1 || position == 2 || position == 3){
					holder.icon.setImageResource(R.drawable.deleta_not_option);
				}else{
					holder.icon.setImageResource(R.drawable.deleta_option);
				}
			}else{
				holder.icon.setImageResource(R.drawable.add_option);
			}
			
			// The position is stored on the icon, so the listener reads the row's current position
			// when the icon is tapped.
			holder.icon.setTag(R.id.tag_first, position);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag(R.id.tag_first);
					// The click handler enforces the same first-four rule, so those entries are
					// never moved.
					if(mode == 0 &&(position == 0 || position == 1 || position == 2 || position == 3))
						return;
					OptionSetting setting = getOptionSetting();
					if (mode == 0) {
						String s = setting.setAdapter.items.remove(position);
						// The insertion index is the entry's place in allOptions minus its old
						// position. For example, an entry at allOptions index 6 removed from
						// position 2 is inserted at index 4.
						position = setting.indexOf(s) - position;
						setting.hideAdapter.items.add(position, s);
					} else {
						String s = setting.hideAdapter.items.remove(position);
						position = setting.indexOf(s) - position;
						setting.setAdapter.items.add(position, s);
					}

					// Both lists changed, so both adapters are refreshed.
					setting.setAdapter.notifyDataSetChanged();
					setting.hideAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		final OptionSetting getOptionSetting() {
			return OptionSetting.this;
		}

		public class ItemHolder {
			public TextView label;
			public ImageView icon;
		}

	}
}
