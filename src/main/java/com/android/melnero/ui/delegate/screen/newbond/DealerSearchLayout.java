/*
 * A compound view that pairs an AutoCompleteTextView with an arrow button for picking one entry
 * from a list of comma-separated strings, where the first part is read as a code and the second as
 * a name. initView must run before the view is sized and before setData, because onSizeChanged,
 * setData and the click handlers all use edtReferrer. bindAnchor must run before the field can
 * lose focus, because onFocusChange scrolls anchorView. setData stores the list in both allItems
 * and filteredItems, and the inner adapter renders filteredItems. Picking an item writes its text,
 * optionally reformatted by ItemTextFormatter, and getReferrerInformation maps the typed name back
 * to its code.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bond.dealobject.KeyboardScrollListener;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DealerSearchLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    public Context context;
    /**
     * filteredItems is what the dropdown shows. After setData, both fields point to the same list;
     * filtering then replaces filteredItems with the filter's result.
     */
    public List<String> allItems;
    public List<String> filteredItems;

    public AutoCompleteTextView edtReferrer;
    public ImageView arrowImage;
    public DealerAdapter adapter;
    public ItemTextFormatter selectListener;
    public boolean hasFocus;
    /**
     * Set by bindAnchor; on focus loss it is scrolled back to 0,0, so it must be bound before
     * focus can leave the field.
     */
    public View anchorView;
    /**
     * Reset to 0, together with the anchor's scroll, whenever the text field loses focus.
     */
    public int scrollOffset = 0;

    public DealerSearchLayout(Context context) {
        this(context, null);
    }

    public DealerSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; no child views exist until initView inflates the layout.
     */
    public DealerSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void initView() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dealer_search, this);
        edtReferrer = (AutoCompleteTextView) view.findViewById(R.id.edt_referrer);
        edtReferrer.setOnFocusChangeListener(this);
        edtReferrer.setOnItemClickListener(this);
        arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        arrowImage.setOnClickListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes the dropdown as wide as the whole layout rather than just the text field.
        edtReferrer.setDropDownWidth(w);
    }

    public String getText() {
        return this.edtReferrer.getText().toString();
    }

    /**
     * Compares the trimmed text with the second comma part of each item, and the last match wins.
     * For example, items ["001,Alpha"] and the text " Alpha " give "001,Alpha"; with no match,
     * code stays null and the result is "null,Alpha". An item without a comma, or a null allItems,
     * throws, and the return in finally discards that exception, so whatever code was found so far
     * is still returned.
     */
    public String getReferrerInformation() {
        String name = edtReferrer.getText().toString().trim();
        String code = null;
        try {
            for (int i = 0; i < allItems.size(); i++) {
                String item = allItems.get(i);
                String[] v = item.split("\\,");
                if (v[1].equals(name)) {
                    code = v[0];
                }
            }
        } catch (Exception e) {
        } finally {
            return new StringBuilder().append(code).append(",").append(name).toString();
        }
    }

    public AutoCompleteTextView getEdtReferrer() {
        return this.edtReferrer;
    }

    public void onClick(View v) {
        // The arrow toggles the dropdown: it closes the dropdown when it is open and opens it
        // otherwise.
        if (edtReferrer.isPopupShowing()) {
            edtReferrer.dismissDropDown();
        } else {
            edtReferrer.showDropDown();
            String content = edtReferrer.getText().toString();
            // Typing runs DealerFilter, which leaves filteredItems empty. Opening the dropdown
            // with text present therefore restores the full list.
            if (!TextUtils.isEmpty(content) && adapter != null && this.allItems != null) {
                this.filteredItems = this.allItems;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (!hasFocus) {
            anchorView.scrollTo(0, 0);
            scrollOffset = 0;
        }
    }

    /**
     * Both fields hold the caller's list by reference. The adapter is created and attached only on
     * the first call; later calls just notify it.
     */
    public void setData(List<String> data) {
        this.allItems = data;
        this.filteredItems = data;
        if (adapter == null) {
            adapter = new DealerAdapter();
            edtReferrer.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(String[] data) {
        // Arrays.asList gives a fixed-size list backed by the caller's array, so later changes to
        // that array show up in the dropdown.
        this.allItems = Arrays.asList(data);
        this.filteredItems = this.allItems;
        if (adapter == null) {
            adapter = new DealerAdapter();
            edtReferrer.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes filteredItems, the same list getView rendered the row from.
        if (filteredItems == null) return;
        String item = filteredItems.get(position);
        // With a formatter, its output replaces the raw item text; without one, the raw text is
        // used. The cursor is moved to the end in both cases.
        if (selectListener != null) {
            String formattedItem = selectListener.formatItem(item);
            edtReferrer.setText(formattedItem);

            // 设置光标位置
            Editable editable = edtReferrer.getText();
            Selection.setSelection(editable, editable.length());
            return;
        }

        // 设置内容
        edtReferrer.setText(item);

        // 设置光标位置
        Editable editable = edtReferrer.getText();
        Selection.setSelection(editable, editable.length());

    }

    public void setOnSelectItemListener(ItemTextFormatter selectItemListener) {
        this.selectListener = selectItemListener;
    }

    public interface ItemTextFormatter {
        String formatItem(String item);
    }

    public class DealerAdapter extends BaseAdapter implements Filterable {

        public DealerFilter filter;

        @Override
        public int getCount() {
            // Null or empty filteredItems counts as zero rows, so the dropdown shows nothing
            // instead of failing.
            if (filteredItems == null || filteredItems.size() < 1) {
                return 0;
            }
            return filteredItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (filteredItems == null || filteredItems.size() < 1) {
                return null;
            }
            return filteredItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            // Created once on first request and then reused.
            if (filter == null) {
                filter = new DealerFilter();
            }

            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                // Inflated without a parent; recycled rows reuse the ViewHolder stored in the
                // view's tag.
                view = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) view.findViewById(R.id.text);
                viewHolder.text.setTextSize(14);
                viewHolder.icon = (ImageView) view.findViewById(R.id.image);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.text.setText(filteredItems.get(position));
            // The icon is hidden on every row, so only the text shows.
            viewHolder.icon.setVisibility(View.GONE);
            return view;
        }

        /**
         * 匹配条件 过滤器
         */
        public class DealerFilter extends Filter {

            // 不做匹配,始终返回空结果
            @Override
            public FilterResults performFiltering(CharSequence key) {
                FilterResults filterResults = new FilterResults();
                List<String> tempFilterList = new ArrayList<String>();

                // Because the result is an empty list and not null, publishResults never falls
                // back to allItems; every typed key leaves the dropdown empty until the arrow
                // restores the full list.
                filterResults.count = tempFilterList.size();
                filterResults.values = tempFilterList;

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence contraint, FilterResults results) {
                filteredItems = (List<String>) results.values;
                // The fallback applies only to null values: allItems if it is set, otherwise a new
                // empty list.
                if (filteredItems == null) {
                    if (allItems == null) {
                        filteredItems = new ArrayList<String>();
                    } else {
                        filteredItems = allItems;
                    }
                }
                notifyDataSetChanged();
            }
        }

        public class ViewHolder {
            public TextView text;
            public ImageView icon;
        }
    }

    /**
     * Stores the anchor for onFocusChange and registers a KeyboardScrollListener on the anchor's
     * ViewTreeObserver; each call adds another listener rather than replacing the earlier one.
     */
    public void bindAnchor(View anchor, View view) {
        this.anchorView = anchor;
        ViewTreeObserver observer = anchor.getViewTreeObserver();
        KeyboardScrollListener listener =
                new KeyboardScrollListener(this, anchor, view);
        observer.addOnGlobalLayoutListener(listener);
    }

    public void setArrow(Drawable drawable) {
        // The null check means a call made before initView is ignored.
        if (arrowImage != null) arrowImage.setImageDrawable(drawable);
    }

}
