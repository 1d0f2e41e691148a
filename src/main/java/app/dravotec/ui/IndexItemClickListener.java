package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;

public class IndexItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseMarketFragment screen;

    public IndexItemClickListener(BaseMarketFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        int industryId = screen.indexCodes[position];
        String marketName = screen.indexNames[position];
        MarketVo vo = new MarketVo(marketName, false, false, industryId);
        bundle.putParcelable("market_vo", vo);
        Intent intent = new Intent(screen.getActivity(), MarketListScreenActivity.class);
        intent.putExtras(bundle);
        screen.startActivity(intent);
    }
}
