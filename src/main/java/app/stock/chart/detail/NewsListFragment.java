package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.Functions;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One news column: the news list at the column's address (with the self stocks' codes when it
 * lists all self stock news); a tapped item opens in the browser and is marked as read. On a main
 * page the list is asked for again each time the page shows.
 */
public class NewsListFragment extends BaseStockPage {
    public static final Set<String> lookedIds = Collections.synchronizedSet(new HashSet<String>());

    public int type;
    public String url;
    public String name;
    public boolean isMainPage;
    public boolean selfNewsAll;
    public int pageIndex;
    public int kLinePeriod;
    /** The list's first visible row and how many show, as its scroll listener last saw them. */
    public int firstVisibleItem;
    public int visibleItemCount;
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public BaseAdapter adsAdapter;
    public final List<NewsVo> newsList = new ArrayList<>();
    public MapRequest newsRequest;

    public static NewsListFragment newInstance(int type, String url, String name, boolean isMainPage, boolean selfNewsAll) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.type = type;
        fragment.url = url;
        fragment.name = name;
        fragment.isMainPage = isMainPage;
        fragment.selfNewsAll = selfNewsAll;
        return fragment;
    }

    /** True once the news item of that id was opened. */
    /** The advert places whose adverts were closed, by place code. */
    public static final SparseBooleanArray closedAdStore = new SparseBooleanArray();

    public static void markLooked(String id) {
        if (id != null) {
            lookedIds.add(id);
        }
    }

    public static boolean hasLooked(String id) {
        return id != null && lookedIds.contains(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.addOnAttachStateChangeListener(new NewsAttachListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < newsList.size()) {
                    openNews(newsList.get(position));
                }
            }
        });
        refresh();
        return listView;
    }

    public void openNews(NewsVo vo) {
        if (vo.id != null) {
            lookedIds.add(vo.id);
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("nexturl", vo.url);
        intent.putExtra("names", name);
        startActivity(intent);
    }

    /** The address asked for: the column's, with the self stocks' codes for all self stock news. */
    public String getRequestUrl() {
        return selfNewsAll ? SelfSelectedStockManager.getInstance().appendSelfStockCodes(url) : url;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (url == null || url.length() == 0) {
            return;
        }
        newsRequest = new MapRequest();
        newsRequest.label = getRequestUrl();
        registRequestListener(newsRequest);
        sendRequest(newsRequest);
    }

    @Override
    public void show() {
        super.show();
        if (isMainPage) {
            refresh();
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request != newsRequest || !(response instanceof BinaryResponse)) {
            return;
        }
        try {
            String text = new String(((BinaryResponse) response).bytes, "UTF-8");
            JSONArray items = new JSONArray(text.substring(text.indexOf('[')));
            newsList.clear();
            for (int i = 0; i < items.length(); i++) {
                newsList.add(NewsVo.decode(items.getJSONObject(i)));
            }
            showNews();
        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    public void showNews() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (NewsVo vo : newsList) {
            adapter.add(vo.time != null && vo.time.length() > 0 ? vo.title + "\n" + vo.time : vo.title);
        }
    }
}
