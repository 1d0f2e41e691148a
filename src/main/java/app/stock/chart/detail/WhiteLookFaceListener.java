/*
 * Click handler that switches the settings screen to the white theme. It returns early when the
 * screen already reports white. Otherwise it swaps the selected and unselected visuals between the
 * white and black option views, and stores the choice in the global app context and in local
 * storage. It then has the screen reapply its look face and sets the status bar colour.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.StatusBarUtil;
import app.store.LocalDataStore;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;

/**
 * Listener for the "white" look-face radio button. Switches the
 * application to the white theme, persists settings, and updates
 * the visuals of both the white and the black theme buttons.
 */
public class WhiteLookFaceListener implements View.OnClickListener {

    public final SystemSetingScreen screen;
    public final LinearLayout whiteLayout;
    public final ImageView whiteSwitch;
    public final TextView whiteLabel;
    public final LinearLayout blackLayout;
    public final ImageView blackSwitch;
    public final TextView blackLabel;

    public WhiteLookFaceListener(
            SystemSetingScreen screen,
            LinearLayout whiteLayout,
            ImageView whiteSwitch,
            TextView whiteLabel,
            LinearLayout blackLayout,
            ImageView blackSwitch,
            TextView blackLabel) {
        this.screen = screen;
        this.whiteLayout = whiteLayout;
        this.whiteSwitch = whiteSwitch;
        this.whiteLabel = whiteLabel;
        this.blackLayout = blackLayout;
        this.blackSwitch = blackSwitch;
        this.blackLabel = blackLabel;
    }

    @Override
    public void onClick(View v) {
        // The early return makes repeated taps on the white option do nothing, so storage and the
        // theme are not rewritten.
        LookFace current = SystemSetingScreen.getLookFace(screen);
        if (current == LookFace.WHITE) {
            return;
        }

        // Activate white theme UI
        whiteLayout.setBackgroundResource(R.drawable.lookface_select);
        whiteSwitch.setImageResource(R.drawable.lookface_white_setting_switch_on);
        whiteLabel.setTextColor(screen.getResources().getColor(R.color.white));

        // Deactivate black theme UI
        blackLayout.setBackgroundResource(R.drawable.lookface_unselect);
        blackSwitch.setImageResource(R.drawable.lookface_black_setting_switch_off);
        blackLabel.setTextColor(screen.getResources().getColor(R.color.lookface_background));

        // Persist the look-face preference
        LocalDataStore store = LocalDataStore.getInstance();
        AppSettings2.getAppContext().lookFace = LookFace.WHITE;
        // 1 is the value this handler writes under the dzh_look_face key for the white theme.
        int lookFaceValue = 1;
        store.saveInt("dzh_look_face", lookFaceValue);
        // The store's cursor and database are closed right after this single write.
        store.closeCursorAndDatabase();

        // Apply the theme
        screen.mLookFace = LookFace.WHITE;
        // The screen's field is set before these calls, and changeLookFace receives that same
        // field.
        screen.setLookFace();
        screen.changeLookFace(screen.mLookFace);

        // Update status bar color for white theme
        int statusBarColor = screen.getResources().getColor(R.color.theme_white_head_bg_color);
        StatusBarUtil.setStatusBarColor2(screen, statusBarColor, 0);
    }
}
