/*
 * Filters the meeting screen's adapter with the search text on each change; the before and after
 * callbacks do nothing.
 */
package trade.vote.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.melnero.ui.delegate.screen.trade.vote.VoteShareholderMeeting;

/**
 * 搜索 文本变化
 */
public class VoteSearchWatcher implements TextWatcher {

    public final VoteShareholderMeeting shareholderMeeting;

    public VoteSearchWatcher(VoteShareholderMeeting shareholderMeeting) {
        this.shareholderMeeting = shareholderMeeting;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While adapter is null, text changes are ignored and nothing is filtered until one is
        // set.
        if (shareholderMeeting.adapter != null) {
            shareholderMeeting.adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
