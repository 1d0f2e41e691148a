/*
 * A tap reads the screen's category when it happens, not when the listener is built, so a category
 * changed later is the one handed on.
 */
package app.client.core.ui.delegate.screen.appropriateness;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;

/**
 * The risk ability screen's test button: opens the risk test for the same category.
 */
public class QueryClickListener implements View.OnClickListener {
    public final RiskAbilityQuery activity;

    public QueryClickListener(RiskAbilityQuery activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The category goes along as an int extra under the key "category".
        bundle.putInt("category", activity.category);
        activity.startActivity(ApproriatenessTest.class, bundle);
    }
}
