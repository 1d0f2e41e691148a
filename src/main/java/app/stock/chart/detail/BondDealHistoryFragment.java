/*
 * Shows a bond's deal history in a pull-to-refresh list and pages it from the server. Each request
 * pairs a detail packet with a deal packet. A fresh load asks for start -1 and count -100, while
 * paging reuses the start and count held by the cached Bond3353 model. A 3360 response drops that
 * model when the market date changes. A 3353 response merges into the model, then either requests
 * more while it reports a gap or pushes its items to the adapter in reverse order. onResume starts
 * a fresh load and installs a periodic auto request only while the list is at its top.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppSettings2;
import app.format.DataInitType;
import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class BondDealHistoryFragment extends BaseStockPage implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public View rootView;
    public LinearLayout headerLayout;
    public android.widget.TextView priceTextView;
    public android.widget.TextView rateTextView;
    public android.widget.TextView valueTextView;
    public android.widget.TextView timeTextView;
    public DzhRefreshListView refreshListView;
    public ListView listView;
    public BondDealAdapter dealAdapter;
    /**
     * Built by requestDeals; handleResponse accepts only responses to this request or
     * historyRequest.
     */
    public ScreenRequest latestRequest;
    /**
     * Accumulated deal model; null means the next request starts a fresh load.
     */
    public Bond3353 bondModel;
    /**
     * Auto request repeated each refresh period; set only when the first visible row is row 0.
     */
    public ScreenRequest historyRequest;
    public byte dealType;
    public String code;
    public int closePrice;
    public int decimalLength;
    /**
     * Market date of the last 3360 response with a positive date; 0 until one arrives.
     */
    public int lastMarketDate;
    public final Handler handler = new Handler();
    /**
     * Ends the refresh animation; posted when pulling up finds nothing more to load.
     */
    public Runnable refreshRunnable;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestDeals(DataInitType.REFRESH_LATEST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no model, or a start position other than 0, the next page is fetched. A model at
        // start 0 with total 0 is reloaded from scratch. A model at start 0 with deals has reached
        // the end, so the spinner is stopped and a toast shown.
        if (this.bondModel == null || this.bondModel.getStartPosition() != 0) {
            requestDeals(DataInitType.FETCH_HISTORY);
        } else if (this.bondModel.total == 0) {
            requestDeals(DataInitType.INIT_DATA);
        } else {
            // Removing before posting keeps at most one pending copy of the runnable queued.
            this.handler.removeCallbacks(this.refreshRunnable);
            this.handler.post(this.refreshRunnable);


            Toast.makeText(getActivity(), "已经到底了", Toast.LENGTH_SHORT).show();
        }
    }



    public final void requestDeals(DataInitType type) {
        this.latestRequest = new ScreenRequest();
        this.latestRequest.addPacket(DensityUtil.createDetailRequest(this.code));
        int start;
        int count;
        // REFRESH_LATEST, INIT_DATA or a missing model discard the cache and ask for start -1,
        // count -100. Other types continue from the model with its request count negated, so a
        // count of 50 is sent as -50.
        if (type == DataInitType.REFRESH_LATEST || type == DataInitType.INIT_DATA || this.bondModel == null) {
            this.bondModel = null;
            start = -1;
            count = -100;
        } else {
            start = this.bondModel.getStartPosition();
            count = -this.bondModel.getRequestCount();
        }
        this.latestRequest.addPacket(DensityUtil.createDealPacket(this.dealType, (short) 3, start, count, this.code));
        this.latestRequest.name = "全部历史-成交信息-自动刷新";
        registRequestListener(this.latestRequest);
        sendRequest(this.latestRequest);
    }

    @Override
    public void changeLookFace(LookFace type) {
        super.changeLookFace(type);
        // Skipped until the views exist, since they are bound in onCreateView, which calls this
        // once itself.
        if (type != null && getActivity() != null && this.rootView != null) {
            // A theme other than BLACK or WHITE leaves both backgrounds unchanged and sets the
            // header text color to 0.
            int headerColor = 0;
            switch (type) {
                case BLACK:
                    headerColor = -5392698;
                    headerLayout.setBackgroundResource(R.color.theme_black_market_table_layout_group_list_head_bg);
                    refreshListView.setBackgroundResource(R.color.theme_black_market_list_bg);
                    break;
                case WHITE:
                    headerColor = -10066330;
                    headerLayout.setBackgroundResource(R.color.white);
                    refreshListView.setBackgroundResource(R.color.theme_white_market_list_bg);
                    break;
            }
            priceTextView.setTextColor(headerColor);
            rateTextView.setTextColor(headerColor);
            valueTextView.setTextColor(headerColor);
            timeTextView.setTextColor(headerColor);
            // The adapter is redrawn only when its theme actually changes.
            if (dealAdapter.lookFace != type) {
                dealAdapter.lookFace = type;
                dealAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Responses to any other request go only through the superclass.
        if (request == this.latestRequest || request == this.historyRequest) {
            Packet packet = (Packet) response;
            if (packet.payload.type == 3360) {
                Bond3360 response3360 = Bond3360.parse3360(packet);
                // A missing response or item gives date 0, which leaves lastMarketDate unchanged.
                int marketDate = response3360 != null && response3360.item != null ? response3360.item.getMarketDate() : 0;
                if (marketDate > 0) {
                    // The first positive date is simply stored. A later, different date drops the
                    // cached model, so the next 3353 response replaces it instead of merging.
                    if (this.lastMarketDate <= 0 || marketDate == this.lastMarketDate) {
                        this.lastMarketDate = marketDate;
                    } else {
                        this.bondModel = null;
                        this.lastMarketDate = marketDate;
                    }
                }
            } else if (packet.payload.type == 3353) {
                Bond3353 response3353 = Bond3353.parse3353(packet);
                if (response3353 != null) {
                    // An existing model absorbs the response through update; otherwise the
                    // response becomes the model.
                    if (this.bondModel != null) {
                        this.bondModel.update(response3353);
                    } else {
                        this.bondModel = response3353;
                    }
                    // While the merged model reports a gap, another history page is requested and
                    // the list is not refreshed until no gap remains.
                    if (this.bondModel.hasGap()) {
                        requestDeals(DataInitType.FETCH_HISTORY);
                    } else {
                        ArrayList<BondDealItem> items = new ArrayList<>();
                        if (this.bondModel.items != null) {
                            // Items are copied from the last index to the first, so the adapter
                            // shows them in the reverse of the model's order.
                            for (int i = this.bondModel.items.size() - 1; i >= 0; i--) {
                                items.add(this.bondModel.items.valueAt(i));
                            }
                        }
                        this.dealAdapter.dealItems = items;
                        this.dealAdapter.notifyDataSetChanged();
                        this.refreshListView.onRefreshComplete();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bundle, code stays null and the numeric fields stay 0.
        Bundle bundle = getBundle();
        if (bundle != null) {
            this.code = bundle.getString("code");
            this.dealType = bundle.getByte("dealType");
            this.closePrice = bundle.getInt("closePrice");
            this.decimalLength = bundle.getInt("decimalLength");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.bond_deal_history_fragment, container, false);
        FragmentActivity activity = getActivity();
        View root = this.rootView;
        // Without a root view or an activity, the view fields stay null and the bare root is
        // returned.
        if (root == null || activity == null) {
            return this.rootView;
        }
        this.headerLayout = (LinearLayout) root.findViewById(R.id.header_layout);
        this.priceTextView = (android.widget.TextView) root.findViewById(R.id.price_text_view);
        this.rateTextView = (android.widget.TextView) root.findViewById(R.id.rate_text_view);
        this.valueTextView = (android.widget.TextView) root.findViewById(R.id.value_text_view);
        this.timeTextView = (android.widget.TextView) root.findViewById(R.id.time_text_view);
        this.refreshListView = (DzhRefreshListView) root.findViewById(R.id.refresh_list_view);
        this.listView = this.refreshListView.getRefreshableView();
        // The adapter takes closePrice and decimalLength from the arguments read in onCreate,
        // which runs before this.
        this.dealAdapter = new BondDealAdapter(getActivity(), this.closePrice, this.decimalLength, AppSettings2.getAppContext().longPress);
        this.listView.setAdapter(this.dealAdapter);
        this.listView.setDivider(null);
        // BOTH enables both pull directions, routed to onPullDownToRefresh and onPullUpToRefresh.
        this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshListView.setOnRefreshListener(this);
        this.refreshRunnable = () -> refreshListView.onRefreshComplete();
        changeLookFace(this.mLookFace);
        this.listView.setOnScrollListener(new BondDealScrollListener(this));
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from scratch and rebuilds the auto request. The period is
        // refreshSeconds in milliseconds, so 5 seconds gives 5000.
        requestDeals(DataInitType.INIT_DATA);
        setupHistoryRequest();
        setAutoRequestPeriod(AppConfig.getInstance().refreshSeconds * 1000L);
        startAutoRequestPeriod();
    }

    public final void setupHistoryRequest() {
        // At the top of the list the auto request fetches the newest deals with start -1 and count
        // -100, as a fresh load does; otherwise setAutoRequest(null) clears it.
        if (this.listView.getFirstVisiblePosition() == 0) {
            this.historyRequest = new ScreenRequest();
            this.historyRequest.addPacket(DensityUtil.createDetailRequest(this.code));
            this.historyRequest.addPacket(DensityUtil.createDealPacket(this.dealType, (short) 3, -1, -100, this.code));
            this.historyRequest.name = "全部历史-成交信息";
            registRequestListener(this.historyRequest);
            setAutoRequest(this.historyRequest);
            return;
        }
        setAutoRequest(null);
    }
}
