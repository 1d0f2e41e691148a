/*
 * Handler that reapplies a look face to the home fragment's functions view on every message it
 * receives, whatever the message's what code.
 */
package app.stock.chart.detail;

import android.os.Handler;
import android.os.Message;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.ui.theme.LookFace;

public class ColorHandler extends Handler {
    public final HomeFragment owner;

    public ColorHandler(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Product id 8661 always gets the WHITE face; every other product follows the look face
        // stored in the settings.
        if (AppConfig.getProductId() == 8661) {
            owner.functionsView.applyLookFace(LookFace.WHITE);
        } else {
            owner.functionsView.applyLookFace(AppSettings2.getInstance().lookFace);
        }
    }
}
