/*
 * Reacts to a money-type choice in the drop-down by refilling the BankCapitalTransfer screen's
 * transfer lists and resetting both account sides to the first entry. All state lives on the
 * screen object. The listener records the chosen key and copies one of three prepared account and
 * label sets into transferAccounts and transferLabels. It writes the first label into both the out
 * and in fields, then recomputes the valid amount and clears the amount and password inputs. Which
 * set is used depends on comparing the chosen name with TradeManager.getMoneyTypeName for "0", "1"
 * and "2".
 */
package app.cardstack.view;

import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalTransfer;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

import app.trade.packet.TradeManager;

public class AccountTypeSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final BankCapitalTransfer transfer;

    public AccountTypeSelectListener(BankCapitalTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemChange(String content, int index) {
        // The key is taken from sortedKeys at the same index as the drop-down item, so sortedKeys
        // and moneyTypeNames must stay parallel, entry for entry.
        transfer.pendingSelection = transfer.sortedKeys.get(index);
        String accountType = transfer.moneyTypeNames.get(index);
        // Branches are picked by name, not by index. A name that matches none of the three leaves
        // the lists, texts and indexes as they were, but the amount and password below are still
        // cleared.
        if (accountType.equals(TradeManager.getMoneyTypeName("0"))) {
            transfer.clearLists();
            transfer.transferAccounts.addAll(transfer.typeOneAccounts);
            transfer.transferLabels.addAll(transfer.typeOneLabels);
            // With an empty set nothing is written, so the previous account texts stay on screen
            // and outIndex and inIndex keep their old values.
            if (transfer.transferLabels.size() > 0) {
                // Element 0 of the split label goes to the bank text and element 1 to the account
                // text. Both sides get the same first entry and index 0 until the user picks
                // another account. A null split leaves both sides untouched.
                String[] label = transfer.splitLabel(transfer.transferLabels.get(0));
                if (label != null) {
                    transfer.outAccountText.setText(label[1]);
                    transfer.outBankText.setText(label[0]);
                    transfer.outIndex = 0;
                }
                if (label != null) {
                    transfer.inAccountText.setText(label[1]);
                    transfer.inBankText.setText(label[0]);
                    transfer.inIndex = 0;
                }
            }
        } else if (accountType.equals(TradeManager.getMoneyTypeName("1"))) {
            transfer.clearLists();
            transfer.transferAccounts.addAll(transfer.typeTwoAccounts);
            transfer.transferLabels.addAll(transfer.typeTwoLabels);
            if (transfer.transferLabels.size() > 0) {
                String[] label = transfer.splitLabel(transfer.transferLabels.get(0));
                if (label != null) {
                    transfer.outAccountText.setText(label[1]);
                    transfer.outBankText.setText(label[0]);
                    transfer.outIndex = 0;
                }
                if (label != null) {
                    transfer.inAccountText.setText(label[1]);
                    transfer.inBankText.setText(label[0]);
                    transfer.inIndex = 0;
                }
            }
        } else if (accountType.equals(TradeManager.getMoneyTypeName("2"))) {
            transfer.clearLists();
            transfer.transferAccounts.addAll(transfer.otherAccounts);
            transfer.transferLabels.addAll(transfer.otherLabels);
            if (transfer.transferLabels.size() > 0) {
                String[] label = transfer.splitLabel(transfer.transferLabels.get(0));
                if (label != null) {
                    transfer.outAccountText.setText(label[1]);
                    transfer.outBankText.setText(label[0]);
                    transfer.outIndex = 0;
                }
                if (label != null) {
                    transfer.inAccountText.setText(label[1]);
                    transfer.inBankText.setText(label[0]);
                    transfer.inIndex = 0;
                }
            }
        }
        // Runs after every branch, including no match, so any type change recomputes the valid
        // amount and discards the typed amount and password.
        transfer.updateValidAmount();
        transfer.outAmountEdit.setText("");
        transfer.passwordEdit.setText("");
    }
}
