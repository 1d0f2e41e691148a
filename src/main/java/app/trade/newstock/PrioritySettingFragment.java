/*
 * New-share priority screen that queries the user's entries, shows each with a spinner of ranks
 * and keeps the chosen ranks in the items for submission. requestPriorityList sends the query.
 * handleResponse turns a successful reply into a PriorityAdapter that orders rows by their current
 * priority, and enables the submit button. Each row's spinner writes its selection back into its
 * PriorityItem through a PrioritySelectListener. One static spinner adapter holding a blank option
 * plus 1..n is shared by all rows. It is dropped whenever a new adapter is built or the view is
 * destroyed. A successful submit reply shows a message and queries again.
 */
package app.trade.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.melnero.R;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import java.util.Hashtable;
import java.util.LinkedList;

public class PrioritySettingFragment extends BaseTradeFragment {
    /**
     * Shared by all rows so the rank list is built once per data set; being static, it outlives a
     * single fragment instance until it is cleared.
     */
    public static HiddenFirstArrayAdapter<String> spinnerAdapter;
    public PriorityAdapter adapter;
    /**
     * Limits reading the arguments to the first onCreateView, so a recreated view keeps listType.
     */
    public boolean initialized;
    /**
     * Rank labels: index 0 is blank and index i holds the text of i.
     */
    public String[] priorityOptions;
    public int listType = -1;
    public ValidationRequest queryListener;
    public View rootView;
    public Button submitButton;
    public ValidationRequest submitListener;
    public ListView tableListView;

    public class HiddenFirstArrayAdapter<T> extends ArrayAdapter<T> {
        public HiddenFirstArrayAdapter(Context context, int id, T[] objects) {
            super(context, id, objects);
        }

