package core.app.base.widget.screen.moneybox;

import android.view.View;

import com.android.melnero.ui.screen.moneybox.FundDetail;

/**
 * The header's back arrow of the fund introduction: closes it.
 */
public class FundDetailBackListener implements View.OnClickListener {
    public final FundDetail screen;

    public FundDetailBackListener(FundDetail screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
    }
}
