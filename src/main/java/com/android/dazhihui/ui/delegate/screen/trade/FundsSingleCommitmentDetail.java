package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The commitment of a fund with one agreement: as FundsCommitmentDetail, but the agreement's text
 * shows under its title at once (so it counts as read). With "isneedsign" false it is only shown:
 * no agree box and no sign buttons.
 */
public class FundsSingleCommitmentDetail extends FundsCommitmentDetail {
    public boolean needSign = true;

    @Override
    public void init(Bundle paramBundle) {
        super.init(paramBundle);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            needSign = bundle.getBoolean("isneedsign", true);
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TextView contentView = new TextView(this);
                contentView.setTextSize(14);
                contentView.setText(items.get(i).content);
                bookFrame.addView(contentView);
                checkedStates[i] = true;
            }
        }
        if (!needSign) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.GONE);
        }
    }
}
