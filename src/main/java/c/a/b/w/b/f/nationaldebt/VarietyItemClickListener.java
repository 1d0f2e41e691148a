/*
 * Handles a tap on a variety row by packing the chosen stock, the screen's market type and
 * inletType 1 into a bundle. When the screen's lend flag is set, the bundle goes back as its
 * result with code 1 and the screen finishes. Otherwise the lending screen opens with that bundle.
 */
package c.a.b.w.b.f.nationaldebt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTradingVariety;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;

public class VarietyItemClickListener implements AdapterView.OnItemClickListener {
    public final NationalDebtTradingVariety variety;

    public VarietyItemClickListener(NationalDebtTradingVariety variety) {
        this.variety = variety;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock", this.variety.stocks.get(position));
        bundle.putInt("type", this.variety.marketType);
        bundle.putInt("inletType", 1);
        if (this.variety.lend) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            this.variety.setResult(1, intent);
            this.variety.finish();
            return;
        }
        this.variety.startActivity(TransactionLending.class, bundle);
    }
}
