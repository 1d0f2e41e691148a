/*
 * Hides the soft keyboard when the list starts a fling or a finger drag. The idle state does
 * nothing. Both cases use the window token of the screen's focused view with HIDE_NOT_ALWAYS,
 * which leaves a keyboard that was explicitly shown open.
 */
package vote.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.android.melnero.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

public class ShareholderScrollListener implements AbsListView.OnScrollListener {

	public final VoteShareholderMeetingChioceScreen screen;

	public ShareholderScrollListener(VoteShareholderMeetingChioceScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) { // 滚动时隐藏输入法
		// Both cases run the same steps, each fetching InputMethodManager from the screen again.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 惯性滚动
			InputMethodManager imm = (InputMethodManager) screen
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					screen.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 手指拖动滚动
			InputMethodManager imm2 = (InputMethodManager) screen
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(
					screen.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	/**
	 * Scroll position is not needed; only state changes matter here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
