/*
 * Flips the fragment's shared agreed flag on each tap and swaps the checkbox icon to match;
 * showConfirmDialog reads that flag to choose between a plain notice and the subscription
 * confirmation.
 */
package app.trade.newstock.menu;

import android.view.View;

import com.android.dazhihui.R;

public class CheckToggleListener implements View.OnClickListener {
    public final OneKeySubscribeFragment fragment;

    public CheckToggleListener(OneKeySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.agreed) {
            fragment.agreed = false;
            fragment.imgKcbzzHint.setImageDrawable(fragment.getResources().getDrawable(R.drawable.check_unselect));
        } else {
            fragment.agreed = true;
            fragment.imgKcbzzHint.setImageDrawable(fragment.getResources().getDrawable(R.drawable.check_select));
        }
    }
}
