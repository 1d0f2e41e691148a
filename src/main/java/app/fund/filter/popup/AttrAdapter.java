/*
 * Shows filter options as check boxes, each labelled with the option's name and checked from its
 * selected flag. setAttrs copies the given options into the adapter's own list and refreshes. A
 * holder cached in each row's tag saves repeated view lookups.
 */
package app.fund.filter.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.fund.filter.model.FilterOption;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.List;

public class AttrAdapter extends BaseAdapter{
	public Context context;
	public List<FilterOption> attrs = new ArrayList<FilterOption>();
	public static class AttrHolder {
		public CheckBox checkBox;
	}
	public AttrAdapter(Context context) {
		this.context = context;
	}
	public void setAttrs(List<FilterOption> attrs){
		// Null or empty input is ignored, so the previous options stay shown, and an empty list
		// can never clear the adapter.
		if(attrs != null && attrs.size() != 0){
			this.attrs.clear();
			this.attrs.addAll(attrs);
			super.notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return attrs == null? 0 : attrs.size();
	}

	/**
	 * getItem and getItemId expose no data: every item is null with id 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		AttrHolder holder;
		if(view == null){
			holder = new AttrHolder();
			view = View.inflate(context, R.layout.item_goods_attrs, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.attr_name);
			view.setTag(holder);
		}else{
			// A reused row carries the holder stored in its tag when it was first inflated.
			holder = (AttrHolder) view.getTag();
		}
		holder.checkBox.setText(attrs.get(position).name);
		holder.checkBox.setChecked(attrs.get(position).selected);
		return view;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
