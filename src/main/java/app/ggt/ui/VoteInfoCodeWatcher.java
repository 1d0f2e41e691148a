/*
 * Watches the VoteInfo code field. When it reaches exactly five characters it stores the code in
 * stockCode, hides the soft keyboard and reloads the vote list with resetList followed by
 * requestVoteList. Other lengths change nothing.
 */
package app.ggt.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;

public class VoteInfoCodeWatcher implements TextWatcher {
    public final VoteInfo voteInfo;

    public VoteInfoCodeWatcher(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length() == 5) {
            voteInfo.stockCode = s.toString();
            ((InputMethodManager) voteInfo
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            voteInfo.codeEdit.getWindowToken(), 0);
            // resetList is called first, so requestVoteList runs against the reset state for the
            // new code.
            voteInfo.resetList();
            voteInfo.requestVoteList();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
