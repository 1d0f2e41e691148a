/*
 * Keeps the transfer amount field to at most two decimal places and empties it when the input is
 * only a dot; TransferFragment attaches it only for market type 8678.
 */
package app.cardstack.view;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalTextWatcher implements TextWatcher {
  public final TransferFragment transferFragment;
  
  public DecimalTextWatcher(TransferFragment transferFragment) {
    this.transferFragment = transferFragment;
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.toString().trim().substring(0).equals(".")) {
      this.transferFragment.moneyEdit.setText("");
      return;
    } 
    // Example: "12.345" has length 6 and its dot at index 2, so 6-1-2 = 3 digits follow the dot,
    // which is over 2. The text is cut to index 2+3, giving "12.34", and the cursor moves to its
    // end. The setText call runs this watcher again, but the shorter text then passes unchanged.
    if (s.toString().contains(".") && s.length() - 1 - 
      s.toString().indexOf(".") > 2) {
      s = s.toString().subSequence(0, s.toString()
          .indexOf(".") + 3);
      this.transferFragment.moneyEdit.setText(s);
      this.transferFragment.moneyEdit.setSelection(s.length());
    } 
  }
  
  public void afterTextChanged(Editable s) {}
}
