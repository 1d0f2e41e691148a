/*
 * Reacts to a pick in a drop-down on OrderFragment by copying the code and name at the chosen row
 * of TradeManager.codeTable into the host. Once the host is initialized, it also refills the
 * host's option drop-down from TradeManager.getOptions for that code.
 */
package app.futures.contractbook;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;

public class ComboSelectListener implements DropDownEditTextView.OnItemChangeListener {

    public final OrderFragment host;

    public ComboSelectListener(OrderFragment host) {
        this.host = host;
    }

    @Override
    public void onItemChange(String text, int position) {
        if (text != null) {
            OrderFragment host = this.host;
            String[][] table = TradeManager.codeTable;
            host.selectedCode = table[position][0];
            host.selectedName = table[position][1];
            // The code and name are stored even before initialization; only the option refresh
            // waits for it.
            if (!host.initialized) {
                return;
            }

            String[] options = TradeManager.getOptions(host.selectedCode);
            ArrayList<String> list = new ArrayList<>();

            for (int index = 0; index < options.length; ++index) {
                list.add(options[index]);
            }

            this.host.optionDropDown.setItems(list, 0, true);
        }
    }
}
