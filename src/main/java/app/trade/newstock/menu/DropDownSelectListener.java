/*
 * Handles a pick in the page's drop-down by copying the chosen row of TradeManager.dropDownOptions
 * into the page, refreshing visibility, looking up selectedCode and re-sending the query with the
 * current code text.
 */
package app.trade.newstock.menu;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSelectListener
        implements DropDownEditTextView.OnItemChangeListener {

    public final ResaleEntrustFragment page;

    public DropDownSelectListener(ResaleEntrustFragment page) {
        this.page = page;
    }

    @Override
    public void onItemChange(String value, int position) {
        // A null value skips every update, so the page keeps its previous selection.
        if (value == null) {
            return;
        }

        // position indexes dropDownOptions directly: column 0 feeds gfxzCode and column 1 feeds
        // stockCode.
        page.gfxzCode = TradeManager.dropDownOptions[position][0];
        page.stockCode = TradeManager.dropDownOptions[position][1];

        page.updateGfxzVisibility();

        // 查出所选项对应的代码
        page.selectedCode = TradeManager.lookup(TradeManager.codeMap, page.gfxzCode, 0, 1);

        // The query reuses whatever is in codeEdit, so here it runs even when the text is not six
        // characters long.
        ResaleEntrustFragment.requestResaleQuery(this.page, page.codeEdit.getText().toString());
    }

}
