/*
 * Click handler that asks NewStockApplyFragment for sign details through its static
 * callRequestSignDetail, always passing "2" and 8.
 */
package app.trade.newstock;

import android.view.View;

public class TypeClickListener implements View.OnClickListener{

    public final NewStockApplyFragment owner;

    public TypeClickListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NewStockApplyFragment.callRequestSignDetail(owner, "2", 8);
    }
}
