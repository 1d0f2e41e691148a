/*
 * Reacts to the buy/sell radio buttons. It clears the fragment's cached operable quantity and
 * queries it again for the new direction. It then restyles the operate button in buy or sell
 * colours and clears its text.
 */
package app.newbond.trade.order;

import android.widget.RadioGroup;

import com.android.melnero.R;

/**
 * 买卖方向切换监听器
 */
public class OrderTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final PriceEnquireFragment fragment;

    public OrderTypeChangeListener(PriceEnquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The old quantity is cleared before the query, so the value for the previous direction is
        // not kept while the new one loads.
        fragment.operableQuantity = "";
        fragment.queryOperable();

        // A checked id other than buy or sell still triggers the query above but leaves the button
        // unchanged.
        if (checkedId == R.id.rb_buy) {
            fragment.operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            fragment.operateButton.setTextColor(fragment.getResources().getColorStateList(R.color.wt_button_buy_text_color));
            fragment.operateButton.setText("");
        } else if (checkedId == R.id.rb_sell) {
            fragment.operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            fragment.operateButton.setTextColor(fragment.getResources().getColorStateList(R.color.wt_button_sell_text_color));
            fragment.operateButton.setText("");
        }
    }
}
