/*
 * Click handler for one sign item: it marks that item's index as selected, recolors the stored
 * TextView, then acts according to the item's type string.
 */
package galvilia.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSign;
import app.format.StockNavigator;
import app.trade.packet.TradeManager;

public class ElecSignItemClickListener implements View.OnClickListener {
    public final GalviLiaElectronSign sign;
    public final int index;
    public final TextView view;

    public ElecSignItemClickListener(GalviLiaElectronSign sign, int index, TextView view) {
        this.sign = sign;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The same index addresses both selected and signItems, so it must be valid for each.
        sign.selected[index] = true;
        // Recolors the TextView given to the constructor, not the clicked view passed in.
        this.view.setTextColor(sign.getResources().getColor(R.color.textColor));
        GalviLiaElectronSign.SignItem item = sign.signItems.get(index);
        // Items with a type other than "0", "1" or "5" are still marked selected and recolored,
        // but nothing else happens.
        if (item.type.equals("0")) {
            sign.handleItem(item);
        } else if (item.type.equals("1")) {
            StockNavigator.navigate(sign, null, item.value, null);
        } else if (item.type.equals("5")) {
            TradeManager.open((Activity) sign, item.value);
        }
    }
}