        /**
         * Position 0 gets a fresh zero-height, gone TextView, so the blank rank is not offered.
         * Other positions pass null instead of convertView, so the superclass inflates a new view
         * rather than reusing one that could be that hidden view.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View textView;
            if (position == 0) {
                // The empty first entry is hidden in the drop-down list.
                TextView hiddenView = new TextView(getContext());
                textView = hiddenView;
                hiddenView.setHeight(0);
                hiddenView.setVisibility(View.GONE);
            } else {
                textView = super.getDropDownView(position, null, parent);
            }
            parent.setVerticalScrollBarEnabled(false);
            return textView;
        }
    }

    public static class ItemViewHolder {
        public TextView codeText;
        public TextView nameText;
        public Spinner spinner;
        public TextView winText;
    }

    public class PriorityAdapter extends BaseAdapter {
        public LinkedList<PriorityItem> items;

        /**
         * Builds items by insertion into a list kept in ascending priority, with priority 0 (none)
         * after all ranked items. Ties go after earlier arrivals, because only a strictly smaller
         * priority stops the scan. Example: priorities 2, 0, 1 give [2], then [2, 0], then 1 stops
         * before 2, giving [1, 2, 0]. A null packet leaves items null, and getCount then returns
         * 0.
         */
        public PriorityAdapter(RequestPacket requestPacket) {
            if (requestPacket != null) {
                items = new LinkedList<>();
                int count = requestPacket.getCount();
                Hashtable[] rows = requestPacket.rows;
                for (int i = 0; i < count; i++) {
                    PriorityItem priorityItem = new PriorityItem(rows[i], count);
                    // Keep items sorted by priority; items without one go last.
                    int insertIndex = 0;
                    if (priorityItem.priority == 0) {
                        insertIndex = items.size();
                    } else {
                        int index = 0;
                        while (true) {
                            if (index >= items.size()) {
                                break;
                            }
                            int otherPriority = items.get(index).priority;
                            if (otherPriority == 0 || priorityItem.priority < otherPriority) {
                                break;
                            } else {
                                index++;
                            }
                        }
                        insertIndex = index;
                    }
                    items.add(insertIndex, priorityItem);
                }
            }
            // Forces getView to rebuild the shared rank list for the new item count.
            PrioritySettingFragment.spinnerAdapter = null;
        }

        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Out-of-range positions give null, and callers null-check the result.
         */
        public Object getItem(int position) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Row views are recycled: the holder and the row's select listener are stored as tags,
         * with the listener keyed by the spinner id.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            PrioritySelectListener selectListener;
            View view = convertView;
            if (view == null) {
                view = (ViewGroup) PrioritySettingFragment.this.getActivity().getLayoutInflater().inflate(R.layout.trade_newshare_prioritysetting_item, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.nameText = (TextView) view.findViewById(R.id.stockNameTextView);
                itemViewHolder.codeText = (TextView) view.findViewById(R.id.stockCodeTextView);
                itemViewHolder.winText = (TextView) view.findViewById(R.id.winNumberCodeTextView);
                itemViewHolder.spinner = (Spinner) view.findViewById(R.id.prioritySpinner);
                selectListener = new PrioritySelectListener();
                itemViewHolder.spinner.setOnItemSelectedListener(selectListener);
                view.setTag(itemViewHolder);
                view.setTag(itemViewHolder.spinner.getId(), selectListener);
            } else {
                ItemViewHolder holder = (ItemViewHolder) view.getTag();
                selectListener = (PrioritySelectListener) view.getTag(holder.spinner.getId());
                itemViewHolder = holder;
            }
            // A position beyond the current items returns the view without binding it.
            if (getCount() <= position) {
                return view;
            }
            // The listener's position is updated before setSelection, so any selection callback
            // fired by rebinding writes to this row's item and not to the item the recycled view
            // showed before.
            selectListener.position = position;
            PriorityItem priorityItem = (PriorityItem) getItem(position);
            if (priorityItem != null) {
                itemViewHolder.nameText.setText(priorityItem.name);
                itemViewHolder.codeText.setText(priorityItem.code);
                itemViewHolder.winText.setText(priorityItem.winNumber);
                // Rebuilt only when missing or when sized for another count; n items need n+1
                // options, so 3 items give blank, 1, 2, 3.
                if (PrioritySettingFragment.spinnerAdapter == null || PrioritySettingFragment.spinnerAdapter.getCount() != getCount() + 1) {
                    int count = getCount();
                    PrioritySettingFragment.this.priorityOptions = new String[(count + 1)];
                    PrioritySettingFragment.this.priorityOptions[0] = "";
                    for (int i = 1; i < PrioritySettingFragment.this.priorityOptions.length; i++) {
                        PrioritySettingFragment.this.priorityOptions[i] = String.valueOf(i);
                    }
                    PrioritySettingFragment.spinnerAdapter = new HiddenFirstArrayAdapter<>(PrioritySettingFragment.this.getActivity(), 17367048, PrioritySettingFragment.this.priorityOptions);
                    PrioritySettingFragment.spinnerAdapter.setDropDownViewResource(17367049);
                }
                itemViewHolder.spinner.setAdapter(PrioritySettingFragment.spinnerAdapter);
                // Priority doubles as the option index, so 0 selects the hidden blank entry.
                itemViewHolder.spinner.setSelection(priorityItem.priority);
            }
            return view;
        }
    }

    public class PrioritySelectListener implements AdapterView.OnItemSelectedListener {
        public int position;

        /**
         * Stores the chosen option index as the item's priority, where index 0 means no priority.
         * The row order is not changed until a new adapter is built.
         */
        public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
            PriorityItem priorityItem = (PriorityItem) PrioritySettingFragment.this.adapter.getItem(position);
            if (priorityItem != null) {
                priorityItem.priority = index;
            }
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Returns 0 and has no side effect; callers ignore the value.
     */
    public static int invalidPriority() {
        return 0;
    }

    /**
     * Code 12940 is used when accountMode is 1 and 12926 otherwise; list type 8192 adds 1026 set
     * to 2. The new listener replaces queryListener, so replies to earlier queries no longer match
     * in handleResponse.
     */
    public final void requestPriorityList() {
        RequestPacket packet = TradeManager.createRequest(TradeManager.accountMode == 1 ? "12940" : "12926");
        packet.params.put("1206", String.valueOf(0));
        packet.params.put("1277", String.valueOf(100));
        packet.params.put("6133", String.valueOf(0));
        packet.params.put("2315", "4");
        packet.params.put("1972", "");
        if (listType == 8192) {
            packet.params.put("1026", "2");
        }
        DataPacket[] dps = { new DataPacket(packet.build()) };
        queryListener = new ValidationRequest(dps);
        registRequestListener(queryListener);
        sendRequest(queryListener, true);
    }

