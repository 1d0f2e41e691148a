/*
 * Scroll listener for a list in a TenderOfferInfoFragment that hides the soft keyboard once the
 * user starts dragging or flinging the list; position updates in onScroll are ignored.
 */
package app.trade.entrust;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 键盘滚动
 */
public class ScrollHideKeyboardListener implements AbsListView.OnScrollListener{

    public final TenderOfferInfoFragment fragment;

    public ScrollHideKeyboardListener(TenderOfferInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only scroll-state transitions matter, and returning to idle leaves the keyboard as it
        // is.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                break;
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly; the window token
            // comes from the view focused in the hosting activity.
            case SCROLL_STATE_FLING:
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // A touch-driven drag runs the same hide call as a fling.
            case SCROLL_STATE_TOUCH_SCROLL:
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
