/*
 * When a search result is tapped, copies its name and code into the screen's selectedItem with a
 * hold ratio and amount of "0". It then sends one ScreenRequest with two PacketWriter entries for
 * that code, and the reply is delivered to the screen as listener.
 */
package app.trade.portfolio.listener;

import android.view.View;
import android.widget.AdapterView;

import app.net.protocol.BaseRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final PorSearchStockScreen screen;

    public SearchResultClickListener(PorSearchStockScreen screen){
        this.screen = screen;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        // position indexes stockNames and stockCodes in parallel, so both arrays must stay aligned
        // with the rows shown in the list.
        screen.selectedItem.stockName = screen.stockNames[position];
        screen.selectedItem.stockCode = screen.stockCodes[position];
        screen.selectedItem.holdRatio = "0";
        screen.selectedItem.holdAmount = "0";
        String code = screen.stockCodes[position];
        // Both writers carry the same stock code under different ids, and they go out together in
        // a single request.
        PacketWriter[] writers = new PacketWriter[2];
        writers[0] = new PacketWriter(2939);
        writers[0].writeString(code);
        writers[1] = new PacketWriter(2940);
        writers[1].writeString(code);
        BaseRequest request = new ScreenRequest(writers);
        request.setListener(screen);
        request.extra = "zxj";
        NetworkManager.getInstance().sendRequest(request);
    }
}
