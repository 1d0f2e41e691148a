/*
 * A stock-code input box that asks the server for matching securities as the user types and offers
 * the matches in a drop-down popup. A TradeHandler message with what 1 reads the trimmed input,
 * picks request protocol 3346 or 2943, and sends it with this view as listener. handleResponse
 * decodes the reply, drops certain security types, and then either selects a single match at once
 * or fills the adapter's list and shows the popup. Tapping a row writes the plain code back into
 * the input, while selectStock records selectedCode and informs the FuzzyQueryListener. Once
 * selectedCode is set, replies are ignored until setStockCode clears it.
 */
package com.android.dazhihui.ui.delegate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.BaseRequest;
import app.net.protocol.ScreenRequest;
import app.trade.cancel.CommitItem;
import app.trade.listener.StockFuzzyTextWatcher;
import app.trade.listener.ClearTextClickListener;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TradeStockFuzzyQueryView extends LinearLayout implements RequestListener {
    public View anchorView;
    public EditText etCode;
    public boolean fiveDigitCode = false;
    public FuzzyQueryListener listener;
    public StockAdapter adapter;
    public TradeHandler handler;
    public ImageView imgClear;
    public boolean itemClicked = false;
    public ListView listView;
    public LayoutInflater inflater;
    public View mainView;
    public View popupContent;

    public PopupWindow popupWindow;
    /**
     * Stays -1 until a row is tapped, then holds that row's position in stockList.
     */
    public int selectedIndex = -1;
    /**
     * When set, a search reply whose item code contains this text, or is contained in it, is
     * selected at once instead of being listed.
     */
    public String holdingStockName;
    /**
     * setData swaps in a new list object rather than copying, and the adapter reads this field on
     * every call, so it always shows the current rows.
     */
    public List<CommitItem> stockList;
    /**
     * Together with app type 8639, this switches queries to protocol 3346 and keeps only reply
     * entries with bit 19 set in their timestamp.
     */
    public boolean specialMode = false;
    public CustomTextView tvName;
    /**
     * Null while searching. selectStock sets it to the plain form of the chosen item's name, and
     * setStockCode resets it. handleResponse ignores every reply while it is non-null.
     */
    public String selectedCode;

    public static class TradeHandler extends Handler {

        /**
         * The view is held weakly so queued messages do not keep a detached view alive; a message
         * that arrives after the view is collected is dropped at the null check.
         */
        public WeakReference<TradeStockFuzzyQueryView> viewRef;

        public TradeHandler(TradeStockFuzzyQueryView context) {
            this.viewRef = new WeakReference<TradeStockFuzzyQueryView>(context);
        }

        @Override
        public void handleMessage(Message msg) {

            TradeStockFuzzyQueryView view = this.viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // An empty input sends nothing. Protocol 3346 is used when the extended market
                    // is on, or for app type 8639 in special mode, and 2943 otherwise;
                    // handleResponse reads the extra per-entry fields only for a 3346 reply.
                    if (CommonHelper.editTextLength(view.etCode) != 0) {
                        int protocol;
                        if (AppConfig.isExtendedMarketEnabled()
                                || (AppConfig.getAppType() == 8639
                                && view.specialMode)) {
                            protocol = 3346;
                        } else {
                            protocol = 2943;
                        }
                        PacketWriter writer = new PacketWriter(protocol);
                        writer.writeString(view.etCode.getText().toString().trim().toUpperCase());
                        BaseRequest request = new ScreenRequest(writer);
                        // The trimmed text travels with the request so handleResponse can check
                        // its length, since a six-character query with exactly one match is
                        // selected without showing the list.
                        request.extra = CommonHelper.editTextTrimmed(view.etCode);
                        request.setListener(view);
                        NetworkManager.getInstance().sendRequest(request);
                    }
                    break;
                case 2:
                    // The listener is asked only while no stock has been selected, with msg.obj
                    // passed as text. handleResponse removes pending what-2 messages when it shows
                    // a list.
                    if (TextUtils.isEmpty(view.selectedCode)) {
                        view.listener.onQueryNeeded(String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    }

    public TradeStockFuzzyQueryView(Context context) {
        super(context);

        this.init(context);
    }

    public TradeStockFuzzyQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }

    public final void init(Context context) {
        this.handler = new TradeHandler(this);

        this.inflater = LayoutInflater.from(context);
        this.mainView = this.inflater.inflate(R.layout.tradestock_fuzzyquery_main_layout, this);
        this.etCode = this.findViewById(R.id.et_code);
        this.tvName = this.findViewById(R.id.tv_name);
        this.imgClear = this.findViewById(R.id.img_clear);
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        CommonHelper.setPopupBackgroundColor(Color.TRANSPARENT, this.popupWindow);
        // A non-focusable popup leaves input focus, and with it the keyboard, on etCode while the
        // list is open.
        this.popupWindow.setFocusable(false);
        // The popup content is inflated without a parent, and showPopup resizes its list view's
        // layout params before each show.
        this.popupContent = (LinearLayout) LinearLayout.inflate(this.getContext(), R.layout.tradestock_fuzzyqurty_layout, null);
        this.listView = this.popupContent.findViewById(R.id.listview);
        this.stockList = new ArrayList<>();
        this.adapter = new StockAdapter();
        this.listView.setAdapter(this.adapter);
        this.popupWindow.setContentView(this.popupContent);
        this.etCode.addTextChangedListener(new StockFuzzyTextWatcher(this));
        this.imgClear.setOnClickListener(new ClearTextClickListener(this));
    }

    private void setData(List<CommitItem> list) {
        // A null or empty list clears the rows and closes the popup. Otherwise the given list
        // becomes stockList and the adapter is told to redraw.
        if (list == null || list.size() == 0) {
            this.stockList.clear();
            this.dismissPopup();
        } else {
            this.stockList = list;
            this.adapter.notifyDataSetChanged();
            this.showPopup();
        }
    }

    public void clearText() {
        this.etCode.setText("");
    }

    /** Empties the input and closes the match list, as when the page is left. */
    public void reset() {
        clearText();
        dismissPopup();
    }

    public void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }

    }

    public void setAnchorView(View view){
        this.anchorView = view;
    }

    public final void showPopup() {
        // At most four rows are shown at once
        int itemCount = this.stockList.size();
        if (itemCount > 4) {
            itemCount = 4;
        }

        // The width follows the anchor view when one was set, and the input box otherwise. The
        // height is dip50 per row, capped at four rows: seven matches give 4 × dip50, and two give
        // 2 × dip50.
        this.listView.getLayoutParams().width = this.anchorView == null ? this.etCode.getWidth() : this.anchorView.getWidth();
        this.listView.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.dip50) * itemCount;
        // The popup is shown only for an Activity context that is not finishing. For any other
        // context the list is resized but nothing is shown.
        if (this.getContext() != null) {
            if (this.getContext() instanceof Activity) {
                if (!((Activity) this.getContext()).isFinishing()) {
                    this.popupWindow.showAsDropDown(this.anchorView == null ? this.mainView : this.anchorView);
                }
            }
        }
    }

    public String getStockName() {
        return this.tvName.getText().toString();
    }

    public EditText getmEtCode() {
        return etCode;
    }

    @Override
    public void handleResponse(Requestable request, Response result) {
        if (result instanceof Packet) {
            Packet packet = (Packet) result;
            Packet.Payload response = packet.payload;
            // Replies are processed only while no stock is selected, so a reply that arrives after
            // a selection is discarded.
            if (response != null && this.selectedCode == null) {
                PacketReader stream;
                // A 2939 reply carries one entry: code, name and type. An allowed type is selected
                // at once, while an excluded type (0, 5, 6, 7, 8, 13, 17) only closes the popup.
                // An empty payload leaves the popup as it is.
                if (response.code == 2939) {
                    if (response.data != null && response.data.length > 0) {
                        stream = new PacketReader(response.data);
                        String code = stream.readString();
                        String name = stream.readString();
                        int type = stream.readSignedByte();
                        // Securities of these types are not offered for selection
                        if (type != 0 && type != 5 && type != 6 && type != 7 && type != 8 && type != 13 && type != 17) {
                            this.selectStock(new CommitItem(name, code, type, 0L), false);
                            this.dismissPopup();
                            return;
                        }
                        this.dismissPopup();
                    }
                } else if (response.code == 2943 || response.code == 3346) {
                    if (response.data != null && response.data.length > 0) {
                        stream = new PacketReader(response.data);
                        // A 2943 or 3346 reply starts with a short entry count, followed by that
                        // many entries in order. Every field is read, even for skipped entries,
                        // because the stream would fall out of step otherwise.
                        int size = stream.readShort();
                        List<CommitItem> list = new ArrayList<>();

                        for(int i = 0; i < size; ++i) {
                            CommitItem item = null;
                            String code = stream.readString();
                            String name = stream.readString();
                            int type = stream.readSignedByte();
                            long timestamp = 0L;
                            // The 3346 reply carries extra fields per entry
                            if (response.code == 3346) {
                                stream.readSignedByte();
                                stream.readInt();
                                stream.readInt();
                                timestamp = stream.readLong();
                            }

                            // An entry is kept when its type is not in the excluded set and its
                            // first string does not start with "OF"; a null first string passes
                            // this check.
                            if (type != 0 && type != 5 && type != 6 && type != 7 && type != 8 && type != 13 && type != 17 && (code == null || !code.startsWith("OF"))) {
                                if (AppConfig.getAppType() == 8639 && this.specialMode) {
                                    // Only entries with bit 19 set are kept in this mode
                                    if (((timestamp >> 19) & 1L) > 0L) {
                                        item = new CommitItem(name, code, type, timestamp);
                                    }
                                } else {
                                    item = new CommitItem(name, code, type, timestamp);
                                }

                                if (item != null) {
                                    list.add(item);
                                }
                            }
                        }

                        stream.close();
                        // An empty list closes the popup, and exactly one entry for a
                        // six-character query is selected directly. Anything else goes to the
                        // list, unless a holding-name match is selected first. For example, query
                        // "600000" with one match is selected, while "6000" with one match shows a
                        // one-row list.
                        if (list.size() == 0) {
                            this.dismissPopup();
                        } else if (list.size() != 1 || request.getExtra() == null || ((String) request.getExtra()).length() != 6) {
                            if (!TextUtils.isEmpty(this.holdingStockName)) {
                                for (CommitItem item : list) {
                                    // The first entry in reply order whose code overlaps
                                    // holdingStockName, in either direction, wins.
                                    if (item.code.contains(this.holdingStockName) || this.holdingStockName.contains(item.code)) {
                                        this.selectStock(item, false);
                                        this.dismissPopup();
                                        return;
                                    }
                                }
                            }

                            // Pending what-2 messages are dropped so the listener is not asked to
                            // query while the list is open.
                            this.handler.removeMessages(2);
                            this.setData(list);
                            this.showPopup();
                        } else {
                            this.selectStock(list.get(0), false);
                            this.dismissPopup();
                        }
                    } else {
                        this.dismissPopup();
                    }
                }
            }

        }
    }

    @Override
    public void handleTimeout(Requestable request) {
    }

    @Override
    public void netException(Requestable request, Exception ex) {
    }

    public final void selectStock(CommitItem item, boolean isDelay) {
        // A pending what-1 search is cancelled so it does not send a request after the choice is
        // made.
        this.handler.removeMessages(1);
        if (isDelay) {
            // With isDelay the name label is cleared, and the listener receives the same flag.
            this.tvName.setText("");
        }

        String stockName = Functions.getPlainCode(item.name);
        // selectedCode is set before setText, so handleResponse already ignores replies by the
        // time the input text changes.
        this.selectedCode = stockName;
        this.etCode.setText(stockName);
        CommonHelper.setCursorToEndText(this.etCode);
        if (this.listener != null) {
            this.listener.onStockSelected(item, isDelay);
        }

    }

    public void setEtFocusable(boolean flag) {
        this.etCode.setFocusable(flag);
    }

    public void setEtFocusableInTouchMode(boolean isTouch) {
        this.etCode.setFocusableInTouchMode(isTouch);
    }

    public void setEtFrame(int resId) {
        this.etCode.setBackgroundResource(resId);
    }

    public void setEtSelection(int position) {
        this.etCode.setSelection(position);
    }

    public void setHoldingStockName(String name) {
        this.holdingStockName = name;
    }

    public void setStockCode(String stockCode) {
        // Clearing selectedCode turns reply handling back on. The holding name and the name label
        // are reset so an earlier match does not carry over, and the cursor moves to the end of
        // the new text.
        this.selectedCode = null;
        this.etCode.setText(stockCode);
        this.etCode.setSelection(stockCode.length());
        this.tvName.setText("");
        this.holdingStockName = null;
        this.imgClear.setVisibility(View.VISIBLE);
    }

    public void setStockName(String stockName) {
        this.tvName.setText(stockName);
        // This hides the clear icon that setStockCode shows.
        this.imgClear.setVisibility(View.GONE);
    }

    public void setTradeStockFuzzyQueryListener(FuzzyQueryListener listener) {
        this.listener = listener;
    }

    /**
     * These are callbacks for the host screen. In this class onQueryNeeded is called from what-2
     * messages and onStockSelected from selectStock.
     */
    public interface FuzzyQueryListener {
        void onDismissed();

        void onInputChanged(CharSequence text);

        void onQueryNeeded(String keyword);

        void onStockSelected(CommitItem item, boolean isDelay);
    }

    public class StockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return TradeStockFuzzyQueryView.this.stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return TradeStockFuzzyQueryView.this.stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored as their tag, while new rows inflate the
            // item layout and store a new holder.
            if (convertView == null) {
                view = TradeStockFuzzyQueryView.this.inflater.inflate(R.layout.tradestock_fuzzyquery_item_layout, null);
                holder = new ViewHolder(null);
                holder.codeView = view.findViewById(R.id.tv_code);
                holder.nameView = view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is set again on every bind so it uses the current position. A tap
            // records that position, sets itemClicked, writes the plain code into the input and
            // closes the popup, but does not call selectStock or the listener itself.
            // fiveDigitCode becomes true for a five-character code, and nothing in this class sets
            // it back to false.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeStockFuzzyQueryView.this.selectedIndex = position;
                    TradeStockFuzzyQueryView.this.itemClicked = true;
                    String stockName = Functions.getPlainCode(TradeStockFuzzyQueryView.this.stockList.get(TradeStockFuzzyQueryView.this.selectedIndex).name);
                    if (stockName.length() == 5) {
                        TradeStockFuzzyQueryView.this.fiveDigitCode = true;
                    }

                    TradeStockFuzzyQueryView.this.etCode.setText(stockName);
                    CommonHelper.setCursorToEndText(TradeStockFuzzyQueryView.this.etCode);
                    TradeStockFuzzyQueryView.this.dismissPopup();
                }
            });
            // The row's tv_code view shows the item's name field, and its tv_name view shows the
            // item's code field.
            String code = TradeStockFuzzyQueryView.this.stockList.get(position).name;
            // Show the "SO" market prefix as "BJ" or "NQ"
            if (AppConfig.shouldReplaceSoPrefix() && !TextUtils.isEmpty(code) && code.contains("SO")) {
                if (AppConfig.isExtendedMarketEnabled() && Functions.isBjMarketStock(TradeStockFuzzyQueryView.this.stockList.get(position).timestamp)) {
                    code = code.replace("SO", "BJ");
                } else {
                    code = code.replace("SO", "NQ");
                }
            }

            holder.codeView.setText(code);
            holder.nameView.setText(TradeStockFuzzyQueryView.this.stockList.get(position).code);
            return view;
        }
    }

    public class ViewHolder {
        public TextView codeView;
        public TextView nameView;

        public ViewHolder(StockFuzzyTextWatcher watcher) {
        }
    }
}
