/*
 * Lists the fund products offered to the logged-in trade account, one page per request, and lets
 * the user open a product's detail, choose it for an automatic investment plan, or return it to
 * the calling screen. init sends a filter-definition request first. Its response sets filterParam,
 * triggers the first product request through requestProducts, and fills the drawer's
 * FilterPopupView with filter groups. handleResponse parses each product response into ProductItem
 * rows and appends them to items, which ProductAdapter renders. The intent extras "flag" and
 * "type" set selectMode and autoMode, which change the header, the row labels and what a row's
 * button does.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.ui.theme.LookFace;
import app.fund.autoinvest.ui.FundStatusUtils;
import app.fund.company.EndDrawerOpener;
import app.fund.company.FilterCallback;
import app.fund.company.HistorySearchClickListener;
import app.fund.company.RefreshListener;
import app.fund.filter.popup.FilterPopupView;
import app.fund.filter.model.FilterGroup;
import app.fund.filter.model.FilterOption;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FundProductInfoActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    /**
     * Used by ProductAdapter.getView to inflate rows; it is assigned in init before the adapter is
     * attached.
     */
    public LayoutInflater inflater;
    /**
     * Taken from the boolean extra "type". It replaces each row's status and button text with
     * fixed labels and, together with selectMode, sends the button to FundAutoAddActivity.
     */
    public boolean autoMode = false;
    public ImageView emptyImage;
    public FilterPopupView filterView;
    /**
     * Default filter value. The filter response may set it again before the first product request
     * is sent.
     */
    public String filterParam = "1395:2,1,|";
    public DzhRefreshListView refreshListView;
    /**
     * Copied from field "1972" of the first or last row of the latest product response, depending
     * on AppConfig.useLastRowAsKey. requestProducts sends it back, or an empty string while it is
     * still null.
     */
    public String startKey;
    public ProductAdapter adapter;
    public ListView listView;
    public TextView codeInput;
    public DzhHeader header;
    /**
     * Set to true when a product response without field "1289" returns exactly pageSize rows. It
     * is left unchanged when that field is present.
     */
    public boolean hasMore;
    public int pageIndex = 0;
    public int pageSize = 20;
    public RelativeLayout searchLayout;
    public boolean selectMode = false;
    /**
     * Column index of field "1289" in the last successful product response, or -1 when the
     * response lacks that field.
     */
    public int statusIndex = 0;
    /**
     * Rows from every successful product response, appended in arrival order. The adapter reads
     * this list directly, so each change is followed by notifyDataSetChanged.
     */
    public List<ProductItem> items = new ArrayList();
    public int initialPageSize = 20;
    /**
     * handleResponse tells the two request kinds apart by identity. Each send replaces the field,
     * so a late response to an older request matches neither field and is ignored.
     */
    public ValidationRequest filterRequest;
    public ValidationRequest productRequest;
    public DrawerLayout drawerLayout;
    public LinearLayout navView;

    /**
     * Rows are never selectable because isEnabled returns false for every position. All row
     * actions go through each row's buy button.
     */
    public class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FundProductInfoActivity.this.items.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public Object getItem(int position) {
            return FundProductInfoActivity.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        @SuppressLint({"ResourceAsColor"})
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder pattern: child views are looked up only when a row is first inflated,
            // then cached in the view's tag for recycled rows.
            ProductViewHolder holder;
            if (convertView == null) {
                holder = new ProductViewHolder();
                convertView = FundProductInfoActivity.this.inflater.inflate(R.layout.fund_product_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.codeView = (TextView) convertView.findViewById(R.id.code);
                holder.levelView = (ImageView) convertView.findViewById(R.id.img_level);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy_now);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            final ProductItem item = FundProductInfoActivity.this.items.get(position);

            // The listener is set again on every bind because convertView may be a recycled row
            // that still holds another position's listener. The click reads items at the captured
            // position when it fires.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing happens when the activity has no intent.
                    if (FundProductInfoActivity.this.getIntent() != null) {
                        Bundle bundle;
                        if (FundProductInfoActivity.this.selectMode) {
                            // In select mode with autoMode set, the row's ten fields go in a
                            // bundle to FundAutoAddActivity, and this screen stays open.
                            if (FundProductInfoActivity.this.autoMode) {
                                bundle = new Bundle();
                                bundle.putString("productCode", FundProductInfoActivity.this.items.get(position).code);
                                bundle.putString("productName", FundProductInfoActivity.this.items.get(position).name);
                                bundle.putString("productValue", FundProductInfoActivity.this.items.get(position).value);
                                bundle.putString("productstr1323", FundProductInfoActivity.this.items.get(position).extra);
                                bundle.putString("productStatus", FundProductInfoActivity.this.items.get(position).status);
                                bundle.putString("productLevel", FundProductInfoActivity.this.items.get(position).level);
                                bundle.putString("productType", FundProductInfoActivity.this.items.get(position).type);
                                bundle.putString("productCompanyId", FundProductInfoActivity.this.items.get(position).companyId);
                                bundle.putString("productCompanyName", FundProductInfoActivity.this.items.get(position).companyName);
                                bundle.putString("productChargeWays", FundProductInfoActivity.this.items.get(position).chargeWays);
                                FundProductInfoActivity.this.startActivity(FundAutoAddActivity.class, bundle);
                                return;
                            }
                            // In select mode without autoMode, result code 2 carries fund_code.
                            // screenId is 1 for status "可申购", 0 for "可認购" and absent for any other
                            // status. The screen then finishes.
                            Intent intent = new Intent();
                            intent.putExtra("fund_code", FundProductInfoActivity.this.items.get(position).code);
                            if (FundProductInfoActivity.this.items.get(position).status.equals("可申购")) {
                                intent.putExtra("screenId", 1);
                            } else if (FundProductInfoActivity.this.items.get(position).status.equals("可认购")) {
                                intent.putExtra("screenId", 0);
                            }
                            FundProductInfoActivity.this.setResult(2, intent);
                            FundProductInfoActivity.this.finish();
                            return;
                        }
                        // Outside select mode, the same bundle keys as the automatic-plan branch
                        // open FundDetailProductActivity.
                        bundle = new Bundle();
                        bundle.putString("productCode", FundProductInfoActivity.this.items.get(position).code);
                        bundle.putString("productName", FundProductInfoActivity.this.items.get(position).name);
                        bundle.putString("productValue", FundProductInfoActivity.this.items.get(position).value);
                        bundle.putString("productstr1323", FundProductInfoActivity.this.items.get(position).extra);
                        bundle.putString("productStatus", FundProductInfoActivity.this.items.get(position).status);
                        bundle.putString("productLevel", FundProductInfoActivity.this.items.get(position).level);
                        bundle.putString("productType", FundProductInfoActivity.this.items.get(position).type);
                        bundle.putString("productCompanyId", FundProductInfoActivity.this.items.get(position).companyId);
                        bundle.putString("productCompanyName", FundProductInfoActivity.this.items.get(position).companyName);
                        bundle.putString("productChargeWays", FundProductInfoActivity.this.items.get(position).chargeWays);
                        FundProductInfoActivity.this.startActivity(FundDetailProductActivity.class, bundle);
                    }
                }
            });
            holder.nameView.setText(item.name);
            holder.codeView.setText(item.code);
            // Maps the level text to a risk icon, or clears the icon when the level is empty or
            // unmatched.
            if (!TextUtils.isEmpty(item.level)) {
                if (item.level.length() > 0) {
                    // Only the first two characters are compared. For example, "中高风险" becomes "中高"
                    // and gets the zhonggao icon, and "R10" becomes "R1" and gets the di icon.
                    String value = item.level.substring(0, Math.min(2, item.level.length()));
                    if (value.equals("R1") || value.startsWith("低")) {
                        holder.levelView.setImageResource(R.drawable.di);
                    } else if (value.equals("R2") || value.startsWith("中低")) {
                        holder.levelView.setImageResource(R.drawable.zhongdi);
                    } else if (value.equals("R4") || value.startsWith("中高")) {
                        holder.levelView.setImageResource(R.drawable.zhonggao);
                    } else if (value.equals("R3") || value.startsWith("中")) {
                        holder.levelView.setImageResource(R.drawable.zhong);
                    } else if (value.equals("R5") || value.startsWith("高")) {
                        holder.levelView.setImageResource(R.drawable.gao);
                    } else {
                        holder.levelView.setImageResource(0);
                    }
                }
            } else {
                holder.levelView.setImageResource(0);
            }
            // Status "不可申认购" disables the button. Any other non-empty status enables it again,
            // which a recycled row needs. An empty status leaves the button's enabled state and
            // text color as the last bind set them.
            if (!TextUtils.isEmpty(item.status)) {
                if (item.status.equals("不可申认购")) {
                    convertView.setEnabled(false);
                    holder.buyButton.setEnabled(false);
                    holder.buyButton.setTextColor(-6710887);
                } else {
                    holder.buyButton.setEnabled(true);
                    holder.buyButton.setTextColor(-13655567);
                }
            }
            // In autoMode, fixed labels replace the server status and the button text.
            if (FundProductInfoActivity.this.autoMode) {
                holder.statusView.setText("可定投");
                holder.buyButton.setText("立即定投");
            } else {
                holder.statusView.setText(item.status);
            }
            holder.valueView.setText(item.value);
            holder.typeView.setText(item.type);
            return convertView;
        }
    }

    /**
     * One parsed product row. handleResponse trims every field and turns null into an empty string
     * for all fields except name, which goes through Functions.nullToEmpty. status is also mapped
     * through FundStatusUtils.getStatusText.
     */
    public class ProductItem {
        public String name;
        public String code;
        public String level;
        public String status;
        public String value;
        public String type;
        public String companyId;
        public String companyName;
        public String chargeWays;
        public String extra;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public class ProductViewHolder {
        public TextView nameView;
        public TextView codeView;
        public ImageView levelView;
        public TextView statusView;
        public TextView valueView;
        public TextView typeView;
        public Button buyButton;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.fund_product_info_layout);
        Intent intent = getIntent();
        // selectMode comes from the "flag" extra and autoMode from the "type" extra; both default
        // to false.
        this.selectMode = intent.getBooleanExtra("flag", false);
        this.autoMode = intent.getBooleanExtra("type", false);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.create(this, this);
        this.searchLayout = (RelativeLayout) findViewById(R.id.rl_codesearch);
        this.codeInput = (TextView) findViewById(R.id.et_code);
        this.refreshListView = (DzhRefreshListView) findViewById(R.id.listView);
        this.emptyImage = (ImageView) findViewById(R.id.norecordIv);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navView = (LinearLayout) findViewById(R.id.nav_view);
        // Locks the right-edge drawer closed so it can't be swiped open. It opens only through
        // openDrawer in OnChildClick.
        this.drawerLayout.setDrawerLockMode(1, 5);
        // The filter view lives inside the drawer. Its close and filter callbacks and the search
        // and refresh listeners all receive this activity.
        this.filterView = new FilterPopupView(this);
        this.navView.addView(this.filterView);
        this.codeInput.setOnClickListener(new HistorySearchClickListener(this));
        this.filterView.setCloseMenuCallBack(new EndDrawerOpener(this));
        this.filterView.setMyCallBack(new FilterCallback(this));
        this.refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the end of the list triggers a refresh, so the refresh acts as
        // load-more.
        this.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.refreshListView.setOnRefreshListener(new RefreshListener(this));
        this.listView = this.refreshListView.getRefreshableView();
        this.inflater = LayoutInflater.from(this);
        this.adapter = new ProductAdapter();
        this.listView.setAdapter(this.adapter);
        // The filter request is the only request init sends. Without a login, nothing is requested
        // and the list stays empty.
        if (TradeManager.isLoggedIn()) {
            RequestPacket requestPacket = TradeManager.createPacket("22034");
            requestPacket.fields.put("1026", "1");
            requestPacket.fields.put("1972", "");
            DataPacket[] message = new DataPacket[1];
            message[0] = new DataPacket(requestPacket.build());
            this.filterRequest = new ValidationRequest(message);
            registRequestListener(this.filterRequest);
            sendRequest(this.filterRequest, true);
        }
    }

    /**
     * Builds a product query from the search field text, pageIndex, pageSize, filterParam and
     * startKey. It then registers and sends it as the new productRequest. Without a login it does
     * nothing.
     */
    public final void requestProducts() {
        if (TradeManager.isLoggedIn()) {
            String code = this.codeInput.getText().toString();
            RequestPacket requestPacket = TradeManager.createPacket("11916");
            requestPacket.fields.put("1206", String.valueOf(this.pageIndex));
            requestPacket.fields.put("1277", String.valueOf(this.pageSize));
            requestPacket.fields.put("1090", code);
            requestPacket.fields.put("1321", "0");
            requestPacket.fields.put("1972", "");
            requestPacket.fields.put("1395", "");
            requestPacket.fields.put("3254", this.filterParam);
            requestPacket.fields.put("1972", this.startKey != null ? this.startKey : "");
            DataPacket[] message = new DataPacket[1];
            message[0] = new DataPacket(requestPacket.build());
            this.productRequest = new ValidationRequest(message);
            registRequestListener(this.productRequest);
            sendRequest(this.productRequest, true);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Runs for every response, including filter responses and empty ones, so the pull
        // indicator always stops.
        this.refreshListView.onRefreshComplete();
        if (response != null) {
            if (request == this.productRequest) {
                DataPacket message = ((ResponsePacket) response).message;
                if (DataPacket.checkConnected(message, this)) {
                    RequestPacket packet = RequestPacket.parse(message.payload);
                    if (packet.isSuccess()) {
                        int count = packet.getRowCount();
                        // hasMore is worked out only when field "1289" is missing.
                        this.statusIndex = RequestPacket.findFieldIndex(packet.fields, "1289");
                        boolean more;
                        if (this.statusIndex == -1) {
                            // With pageSize 20, a page of 20 rows sets hasMore to true and a page
                            // of 7 sets it to false.
                            if (count == this.pageSize) {
                                more = true;
                            } else {
                                more = false;
                            }
                            this.hasMore = more;
                        }
                        // With no rows and nothing loaded yet, the placeholder image is shown and
                        // the list is hidden.
                        if (count == 0) {
                            if (this.items.isEmpty()) {
                                this.emptyImage.setVisibility(View.VISIBLE);
                                this.refreshListView.setVisibility(View.GONE);
                            }
                        } else {
                            // The key for the next request comes from the last row when
                            // AppConfig.useLastRowAsKey is set, otherwise from the first row.
                            if (AppConfig.useLastRowAsKey) {
                                this.startKey = packet.getString(count - 1, "1972");
                            } else {
                                this.startKey = packet.getString(0, "1972");
                            }
                            this.emptyImage.setVisibility(View.GONE);
                            this.refreshListView.setVisibility(View.VISIBLE);
                            // The search bar is shown only once a page with rows has arrived.
                            this.searchLayout.setVisibility(View.VISIBLE);
                            List<ProductItem> newList = new ArrayList();
                            // Reads each row by field code into a ProductItem. Missing fields
                            // become empty strings before trimming, so no ProductItem field is
                            // null.
                            for (int i = 0; i < count; i++) {
                                String raw;
                                ProductItem productItem = new ProductItem();
                                productItem.name = Functions.nullToEmpty(packet.getString(i, "1091")).trim();
                                productItem.code = packet.getString(i, "1090");
                                if (productItem.code == null) {
                                    productItem.code = "";
                                }
                                productItem.code = productItem.code.trim();
                                productItem.value = packet.getString(i, "1094");
                                if (productItem.value == null) {
                                    productItem.value = "";
                                }
                                productItem.value = productItem.value.trim();
                                productItem.level = packet.getString(i, "1336");
                                if (productItem.level == null) {
                                    productItem.level = "";
                                }
                                productItem.level = productItem.level.trim();
                                productItem.type = packet.getString(i, "1261");
                                if (productItem.type == null) {
                                    productItem.type = "";
                                }
                                productItem.type = productItem.type.trim();
                                productItem.status = packet.getString(i, "1338");
                                if (productItem.status == null) {
                                    raw = "";
                                } else {
                                    raw = productItem.status;
                                }
                                // The trimmed raw status is replaced by
                                // FundStatusUtils.getStatusText's text. getView and the
                                // select-mode click compare against that text.
                                productItem.status = FundStatusUtils.getStatusText(raw.trim());
                                productItem.companyId = packet.getString(i, "1115");
                                if (productItem.companyId == null) {
                                    productItem.companyId = "";
                                }
                                productItem.companyId = productItem.companyId.trim();
                                productItem.companyName = packet.getString(i, "1089");
                                if (productItem.companyName == null) {
                                    productItem.companyName = "";
                                }
                                productItem.companyName = productItem.companyName.trim();
                                productItem.chargeWays = packet.getString(i, "1256");
                                if (productItem.chargeWays == null) {
                                    productItem.chargeWays = "";
                                }
                                productItem.chargeWays = productItem.chargeWays.trim();
                                productItem.extra = packet.getString(i, "1323");
                                if (productItem.extra == null) {
                                    raw = "";
                                } else {
                                    raw = productItem.extra;
                                }
                                productItem.extra = raw.trim();
                                newList.add(productItem);
                            }
                            if (newList.size() > 0) {
                                this.items.addAll(newList);
                            }
                            // Appended rows keep their positions, so rows that are already shown
                            // do not shift.
                            this.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed product query shows the server message and hides the whole
                        // list, including rows loaded earlier.
                        showShortToast(packet.getErrorMessage());
                        this.refreshListView.setVisibility(View.GONE);
                    }
                }
            } else if (request == this.filterRequest) {
                DataPacket message2 = ((ResponsePacket) response).message;
                if (DataPacket.checkConnected(message2, this)) {
                    RequestPacket filterPacket = RequestPacket.parse(message2.payload);
                    if (filterPacket.isSuccess()) {
                        // With zero filter rows the product page is requested with the default
                        // filterParam.
                        int filterCount = filterPacket.getRowCount();
                        // With zero filter rows, the product page is requested with the default
                        // filterParam and the popup is left untouched.
                        if (filterCount > 0) {
                            ArrayList<String> strList = new ArrayList<>();
                            for (int i = 0; i < filterCount; i++) {
                                String line = Functions.nullToEmpty(filterPacket.getString(i, "1208"));
                                strList.add(line);
                                // Only lines containing "1395" change filterParam, and the last
                                // such line wins. For example, a line containing ",0:" gives
                                // "1395:0,1,|" and any other gives "1395:2,1,|".
                                if (line.contains("1395")) {
                                    if (line.contains(",0:")) {
                                        this.filterParam = "1395:0,1,|";
                                    } else {
                                        this.filterParam = "1395:2,1,|";
                                    }
                                }
                            }
                            // Sent before the popup is rebuilt, so it uses the filterParam from
                            // the loop above. A parse failure below can't stop products from
                            // loading.
                            requestProducts();
                            FilterPopupView filterPopupView = this.filterView;
                            try {
                                // Each line: "<name>|<code>|<key>:<label>,<key>:<label>,..."
                                List<HashMap<String[], List<String>>> list = new ArrayList<>();
                                for (String line : strList) {
                                    // For example, "A|B|x:One,y:Two" gives keys A and B and the
                                    // options "x:One" and "y:Two". A line with no "|" leaves both
                                    // keys null.
                                    String[] split = line.split("\\|");
                                    String[] keys = new String[2];
                                    if (split.length > 1) {
                                        keys[0] = split[0];
                                        keys[1] = split[1];
                                    }
                                    List<String> optionTexts = new ArrayList<>();
                                    if (split.length > 2) {
                                        String[] values = split[2].split(",");
                                        for (int i = 0; i < values.length; i++) {
                                            optionTexts.add(values[i]);
                                        }
                                    }
                                    // Each map holds one entry, keyed by the array object itself.
                                    HashMap<String[], List<String>> hashMap = new HashMap<>();
                                    hashMap.put(keys, optionTexts);
                                    list.add(hashMap);
                                }
                                // The old groups are cleared before rebuilding. If an exception
                                // occurs partway through, the groups built so far stay in place.
                                filterPopupView.groups.clear();
                                for (HashMap<String[], List<String>> map : list) {
                                    for (String[] keys : map.keySet()) {
                                        List<String> values = map.get(keys);
                                        FilterGroup filterGroup = new FilterGroup();
                                        filterGroup.key = keys[0];
                                        String groupCode = keys[1];
                                        ArrayList<FilterOption> arrayList = new ArrayList<>();
                                        for (int i = 0; i < values.size(); i++) {
                                            FilterOption filterOption = new FilterOption();
                                            // Text before the first ":" becomes the option code
                                            // and text after it becomes the name. An option
                                            // without ":" throws ArrayIndexOutOfBoundsException,
                                            // which the catch below absorbs.
                                            filterOption.code = values.get(i).toString().split(":")[0];
                                            filterOption.name = values.get(i).toString().split(":")[1];
                                            filterOption.selected = false;
                                            arrayList.add(filterOption);
                                        }
                                        filterGroup.options = arrayList;
                                        filterPopupView.groups.add(filterGroup);
                                    }
                                }
                            } catch (Exception ex) {
                                // Malformed filter definitions are ignored.
                            }
                            // The popup refreshes even after a parse exception, showing whatever
                            // groups were built.
                            filterPopupView.groupAdapter.notifyDataSetChanged();
                            return;
                        }
                        requestProducts();
                        return;
                    }
                    // A failed filter query shows the server message and sends no product request,
                    // so the list stays empty.
                    showShortToast(filterPacket.getErrorMessage());
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        this.refreshListView.onRefreshComplete();
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        // A network error likewise only stops the pull indicator.
        super.netException(request, exception);
        this.refreshListView.onRefreshComplete();
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        this.header.refreshLookFace();
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.header = title;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // The automatic-plan screen gets different header flags and no "筛选" right-hand button.
        if (this.autoMode) {
            params.flags = 40;
        } else {
            params.flags = 16424;
            params.rightText = "筛选";
        }
        params.title = "产品查询";
        params.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header passes the clicked child's tag. Tag 0 closes the screen and tag 3 opens the
        // filter drawer; other tags are ignored.
        int id = ((Integer) v.getTag()).intValue();
        if (id == 0) {
            finish();
        } else if (id == 3) {
            this.drawerLayout.openDrawer(GravityCompat.END);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
