/*
 * Reacts to edits of the HKEntrust amount field by updating the shown price and scheduling a
 * recalculation. After each change it cancels pending message 1 if the amount is empty. Only when
 * a code has been entered does it go on: it marks the form modified, picks a price according to
 * priceMode, and then, depending on entrustMode, either recomputes the amount label directly or
 * posts message 0 or 1 to the screen's handler.
 */
package app.ui.hk.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;
import app.trade.args.CommonHelper;

public class EntrustAmountWatcher implements TextWatcher {
   public final HKEntrust entrust;

   public EntrustAmountWatcher(HKEntrust entrust) {
      this.entrust = entrust;
   }

   public void afterTextChanged(Editable s) {
      // An empty amount removes any pending delayed message 1, so no refresh fires for a cleared
      // field.
      if (CommonHelper.editTextLength(this.entrust.amountEdit) == 0) {
         this.entrust.handler.removeMessages(1);
      }

      if (!this.entrust.codeEdit.getText().toString().equals("")) {
         // modified only moves from false to true here, and only when the amount text differs from
         // lastAmount.
         if (!this.entrust.modified && !this.entrust.lastAmount.equals(this.entrust.amountEdit.getText().toString())) {
            this.entrust.modified = true;
         }

         this.entrust.amountEdit.getText().toString();
         // priceMode 1 recomputes through resetPrice and shows a blank label when the result is
         // "0". Mode 2 formats priceSource to three decimals. Any other mode fixes the price at
         // 0.01.
         if (this.entrust.priceMode == 1) {
            HKEntrust.resetPrice(this.entrust, 0);
            if (this.entrust.displayPrice.equals("0")) {
               this.entrust.priceLabel.setText(" ");
            } else {
               this.entrust.priceLabel.setText(this.entrust.displayPrice);
            }
         } else if (this.entrust.priceMode == 2) {
            this.entrust.defaultPrice = HKEntrustUtils.formatPrice(this.entrust.priceSource);
            this.entrust.displayPrice = this.entrust.defaultPrice;
         } else {
            this.entrust.defaultPrice = "0.01";
            this.entrust.displayPrice = "0.01";
         }

         if (this.entrust.entrustMode == 0) {
            if (this.entrust.priceList == null) {
               this.entrust.handler.sendEmptyMessage(0);
            } else {
               this.entrust.amountLabel.setText(this.entrust.calcAmount(1, true));
            }
         } else if (this.entrust.entrustMode == 1) {
            // With needRefresh set, message 1 is sent at once and the flag is cleared. Otherwise
            // the earlier message 1 is removed and a new one is posted 2000 ms later, so a burst
            // of keystrokes produces one update 2 s after the last.
            if (this.entrust.needRefresh) {
               this.entrust.handler.sendEmptyMessage(1);
               this.entrust.needRefresh = false;
            } else {
               this.entrust.handler.removeMessages(1);
               this.entrust.handler.sendEmptyMessageDelayed(1, 2000L);
            }
         }

      }
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
