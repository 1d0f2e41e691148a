/*
 * Handles a tap on a row of the fund list: it reads that row's code column and, if the code is six
 * characters, writes it into the code input field.
 */
package c.a.b.w.b.f.structuredfund;

import android.view.View;
import android.widget.AdapterView;

// 点击基金列表项
public class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public final FundTradeScreen screen;

    public DropDownItemClickListener(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedCode = screen.rows.get(position)[FundTradeScreen.CODE_COLUMN];
        if (selectedCode != null && selectedCode.length() == 6) {
            // A previous input code means an earlier result may still be shown, so that result is
            // cleared before the new code is set.
            if (screen.inputCode != null) {
                screen.clearResult();
            }
            screen.codeInput.setText(selectedCode);
        }
    }
}
