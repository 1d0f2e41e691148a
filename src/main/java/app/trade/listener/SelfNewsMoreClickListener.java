/*
 * Opens MoreNewsListScreen for the full self-stock news list on click, after reporting user action
 * 1148. The extras sent are url "1", type 2, the localized stock_self_news title as name, and
 * self_news_all set to true.
 */
package app.trade.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.SelfStockNewsView;
import com.android.dazhihui.ui.screen.stock.MoreNewsListScreen;
import com.android.dazhihui.util.Functions;

public class SelfNewsMoreClickListener implements View.OnClickListener {
    public final SelfStockNewsView selfStockNewsView;

    /* 构造 */
    public SelfNewsMoreClickListener(SelfStockNewsView selfStockNewsView) {
        this.selfStockNewsView = selfStockNewsView;
    }

    @Override
    public void onClick(View v) {
        Functions.reportUserAction("", 1148);

        Intent intent = new Intent(selfStockNewsView.context, MoreNewsListScreen.class);
        // CommonHelper supplies the first two extras, under the keys url and type.
        Bundle bundle = CommonHelper.bundleStringInt("url", "1", "type", 2);
        bundle.putString( "name", selfStockNewsView.context.getResources().getString(R.string.stock_self_news));
        bundle.putBoolean("self_news_all", true);
        intent.putExtras(bundle);

        selfStockNewsView.context.startActivity(intent);
    }
}
