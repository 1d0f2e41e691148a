/*
 * Builds a vertical layout with a title text above a JavaScript-enabled web view. It takes the
 * link and the title from the fragment arguments, applies the optional colour overrides, then
 * loads the link through refresh(). showTitle and the colour fields are read only in onCreateView,
 * so they must be set before the view is built; selfLink is also read on each later refresh().
 */
package app.ui.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.widget.MyWebView;

/**
 * A page that shows the web page at the argument "nexturl" ("url" as a fallback), with the title
 * "names" above it unless showTitle is off.
 */
public class BrowserFragment extends BaseStockPage {

    public MyWebView webView;
    public TextView titleView;
    public String selfLink;
    public boolean showTitle = true;
    /** The title's background and text colour resources (0: the theme's). */
    public int headBgColor;
    public int headTextColor;

    public static BrowserFragment newInstance(Bundle bundle) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getActivity());
        root.addView(titleView);
        webView = new MyWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Height 0 with weight 1 makes the web view fill whatever height the title leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1));
        Bundle args = getArguments();
        if (args != null) {
            // A link set on the fragment before the view is built wins over the arguments; "url"
            // is used only when "nexturl" is absent.
            if (selfLink == null) {
                selfLink = args.getString("nexturl", args.getString("url"));
            }
            titleView.setText(args.getString("names", ""));
        }
        if (headBgColor != 0) {
            titleView.setBackgroundResource(headBgColor);
        }
        if (headTextColor != 0) {
            titleView.setTextColor(getResources().getColor(headTextColor));
        }
        // An empty title is hidden even while showTitle is true.
        titleView.setVisibility(showTitle && titleView.length() > 0 ? View.VISIBLE : View.GONE);
        refresh();
        return root;
    }

    /**
     * Loads selfLink again.
     */
    @Override
    public void refresh() {
        if (webView != null && selfLink != null) {
            webView.loadUrl(selfLink);
        }
    }
}
