package app.pribera.trade;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

/**
 * Starts or stops the entrust fragment's timer as the code input changes. beforeTextChanged and
 * afterTextChanged do nothing.
 */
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
    this.entrust.lastStockCode = this.entrust.priceEdit.getText().toString();
    int len = CommonHelper.editTextLength(this.entrust.priceEdit);
    // An empty priceEdit resets the timer count and stops the timer.
    if (len == 0) {
      this.entrust.timerThread.count = 0;
      this.entrust.timerThread.running = false;
    }
    // A full six-digit code has been entered
    if (this.entrust.fuzzyQueryView.getmEtCode().getText().toString().length() == 6) {
      // Before any auto-fill has happened, the query is only flagged as pending and the timer is
      // left untouched.
      if (this.entrust.autoFillCount == 0) {
        this.entrust.pendingQuery = true;
        return;
      }
      this.entrust.timerThread.count = 0;
      this.entrust.timerThread.running = true;
    }
  }
}
