/*
 * Runs live stock search on PorSearchStockScreen. Each edit stores the new text and clears
 * inputDone; once the edit completes, the text is upper-cased and sent in a ScreenRequest, or the
 * result list is hidden when the text is empty. Replies go to the screen, which is the request
 * listener.
 */
package app.trade.portfolio.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.net.protocol.BaseRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

/**
 * 搜索对话框 输入框事件 监听器
 */
public class SearchTextWatcher implements TextWatcher{

    public final PorSearchStockScreen screen;

    public SearchTextWatcher(PorSearchStockScreen screen){
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // inputDone is false only between onTextChanged and afterTextChanged for the same edit.
        screen.inputDone = false;
        // 先记下上次文本
        screen.searchText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        screen.inputDone = true;
        long now = System.currentTimeMillis();

        // 开始匹配
        String tx = screen.searchText.toString();
        // Every non-empty edit sends its own request; typing "abc" sends one for each keystroke,
        // the last with searchKey "ABC".
        if(screen.searchText.length() > 0) {
            // Visibility switches only between GONE and VISIBLE, so an INVISIBLE list is left
            // unchanged by either branch.
            if (screen.resultView.getVisibility() == View.GONE) {
                screen.resultView.setVisibility(View.VISIBLE);
            }
            screen.searchKey = tx.toUpperCase(); //设置 一会要比较的文字
            PacketWriter out = new PacketWriter(2939);
            out.writeString(screen.searchKey);// 发送文字
            BaseRequest request = new ScreenRequest(out);
            request.setListener(screen);
            NetworkManager.getInstance().sendRequest(request);
        }else{ //不需要匹配，隐藏条列表
            if (screen.resultView.getVisibility() == View.VISIBLE) {
                screen.resultView.setVisibility(View.GONE);
            }

        }
    }
}
