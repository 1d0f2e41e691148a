/*
 * Browser fragment whose header colours can be overridden at creation and which reloads its page
 * on each look face change. newInstance stores the bundle as the fragment's arguments and, when
 * BROWSER_COUNT_ID is 20111, sets the header text and background colours. The header callbacks are
 * empty, and the other overrides only defer to BrowserFragment.
 */
package app.stock.chart.detail;

import android.content.Context;
import android.os.Bundle;

import app.ui.theme.BrowserFragment;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public class WebPageFragment extends BrowserFragment implements DzhHeader.HeaderListener{

    public static BrowserFragment newInstance(Bundle bundle) {
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(bundle);
        // A missing key reads as 0, which leaves the default header colours in place.
        int mType = bundle.getInt("BROWSER_COUNT_ID", 0);
        if (mType == 20111) {
            int textColor = R.color.white_color;//标题栏字 白色
            int backgroundColor = R.color.theme_black_head_bg_color;// 标题栏背景
            fragment.headBgColor = backgroundColor;
            fragment.headTextColor = textColor;
        }
        return fragment;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {

    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The page is reloaded after the base class applies the new look face, and only while
            // the activity exists and is not finishing.
            webView.loadUrl(selfLink);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void show() {
        super.show();
    }

}
