/*
 * Handles a pick from a single-item picker on the contract book screen by storing the picked
 * index, showing the term text in the days field and showing the matching rate.
 */
package app.futures.contractbook;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import app.fund.dispatch.OnePicker;

public class ContractDaysListener implements OnePicker.ItemSelectedListener {
    public final ContractBookFragment screen;

    public ContractDaysListener(ContractBookFragment contractBookFragment) {
        this.screen = contractBookFragment;
    }

    @Override
    public void onSelected(String text, int index) {
        // The index is stored first because the rate lookup below reads items1 at selected, so
        // items1 must hold at least index+1 entries.
        this.screen.selected = index;
        this.screen.et_days.setText(String.format(this.screen.getContext().getResources().getString(R.string.contract_days), new Object[]{text}));
        // The rate string is multiplied by 100 and scaled to two decimals, e.g. a rate of 0.0535
        // shows as 5.35%.
        this.screen.tv_rate.setText(Functions.multiply(this.screen.items1.get(this.screen.selected), "100").setScale(2).toString() + "%");
    }
}
