/*
 * Shows ShortThreadVo records as four-column rows of time, name, type and amount. The caller
 * supplies the list through setListDatas and calls refresh after changing it, while clear empties
 * that same list in place. getView reuses rows through a Holder tag and takes the type label,
 * amount format and text colour from ShortThreadConfig. It sizes every column to a quarter of the
 * screen width from AppSettings2.
 */
package com.android.melnero.ui.model.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.ShortThreadConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;

import java.util.List;

public class ShortThreadListAdapter extends BaseAdapter {

	public Context mContex;
	public List<ShortThreadVo> ListDatas;

	public ShortThreadListAdapter(Context mContex) {
		this.mContex = mContex;
	}

	/**
	 * 清空显示的内容
	 */
	public void clear() {
		// setListDatas stores the caller's list itself, so this empties the caller's list too.
		if (ListDatas != null) {
			ListDatas.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setListDatas is called.
		if (ListDatas != null) {
			return ListDatas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (ListDatas == null){
			return null;
		}
		return ListDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContex).inflate(R.layout.short_thread_list_item, null);
			holder = new Holder();
			holder.title_item_time = (TextView) convertView.findViewById(R.id.title_item_time);
			holder.title_item_name = (TextView) convertView.findViewById(R.id.title_item_name);
			holder.title_item_type = (TextView) convertView.findViewById(R.id.title_item_type);
			holder.title_item_amount = (TextView) convertView.findViewById(R.id.title_item_amount);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// There is no null check here because getCount returns 0 while ListDatas is null, so rows
		// are only requested once a list is set.
		ShortThreadVo vo = ListDatas.get(position);

		holder.title_item_time.setText(vo.time);
		holder.title_item_name.setText(vo.name);
		holder.title_item_type.setText(ShortThreadConfig.getInstance().labelFor(vo.type));
		holder.title_item_amount.setText(ShortThreadConfig.getInstance().formatValue(vo.vol, vo.type));

		// One colour per row, chosen from the record type and the current lookFace setting, so all
		// four cells match.
		int color = ShortThreadConfig.getInstance().colorFor(vo.type, AppSettings2.getInstance().lookFace);
		holder.title_item_time.setTextColor(color);
		holder.title_item_name.setTextColor(color);
		holder.title_item_type.setTextColor(color);
		holder.title_item_amount.setTextColor(color);

		ViewGroup.LayoutParams params = holder.title_item_time.getLayoutParams();
		if (params != null) {
			// Integer division splits the screen into four equal columns: a width of 1082 gives
			// 270 per column and leaves 2 pixels unused.
			params.width = (AppSettings2.getInstance().screenWidth) / 4;
		}
		params = holder.title_item_name.getLayoutParams();
		if (params != null) {
			params.width = (AppSettings2.getInstance().screenWidth) / 4;
		}
		params = holder.title_item_type.getLayoutParams();
		if (params != null) {
			params.width = (AppSettings2.getInstance().screenWidth) / 4;
		}
		params = holder.title_item_amount.getLayoutParams();
		if (params != null) {
			params.width = (AppSettings2.getInstance().screenWidth) / 4;
		}
		return convertView;
	}

	//刷新
	public void refresh() {
		this.notifyDataSetChanged();
	}

	public class Holder {
		public TextView title_item_time;
		public TextView title_item_name;
		public TextView title_item_type;
		public TextView title_item_amount;
	}

	public void setListDatas(List<ShortThreadVo> listDatas) {
		ListDatas = listDatas;
	}
}
