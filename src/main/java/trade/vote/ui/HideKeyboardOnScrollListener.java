/*
 * Hides the soft keyboard of the shareholder meeting screen as soon as its list starts being
 * dragged or flung. The idle state and scroll position changes are ignored.
 */
package trade.vote.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.android.melnero.ui.delegate.screen.trade.vote.VoteShareholderMeeting;

/**
 * 滚动时隐藏键盘
 */
public class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

    public final VoteShareholderMeeting shareholderMeeting;

    public HideKeyboardOnScrollListener(VoteShareholderMeeting shareholderMeeting) {
        this.shareholderMeeting = shareholderMeeting;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING: {
                // With no focused view there is no window token to pass, so nothing is hidden.
                if (shareholderMeeting.getCurrentFocus() == null) {
                    break;
                }
                InputMethodManager imm = (InputMethodManager) shareholderMeeting.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(shareholderMeeting.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
            case SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
