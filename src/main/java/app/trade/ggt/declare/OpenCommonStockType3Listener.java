/*
 * Opens TradeCommonStock2 with "type" set to 3 and "sh_sz_type" set to the owner's marketType.
 * marketType is read at click time, so a market switch made after setup is still passed on. The
 * sibling listeners differ only in the type value.
 */
package app.trade.ggt.declare;

import android.os.Bundle;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;

public class OpenCommonStockType3Listener implements View.OnClickListener {
    public final GgtTradeMain owner;

    public OpenCommonStockType3Listener(GgtTradeMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = CommonHelper.intBundle("type", 3);
        bundle.putInt("sh_sz_type", owner.marketType);
        owner.startActivity(TradeCommonStock2.class, bundle);
    }
}
