package app.zenvevel.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelQuiryNew;

/**
 * Opens the contract search page (ZenveVelQuiryNew's 4099 page); the picked code comes back to
 * FundInputPanel.onActivityResult under request code 0.
 */
public class StockSearchClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public StockSearchClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 12580);
        bundle.putString("name_Mark", "");
        bundle.putInt("mark_type", 4099);
        Intent intent = new Intent(page.getActivity(), ZenveVelQuiryNew.class);
        intent.putExtras(bundle);
        page.startActivityForResult(intent, 0);
    }
}
