/*
 * Handles a buy/sell switch in the bond entrust fragment. It clears operableAmount, has the
 * fragment query it again, and restyles the operate button with the matching drawable and text
 * colour.
 */
package app.trade.newbond.entrust;

import android.widget.RadioGroup;

import com.android.melnero.R;

/**
 * android.widget.RadioGroup$OnCheckedChangeListener listener
 */
public class BuySellCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final BondEntrustFragment owner;

    public BuySellCheckedListener(BondEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The stored amount belongs to the previous direction, so it is cleared before
        // queryOperable runs.
        owner.operableAmount = "";
        owner.queryOperable();

        // 切换买卖方向时，改变背景图片
        if (checkedId == R.id.rb_buy) {
            // Only rb_buy and rb_sell restyle the button; other ids leave it unchanged. Both
            // branches set its text to an empty string.
            owner.operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            owner.operateButton.setTextColor(owner.getResources().getColorStateList(R.color.wt_button_buy_text_color));
            String text = "";
            owner.operateButton.setText(text);
        } else if (checkedId == R.id.rb_sell) {
            owner.operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            owner.operateButton.setTextColor(owner.getResources().getColorStateList(R.color.wt_button_sell_text_color));
            String text1 = "";
            owner.operateButton.setText(text1);
        }
    }
}
