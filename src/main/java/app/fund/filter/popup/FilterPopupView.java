/*
 * Drawer view that lists filter groups, each with selectable options, and turns the choices into a
 * filter string for the fund product list. The reset button clears every option. The confirm
 * button joins the selected codes of each group, writes the result into the hosting activity's
 * paging state and requests a fresh load. The back button and the Back key both call openEndDrawer
 * on the close callback. Callers fill the groups list that the group adapter reads. The close
 * callback must also be an EndDrawerOpener, or the cast throws.
 */
package app.fund.filter.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fund.company.EndDrawerOpener;
import app.fund.filter.model.FilterGroup;
import app.fund.filter.model.FilterOption;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterPopupView extends RelativeLayout {
	
	public ClickDebounceListener clickListener = new ClickDebounceListener() {
		@Override
		public void onClick(View v) {
			// A click within 800 ms of the previous debounced click, on any of the three buttons,
			// is dropped.
			if (isFastDoubleClick()) {
				return;
			}
			int id = v.getId();
			if (id == R.id.filter_reset) {
				// Clearing the flags on the shared option objects and notifying the group adapter
				// redraws every group's grid with nothing checked.
				for(int i=0; i<groups.size(); i++){
					for(int j=0; j<groups.get(i).options.size(); j++){
						groups.get(i).options.get(j).selected = false;
					}
				}
				groupAdapter.notifyDataSetChanged();
			} else if (id == R.id.select_brand_back_im) {
				((EndDrawerOpener) closeCallback).openEndDrawer();
			} else if (id == R.id.filter_sure) {
				ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
				for(int i=0; i<groups.size(); i++){

					String name = groups.get(i).key;
					String singleAttr = "";
					for(int j=0; j<groups.get(i).options.size(); j++){
						if(groups.get(i).options.get(j).selected){
							// The codes of the selected options in a group are appended one after
							// another to singleAttr through CommonHelper.
							singleAttr = CommonHelper.appendTwoTexts(CommonHelper.newBuilder(singleAttr),groups.get(i).options.get(j).code,"");
						}
					}
					HashMap<String,String> map = new HashMap<String,String>();
					if (name.equals("")){
						map.put("",singleAttr);
					}else if (name.equals("")){
						map.put("",singleAttr);
					}else if (name.equals("")){
						map.put("",singleAttr);
					}else if (name.equals("")){
						map.put("",singleAttr);
					}else{
						map.put("",singleAttr);
					}
					// The list gets one single-entry map per group, in group order, even when
					// nothing in that group is selected.
					list.add(map);
				}
				// filterCallback must actually be an app.fund.company.FilterCallback, because the
				// cast is needed to reach the activity.
				if(filterCallback!=null){
					app.fund.company.FilterCallback callback = (app.fund.company.FilterCallback) filterCallback;
					String filter = "";
					for(HashMap<String,String> map : list){
						for(String key : map.keySet()){
							Object value = map.get(key);
							// Groups with no selection add nothing to the filter string.
							if(TextUtils.isEmpty(value.toString())){
								continue;
							}
							filter = CommonHelper.concatToBuilder(filter, key, "").append(value.toString()).append("").toString();
						}
					}
					FundProductInfoActivity activity = callback.activity;
					activity.filterParam = filter;
					// Clearing the items and resetting the page index, the page sizes and the
					// start key makes the new filter load from the first page into an empty list.
					activity.items.clear();
					activity.pageSize = 20;
					activity.pageIndex = 0;
					activity.initialPageSize = 20;
					activity.startKey = null;
					activity.requestProducts();
				}
				((EndDrawerOpener) closeCallback).openEndDrawer();
			}
		}
	};
	public FilterCallback filterCallback;
	public CloseCallback closeCallback;

	public TextView resetButton;
	public TextView sureButton;
	public ImageView backButton;

    // 属性选项
    public List<FilterOption> attrs;
    public AttrAdapter attrAdapter;
    public View rootView;
    public ListView selectionList;

    public List<FilterGroup> groups;
    public GoodsAttrAdapter groupAdapter;


	public interface CloseCallback {
		void openEndDrawer();
	}


	public interface FilterCallback {

	}

	public void setCloseMenuCallBack(CloseCallback callback) {
		this.closeCallback = callback;
	}

	public void setMyCallBack(FilterCallback callback) {
		this.filterCallback = callback;
	}

    public FilterPopupView(Context context) {
        super(context);
        LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popup_goods_details, this);
        selectionList = (ListView)rootView.findViewById(R.id.selection_list);


		resetButton = (TextView) rootView.findViewById(R.id.filter_reset);
		sureButton = (TextView) rootView.findViewById(R.id.filter_sure);
		backButton = (ImageView) rootView.findViewById(R.id.select_brand_back_im);

		resetButton.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						((EndDrawerOpener) closeCallback).openEndDrawer();
					}
				}
				// Returning true consumes every key event that reaches the root view, not only
				// Back.
				return true;
			}
		});

        attrs = new ArrayList<FilterOption>();
        attrAdapter = new AttrAdapter(context);
        attrAdapter.setAttrs(attrs);


        // groups starts empty and is the same list the group adapter reads, so callers add to it
        // and then notify groupAdapter.
        groups = new ArrayList<FilterGroup>();
        groupAdapter = new GoodsAttrAdapter(context, groups);
        selectionList.setAdapter(groupAdapter);
    }

}
