/*
 * Runs an in-layout keyboard with a QWERTY layout and a symbol layout for one EditText at a time,
 * and can shuffle the letter and digit keys with SecureRandom. The constructor loads both layouts,
 * shows the symbol one and attaches keyActionListener, whose onKey edits the field at the cursor,
 * toggles case, swaps layouts and hands off to the system input method. showKeyboard hides the
 * system input method and either reshuffles the keys or restores the arrangement recorded by the
 * first shuffleKeys call. It then reveals the view and later lifts scrollView so the field clears
 * it, and hideKeyboard drops it back. bindEditText retargets the keyboard, and placeCursorAt
 * restores the layout that was shown before that.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SecureKeyboardController {
   public Context context;
   public EditText editText;
   public Keyboard qwertyKeyboard;
   public Keyboard symbolKeyboard;
   /**
    * Layout placeCursorAt switches to, true meaning symbols; bindEditText copies symbolMode into
    * it before forcing the symbol layout.
    */
   public boolean symbolsOnFocus = true;
   /**
    * True while the symbol layout is shown; it starts true to match the constructor.
    */
   public boolean symbolMode = true;
   /**
    * Case state of the QWERTY letter keys only; the symbol layout is never recased.
    */
   public boolean shifted = false;
   public KeyboardView keyboardView;
   /**
    * After the done key the keyboard stays visible unless this listener hides it.
    */
   public KeyboardDoneListener hideListener = null;
   public View scrollView;
   public InputMethodManager inputMethodManager;
   /**
    * Pixels scrollView was lifted by showKeyboard's measurement, or 0 when it was not lifted;
    * hideKeyboard adds this back.
    */
   public int scrollOffset = 0;
   /**
    * When true, showKeyboard and each layout switch reshuffle the letter and digit keys.
    */
   public boolean shuffleEnabled = false;
   /**
    * Original code and label of each letter or digit key, in key order, captured on the first
    * shuffleKeys call and null before it; qwertyEntries holds the same for the QWERTY layout.
    */
   public ArrayList<KeyEntry> symbolEntries;
   public ArrayList<KeyEntry> qwertyEntries;
   public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
      @Override
      public void onKey(int primaryCode, int[] keyCodes) {
         Editable text = SecureKeyboardController.this.editText.getText();
         int selectionStart = SecureKeyboardController.this.editText.getSelectionStart();
         // A registered done listener replaces the default hide.
         if (primaryCode == Keyboard.KEYCODE_DONE) {
            if (SecureKeyboardController.this.hideListener != null) {
               SecureKeyboardController.this.hideListener.onDone();
            } else {
               SecureKeyboardController.this.hideKeyboard();
            }
         } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            SecureKeyboardController.this.hideKeyboard();
         } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (text != null && text.length() > 0 && selectionStart > 0) {
               text.delete(selectionStart - 1, selectionStart);
            }
         } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            Iterator<Keyboard.Key> keyIterator = SecureKeyboardController.this.qwertyKeyboard.getKeys().iterator();
            // Shift rewrites the QWERTY letter keys in place, with code +32 going to lower case
            // and -32 going to upper, so 'A' 65 becomes 'a' 97. Setting the keyboard again makes
            // the view redraw the new labels.
            if (SecureKeyboardController.this.shifted) {
               SecureKeyboardController.this.shifted = false;

               while (keyIterator.hasNext()) {
                  Keyboard.Key key = keyIterator.next();
                  if (key.label != null && SecureKeyboardController.this.isLetter(key.label.toString())) {
                     key.label = key.label.toString().toLowerCase();
                     int[] codes = key.codes;
                     codes[0] += 32;
                  }
               }
            } else {
               SecureKeyboardController.this.shifted = true;

               while (keyIterator.hasNext()) {
                  Keyboard.Key key = keyIterator.next();
                  if (key.label != null && SecureKeyboardController.this.isLetter(key.label.toString())) {
                     key.label = key.label.toString().toUpperCase();
                     int[] codes = key.codes;
                     codes[0] -= 32;
                  }
               }
            }

            SecureKeyboardController.this.keyboardView.setKeyboard(SecureKeyboardController.this.qwertyKeyboard);
         } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            // Switching layout reshuffles the newly shown one when shuffling is enabled, and
            // reports an event numbered for that layout, the same numbers placeCursorAt reports.
            if (SecureKeyboardController.this.symbolMode) {
               SecureKeyboardController.this.symbolMode = false;
               SecureKeyboardController.this.keyboardView.setKeyboard(SecureKeyboardController.this.qwertyKeyboard);
               if (SecureKeyboardController.this.shuffleEnabled) {
                  SecureKeyboardController.this.shuffleKeys(SecureKeyboardController.this.qwertyKeyboard);
               }

               Functions.recordEvent("", 1069);
            } else {
               SecureKeyboardController.this.symbolMode = true;
               SecureKeyboardController.this.keyboardView.setKeyboard(SecureKeyboardController.this.symbolKeyboard);
               if (SecureKeyboardController.this.shuffleEnabled) {
                  SecureKeyboardController.this.shuffleKeys(SecureKeyboardController.this.symbolKeyboard);
               }

               Functions.recordEvent("", 1178);
            }
         } else if (primaryCode == 10000) {
            // Code 10000 hides this keyboard and brings up the system input method for the same
            // field.
            SecureKeyboardController.this.hideKeyboard();
            SecureKeyboardController.this.inputMethodManager = (InputMethodManager)SecureKeyboardController.this.context.getSystemService("input_method");
            SecureKeyboardController.this.inputMethodManager.showSoftInput(SecureKeyboardController.this.editText, 0);
         } else if (primaryCode == '\uE04D') {
            if (selectionStart < SecureKeyboardController.this.editText.length()) {
               SecureKeyboardController.this.editText.setSelection(selectionStart + 1);
            }
         } else {
            // Other codes are typed at the cursor as their character.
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

   /**
    * The keyboard view is looked up in activity, not context. scrollView may be null, in which
    * case showKeyboard and hideKeyboard skip the lift.
    */
   public SecureKeyboardController(Activity activity, Context context, EditText editText, ScrollView scrollView) {
      this.context = context;
      this.editText = editText;
      this.scrollView = scrollView;
      this.qwertyKeyboard = new Keyboard(context, R.xml.dzh_qwerty);
      this.symbolKeyboard = new Keyboard(context, R.xml.symbols2);
      this.keyboardView = (KeyboardView)activity.findViewById(R.id.keyboard_view);
      ImageView hideButton = (ImageView)activity.findViewById(R.id.keyboard_login_hide);
      this.keyboardView.setKeyboard(this.symbolKeyboard);
      this.keyboardView.setEnabled(true);
      this.keyboardView.setPreviewEnabled(false);
      this.keyboardView.setOnKeyboardActionListener(this.keyActionListener);
   }

   /**
    * Moves the keyboard to another field: the mode shown until now is saved in symbolsOnFocus for
    * placeCursorAt, and the symbol layout is shown again.
    */
   public void bindEditText(EditText editText) {
      this.symbolsOnFocus = this.symbolMode;
      this.symbolMode = true;
      this.editText = editText;
      this.keyboardView.setKeyboard(this.symbolKeyboard);
      this.keyboardView.setOnKeyboardActionListener(this.keyActionListener);
   }

   /** Binds the keyboard to the field it was made with (a screen calls it once its fields are set up). */
   public void setup() {
      bindEditText(this.editText);
   }

   public boolean isKeyboardShowing() {
      return this.keyboardView.getVisibility() == View.VISIBLE;
   }

   /** isKeyboardShowing under the name the OTC entrust calls. */
   public boolean isShowing() {
      return isKeyboardShowing();
   }

   /** hideKeyboard under the name the OTC entrust calls. */
   public void hide() {
      hideKeyboard();
   }

   /**
    * True when the lowercased label occurs in the alphabet string, so single letters of either
    * case pass.
    */
   public final boolean isLetter(String text) {
      return "abcdefghijklmnopqrstuvwxyz".indexOf(text.toLowerCase()) > -1;
   }

   /**
    * True only for a string of exactly one character that is a decimal digit.
    */
   public final boolean isDigit(String text) {
      boolean singleChar;
      if (text != null && text.length() == 1) {
         singleChar = true;
      } else {
         singleChar = false;
      }

      return singleChar && "0123456789".indexOf(text) > -1;
   }

   /**
    * Maps a tap x to a character index in proportion to the text width: padding 10, x 70, text 120
    * px wide and 6 characters give 60 / 120 * 6 = 3. The index is capped at the length and skipped
    * if negative, and then the layout saved in symbolsOnFocus is shown. Does nothing on an empty
    * field.
    */
   public void placeCursorAt(float x) {
      if (this.editText.getText() != null && !CommonHelper.editTextEquals(this.editText, "")) {
         int textWidth = CanvasTextUtils.measureTextWidthFloat(this.editText.getText().toString(), this.editText.getTextSize());
         int position = (int)((x - (float)this.editText.getPaddingLeft()) / (float)textWidth * (float)CommonHelper.editTextLength(this.editText));
         if (position > CommonHelper.editTextLength(this.editText)) {
            position = CommonHelper.editTextLength(this.editText);
         }

         if (position >= 0) {
            this.editText.setSelection(position);
         }

         if (this.symbolsOnFocus) {
            this.symbolMode = true;
            this.keyboardView.setKeyboard(this.symbolKeyboard);
            Functions.recordEvent("", 1178);
         } else {
            this.symbolMode = false;
            this.keyboardView.setKeyboard(this.qwertyKeyboard);
            Functions.recordEvent("", 1069);
         }
      }

   }

   /**
    * Only labels and first codes move between keys; key positions and sizes stay as the layout
    * defines them.
    */
   public final void shuffleKeys(Keyboard keyboard) {
      if (keyboard == null) {
         return;
      }

      // Remember the original letter and digit keys once, so showKeyboard can restore them.
      if (this.qwertyEntries == null && this.symbolEntries == null) {
         List<Keyboard.Key> qwertyKeys = this.qwertyKeyboard.getKeys();
         this.qwertyEntries = new ArrayList<>();
         int qwertyKeyCount = qwertyKeys.size();
         for (int i = 0; i < qwertyKeyCount; i++) {
            CharSequence label = qwertyKeys.get(i).label;
            if (label != null && (this.isLetter(label.toString()) || this.isDigit(label.toString()))) {
               this.qwertyEntries.add(new KeyEntry(qwertyKeys.get(i).codes[0], qwertyKeys.get(i).label.toString()));
            }
         }

         List<Keyboard.Key> symbolKeys = this.symbolKeyboard.getKeys();
         this.symbolEntries = new ArrayList<>();
         for (int i = 0; i < symbolKeys.size(); i++) {
            CharSequence label = symbolKeys.get(i).label;
            if (label != null && (this.isLetter(label.toString()) || this.isDigit(label.toString()))) {
               this.symbolEntries.add(new KeyEntry(symbolKeys.get(i).codes[0], symbolKeys.get(i).label.toString()));
            }
         }
      }

      // Only letter and digit keys take part, so delete, shift, mode and other keys keep their
      // place.
      List<Keyboard.Key> keys = keyboard.getKeys();
      ArrayList<Keyboard.Key> targetKeys = new ArrayList<>();
      int keyCount = keys.size();
      for (int i = 0; i < keyCount; i++) {
         Keyboard.Key key = keys.get(i);
         CharSequence label = key.label;
         if (label != null && (this.isLetter(label.toString()) || this.isDigit(label.toString()))) {
            targetKeys.add(key);
         }
      }

      int targetCount = targetKeys.size();
      ArrayList<KeyEntry> shuffledEntries = new ArrayList<>();
      LinkedList<KeyEntry> remainingEntries = new LinkedList<>();
      for (int i = 0; i < targetCount; i++) {
         remainingEntries.add(new KeyEntry(targetKeys.get(i).codes[0], targetKeys.get(i).label.toString()));
      }

      // Draws without replacement: each step picks a uniform index among the entries left, so with
      // 10 digit keys it calls nextInt(10), then nextInt(9), down to nextInt(1).
      Random random = new SecureRandom();
      for (int i = 0; i < targetCount; i++) {
         int index = random.nextInt(targetCount - i);
         KeyEntry entry = remainingEntries.get(index);
         shuffledEntries.add(new KeyEntry(entry.code, entry.label));
         remainingEntries.remove(index);
      }

      int shuffledCount = targetKeys.size();
      // The i-th letter or digit key, in layout order, receives the i-th drawn entry.
      for (int i = 0; i < shuffledCount; i++) {
         Keyboard.Key key = targetKeys.get(i);
         KeyEntry entry = shuffledEntries.get(i);
         key.label = entry.label;
         key.codes[0] = entry.code;
      }
   }

   /**
    * hideKeyboard runs first, undoing any lift and turning a visible keyboard INVISIBLE, so the
    * visibility check below always passes and every call re-shows and re-measures. The Handler
    * binds to the calling thread's looper, so call this on the UI thread.
    */
   public void showKeyboard() {
      this.hideKeyboard();
      ((InputMethodManager)this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 2);
      this.inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
      this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 2);
      int visibility = this.keyboardView.getVisibility();
      if (this.shuffleEnabled) {
         this.shuffleKeys(this.keyboardView.getKeyboard());
         this.keyboardView.invalidateAllKeys();
      } else if (this.qwertyEntries != null && this.qwertyEntries != null && this.keyboardView.getKeyboard() != null) {
         // Put the remembered original keys back in place.
         List<Keyboard.Key> qwertyKeys = this.qwertyKeyboard.getKeys();
         ArrayList<Keyboard.Key> qwertyTargets = new ArrayList<>();
         int qwertyKeyCount = qwertyKeys.size();
         for (int i = 0; i < qwertyKeyCount; i++) {
            Keyboard.Key key = qwertyKeys.get(i);
            CharSequence label = key.label;
            if (label != null && (this.isLetter(label.toString()) || this.isDigit(label.toString()))) {
               qwertyTargets.add(key);
            }
         }

         int qwertyTargetCount = qwertyTargets.size();
         // Pairs the i-th letter or digit key with the i-th recorded entry, the same order
         // shuffleKeys recorded them in.
         for (int i = 0; i < qwertyTargetCount; i++) {
            Keyboard.Key key = qwertyTargets.get(i);
            KeyEntry entry = this.qwertyEntries.get(i);
            key.label = entry.label;
            key.codes[0] = entry.code;
         }

         List<Keyboard.Key> symbolKeys = this.symbolKeyboard.getKeys();
         ArrayList<Keyboard.Key> symbolTargets = new ArrayList<>();
         int symbolKeyCount = symbolKeys.size();
         for (int i = 0; i < symbolKeyCount; i++) {
            Keyboard.Key key = symbolKeys.get(i);
            CharSequence label = key.label;
            if (label != null && (this.isLetter(label.toString()) || this.isDigit(label.toString()))) {
               symbolTargets.add(key);
            }
         }

         int symbolTargetCount = symbolTargets.size();
         for (int i = 0; i < symbolTargetCount; i++) {
            Keyboard.Key key = symbolTargets.get(i);
            KeyEntry entry = this.symbolEntries.get(i);
            key.label = entry.label;
            key.codes[0] = entry.code;
         }
      }

      if (visibility == 8 || visibility == 4) {
         this.keyboardView.setVisibility(View.VISIBLE);
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               if (!SecureKeyboardController.this.isKeyboardShowing()) {
                  return;
               }

               // An earlier pending measurement already moved the scroll view; keep its offset.
               if (SecureKeyboardController.this.scrollOffset > 0) {
                  return;
               }

               int[] keyboardLocation = new int[2];
               SecureKeyboardController.this.keyboardView.getLocationOnScreen(keyboardLocation);
               int[] editLocation = new int[2];
               SecureKeyboardController.this.editText.getLocationOnScreen(editLocation);
               int editHeight = SecureKeyboardController.this.editText.getMeasuredHeight();
               // Field bottom plus a 6 px gap, past the keyboard top: a field at 1000 with height
               // 90 and the keyboard at 1050 give 46, so scrollView rises 46 px; zero or less
               // leaves it in place.
               SecureKeyboardController.this.scrollOffset = editLocation[1] + editHeight + 6 - keyboardLocation[1];
               if (SecureKeyboardController.this.scrollOffset > 0 && SecureKeyboardController.this.scrollView != null) {
                  SecureKeyboardController.this.scrollView.offsetTopAndBottom(-SecureKeyboardController.this.scrollOffset);
               }

            }
         }, 100L);
      }

   }

   /**
    * Drops scrollView back even when the keyboard is already hidden; visibility 0 is View.VISIBLE.
    */
   public void hideKeyboard() {
      int visibility = this.keyboardView.getVisibility();
      if (this.scrollOffset > 0 && this.scrollView != null) {
         this.scrollView.offsetTopAndBottom(this.scrollOffset);
         this.scrollOffset = 0;
      }

      if (visibility == 0) {
         this.keyboardView.setVisibility(View.INVISIBLE);
      }

   }

   public interface KeyboardDoneListener {
      void onDone();
   }

   /**
    * Pairs a key's first code with its label; the boxed code is unboxed when written back into
    * codes[0].
    */
   public class KeyEntry {
      public Integer code;
      public String label;

      public KeyEntry(Integer code, String label) {
         this.code = code;
         this.label = label;
      }
   }
}
