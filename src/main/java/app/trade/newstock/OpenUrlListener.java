/*
 * A dialog callback that opens the owning NewSharePage's url in its activity when the url is not
 * empty. The url is read when the callback runs, not when the listener is built.
 */
package app.trade.newstock;

import android.text.TextUtils;

import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 对话框回调：链接不为空时打开该链接
 */
public class OpenUrlListener implements BaseDialog.DialogListener {
    /**
     * 所属页面
     */
    public final NewSharePage owner;

    /**
     * 构造函数
     *
     * @param owner 所属页面
     */
    public OpenUrlListener(NewSharePage owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        if (!TextUtils.isEmpty(owner.url)) {
            TradeManager.openUrl(owner.url, owner.getActivity());
        }
    }
}
