/*
 * Runs an in-layout numeric keyboard for a quantity field. The constructor finds the keyboard
 * view, hide button, key panel and four shortcut buttons under rootView and attaches
 * keyActionListener and buttonClickListener. Keys edit the field at the cursor. The shortcut
 * buttons write a whole, half, third or quarter of quantity, as computed by the active
 * QuantityCalculator, and when a quantityListener is set they also refresh the linked entrust
 * field. showKeyboard hides the system input method, reveals the panel and then shifts anchorView
 * up if the field sits below the hide button; hideKeyboard moves it back.
 */
package app.ui.listeners;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.trade.args.CommonHelper;
import app.ui.hk.listener.EntrustCallbackAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;

public class QuantityKeyboardController {
   public Context context;
   public EditText editText;
   public Keyboard quantityKeyboard;
   public KeyboardView keyboardView;
   /**
    * When non-null, the shortcut buttons cast it to EntrustCallbackAdapter, and its presence also
    * lets them run while quantity is 0.
    */
   public QuantityListener quantityListener = null;
   public QuantityKeyboardController.QuantityCalculator limitedCalculator;
   public ImageView hideButton;
   public View anchorView;
   public LinearLayout keyboardLayout;
   public Button leftButton1;
   public Button leftButton2;
   public Button leftButton3;
   public Button leftButton4;
   public QuantityKeyboardController.QuantityCalculator stepCalculator;
   /**
    * Calculator the shortcut buttons use; it starts as defaultCalculator and in this class changes
    * only through useLimitedCalculator.
    */
   public QuantityKeyboardController.QuantityCalculator activeCalculator;
   public QuantityKeyboardController.QuantityCalculator defaultCalculator;
   /**
    * Y of anchorView at construction; hideKeyboard moves the anchor back only if its current Y
    * differs from this.
    */
   public float originalY = 0.0F;
   public QuantityKeyboardController.QuantityCalculator fixedCalculator;
   public InputMethodManager inputMethodManager;
   /**
    * Total that the shortcut buttons divide; set by setQuantity, and while it is 0 or less the
    * shortcuts need a listener to act.
    */
   public int quantity = 0;
   /**
    * Pixels anchorView was moved up by the last showKeyboard measurement, or 0 when it was not
    * moved.
    */
   public int scrollOffset = 0;
   public View.OnClickListener buttonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // Shortcut presses are ignored when there is nothing to divide and no listener; the hide
         // button always works.
         if (view.getId() != R.id.keyboard_quantity_hide && QuantityKeyboardController.this.quantity <= 0 && QuantityKeyboardController.this.quantityListener == null) {
            return;
         }

