/*
 * Filters the meeting list on every change to the search text. It shows the clear image only while
 * text is present, and uses GONE so the image takes no space when empty. Before the adapter
 * exists, typing only toggles the image.
 */
package vote.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.melnero.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

public class ShareholderSearchWatcher implements TextWatcher {

	public final VoteShareholderMeetingChioceScreen screen;

	public ShareholderSearchWatcher(VoteShareholderMeetingChioceScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		VoteShareholderMeetingChioceScreen.MeetingAdapter adapter = screen.adapter;
		if (adapter != null) {
			adapter.getFilter().filter(s);// 获取Filter对象，根据输入框的内容过滤
		}

		if (s.length() > 0) {
			screen.clearImage.setVisibility(View.VISIBLE);
		} else {
			screen.clearImage.setVisibility(View.GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
