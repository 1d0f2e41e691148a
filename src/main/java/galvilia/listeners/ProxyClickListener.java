/*
 * Click handler that passes its fragment to GalviLiaTradeFragment's static openReserveAdd helper.
 */
package galvilia.listeners;

import android.view.View;

public class ProxyClickListener implements View.OnClickListener {
    public final GalviLiaTradeFragment host;

    public ProxyClickListener(GalviLiaTradeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        GalviLiaTradeFragment.openReserveAdd(host);
    }
}
