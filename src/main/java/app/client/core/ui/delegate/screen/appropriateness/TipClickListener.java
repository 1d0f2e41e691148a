package app.client.core.ui.delegate.screen.appropriateness;

import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;

/**
 * The risk ability screen's top tip: a tap shows the note the reply gave with it.
 */
public class TipClickListener implements View.OnClickListener {
    public final RiskAbilityQuery activity;

    public TipClickListener(RiskAbilityQuery activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.markText)) {
            activity.promptTrade(activity.markText);
        }
    }
}
