/*
 * Starts the VoteInfo search when the keyboard's search action fires. It returns false for every
 * action, so the event is not consumed and the editor's default handling still runs.
 */
package app.ggt.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;

/**
 * 投票编辑器动作监听器
 */
public class VoteEditorListener implements TextView.OnEditorActionListener {
    public final VoteInfo info;

    public VoteEditorListener(VoteInfo info) {
        this.info = info;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            VoteInfo.startSearch(info);
        }
        return false;
    }
}
