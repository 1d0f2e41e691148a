/*
 * Fragment that shows a bond's quote history in a pull-to-refresh list. Each screen request pairs
 * a detail packet with a quote packet. Type 3360 replies supply the market date, and type 3356
 * replies merge into the cached Bond3356. The merged cache either triggers another history fetch
 * when it has a gap, or is copied into the adapter in reverse order. requestData builds the manual
 * request and setupAutoRequest the periodic one; onResume sends an initial load and then starts
 * the periodic timer.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.android.dazhihui.ui.model.stock.bond.Bond3356;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class BondHistoryFragment extends BaseStockPage implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public BondQuoteHistoryAdapter adapter;
    public LinearLayout headerLayout;
    public final Handler handler = new Handler();
    public TextView buyText;
    /**
     * Read from the bundle in onCreate and handed to the adapter with decimalLength when the view
     * is created.
     */
    public int closePrice;
    public String code;
    public int decimalLength;
    public byte dealType;
    public ListView listView;
    /**
     * Last positive market date seen in a 3360 reply; it stays 0 until one arrives.
     */
    public int marketDate;
    public View rootView;
    public TextView sellText;
    public TextView timeText;
    public TextView volumeText;
    public DzhRefreshListView refreshListView;
    /**
     * Only replies to this request or to autoRequest are handled, so replies to a request that
     * requestData has since replaced are ignored.
     */
    public ScreenRequest latestRequest;
    public ScreenRequest autoRequest;
    /**
     * Ends the list's refresh animation; created in onCreateView and posted when a pull-up has
     * nothing to fetch.
     */
    public Runnable refreshRunnable;
    /**
     * Accumulated history; null means the next request starts again from the latest records.
     */
    public Bond3356 bondData;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.requestData(DataInitType.REFRESH_LATEST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no cache yet, a pull-up falls back to a fresh load.
        if (this.bondData == null) {
            this.requestData(DataInitType.INIT_DATA);
        } else if (this.bondData.getStartPosition() == 0) {
            if (this.bondData.total == 0) {
                this.requestData(DataInitType.INIT_DATA);
            } else {
                // Removing first keeps at most one completion queued when the user pulls up
                // repeatedly.
                this.handler.removeCallbacks(this.refreshRunnable);
                this.handler.post(this.refreshRunnable);
                Toast.makeText(this.getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other start position fetches the next block of history from the cache's
            // position.
            this.requestData(DataInitType.FETCH_HISTORY);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Skips until the view exists, because the header, list and adapter fields are only set in
        // onCreateView.
        if (lookFace != null && this.getActivity() != null && this.rootView != null) {
            int redColor;
            int titleColor;
            switch (lookFace) {
                case BLACK:
                    redColor = -5392698;
                    titleColor = R.color.theme_black_market_table_layout_group_list_head_bg;
                    this.headerLayout.setBackgroundResource(titleColor);
                    this.refreshListView.setBackgroundResource(R.color.theme_black_market_list_bg);
                    break;
                case WHITE:
                    redColor = -10066330;
                    titleColor = R.color.white;
                    this.headerLayout.setBackgroundResource(titleColor);
                    this.refreshListView.setBackgroundResource(R.color.theme_white_market_list_bg);
                    break;
                // Other looks leave both backgrounds unchanged and give the header texts colour 0.
                default:
                    redColor = 0;
            }
            this.buyText.setTextColor(redColor);
            this.sellText.setTextColor(redColor);
            this.volumeText.setTextColor(redColor);
            this.timeText.setTextColor(redColor);
            // The adapter is only redrawn when its look actually changes.
            if (this.adapter.lookFace != lookFace) {
                this.adapter.lookFace = lookFace;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request == this.latestRequest || request == this.autoRequest) {
            Packet packet = (Packet) response;
            if (packet.payload.type == 3360) {
                Bond3360 bond3360 = Bond3360.parse3360(packet);
                // A failed parse or a missing item gives 0, which leaves the stored date
                // untouched.
                int marketDate = bond3360 != null && bond3360.item != null ? bond3360.item.getMarketDate() : 0;
                if (marketDate > 0) {
                    // A new trading day invalidates the cached history
                    if (this.marketDate > 0 && marketDate != this.marketDate) {
                        // Dropping the cache makes the next 3356 reply become the whole cache
                        // instead of merging into data from the old day.
                        this.bondData = null;
                    }
                    this.marketDate = marketDate;
                }
            } else if (packet.payload.type == 3356) {
                Bond3356 bond3356 = Bond3356.parse3356(packet);
                if (bond3356 != null) {
                    // A reply merges into the existing cache, so paged history builds up across
                    // pull-ups.
                    if (this.bondData != null) {
                        this.bondData.update(bond3356);
                    } else {
                        this.bondData = bond3356;
                    }
                    // While the merged data has a gap, another history request is sent and nothing
                    // is displayed; the list updates only once the gap is closed.
                    if (this.bondData.hasGap()) {
                        this.requestData(DataInitType.FETCH_HISTORY);
                    } else {
                        ArrayList<BondQuoteItem> bondQuoteItems = new ArrayList<>();
                        if (this.bondData.items != null) {
                            // Copies from the last index down to 0, so the adapter shows the items
                            // in the reverse of the cache's order.
                            for (int i = this.bondData.items.size(); --i >= 0; ) {
                                bondQuoteItems.add(this.bondData.items.valueAt(i));
                            }
                        }
                        // The adapter's list is replaced as a whole on each complete reply rather
                        // than appended to.
                        this.adapter.items = bondQuoteItems;
                        this.adapter.notifyDataSetChanged();
                        this.refreshListView.onRefreshComplete();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getBundle();
        if (bundle != null) {
            this.code = bundle.getString("code");
            this.dealType = bundle.getByte("dealType");
            this.closePrice = bundle.getInt("closePrice");
            this.decimalLength = bundle.getInt("decimalLength");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.bond_quote_history_fragment, container, false);
        FragmentActivity activity = this.getActivity();
        if (this.rootView != null && activity != null) {
            this.headerLayout = this.rootView.findViewById(R.id.header_layout);
            this.buyText = this.rootView.findViewById(R.id.buy_text_view);
            this.sellText = this.rootView.findViewById(R.id.sell_text_view);
            this.volumeText = this.rootView.findViewById(R.id.volume_text_view);
            this.timeText = this.rootView.findViewById(R.id.time_text_view);
            this.refreshListView = this.rootView.findViewById(R.id.refresh_list_view);
            this.listView = this.refreshListView.getRefreshableView();
            // The adapter starts empty, with the current look from AppSettings2 and the close
            // price and decimal length read in onCreate.
            this.adapter = new BondQuoteHistoryAdapter(this.getActivity(), new ArrayList(), AppSettings2.getInstance().lookFace, this.closePrice, this.decimalLength);
            this.listView.setAdapter(this.adapter);
            this.listView.setDivider(null);
            // BOTH enables pull-down for the latest records and pull-up for older history.
            this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            this.refreshListView.setOnRefreshListener(this);
            this.refreshRunnable = () -> this.refreshListView.onRefreshComplete();
            // The theme is applied here because changeLookFace does nothing before the views
            // exist.
            this.changeLookFace(this.mLookFace);
            this.listView.setOnScrollListener(new BondHistoryScrollListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a full load, which also clears the cached history.
        this.requestData(DataInitType.INIT_DATA);
        this.setupAutoRequest();
        // The period is in milliseconds: a refreshSeconds of 5 gives 5000.
        this.setAutoRequestPeriod((long) AppConfig.getInstance().refreshSeconds * 1000L);
        this.startAutoRequestPeriod();
    }

    // Auto refresh only while the list is scrolled to the top
    public final void setupAutoRequest() {
        // The auto request sends the same packets as a fresh load, position -1 and count -100.
        if (this.listView.getFirstVisiblePosition() == 0) {
            this.autoRequest = new ScreenRequest();
            this.autoRequest.addPacket(DensityUtil.createDetailRequest(this.code));
            this.autoRequest.addPacket(DensityUtil.createQuotePacket(this.dealType, (short) 3, -1, -100, this.code));
            this.autoRequest.name = "\u5168\u90e8\u5386\u53f2-\u7533\u62a5\u4fe1\u606f-\u81ea\u52a8\u5237\u65b0";
            this.registRequestListener(this.autoRequest);
            this.setAutoRequest(this.autoRequest);
        } else {
            // Clearing the auto request stops periodic reloads from jumping the list while the
            // user reads older rows.
            this.setAutoRequest(null);
        }
    }

    public final void requestData(DataInitType type) {
        this.latestRequest = new ScreenRequest();
        this.latestRequest.addPacket(DensityUtil.createDetailRequest(this.code));
        // Latest and initial loads, and any load without a cache, drop the cache and ask with
        // position -1 and count -100.
        if (type == DataInitType.REFRESH_LATEST || type == DataInitType.INIT_DATA || this.bondData == null) {
            this.bondData = null;
            this.latestRequest.addPacket(DensityUtil.createQuotePacket(this.dealType, (short) 3, -1, -100, this.code));
        } else {
            // A history fetch asks from the cached start position with the cached request count
            // negated; the reply merges into bondData in handleResponse.
            this.latestRequest.addPacket(DensityUtil.createQuotePacket(this.dealType, (short) 3, this.bondData.getStartPosition(), -this.bondData.getRequestCount(), this.code));
        }
        this.latestRequest.name = "";
        this.registRequestListener(this.latestRequest);
        this.sendRequest(this.latestRequest);
    }
}
