/*
 * On each text change, records the fragment's price input as lastcode and adjusts the flags on its
 * timerThread. The changed text passed in is not read; the watcher reads priceInput and the fuzzy
 * query code field directly.
 */
package app.pribera.trade;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

public class StockCodeWatcher
  implements TextWatcher
{
  public final EntrustFragment entrust;

  public StockCodeWatcher(EntrustFragment entrust)
  {
    this.entrust = entrust;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence editable, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence editable, int start, int before, int count) {
    this.entrust.lastcode = this.entrust.priceInput.getText().toString();
    int len = CommonHelper.editTextLength(this.entrust.priceInput);
    // An empty price input resets the count and stops the thread flag.
    if (len == 0) {
      this.entrust.timerThread.timerCount = 0;
      this.entrust.timerThread.threadIsRunning = false;
    }
    // A full six-digit code has been entered
    if (this.entrust.stockFuzzyQueryView.getmEtCode().getText().toString().length() == 6) {
      // With stockPriceTimer at 0 the method returns before touching timerThread, so only timeFlag
      // changes.
      if (this.entrust.stockPriceTimer == 0) {
        this.entrust.timeFlag = true;
        return;
      }
      // This runs after the empty check, so a six-character code sets the thread running again
      // even if the price input was just emptied.
      this.entrust.timerThread.timerCount = 0;
      this.entrust.timerThread.threadIsRunning = true;
    }
  }
}
