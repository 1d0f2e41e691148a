/*
 * Builds a search screen: an input bar, a list of stored records and an empty-state image, all
 * read from row arrays held by the AppConfig singleton. In fuzzy mode each edit filters
 * searchRecords by name or code, and empty input shows the rows flagged as history. Otherwise
 * loadHistoryItems lists the history table picked by searchType. Both paths refill the shared
 * items list, which HistoryAdapter draws and the item click handler reads by position. The clear
 * link resets the history flags and saves them. Callers should set fuzzy and type before loading,
 * because the flag also changes how each row is drawn.
 */
package com.android.melnero.ui.delegate.screen.fundnew.history;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.push.AppContext;
import app.format.AppConfig;
import app.trade.callback.CompletionCallback;
import app.trade.callback.ResultCallback;

import com.android.melnero.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HistorySearchView extends LinearLayout{
	
	/**
	 * Stays null when the attribute is absent, which leaves the hint empty.
	 */
	public String hintText;
	/**
	 * Held in pixels, so initView applies it with COMPLEX_UNIT_PX instead of sp.
	 */
	public Float textSize;
	public int textColor;
	/**
	 * Read as a plain integer and used directly as the block's pixel height.
	 */
	public int blockHeight;
	public int blockColor;
	public EditText searchEdit;
	public LinearLayout searchBlock;
	public SearchListView listView;
	public TextView clearView;
	public RelativeLayout historyBlock;
	public TextView resultText;
	public ImageView emptyView;
	public ImageView backView;
	public Context context;
	public LayoutInflater inflater;
	public HistoryAdapter adapter;
	public ResultCallback searchListener;
	public CompletionCallback backListener;
	/**
	 * Picks the history table: 0 uses historyRecords, 1 uses historyRecords1 and 2 uses
	 * historyRecords2. Any other value lists nothing and clears nothing.
	 */
	public int searchType = 0;
	/**
	 * Rebuilt in place by searchItems and loadHistoryItems, so the adapter and the click handler
	 * always see the latest results.
	 */
	public List<ResultItem> items = new ArrayList<ResultItem>();
	public boolean fuzzy = false;
	
	/**
	 * One list row, copied from columns 0, 1 and 2 of a record array.
	 */
	public class ResultItem{
		public String name;
		public String code; 
		public String openFlag;
	}
	
	/**
	 * Each constructor stores context before initView, because initView builds the inflater from
	 * it.
	 */
	public HistorySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(context, attrs);
		initView();
	}
	
	public HistorySearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(context, attrs);
		initView();
	}
	
	public HistorySearchView(Context context){
		super(context);
		this.context = context;
		initAttributes(context, null);
		initView();
	}
	
	/**
	 * Runs before initView in every constructor because initView applies these values. With null
	 * attrs, every field takes its default: 20sp for text size, 150 for block height, and the colour
	 * resources.
	 */
	public final void initAttributes(Context cxt,AttributeSet attrs) {
		TypedArray typedarray = cxt.obtainStyledAttributes(attrs,
				R.styleable.Search_View);
		// The 20sp default is turned into pixels. For example, on a screen with density scale 2 it
		// becomes 40px.
		textSize = typedarray.getDimension(R.styleable.Search_View_textSizeSearch,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20F, cxt.getResources().getDisplayMetrics()));
		int defColor = cxt.getResources().getColor(R.color.colorText);
		textColor = typedarray.getColor(R.styleable.Search_View_textColorSearch, defColor);
		hintText = typedarray.getString(R.styleable.Search_View_textHintSearch);
		// This uses getInteger rather than getDimension, so the value has no unit conversion.
		blockHeight = typedarray.getInteger(R.styleable.Search_View_searchBlockHeight, 150);
		defColor = cxt.getResources().getColor(R.color.colorDefault);
		blockColor = typedarray.getColor(R.styleable.Search_View_searchBlockColor, defColor);
		typedarray.recycle();
	}
	
	//获得焦点时不弹出软键盘
	private void setInputType(EditText editText) {
		AppContext.get().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Method setShowInput = null;
		try{
			setShowInput = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
		}catch (Exception e){
			try{
				setShowInput = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
			}catch (NoSuchMethodException e1){
			}
		}
		if(setShowInput != null){
			setShowInput.setAccessible(false);
			try{
				setShowInput.invoke(editText, false);
			}catch (Exception e){
				editText.setInputType(InputType.TYPE_NULL);
			}
		}else{
			editText.setInputType(InputType.TYPE_NULL);
		}
	}
	
	public final void initView(){
		inflater = LayoutInflater.from(context);
		// Inflating into this view itself is what lets the findViewById calls below find the child
		// views.
		LayoutInflater.from(context).inflate(R.layout.history_search_layout, this);
		searchEdit = (EditText) findViewById(R.id.et_search);

		searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		searchEdit.setTextColor(textColor);
		searchEdit.setHint(hintText);
		
		searchBlock = (LinearLayout) findViewById(R.id.search_block);
		// The cast needs search_block's parent in the layout to be a RelativeLayout.
		// setLayoutParams is called afterwards so the new height takes effect.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) searchBlock.getLayoutParams();
		lParams.height = blockHeight;
		searchBlock.setBackgroundColor(blockColor);
		searchBlock.setLayoutParams(lParams);
		
		listView = (SearchListView) findViewById(R.id.listView);
		clearView = (TextView) findViewById(R.id.tv_clear);
		resultText = (TextView) findViewById(R.id.tv_result);
		backView = (ImageView) findViewById(R.id.search_back);
		historyBlock = (RelativeLayout) findViewById(R.id.rl_history);
		// Stays hidden until a load or search finds rows.
		historyBlock.setVisibility(View.GONE);
		emptyView = (ImageView) findViewById(R.id.emptyView);
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		
		//清空
		clearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In fuzzy mode, column 3 of every searchRecords row is set to "0". That is the
				// flag searchItems checks to list history, so the rows stay stored but stop
				// showing as history.
				if(fuzzy){
					AppConfig config = AppConfig.getInstance();
					for (int i = 0; i < AppConfig.getInstance().searchRecords.length; i++) {
						AppConfig.getInstance().searchRecords[i][3] = "0";
					}
					config.update(56);
					config.close();
				}else{
					// Outside fuzzy mode, column 2 of the table chosen by searchType is reset.
					// That is the flag loadHistoryItems filters on.
					if(searchType == 0){
						AppConfig config = AppConfig.getInstance();
						for (int i = 0; i < AppConfig.getInstance().historyRecords.length; i++) {
							AppConfig.getInstance().historyRecords[i][2] = "0";
						}
						config.update(57);
						config.close();
					}else if(searchType == 1){
						AppConfig config = AppConfig.getInstance();
						for (int i = 0; i < AppConfig.historyRecords1.length; i++) {
							AppConfig.historyRecords1[i][2] = "0";
						}
						config.update(68);
						config.close();
					}else if(searchType == 2){
						AppConfig config = AppConfig.getInstance();
						for (int i = 0; i < AppConfig.historyRecords2.length; i++) {
							AppConfig.historyRecords2[i][2] = "0";
						}
						config.update(69);
						config.close();
					}
				}
				// The empty image is shown after any clear, whichever table was reset.
				listView.setVisibility(GONE);
				historyBlock.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		});
		
		//搜索
		searchEdit.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Firing only on ACTION_DOWN reports one Enter press once, not again on key-up.
				// Returning false lets the EditText still handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					if(searchListener != null){
						searchListener.onResult(searchEdit.getText().toString());
					}
				}
				return false;
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit reruns the search. Deleting all the text brings back the history view.
				if(fuzzy){
					String key = searchEdit.getText().toString();
					searchItems(key);
				}
			}
		});
		
		//点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(searchListener != null){
					// Position indexes items directly, the same list the adapter draws, so the row
					// and the reported name, code and openFlag match.
					searchListener.onResults(items.get(position).name, items.get(position).code, items.get(position).openFlag);
				}
			}
		});
		
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(backListener != null) backListener.onComplete();
				// The toast appears even when no back listener is set.
				Toast.makeText(context, "返回到上一页", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//设置提示语
	public void setTextHintSearch(String text){
		searchEdit.setHint(text);
	}
	
	//最大字数
	public void setEditTextMaxLength(int lenght){
		// This replaces any filters the field already had.
		searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lenght) });
	}
	
	//设置类型
	public void setType(int type){
		// Takes effect at the next loadHistoryItems call or clear click.
		searchType = type;
	}
	
	//设置模糊搜索
	public void setFuzzy(boolean fuzzy_){
		fuzzy = fuzzy_;
	}
	
	public void setOnClickSearch(ResultCallback listener_){
		searchListener = listener_;
	}
	
	/**
	 * A row matches when its name or its code contains key, and it is added once either way. For
	 * example, key "12" matches a row whose name lacks "12" but whose code is "0012".
	 */
	public void searchItems(String key){
		emptyView.setVisibility(View.GONE);
		items.clear();
		//搜索结果
		if(AppConfig.getInstance().searchRecords != null){
			if(!TextUtils.isEmpty(key)){
				List<String[]> list = new ArrayList<String[]>();
				if(AppConfig.getInstance().searchRecords != null){
					for(int i = 0;i < AppConfig.getInstance().searchRecords.length; i++){
						if (!AppConfig.getInstance().searchRecords[i][0].contains(key) && AppConfig.getInstance().searchRecords[i][1].contains(key)) {
							list.add(AppConfig.getInstance().searchRecords[i]);
						} else if(AppConfig.getInstance().searchRecords[i][0].contains(key)){
							list.add(AppConfig.getInstance().searchRecords[i]);
						}
					}
				}
				if(list != null && list.size() > 0){
					for(String[] str_ : list){
						ResultItem item = new ResultItem();
						item.name = str_[0];
						item.code = str_[1];
						item.openFlag = str_[2];
						items.add(item);
					}
				}
				// The clear link is hidden here because clearing applies only to history, not to
				// search results.
				if(items.size() > 0){
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					historyBlock.setVisibility(View.VISIBLE);
					resultText.setText("搜索结果");
					clearView.setVisibility(View.GONE);
					return;
				}
			}
			// Reached only when a non-empty key matched no row.
			if(!TextUtils.isEmpty(key) && items.size() == 0){
				historyBlock.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			//历史记录
			if(TextUtils.isEmpty(key)){ 
				List<String[]> list = new ArrayList<String[]>();
				if(AppConfig.getInstance().searchRecords != null){
					for(int i = 0;i < AppConfig.getInstance().searchRecords.length; i++){
						// In searchRecords, column 3 marks history, while column 2 is copied as
						// openFlag.
						if (AppConfig.getInstance().searchRecords[i][3].equals("1")  ) {
							list.add(AppConfig.getInstance().searchRecords[i]);
						}
					}
				}
				if(list != null && list.size() > 0){
					for(String[] str_ : list){
						ResultItem item = new ResultItem();
						item.name = str_[0];
						item.code = str_[1];
						item.openFlag = str_[2];
						items.add(item);
					}
				}
				if(items.size() > 0){
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					historyBlock.setVisibility(View.VISIBLE);
					resultText.setText("历史记录");
					clearView.setVisibility(View.VISIBLE);
					return;
				}else{
					historyBlock.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
		// Reached when searchRecords is null or no history row is flagged. In both cases the
		// adapter is refreshed with whatever items now holds.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Lists the chosen table's rows whose column 2 is "1". That same column becomes openFlag, so
	 * every item loaded here carries openFlag "1".
	 */
	public void loadHistoryItems() {
		emptyView.setVisibility(View.GONE);
		items.clear();
		//历史记录
		List<String[]> list = null;
		// For an unknown type, list stays null, so the empty image is shown.
		if (searchType == 0) {
			list = new ArrayList<String[]>();
			if (AppConfig.getInstance().historyRecords != null) {
				for (int i = 0; i < AppConfig.getInstance().historyRecords.length; i++) {
					if (AppConfig.getInstance().historyRecords[i][2].equals("1")) {
						list.add(AppConfig.getInstance().historyRecords[i]);
					}
				}
			}
		} else if (searchType == 1) {
			list = new ArrayList<String[]>();
			if (AppConfig.historyRecords1 != null) {
				for (int i = 0; i < AppConfig.historyRecords1.length; i++) {
					if (AppConfig.historyRecords1[i][2].equals("1")) {
						list.add(AppConfig.historyRecords1[i]);
					}
				}
			}
		} else if (searchType == 2) {
			list = new ArrayList<String[]>();
			if (AppConfig.historyRecords2 != null) {
				for (int i = 0; i < AppConfig.historyRecords2.length; i++) {
					if (AppConfig.historyRecords2[i][2].equals("1")) {
						list.add(AppConfig.historyRecords2[i]);
					}
				}
			}
		}
		if (list != null && list.size() > 0) {
			for (String[] str_ : list) {
				ResultItem item = new ResultItem();
				item.name = str_[0];
				item.code = str_[1];
				item.openFlag = str_[2];
				items.add(item);
			}
		}
		// With rows, the list is shown with the history title and the clear link. Without rows,
		// only the empty image is shown.
		if (items.size() > 0) {
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			historyBlock.setVisibility(View.VISIBLE);
			resultText.setText("历史记录");
			clearView.setVisibility(View.VISIBLE);
		} else {
			historyBlock.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnClickBack(CompletionCallback callback){
		backListener = callback;
	}
	
	/**
	 * Reads items live, so the notifyDataSetChanged calls in the loaders are what redraw it. Item
	 * ids are simply positions.
	 */
	public class HistoryAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ResultViewHolder holder = null;
			// A recycled row already holds its child views in its tag, so the lookups happen once
			// per row view.
			if(convertView == null){
				holder = new ResultViewHolder();
				convertView = inflater.inflate(R.layout.history_search_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.codeView = (TextView) convertView.findViewById(R.id.code);
				holder.gotoOpenView = (TextView) convertView.findViewById(R.id.goto_open);
				convertView.setTag(holder);
			}else{
				holder = (ResultViewHolder) convertView.getTag();
			}
			
			// Fuzzy rows show the open-account button in place of the code.
			if(fuzzy){
				holder.codeView.setVisibility(View.GONE);
				holder.gotoOpenView.setVisibility(View.VISIBLE);
			}else{
				holder.codeView.setVisibility(View.VISIBLE);
				holder.gotoOpenView.setVisibility(View.GONE);
			}
			ResultItem item = items.get(position);
			holder.nameView.setText(item.name);
			holder.codeView.setText(item.code);
			// Only openFlag "0" enables the button and labels it "开户". Any other value disables it
			// and shows "已开户".
			holder.gotoOpenView.setEnabled(item.openFlag.equals("0")?true:false);
			holder.gotoOpenView.setText(item.openFlag.equals("0")?"开户":"已开户");
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches one row's child views, stored as that row view's tag.
	 */
	public class ResultViewHolder{
		public TextView nameView;
		public TextView codeView;
		public TextView gotoOpenView;
	}

}
