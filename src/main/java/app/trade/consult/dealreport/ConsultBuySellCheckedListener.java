/*
 * Handles a switch of the buy/sell radio group. It clears the cached operable quantity, has the
 * fragment query it again, and restyles the operate button with the buy or sell drawable and text
 * colour.
 */
package app.trade.consult.dealreport;

import android.widget.RadioGroup;

import com.android.melnero.R;

/**
 * RadioGroup$OnCheckedChangeListener listener
 */
public class ConsultBuySellCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ConsultDealReportFragment owner;

    public ConsultBuySellCheckedListener(ConsultDealReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The stored quantity belongs to the previous direction, so it is cleared before the new
        // request is issued.
        owner.operableQuantity = "";
        owner.requestOperableAmount();

        // 切换买卖方向时，改变背景图片
        if (checkedId == R.id.rb_buy) {
            // Only rb_buy and rb_sell restyle the button; any other id leaves it unchanged. Both
            // branches set the button text to an empty string.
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
