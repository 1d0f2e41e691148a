package app.dravotec.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.format.StockNavigator;
import app.request.NetworkManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of the market screens, shown and hidden by its host like any BaseStockPage. Its list
 * holds one titled section for each of typeNames, filled from the ranked list that the handler
 * gets under the section's index; a tap on a section title opens that market's full list, a tap
 * on a row the stock's chart.
 * The row under key typeNames.length is the index strip in the header.
 */
public class BaseMarketFragment extends BaseStockPage {

    public String[] typeNames = new String[0];
    /** The section titles under the name some pages set them; the sections take them. */
    public String[] tabNames;
    /** The sections' request keys; with no titles set, the sections are these. */
    public String[] tabKeys;
    /** Whether each section's title offers its full list. */
    public boolean[] tabMoreVisible;
    public String screenTag;
    public String emptyText;
    public String[] names;
    public String[] sectionTexts;
    public boolean[] expandStates;
    public int[] listTypes;
    public int screenType;
    /** Set on a page that a tab page hosts inside itself, with the state that host hands its pages. */
    public boolean isEmbedded;
    public Bundle sharedState;
    /** The index grid's markets (id and name) a tap opens; the grid shows all of them while expanded. */
    public int[] indexCodes;
    public String[] indexNames;
    public boolean expanded;
    public View rootView;
    public int pageSize;
    public boolean shown;
    public final SparseArray<ArrayList<MarketStockVo>> listDataMap = new SparseArray<>();
    /** The section rows (listDataMap) under the names the pages read them by. */
    public final SparseArray<ArrayList<MarketStockVo>> tabStockLists = listDataMap;
    public final SparseArray<ArrayList<MarketStockVo>> pageCache = listDataMap;
    /** A page's own lists by kind (the plate page: 0 its plates, 1 their ranking, 2 abnormal changes). */
    public final HashMap<Integer, ArrayList<MarketStockVo>> pageData = new HashMap<>();
    /** pageData under the name the list handlers read it by. */
    public final HashMap<Integer, ArrayList<MarketStockVo>> stockMap = pageData;
    /** The page's layout: 0 the sections of this class, 1 a page with its own views. */
    public int mode;
    public BaseAdapter headerAdapter;
    public BaseAdapter listAdapter;
    /** The pull-to-refresh list of a page with its own views. */
    public DzhRefreshListView refreshListView;
    public MarketListAdapter[] adapters;
    /** adapters under the name some pages read them by. */
    public MarketListAdapter[] listAdapters;
    /** The section rows (listDataMap) under the name a page with an index grid files them by. */
    public final SparseArray<ArrayList<MarketStockVo>> dataCache = listDataMap;
    /** The market the page shows (14: the new third board). */
    public int marketId;
    /** Told when the host's pager turns to this page; none by default. */
    public ViewPager.OnPageChangeListener pageListener;
    /** The header a page sets up over its list (setupHeader). */
    public View headView;
    /** The footer under the list (footerView), for the pages that colour it. */
    public View footerLayout;
    public BaseAdapter adapter;
    public ListView listView;
    /** The list the section adapters are made for (listView). */
    public ListView listHost;
    public ListView adapterListener;
    public LinearLayout headerLayout;
    public LinearLayout indexLayout;
    public View footerView;
    public View divider;
    public NetworkManager.HubListener hubListener;
    /** The header of the market table that hosts the page, when it shows one. */
    public DzhHeader header;
    /** The menu market the page shows (its arguments' "market_vo"). */
    public final SubscribeMenu subscribeMenu = new SubscribeMenu();
    /** The child (section) of the menu the host's titles chose. */
    public int menuIndex;

    public static class SubscribeMenu {
        public MarketVo menuVo;

        public MarketVo getMenuVo() {
            return menuVo;
        }
    }

