/*
 * Watches a text field of HKEntrust and, from the shape of the text, sets the screen's price
 * state, the length limit of priceEdit, or clears the entrust.
 */
package app.ui.hk.listener;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;

public class EntrustInputWatcher implements TextWatcher {
   public final HKEntrust entrust;

   public EntrustInputWatcher(HKEntrust entrust) {
      this.entrust = entrust;
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // While skipTextChange is set, a change only triggers refreshEntrust(true, true), and the
      // flag is then reset, so only later edits reach the checks below.
      if (this.entrust.skipTextChange) {
         this.entrust.refreshEntrust(true, true);
         this.entrust.skipTextChange = false;
      } else if (HKEntrustUtils.isNumeric(s.toString()) && s.length() >= 5 && s.length() <= 6 || s.length() > 0 && HKEntrustUtils.startsWithLetter(s.toString())) {
         this.entrust.priceState.type = 0;
         this.entrust.priceState.enabled = true;
      } else if (HKEntrustUtils.isNumeric(s.toString())) {
         this.entrust.priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      } else {
         this.entrust.priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
         this.entrust.resetEntrust();
         this.entrust.pendingItem = null;
      }

   }

   public void afterTextChanged(Editable s) {
   }
}
