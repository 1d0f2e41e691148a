/*
 * Lets the keyboard's search action on a BehaviorInfo input rerun the query through refreshQuery.
 */
package app.ggt.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;

public class BehaviorEditorActionListener implements TextView.OnEditorActionListener {
    public final BehaviorInfo behaviorInfo;

    public BehaviorEditorActionListener(BehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 3) { // 处理输入法的搜索事件
            behaviorInfo.refreshQuery();
        }
        // Returning false leaves the action unconsumed, so the editor still applies its default
        // handling.
        return false;
    }
}
