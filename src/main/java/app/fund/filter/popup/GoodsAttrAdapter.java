/*
 * Shows each filter group as a header with its options in a grid of check boxes. Every bind
 * creates a fresh AttrAdapter for the grid and sets a click listener. That listener toggles the
 * tapped option in the group's shared option list, then pushes the list back into the grid adapter
 * so the grid redraws.
 */
package app.fund.filter.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.fund.filter.model.FilterGroup;
import app.fund.filter.model.FilterOption;

import com.android.melnero.R;

import java.util.List;

public class GoodsAttrAdapter extends BaseAdapter {
	public Context context;
	public List<FilterGroup> groups;
	
	public static class AttrGroupHolder {
		public TextView nameText;
		public GridView gridView;
	}
	
	public GoodsAttrAdapter(Context context, List<FilterGroup> groups) {
		this.context = context;
	    this.groups = groups;
	}
	@Override
	public int getCount() {
		return groups == null? 0 : groups.size();
	}

	/**
	 * As in AttrAdapter, items are not exposed: each is null with id 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View view, ViewGroup viewgroup) {
		AttrGroupHolder holder;
		if(view == null){
			holder = new AttrGroupHolder();
			view = View.inflate(context, R.layout.item_goods_attr_list, null);
			holder.nameText = (TextView) view.findViewById(R.id.attr_list_name);
			holder.gridView = (GridView)view.findViewById(R.id.attr_list_grid);
			// 去除点击时gridView的背景
			holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setTag(holder);
		}else{
			holder = (AttrGroupHolder) view.getTag();
		}
	
		holder.nameText.setText(groups.get(position).key);
		// A new grid adapter per bind keeps a recycled row from showing another group's options.
		// It copies only the option references, so toggles change the group's own objects.
		final AttrAdapter attrAdapter = new AttrAdapter(context);
		holder.gridView.setAdapter(attrAdapter);
		attrAdapter.setAttrs(groups.get(position).options);
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int attrposition, long id) {
				// position is captured as final, so the listener always edits the group this row
				// was bound to.
				FilterOption option = groups.get(position).options.get(attrposition);
				option.selected = !groups.get(position).options.get(attrposition).selected;
				// 该选项与其他选项互斥
				if(!option.name.equals("")){
					for(FilterOption subOption:groups.get(position).options){
						if(subOption.name.equals("")){
							subOption.selected = false;
							break;
						}
					}
				}else{
					// In this branch, selecting the option clears every other option in the group,
					// while deselecting it leaves the rest unchanged.
					if(option.selected){
						for(int i=0; i<groups.get(position).options.size(); i++){
							if(i != attrposition){
								groups.get(position).options.get(i).selected = false;
							}
						}
					}
				}
				// setAttrs copies the list again and notifies the grid, which redraws the check
				// boxes with their new states.
				attrAdapter.setAttrs(groups.get(position).options);
			}
		});
		return view;
	}

}
