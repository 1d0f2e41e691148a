/*
 * Maps the buy and sell radio buttons to business types 0 and 1 on the owning page; any other
 * checked id is ignored.
 */
package app.bond.dealobject;

import android.widget.RadioGroup;

import com.android.dazhihui.R;

public class DirectionRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final DealReplyFragment owner;

    public DirectionRadioListener(DealReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup _group, int checkedId) {
        if (checkedId == R.id.rb_buy) {
            owner.switchBusinessType(0);
        } else if (checkedId == R.id.rb_sell) {
            owner.switchBusinessType(1);
        }
    }
}
