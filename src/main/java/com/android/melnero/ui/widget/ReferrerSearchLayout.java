/*
 * Combines an auto-complete input with a name label to pick a referrer from a list of "name,code"
 * strings. Callers call initViews to inflate the layout and wire listeners, setData to supply
 * entries, and set scrollView before the input can lose focus. The inner adapter and filter narrow
 * the entries into filteredItems, which is shared state that the dropdown, item clicks and
 * getReferrerInformation all read. Typing or choosing an entry writes the matching name into the
 * label, falling back to the label's inflated text.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferrerSearchLayout extends LinearLayout implements View.OnClickListener, TextWatcher,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the code part of an entry; its text is matched against the second comma-separated
	 * field.
	 */
	public AutoCompleteTextView searchInput;
	public TextView nameView;

	public ImageView arrowView;

	public ReferrerAdapter adapter;

	/**
	 * Every entry is expected as "name,code": the lookups read strs[1], so an entry without a
	 * comma fails there.
	 */
	public List<String> allItems;
	public List<String> filteredItems;

	/**
	 * Captured from the inflated label in initViews and restored whenever the input matches no
	 * entry.
	 */
	public String defaultName;

	public Context context;
	public int scrollOffset = 0;
	public View scrollView;
	public boolean hasFocus;

	public ReferrerSearchLayout(Context context) {
		this(context, null);
	}

	public ReferrerSearchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReferrerSearchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Must run before setData or any listener fires, since every other method reads the views
	 * assigned here.
	 */
	public void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_referrer_search, this);

		searchInput = (AutoCompleteTextView) view.findViewById(R.id.edt_referrer);
		searchInput.addTextChangedListener(this);
		searchInput.setOnFocusChangeListener(this);
		searchInput.setOnItemClickListener(this);

		nameView = (TextView) view.findViewById(R.id.tv_name);
		defaultName = nameView.getText().toString();
		// The label acts as a dropdown trigger only when the layout gives it default text.
		if(!TextUtils.isEmpty(defaultName)){
			nameView.setOnClickListener(this);
		}


		arrowView = (ImageView) view.findViewById(R.id.img_arrow);
		arrowView.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Scans the full list, not the filtered one, so the label tracks the typed code even while
		// the dropdown is narrowed; when several entries share a code the last one wins, and with
		// no match the default name comes back.
		if (allItems != null) {
			String name = defaultName;
			for (int i = 0; i < allItems.size(); i++) {
				String[] strs = allItems.get(i).split("\\,");
				if (strs[1].equals(searchInput.getText().toString().trim())) {
					name = strs[0];
					
				}

			}
			nameView.setText(name);
		}

	}

	/**
	 * Looks up the name in filteredItems and hands the name (null if no entry matched), a comma
	 * and the trimmed input to CommonHelper.appendThreeReturn. If the scan throws, for example
	 * because filteredItems is still null or an entry has no comma, the catch blocks make the same
	 * call with whatever name was found so far.
	 */
	public String getReferrerInformation() {
        StringBuilder builder;
        String name = null;
        String information = searchInput.getText().toString().trim();
        try {
            for (int i = 0; i < filteredItems.size(); i++) {
                String[] strs = filteredItems.get(i).split("\\,");
                if (strs[1].equals(information)) {
                    name = strs[0];
                }
            }
            builder = new StringBuilder();
            return CommonHelper.appendThreeReturn(builder, name, ",", information);
        } catch (Exception e) {
            builder = new StringBuilder();
            return CommonHelper.appendThreeReturn(builder, name, ",", information);
        } catch (Throwable th) {
            builder = new StringBuilder();
            return CommonHelper.appendThreeReturn(builder, name, ",", information);
        }
    }

	@Override
	public void onClick(View view) {
			// Shared by the label and the arrow; a non-empty input resets filteredItems to the
			// whole list so the dropdown is not limited to the last filter result.
			searchInput.showDropDown();
			if (!TextUtils.isEmpty(searchInput.getText().toString())) {
				if (this.adapter != null && allItems != null) {
					filteredItems = allItems;
					adapter.notifyDataSetChanged();
				}
			}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (!hasFocus) {
			// Losing focus scrolls the external container back to the top; scrollView must already
			// be assigned or this dereferences null.
			scrollView.scrollTo(0, 0);
			scrollOffset = 0;
		}
	}

	public void setData(String[] data) {
		// Both lists point to the same fixed-size view of the array, so later filtering replaces
		// filteredItems rather than editing it.
		filteredItems = allItems = Arrays.asList(data);

		// The adapter is created once and attached on the first call; later calls only refresh it.
		if (adapter == null) {
			adapter = new ReferrerAdapter();
			searchInput.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (filteredItems == null) {
			return;
		}

		// The position indexes filteredItems, which matches the rows the dropdown is showing.
		String[] strs = filteredItems.get(position).split("\\,");

		if (strs.length == 2) {
			// Setting the text runs afterTextChanged first, then the chosen entry's name is
			// written to the label; setSelection puts the cursor after the code.
			searchInput.setText(strs[1]);
			searchInput.setSelection(strs[1].length());
            nameView.setText(strs[0]);
            
		}
	}

	/**
	 * Shows filteredItems in the dropdown and supplies the filter that rebuilds that list from
	 * allItems.
	 */
	public class ReferrerAdapter extends BaseAdapter implements Filterable {

		public ReferrerFilter filter;

		@Override
		public int getCount() {
			if (filteredItems != null && filteredItems.size() >= 1) {
				return filteredItems.size();
			}
			return 0;
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new ReferrerFilter();
			}
			return filter;
		}

		@Override
		public Object getItem(int position) {
			if (filteredItems != null && filteredItems.size() >= 1) {
				return filteredItems.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				// Rows are inflated once and their child views cached in an ItemHolder tag so
				// recycled rows skip findViewById.
				convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, null);
				holder = new ItemHolder();

				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);

			} else {
				holder = (ItemHolder) convertView.getTag();

			}
			// The comma becomes two spaces for display, so "abc,123" is shown as "abc  123"; the
			// icon is always hidden.
			holder.textView.setText(filteredItems.get(position).replace(",", "  "));
			holder.imageView.setVisibility(View.GONE);
			return convertView;
		}

		public class ReferrerFilter extends Filter {
			@Override
			public FilterResults performFiltering(CharSequence s) {
				FilterResults filterResuls = new FilterResults();
				List<String> tempResult = new ArrayList<String>();
				if (allItems != null) {
					for (int i = 0; i < allItems.size(); i++) {
						// Plain case-sensitive substring test on the whole entry, so the
						// constraint can match the name or the code.
						if (allItems.get(i).contains(s)) {
							tempResult.add(allItems.get(i));
						}
					}
				}
				filterResuls.count = tempResult.size();
				filterResuls.values = tempResult;
				return filterResuls;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence s, FilterResults result) {
				// A null result falls back to the full list, or to an empty list when no data has
				// been set, so getCount and getView never see null afterwards.
				filteredItems = (List<String>) result.values;
				if (filteredItems == null) {
					if (allItems == null) {
						filteredItems = new ArrayList<String>();
					} else {
						filteredItems = allItems;
					}
				}
				ReferrerAdapter.this.notifyDataSetChanged();
			}
		}

		public class ItemHolder {
			public TextView textView;
			public ImageView imageView;
		}
	}

	public void setArrow(Drawable drawable) {
		if (arrowView != null) {
			arrowView.setImageDrawable(drawable);
		}
	}
}
