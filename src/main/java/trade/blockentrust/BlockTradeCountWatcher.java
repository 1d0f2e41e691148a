/*
 * Text watcher on one of the block-trade entrust screen's inputs. A special market triggers a
 * fresh quote request on every change. In buy mode it restarts the price thread's tick counter and
 * reactivates quoting, and shows "可买 --" while the price field is empty.
 */
package trade.blockentrust;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;

public class BlockTradeCountWatcher implements TextWatcher {

    public final BlockTradeEntrust entrust;

    public BlockTradeCountWatcher(BlockTradeEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (entrust.isSpecialMarket) {
            entrust.requestQuote();
        } else {
            if (entrust.isBuyMode()) {
                // 更新可买
                entrust.priceThread.tickCount = 0;
                entrust.priceThread.quoteActive = true;
                if (CommonHelper.isEditEmpty(entrust.priceEdit)) {
                    entrust.canTradeView.setText("可买 --");
                }
            }
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
