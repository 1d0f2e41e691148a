/*
 * Reacts to the search screen's header switch. Checking tab 0 or 1 calls the screen's static
 * switchTab. Tab 1 also logs user action 20302 and sends a logging request through the screen's
 * request methods. Unchecked events and other indices do nothing.
 */
package app.stock.chart.detail;

import android.widget.CompoundButton;

import app.ads.AppSettings2;
import app.net.protocol.MapRequest;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.util.Functions;

/**
 * Switch listener for SearchStockScreen header bar.
 */
public class SearchStockSwitchListener implements DzhMainHeader.SwitchListener {

    private final SearchStockScreen screen;

    public SearchStockSwitchListener(SearchStockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSwitch(CompoundButton buttonView, int index, boolean isChecked) {
        // Returns at once, so choosing tab 0 never logs or sends a request.
        if (index == 0 && isChecked) {
            SearchStockScreen.switchTab(screen, index, true);
            return;
        }
        if (index == 1 && isChecked) {
            SearchStockScreen.switchTab(screen, index, true);
            Functions.logUserAction("", 20302);
            // report the switch to the home navigation tab
            screen.request = new MapRequest();
            // The query carries the current user's token and the device id. The new request
            // replaces screen.request before it is registered and sent.
            screen.request.label = "https://gwapi.quotes.example/log"
                    + "?origin=/&target=/homeNav&token="
                    + UserManager.getInstance().getToken()
                    + "&deviceId="
                    + AppSettings2.getAppContext().deviceId;
            screen.registRequestListener(screen.request);
            screen.sendRequest(screen.request);
        }
    }
}
