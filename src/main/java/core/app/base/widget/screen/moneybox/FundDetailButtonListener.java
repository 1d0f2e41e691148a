package core.app.base.widget.screen.moneybox;

import android.view.View;

import com.android.melnero.ui.screen.moneybox.FundDetail;

/**
 * The fund introduction's confirm button: the user has read it, the page closes.
 */
public class FundDetailButtonListener implements View.OnClickListener {
    public final FundDetail screen;

    public FundDetailButtonListener(FundDetail screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
    }
}