    public void beforeHidden() {
        super.beforeHidden();
    }

    /**
     * Each non-null response is parsed first, then matched by identity against the query and
     * submit listeners. An empty successful query only changes the list background; a failed one
     * shows a toast.
     */
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        if (response != null) {
            RequestPacket parse = RequestPacket.parse(((ResponsePacket) response).getMessage().data);
            if (requestable == queryListener) {
                if (parse.isSuccess()) {
                    if (parse.getCount() == 0) {
                        tableListView.setBackgroundResource(R.drawable.norecord);
                    } else {
                        tableListView.setBackgroundResource(R.drawable.white_shadow_bg);
                        adapter = new PriorityAdapter(parse);
                        tableListView.setAdapter(adapter);
                        submitButton.setEnabled(true);
                    }
                } else {
                    CommonHelper.showToastAt(parse, getActivity(), 0, 17, 0, 0);
                }
            }
            // After a successful submit with at least one row, field 1273 of row 0 is shown and
            // the list is queried again, which rebuilds the adapter in the new order.
            if (requestable == submitListener) {
                if (parse.isSuccess()) {
                    if (parse.getCount() != 0) {
                        showMessage(parse.getValue(0, "1273"));
                        requestPriorityList();
                    }
                } else {
                    CommonHelper.showToastAt(parse, getActivity(), 0, 17, 0, 0);
                }
            }
        }
    }

    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
    }

    public void netException(Requestable requestable, Exception exception) {
        super.netException(requestable, exception);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, wires the submit button and starts a query each time the view is
     * created.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_newshare_prioritysetting_layout, container, false);
        tableListView = (ListView) rootView.findViewById(R.id.priorityListView);
        submitButton = (Button) rootView.findViewById(R.id.prioritySubmitButton);
        submitButton.setOnClickListener(new ConfirmClickListener(this));
        if (!initialized) {
            initialized = true;
            Bundle args = getArguments();
            if (args != null) {
                listType = args.getInt("type", -1);
            }
        }
        // List type 8192 relabels the name and code column headers.
        if (listType == 8192) {
            ((TextView) rootView.findViewById(R.id.tv_name)).setText("债券名称");
            ((TextView) rootView.findViewById(R.id.tv_code)).setText("债券代码");
        }
        requestPriorityList();
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static adapter so the next view does not reuse one built with this activity
        // as its context.
        PrioritySettingFragment.spinnerAdapter = null;
    }

    public void onResume() {
        super.onResume();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Queries again when shown, but only once the view exists; the first query comes from
     * onCreateView.
     */
    public void show() {
        super.show();
        if (rootView != null) {
            requestPriorityList();
        }
    }

    public class PriorityItem {
        public String code;
        public String extra;
        public String name;
        public int priority;
        public String winNumber;

        /**
         * maxPriority is the reply's row count. Field 3204 must parse and lie in 1..maxPriority,
         * or priority becomes 0. With 3 rows, 5 becomes 0, and the default "--" fails to parse and
         * also becomes 0. A null row leaves all fields null and priority 0.
         */
        public PriorityItem(Hashtable<String, String> result, int maxPriority) {
            if (result != null) {
                name = valueOr(result, "1037", "--");
                code = valueOr(result, "1036", "--");
                winNumber = valueOr(result, "1219", "--");
                extra = valueOr(result, "1800", "--");
                try {
                    priority = Integer.parseInt(valueOr(result, "3204", "--"));
                    if (priority < 1 || priority > maxPriority) {
                        PrioritySettingFragment.invalidPriority();
                        priority = 0;
                    }
                } catch (NumberFormatException e) {
                    PrioritySettingFragment.invalidPriority();
                    priority = 0;
                }
            }
        }

        /**
         * Returns the default when the key is absent or maps to null; a stored value is cast to
         * String.
         */
        public String valueOr(Hashtable<String, String> result, String fieldId, String defaultValue) {
            String value = defaultValue;
            if (result.containsKey(fieldId)) {
                Object val = result.get(fieldId);
                if (val != null) {
                    value = (String) val;
                }
            }
            return value;
        }
    }
}