    /** what: the section index, obj: its rows. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof ArrayList) {
                setSectionData(msg.what, (ArrayList<MarketStockVo>) msg.obj);
            }
        }
    };
    /** handler under the name the pages send their parsed lists by. */
    public final Handler resultHandler = handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subscribeMenu.menuVo = getArguments().getParcelable("market_vo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (typeNames.length == 0 && (tabNames != null || tabKeys != null)) {
            typeNames = tabNames != null ? tabNames : tabKeys;
        }
        listView = new ListView(getActivity());
        listHost = adapterListener = listView;
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        indexLayout = new LinearLayout(getActivity());
        headerLayout.addView(indexLayout);
        LinearLayout breadth = new LinearLayout(getActivity());
        int[] labelIds = {R.id.sz_text, R.id.pp_text, R.id.xd_text};
        int[] countIds = {R.id.sz, R.id.pp, R.id.xd};
        String[] labels = {"上涨", "平盘", "下跌"};
        for (int i = 0; i < labels.length; i++) {
            TextView label = new TextView(getActivity());
            label.setId(labelIds[i]);
            label.setText(labels[i]);
            breadth.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView count = new TextView(getActivity());
            count.setId(countIds[i]);
            count.setText("--");
            breadth.addView(count, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        headerLayout.addView(breadth);
        divider = new View(getActivity());
        headerLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        footerLayout = footerView = new View(getActivity());
        rootView = listView;
        listView.addHeaderView(headerLayout, null, false);
        listView.addFooterView(footerView, null, false);
        setupHeader();
        listAdapters = adapters = new MarketListAdapter[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) {
            adapters[i] = createAdapter(i);
            if (adapters[i] != null && listDataMap.get(i) != null) {
                adapters[i].setData(listDataMap.get(i));
            }
        }
        adapter = new SectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] place = findPlace(position - listView.getHeaderViewsCount());
                if (place != null && place[1] < 0) {
                    onTabClick(place[0]);
                } else if (place != null) {
                    onStockItemClick(position, place[0], place[1]);
                }
            }
        });
        return listView;
    }

    /** Stores a section's rows and shows them; the key typeNames.length fills the index strip. */
    public void setSectionData(int index, ArrayList<MarketStockVo> list) {
        listDataMap.put(index, list);
        if (adapters != null && index >= 0 && index < adapters.length && adapters[index] != null) {
            adapters[index].setData(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The section and row (-1: its title) of a list position, or null past the end. */
    public int[] findPlace(int position) {
        int offset = position;
        for (int i = 0; adapters != null && i < adapters.length; i++) {
            int rows = adapters[i] != null ? adapters[i].getCount() : 0;
            if (offset <= rows) {
                return new int[]{i, offset - 1};
            }
            offset -= rows + 1;
        }
        return null;
    }

    /** Redraws the index strip from the rows under key typeNames.length. */
    public void onRefreshed() {
        if (indexLayout == null) {
            return;
        }
        indexLayout.removeAllViews();
        ArrayList<MarketStockVo> indexes = listDataMap.get(typeNames.length);
        if (indexes == null) {
            return;
        }
        for (MarketStockVo vo : indexes) {
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            text.setText(vo.name + "\n" + vo.getZx() + "\n" + vo.getZf());
            text.setTextColor(vo.getColor());
            indexLayout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** A reply, a timeout or a network error ended a request cycle. */
    public void onRequestDone() {
        finishLoading();
        onRefreshed();
    }

    /** A tap on section row's stock pos (list position position) opens the section's stocks there. */
    public void onStockItemClick(int position, int row, int pos) {
        StockNavigator.openMarketStocks(getActivity(), adapters[row].data, pos);
    }

    /** A tap on a section's title opens its detail list. */
    public void onTabClick(int tab) {
        openMarketList(tab);
    }

    /** Opens the full list behind section position. */
    public void openDetail(int position) {
        openMarketScreen(position);
    }

    /** The request cycle ended: the loading indicator closes and the index strip redraws. */
    public void hideLoading() {
        onRequestDone();
    }

    public void showLoading() {
        if (getLoadingDialog() != null) {
            getLoadingDialog().show();
        }
    }

    public void refreshIndexView() {
        onRefreshed();
    }

    /** Drops the rows shown and asks for them again. */
    public void resetData() {
        pageCache.clear();
        for (int i = 0; adapters != null && i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].setData(null);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refresh();
    }

    /** A page adds its own header views to the list here, before the sections are set. */
    public void setupHeader() {
    }

    /** A request cycle ended: the pull-to-refresh and the loading indicator close. */
    public void finishRefresh() {
        stopRefresh();
    }

    /** Opens the full list of section index. */
    public void openMarketList(int index) {
        openDetail(index);
    }

    /** Whether the host shows this page now. */
    public boolean isCurrentPage() {
        return shown;
    }

    /** A page with its own views looks them up in rootView. */
    public void initViews() {
    }

    /** The requests of a refresh are sent; a page that does more then overrides it. */
    public void afterRefresh() {
    }

    /** Opens the full list behind the page's "more" of kind tag. */
    public void openMore(int tag) {
        openMarketScreen(tag);
    }

    /** The pull-to-refresh ends. */
    public void stopRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        finishLoading();
    }

    /** The host hid the page (false) or showed it again (true). */
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public void fragmentChanged(boolean hidden) {
        super.fragmentChanged(hidden);
        onVisibleChanged(!hidden);
    }

    /** The adapter of section index; the page decides the column it shows. */
    public MarketListAdapter createAdapter(int index) {
        return null;
    }

    /** Opens the full list behind section key; the page decides which market that is. */
    public void openMarketScreen(int key) {
    }

    /** The host's titles chose child index: the list moves to that section's title. */
    public void setMenuIndex(int index) {
        menuIndex = index;
        int position = 0;
        for (int i = 0; adapters != null && i < index && i < adapters.length; i++) {
            position += 1 + (adapters[i] != null ? adapters[i].getCount() : 0);
        }
        if (listView != null) {
            listView.setSelection(listView.getHeaderViewsCount() + position);
        }
    }

    public void showChild(int index) {
        setMenuIndex(index);
    }

    /** The host asks for the page's data again, with its loading dialog when showLoading. */
    public void refreshPage(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        refresh();
    }

    /** The host's pager selected the page at key. */
    public void onPageSelected(int key) {
        shown = true;
    }

    @Override
    public void show() {
        shown = true;
        super.show();
    }

    @Override
    public void beforeHidden() {
        shown = false;
        super.beforeHidden();
    }

    /**
     * The host turned this page visible (its repeated request starts again) or away (it stops).
     */
    public void onPageVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            beforeHidden();
        }
    }

    /**
     * An answer, a timeout or a network error ended the request: the loading indicator closes.
     */
    public void finishLoading() {
        dismissLoading();
    }

    /**
     * Sends the page's repeated request now; with showLoading the host's loading dialog shows
     * until it answers.
     */
    public void requestData(boolean showLoading) {
        if (requestAdapter.autoRequest != null) {
            sendRequest(requestAdapter.autoRequest, showLoading);
        }
    }

    /** Each section: its title row, then the rows of its adapter. */
    public class SectionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 0;
            for (int i = 0; adapters != null && i < adapters.length; i++) {
                count += 1 + (adapters[i] != null ? adapters[i].getCount() : 0);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            int[] place = findPlace(position);
            return place == null || place[1] < 0 ? typeNames[place == null ? 0 : place[0]] : adapters[place[0]].getItem(place[1]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] place = findPlace(position);
            return place == null || place[1] < 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] place = findPlace(position);
            if (place[1] >= 0) {
                return adapters[place[0]].getView(place[1], convertView, parent);
            }
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            String text = typeNames[place[0]];
            if (sectionTexts != null && place[0] < sectionTexts.length && sectionTexts[place[0]] != null) {
                text = text + "  " + sectionTexts[place[0]];
            }
            title.setText(text);
            title.setTextColor(Color.GRAY);
            return title;
        }
    }
}