         int viewId = view.getId();
         if (viewId == R.id.keyboard_quantity_hide) {
            QuantityKeyboardController.this.hideKeyboard();
         } else if (viewId == R.id.keyboard_left_button_1) {
            // Button 1 writes the whole amount: with the default calculator and quantity 1234 that
            // is 1200, or 1234 when exact is set.
            QuantityKeyboardController.this.editText.setText(CommonHelper.newBuilder("").append(QuantityKeyboardController.this.activeCalculator.whole(QuantityKeyboardController.this.quantity)).toString());
            Editable text = QuantityKeyboardController.this.editText.getText();
            CommonHelper.setCursorToEnd(QuantityKeyboardController.this.editText, text);
            // The cast fails unless the listener is an EntrustCallbackAdapter; the entrust's
            // linked field then gets getFractionText with index 1, the index matching this button.
            if (QuantityKeyboardController.this.quantityListener != null) {
               EntrustCallbackAdapter adapter = (EntrustCallbackAdapter)QuantityKeyboardController.this.quantityListener;
               HKEntrust entrust = adapter.entrust;
               entrust.linkedEditText.setText(entrust.getFractionText(1, false));
               Editable linkedText = adapter.entrust.linkedEditText.getText();
               CommonHelper.setCursorToEnd(adapter.entrust.linkedEditText, linkedText);
            }
         } else if (viewId == R.id.keyboard_left_button_2) {
            // Half: 1234 / 200 is 6 lots, so 600 with the default calculator.
            QuantityKeyboardController.this.editText.setText(CommonHelper.newBuilder("").append(QuantityKeyboardController.this.activeCalculator.half(QuantityKeyboardController.this.quantity)).toString());
            Editable text = QuantityKeyboardController.this.editText.getText();
            CommonHelper.setCursorToEnd(QuantityKeyboardController.this.editText, text);
            if (QuantityKeyboardController.this.quantityListener != null) {
               EntrustCallbackAdapter adapter = (EntrustCallbackAdapter)QuantityKeyboardController.this.quantityListener;
               HKEntrust entrust = adapter.entrust;
               entrust.linkedEditText.setText(entrust.getFractionText(2, false));
               Editable linkedText = adapter.entrust.linkedEditText.getText();
               CommonHelper.setCursorToEnd(adapter.entrust.linkedEditText, linkedText);
            }
         } else if (viewId == R.id.keyboard_left_button_3) {
            // Third: 1234 / 300 is 4 lots, so 400 with the default calculator.
            QuantityKeyboardController.this.editText.setText(CommonHelper.newBuilder("").append(QuantityKeyboardController.this.activeCalculator.third(QuantityKeyboardController.this.quantity)).toString());
            Editable text = QuantityKeyboardController.this.editText.getText();
            CommonHelper.setCursorToEnd(QuantityKeyboardController.this.editText, text);
            if (QuantityKeyboardController.this.quantityListener != null) {
               EntrustCallbackAdapter adapter = (EntrustCallbackAdapter)QuantityKeyboardController.this.quantityListener;
               HKEntrust entrust = adapter.entrust;
               entrust.linkedEditText.setText(entrust.getFractionText(3, false));
               Editable linkedText = adapter.entrust.linkedEditText.getText();
               CommonHelper.setCursorToEnd(adapter.entrust.linkedEditText, linkedText);
            }
         } else if (viewId == R.id.keyboard_left_button_4) {
            // Quarter: 1234 / 400 is 3 lots, so 300 with the default calculator.
            QuantityKeyboardController.this.editText.setText(CommonHelper.newBuilder("").append(QuantityKeyboardController.this.activeCalculator.quarter(QuantityKeyboardController.this.quantity)).toString());
            Editable text = QuantityKeyboardController.this.editText.getText();
            CommonHelper.setCursorToEnd(QuantityKeyboardController.this.editText, text);
            if (QuantityKeyboardController.this.quantityListener != null) {
               EntrustCallbackAdapter adapter = (EntrustCallbackAdapter)QuantityKeyboardController.this.quantityListener;
               HKEntrust entrust = adapter.entrust;
               entrust.linkedEditText.setText(entrust.getFractionText(4, false));
               Editable linkedText = adapter.entrust.linkedEditText.getText();
               CommonHelper.setCursorToEnd(adapter.entrust.linkedEditText, linkedText);
            }
         }

      }
   };
   public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
      @Override
      public void onKey(int primaryCode, int[] keyCodes) {
         Editable text = QuantityKeyboardController.this.editText.getText();
         int selectionStart = QuantityKeyboardController.this.editText.getSelectionStart();
         if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            QuantityKeyboardController.this.hideKeyboard();
         } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes the character before the cursor; an empty field or a cursor at the start
            // leaves the text unchanged.
            if (text != null && text.length() > 0 && selectionStart > 0) {
               text.delete(selectionStart - 1, selectionStart);
            }
         } else if (primaryCode == 99000) {
            if (QuantityKeyboardController.this.editText.getText() != null && !QuantityKeyboardController.this.editText.getText().equals("")) {
               QuantityKeyboardController.this.editText.append("000");
            } else {
               QuantityKeyboardController.this.editText.setText("000");
            }
         } else {
            // Any other code is inserted at the cursor as that character, so a key with code 55
            // types '7'.
            text.insert(selectionStart, Character.toString((char)primaryCode));
         }

      }

      @Override
      public void onPress(int primaryCode) {
      }

      @Override
      public void onRelease(int primaryCode) {
      }

      @Override
      public void onText(CharSequence sequence) {
      }

      @Override
      public void swipeDown() {
      }

      @Override
      public void swipeLeft() {
      }

      @Override
      public void swipeRight() {
      }

      @Override
      public void swipeUp() {
      }
   };

   public QuantityKeyboardController(View rootView, Context context, EditText editText, View anchorView) {
      this.context = context;
      this.editText = editText;
      this.anchorView = anchorView;
      // Taken before any keyboard shift, so that hideKeyboard can tell whether the anchor is still
      // displaced.
      this.originalY = anchorView.getY();
      this.quantityKeyboard = new Keyboard(context, R.xml.keyboard_quantity);
      this.keyboardView = (KeyboardView)rootView.findViewById(R.id.keyboard_quantity_view);
      this.hideButton = (ImageView)rootView.findViewById(R.id.keyboard_quantity_hide);
      this.keyboardLayout = (LinearLayout)rootView.findViewById(R.id.keyboard_ll);
      this.leftButton1 = (Button)rootView.findViewById(R.id.keyboard_left_button_1);
      this.leftButton2 = (Button)rootView.findViewById(R.id.keyboard_left_button_2);
      this.leftButton3 = (Button)rootView.findViewById(R.id.keyboard_left_button_3);
      this.leftButton4 = (Button)rootView.findViewById(R.id.keyboard_left_button_4);
      // Key previews are turned off and both listeners are attached here, so the controller works
      // as soon as it is built.
      this.keyboardView.setKeyboard(this.quantityKeyboard);
      this.keyboardView.setEnabled(true);
      this.keyboardView.setPreviewEnabled(false);
      this.keyboardView.setOnKeyboardActionListener(this.keyActionListener);
      this.hideButton.setOnClickListener(this.buttonClickListener);
      this.leftButton1.setOnClickListener(this.buttonClickListener);
      this.leftButton2.setOnClickListener(this.buttonClickListener);
      this.leftButton3.setOnClickListener(this.buttonClickListener);
      this.leftButton4.setOnClickListener(this.buttonClickListener);
      // The default calculator rounds down to lots of 100 until useLimitedCalculator replaces it.
      this.defaultCalculator = new HundredLotCalculator();
      this.activeCalculator = this.defaultCalculator;
   }

   /**
    * Sets exact rounding of whole() on the active calculator; the two cap calculators have no such
    * flag and are left as they are.
    */
   public void setExactQuantity(boolean exact) {
      QuantityKeyboardController.QuantityCalculator calculator = this.activeCalculator;
      if (calculator instanceof QuantityKeyboardController.HundredLotCalculator) {
         ((QuantityKeyboardController.HundredLotCalculator)calculator).exact = exact;
      } else if (calculator instanceof QuantityKeyboardController.ThousandLotCalculator) {
         ((QuantityKeyboardController.ThousandLotCalculator)calculator).exact = exact;
      }

   }

   /**
    * Checks only the keyboard view; the hide button and the panel are shown and hidden together
    * with it.
    */
   public boolean isKeyboardShowing() {
      return this.keyboardView.getVisibility() == View.VISIBLE;
   }

   /**
    * Creates the 200-floor calculator on the first call and reuses it afterwards; the shortcuts
    * use it from then on.
    */
   public void useLimitedCalculator() {
      if (this.limitedCalculator == null) {
         this.limitedCalculator = new QuantityKeyboardController.TwoHundredCapCalculator();
      }

      this.activeCalculator = this.limitedCalculator;
   }

   /**
    * Acts only when the keyboard is GONE (8) or INVISIBLE (4); a call while it is visible just
    * hides the system input method again, using flag 2, HIDE_NOT_ALWAYS. The Handler binds to the
    * calling thread's looper, so call this on the UI thread.
    */
   public void showKeyboard() {
      ((InputMethodManager)this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 2);
      this.inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
      this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 2);
      int visibility = this.keyboardView.getVisibility();
      if (visibility == 8 || visibility == 4) {
         this.keyboardView.setVisibility(View.VISIBLE);
         this.hideButton.setVisibility(View.VISIBLE);
         this.keyboardLayout.setVisibility(View.VISIBLE);
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               // Runs 100 ms later, once layout has placed the panel, and does nothing if the
               // keyboard was hidden in the meantime.
               if (!QuantityKeyboardController.this.isKeyboardShowing()) {
                  return;
               }

               int[] hideButtonLocation = new int[2];
               QuantityKeyboardController.this.hideButton.getLocationOnScreen(hideButtonLocation);
               int[] editLocation = new int[2];
               QuantityKeyboardController.this.editText.getLocationOnScreen(editLocation);
               int editHeight = QuantityKeyboardController.this.editText.getMeasuredHeight();
               // Measures how far the field's bottom reaches past the hide button's top. A field
               // at y 900 with height 80 and the button at 850 gives 130, so the anchor moves up
               // 130 px; zero or less leaves it in place.
               QuantityKeyboardController.this.scrollOffset = editHeight + editLocation[1] - hideButtonLocation[1];
               if (QuantityKeyboardController.this.scrollOffset > 0 && QuantityKeyboardController.this.anchorView != null) {
                  QuantityKeyboardController.this.anchorView.offsetTopAndBottom(-QuantityKeyboardController.this.scrollOffset);
               }

            }
         }, 100L);
      }

   }

   public void setQuantity(int quantity) {
      this.quantity = quantity;
   }

   public void show() {
      showKeyboard();
   }

   public void hide() {
      hideKeyboard();
   }

   /**
    * Acts only when the keyboard is VISIBLE. scrollOffset is cleared even when the anchor is
    * already back at originalY and is not moved.
    */
   public void hideKeyboard() {
      if (this.keyboardView.getVisibility() == View.VISIBLE) {
         this.keyboardView.setVisibility(View.INVISIBLE);
         this.hideButton.setVisibility(View.INVISIBLE);
         this.keyboardLayout.setVisibility(View.INVISIBLE);
         if (this.scrollOffset > 0 && this.anchorView != null) {
            if (this.originalY != this.anchorView.getY()) {
               this.anchorView.offsetTopAndBottom(this.scrollOffset);
            }

            this.scrollOffset = 0;
         }
      }

   }

   /**
    * Maps a total to the amounts the four shortcut buttons write.
    */
   public interface QuantityCalculator {
      int quarter(int total);

      int half(int total);

      int third(int total);

      int whole(int total);
   }

   /**
    * Rounds down to whole lots of 1000: quarter(9000) is 9000 / 4000 = 2 lots, so 2000.
    */
   public static class ThousandLotCalculator implements QuantityKeyboardController.QuantityCalculator {
      public boolean exact;

      @Override
      public int quarter(int total) {
         return total / 4000 * 1000;
      }

      @Override
      public int half(int total) {
         return total / 2000 * 1000;
      }

      @Override
      public int third(int total) {
         return total / 3000 * 1000;
      }

      @Override
      public int whole(int total) {
         // With exact set, the total is returned unrounded; otherwise 2500 becomes 2000.
         return this.exact ? total : total / 1000 * 1000;
      }
   }

   public static class TwoHundredCapCalculator implements QuantityKeyboardController.QuantityCalculator {
      /**
       * Totals up to 200 pass through unchanged. Larger ones are divided but never drop below 200:
       * half(300) is 150, raised to 200, while quarter(1000) stays 250.
       */
      public final int clampedDivide(int total, int divisor) {
         if (total <= 200) {
            return total;
         } else {
            total /= divisor;
            return total <= 200 ? 200 : total;
         }
      }

      @Override
      public int quarter(int total) {
         return this.clampedDivide(total, 4);
      }

      @Override
      public int half(int total) {
         return this.clampedDivide(total, 2);
      }

      @Override
      public int third(int total) {
         return this.clampedDivide(total, 3);
      }

      @Override
      public int whole(int total) {
         return total;
      }
   }

   public static class HundredCapCalculator implements QuantityKeyboardController.QuantityCalculator {
      /**
       * Same rule with 100 as the floor: third(240) is 80, raised to 100, while 90 passes through
       * unchanged.
       */
      public final int clampedDivide(int total, int divisor) {
         if (total <= 100) {
            return total;
         } else {
            total /= divisor;
            return total <= 100 ? 100 : total;
         }
      }

      @Override
      public int quarter(int total) {
         return this.clampedDivide(total, 4);
      }

      @Override
      public int half(int total) {
         return this.clampedDivide(total, 2);
      }

      @Override
      public int third(int total) {
         return this.clampedDivide(total, 3);
      }

      @Override
      public int whole(int total) {
         return total;
      }
   }

   /**
    * Lots of 100, the controller's default: third(1000) is 1000 / 300 = 3 lots, so 300.
    */
   public static class HundredLotCalculator implements QuantityKeyboardController.QuantityCalculator {
      public boolean exact;

      @Override
      public int quarter(int total) {
         return total / 400 * 100;
      }

      @Override
      public int half(int total) {
         return total / 200 * 100;
      }

      @Override
      public int third(int total) {
         return total / 300 * 100;
      }

      @Override
      public int whole(int total) {
         return this.exact ? total : total / 100 * 100;
      }
   }

   /**
    * Has no methods; the shortcut buttons cast any instance of it to EntrustCallbackAdapter.
    */
   public interface QuantityListener {
   }
}
