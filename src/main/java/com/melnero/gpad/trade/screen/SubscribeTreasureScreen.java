package com.melnero.gpad.trade.screen;

import android.widget.LinearLayout;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.data.model.StockEntry;

/**
 * The subscription-treasure (申购宝) order for the stock it is handed: the new stock subscription with that stock's
 * code, name and issue price filled in; its code asks the most and account type as the form does.
 */
public class SubscribeTreasureScreen extends NewStockSubscribeScreen {
    final StockEntry stock;

    public SubscribeTreasureScreen(LinearLayout container, TradeBaseActivity activity, StockEntry stock) {
        super(container, activity);
        this.stock = stock;
    }

    @Override
    protected void buildForm() {
        super.buildForm();
        codeEdit.setText(stock.code);
        nameText.setText(stock.name);
        priceEdit.setText(stock.price);
    }
}
