package com.android.dazhihui.ui.delegate.newtrade.screen;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Base of the account analysis screens (capital analysis, account diagnosis, risk control,
 * portfolio), whose requests are ProtocolRequests of app.trade.packet2 packets: a trade screen
 * with a header titled by the screen's label whose back button closes it.
 */
public class NewTradeBaseActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;

    /** Shows the plain screen: the header over an empty page. */
    public void showHeader() {
        setContentView(R.layout.newtrade_screen);
        header = (DzhHeader) findViewById(R.id.trade_header);
        header.create(this, this);
    }

    /** The screen's page under its header, as CaptialAnalMainScreen shows its period page. */
    public void showPage(androidx.fragment.app.Fragment page) {
        showHeader();
        getSupportFragmentManager().beginTransaction().add(R.id.trade_content, page).commitAllowingStateLoss();
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = String.valueOf(getTitle());
        params.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }
}
