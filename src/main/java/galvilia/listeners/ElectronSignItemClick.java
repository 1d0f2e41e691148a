/*
 * Click handler for one row of the electronic sign list, bound to a fixed position in the
 * activity's items.
 */
package galvilia.listeners;

import android.app.Activity;
import android.view.View;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;

/** 执行签署操作 */
public class ElectronSignItemClick implements View.OnClickListener {
    public final GalviLiaElectronSignForGuohai signActivity;
    public final int position;

    public ElectronSignItemClick(GalviLiaElectronSignForGuohai signActivity, int position) {
        this.signActivity = signActivity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is looked up at click time, so position must still be a valid index into items
        // when the click arrives.
        GalviLiaElectronSignForGuohai.ElectronSignItem item = signActivity.items.get(position);
        // The item's type string picks the action: "0" sends a sign request, "1" opens the item's
        // url, and "5" opens the special sign page. Any other type does nothing.
        if (item.type.equals("0")) {
            signActivity.sendSignRequest(item);
        } else if (item.type.equals("1")) {
            TradeManager.openUrl(item.url, signActivity);
        } else if (item.type.equals("5")) {
            TradeManager.openSpecialSign((Activity) signActivity, item.url);
        }
    }
}
