/*
 * Rebuilds the agreement list when another account is picked in the dropdown. It unticks the box
 * and clears the old views and read-tracking. Then it adds a clickable name and a divider for each
 * product of the chosen account, each marked unread. Last, it enables or disables the sign button
 * from the account's enabled value.
 */
package app.alrivel.listeners;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAgreementSign;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class AgreementDropDownListener implements DropDownEditTextView.OnItemChangeListener {

    private final AlriVelAgreementSign sign;

    public AgreementDropDownListener(AlriVelAgreementSign sign) {
        this.sign = sign;
    }

    @Override
    public void onItemChange(String website, int pos) {
        // With no accounts it returns before touching anything, so the previous list and the tick
        // state stay as they were.
        if (sign.accounts == null || sign.accounts.isEmpty()) {
            return;
        }

        // The box is unticked because the new account's pages all start unread.
        // AgreementCheckAllListener would refuse to tick it again until they are read.
        sign.protocolChecked = false;
        sign.checkImage.setBackgroundResource(R.drawable.news_comment_cbox_normal);

        // Layout, pageTextViews and pageRead are cleared together. The rebuilt entries then share
        // indices 0..n-1 across all three.
        sign.protocolLayout.removeAllViews();
        sign.pageTextViews.clear();
        sign.pageRead.clear();

        for (int i = 0; i < sign.accounts.get(pos).products.size(); i++) {
            AlriVelAgreementSign.LinkEntry item = sign.accounts.get(pos).products.get(i);
            TextView agreementName = new TextView(sign);
            agreementName.setGravity(Gravity.CENTER_VERTICAL);
            // The view id is the product index i, the same key used in pageRead. The tag carries
            // the LinkEntry for the shared itemClickListener.
            agreementName.setId(i);
            agreementName.setTag(item);
            agreementName.setOnClickListener(sign.itemClickListener);
            agreementName.setTextSize(20F);
            agreementName.setTextColor(sign.getResources().getColor(R.color.contract_color));
            agreementName.setPadding(sign.getResources().getDimensionPixelOffset(R.dimen.dip20), sign.getResources().getDimensionPixelOffset(R.dimen.dip10),
                    sign.getResources().getDimensionPixelOffset(R.dimen.dip20), sign.getResources().getDimensionPixelOffset(R.dimen.dip10));
            agreementName.getPaint().setAntiAlias(true);
            agreementName.setClickable(true);
            agreementName.setText(item.name);

            // A full-width divider of dipHalf height follows each name, so the layout alternates
            // name, divider.
            View line = new View(sign);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    sign.getResources().getDimensionPixelOffset(R.dimen.dipHalf));
            line.setLayoutParams(lineParams);
            line.setBackgroundResource(R.color.background_gray_light);

            sign.pageTextViews.add(agreementName);
            sign.protocolLayout.addView(agreementName);
            sign.protocolLayout.addView(line);

            // Every page starts unread. Three products give keys 0, 1 and 2, all false.
            sign.pageRead.put(i, false);
        }

        // An enabled value of "1" disables the sign button. Any other value, null included,
        // enables it.
        if ("1".equals(sign.accounts.get(pos).enabled)) {
            sign.signButton.setEnabled(false);
        } else {
            sign.signButton.setEnabled(true);
        }
    }
}
