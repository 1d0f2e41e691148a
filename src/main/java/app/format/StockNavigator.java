package app.format;

import app.trade.packet.TradeManager;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import java.util.List;
import java.util.Vector;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

/**
 * Opens web pages and links: an http(s) address opens in the app's browser screen with the
 * "nexturl" and "names" (title) extras it reads; any other scheme goes to the system.
 */
public class StockNavigator {
    public static final String BROWSER = "com.android.dazhihui.ui.screen.BrowserActivity";
    private static final String TAG = "StockNavigator";

    /** The value of a query parameter of the address, or the default where it has none. */
    public static String getUrlParam(String key, String url, String def) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return def;
        }
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return def;
    }

    /**
     * A link's open mode and address: {target, the address without its "target" parameter,
     * whether the address named a target}. The target is def where the address names none.
     */
    public static String[] parseLink(String url, String def) {
        String target = getUrlParam("target", url, null);
        if (target == null) {
            return new String[]{def, url, "false"};
        }
        String clean = url.replaceFirst("([?&])target=[^&#]*&?", "$1").replaceFirst("[?&]$", "");
        return new String[]{target, clean, "true"};
    }

    /** parseLink under the name the menu tabs call it by. */
    public static String[] parseParams(String url, String def) {
        return parseLink(url, def);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + intent, e);
        }
    }

    private static boolean toMain;
    private static int mainType = -100;

    /**
     * While set, the browser screens opened by openUrl get "isToMain" (back goes to the main
     * screen) and the page "type"; (false, -100) clears it.
     */
    public static void setMainFlag(boolean isToMain, int type) {
        toMain = isToMain;
        mainType = type;
    }

    /** Opens the address in the browser screen; extras are added to the screen's bundle. */
    /** An advert's page, opened as openUrl does; the advert's count id goes with it ("countid"). */
    public static void openAdUrl(String url, Context context, String countid, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("countid", countid);
        openUrl(url, context, "", bundle);
    }

    public static void openUrl(String url, Context context, String title, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("nexturl", url);
        bundle.putString("names", title == null ? "" : title);
        if (toMain) {
            bundle.putBoolean("isToMain", true);
            bundle.putInt("type", mainType);
        }
        Intent intent = new Intent();
        intent.setClassName(context, BROWSER);
        intent.putExtras(bundle);
        start(context, intent);
    }

    public static void openUrl(Context context, String url, String title) {
        openUrl(url, context, title, null);
    }

    /** The last number is the browser's page type, handed on as "type". */
    public static void openUrl(Context context, String url, String title, int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        openUrl(url, context, title, b);
    }

    public static void open(String url, Context context, String title, Bundle extras) {
        openUrl(url, context, title, extras);
    }

    public static void open(Context context, String url, String title) {
        openUrl(url, context, title, null);
    }

    public static void open(Context context, String url, String title, int type) {
        openUrl(context, url, title, type);
    }

    public static void openWebPage(Context context, String url, String title) {
        openUrl(url, context, title, null);
    }

    public static void openLink(String url, Context context, String title, Bundle extras) {
        openUrl(url, context, title, extras);
    }

    public static void navigate(String url, Context context, String title, Bundle extras) {
        openUrl(url, context, title, extras);
    }

    /** A page's link, taken relative to the page's own address, opened as openLink does. */
    public static void navigate(Context context, WebView view, String url, String baseUrl) {
        openLink(context, view, resolve(baseUrl, url), null);
    }

    /** The link against the page's address: an absolute link as it is, a relative one joined to the page's. */
    private static String resolve(String baseUrl, String url) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        try {
            return new java.net.URL(new java.net.URL(baseUrl), url).toString();
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }

    /** Hands the address to the system (another app), not to the app's browser screen. */
    public static void openNative(String url, Context context) {
        if (context != null && !TextUtils.isEmpty(url)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        }
    }

    /** Opens a link found in a page: in that web view when one is given, else in the browser. */
    public static void openLink(Context context, WebView view, String url, Bundle extras) {
        if (view != null && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            view.loadUrl(url);
        } else {
            openUrl(url, context, null, extras);
        }
    }


    /** Opens the stock chart screen on the given stock; the extras go with it. */
    public static void openStockDetail(Context context, StockVo stock, Bundle extras) {
        Vector<StockVo> stocks = new Vector<StockVo>();
        stocks.add(stock);
        openStockDetail(context, stocks, 0, extras);
    }

    /** Opens the stock chart screen on stocks[index]; the chart can page through the whole list. */
    public static void openStockDetail(Context context, Vector<StockVo> stocks, int index, Bundle extras) {
        if (context == null || stocks == null || index < 0 || index >= stocks.size()) {
            return;
        }
        Vector<StockVo> list = AppConfig.getInstance().stockList;
        list.clear();
        list.addAll(stocks);
        AppConfig.getInstance().currentIndex = index;
        Intent intent = new Intent(context, StockChartScreen.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** openStockDetail under the names the table pages call it by. */
    public static void navigate(Context context, Vector<StockVo> stocks, int index, Bundle extras) {
        openStockDetail(context, stocks, index, extras);
    }

    public static void open(Context context, Vector<StockVo> stocks, int index, Bundle extras) {
        openStockDetail(context, stocks, index, extras);
    }

    public static void openStockPage(Context context, Vector<StockVo> stocks, int index, Bundle extras) {
        openStockDetail(context, stocks, index, extras);
    }

    /** Opens the stock chart on row index of a market list, with the list's stocks to page through. */
    public static void openMarketStocks(Context context, List<MarketStockVo> rows, int index) {
        Vector<StockVo> stocks = new Vector<StockVo>();
        for (MarketStockVo row : rows) {
            stocks.add(new StockVo(row.getStockName(), row.getCode(), row.getType(), row.isLoanable()));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", index < stocks.size() ? stocks.get(index) : null);
        openStockDetail(context, stocks, index, bundle);
    }

    /**
     * Opens a function item that carries its own address (in the browser, under the item's
     * name); false when it has none, so the caller opens the function by its id.
     */
    public static boolean openFunctionItem(Context context, int functionId, FunctionItemInfo item) {
        if (context == null || item == null || TextUtils.isEmpty(item.getLinkurl())) {
            return false;
        }
        openUrl(context, item.getLinkurl(), item.getFunname());
        return true;
    }

    /** Opens the function of that id through the trade menu's function table (TradeManager). */
    public static void openFunctionById(Context context, Bundle extras, int functionId) {
        if (context != null) {
            TradeManager.openFunctionById(context, String.valueOf(functionId));
        }
    }

    public static void openScreen(Context context, Bundle extras, int functionId) {
        openFunctionById(context, extras, functionId);
    }
}
