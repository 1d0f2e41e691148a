/*
 * Drives an in-app stock-code keyboard bound to one EditText, switching a shared KeyboardView
 * between a symbol layout and a QWERTY layout. Key presses arrive in keyActionListener.onKey.
 * Depending on the key, it edits text at the caret, moves the caret, toggles case or layout, hides
 * the view, or hands over to the system soft keyboard. The view starts on the symbol layout with
 * lowercase letters, and symbolsShown and upperCase carry that state between presses. Callers show
 * and hide the view through show, hide and related methods, which also hide the system keyboard
 * where needed.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class StockKeyboardHelper {

    public Keyboard symbolKeyboard;
    public Keyboard qwertyKeyboard;
    public KeyboardView keyboardView;
    public Context context;
    /**
     * This starts true because every constructor installs symbolKeyboard on the view.
     */
    public boolean symbolsShown = true;
    /**
     * The shift handler rewrites the letter keys of qwertyKeyboard in place, so this flag must
     * stay in step with their labels and codes.
     */
    public boolean upperCase = false;
    public EditText editText;
    /**
     * When set, the cancel key calls this instead of hiding the view, leaving the hiding to the
     * callback's owner.
     */
    public CloseCallback closeListener;
    /**
     * This is only assigned inside hideSoftInput and the system-keyboard key, so it stays null
     * until one of those runs.
     */
    public InputMethodManager inputMethodManager;
    //符号首码,对应市场代码数组
    public int[] marketCodes = {99003, 99004, 99060, 99000, 99300};
    /**
     * This array runs parallel to marketCodes: a key whose code is marketCodes[i] enters
     * codePrefixes[i]. For example, 99003 enters "688" and 99300 enters "300".
     */
    public String[] codePrefixes = {"688", "002", "600", "000", "300"};

    public interface CloseCallback {
        void close();
    }

    /**
     * The three constructors differ only in where keyboard_view is looked up: in a view, in the
     * activity, or in a parent view.
     */
    public StockKeyboardHelper(View view, Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        qwertyKeyboard = new Keyboard(this.context, R.xml.dzh_qwerty);
        symbolKeyboard = new Keyboard(context, R.xml.dzh_symbols);

        keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    public StockKeyboardHelper(Activity activity, Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        qwertyKeyboard = new Keyboard(this.context, R.xml.dzh_qwerty);
        symbolKeyboard = new Keyboard(context, R.xml.dzh_symbols);

        keyboardView = activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    public StockKeyboardHelper(Activity activity, Context context, EditText editText, View parent) {
        this.context = context;
        this.editText = editText;
        qwertyKeyboard = new Keyboard(this.context, R.xml.dzh_qwerty);
        symbolKeyboard = new Keyboard(context, R.xml.dzh_symbols);

        keyboardView = parent.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    /**
     * Instance initializers run before any constructor body, so this listener already exists when
     * the constructors register it, even though it is declared below them.
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] ints) {
            // Both values are read once per press, and start is the selection start that every
            // edit and caret move below works from.
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                if (null != closeListener) {
                    closeListener.close();
                } else {
                    hideKeyboardView();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // This deletes the one character before the caret, and at position 0 nothing is
                // removed.
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // Shift always shows the QWERTY layout afterwards, even when the symbol layout was
                // up.
                List<Keyboard.Key> keyList = qwertyKeyboard.getKeys();
                if (upperCase) {// 大写切换小写
                    upperCase = false;
                    for (Keyboard.Key key : keyList) {
                        if (key.label != null && isAlphabetic(key.label.toString())) {
                            key.label = key.label.toString().toLowerCase();
                            // Letter codes are ASCII values, where lowercase sits 32 above
                            // uppercase. For example, 'A' 65 becomes 'a' 97.
                            key.codes[0] = key.codes[0] + 32;
                        }
                    }
                } else {// 小写切换大写
                    upperCase = true;
                    for (Keyboard.Key key : keyList) {
                        if (key.label != null && isAlphabetic(key.label.toString())) {
                            key.label = key.label.toString().toUpperCase();
                            // For example, 'q' 113 becomes 'Q' 81, so the inserted character
                            // follows the shown label.
                            key.codes[0] = key.codes[0] - 32;
                        }
                    }
                }
                keyboardView.setKeyboard(qwertyKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 字母数字切换
                // The layout flips each time, and a different event id is recorded for each
                // direction.
                if (symbolsShown) {
                    symbolsShown = false;
                    keyboardView.setKeyboard(qwertyKeyboard);
                    Functions.recordEvent("", 1069);
                } else {
                    symbolsShown = true;
                    keyboardView.setKeyboard(symbolKeyboard);
                    Functions.recordEvent("", 1178);
                }
            } else if (primaryCode == 57419) {
                // The caret moves one place left and stops at the start of the text.
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) {
                // The caret moves one place right and stops at the end of the text.
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
            } else if (primaryCode == 10000) {
                //键盘切换,隐藏键盘，弹出系统键盘
                hideKeyboardView();
                // The custom view is hidden first, then the system keyboard is requested for the
                // same field.
                inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            } else {
                boolean ifMarketCode = false;
                int index = 0;
                // This is a linear search, and index ends at marketCodes.length when nothing
                // matches, which is why the separate flag decides.
                for (; index < marketCodes.length; index++) {
                    if (primaryCode == marketCodes[index]) {
                        ifMarketCode = true;
                        break;
                    }
                }
                if (ifMarketCode) {
                    if (editText.getText() != null && !editText.getText().equals("")) {
                        // A prefix key appends its digits at the end of the text, not at the
                        // caret.
                        editText.append(codePrefixes[index]);
                    } else {
                        editText.setText(codePrefixes[index]);
                    }
                } else {
                    // Any other code inserts the single character with that value at the caret.
                    // For example, 49 inserts '1'.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence charSequence) {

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

        @Override
        public void swipeDown() {

        }
    };

    /**
     * Asks the input method manager to hide the system keyboard attached to editText's window.
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the system keyboard first so the two do not overlap, then reveals the custom view if
     * it is gone or invisible.
     */
    public void showKeyboard() {
        hideSoftInput();
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show, hide and hideSystemKeyboard just call showKeyboard, hideKeyboardView and
     * hideSoftInput.
     */
    public void show() {
        showKeyboard();
    }

    public void hide() {
        hideKeyboardView();
    }

    public void hideSystemKeyboard() {
        hideSoftInput();
    }

    /**
     * INVISIBLE is used rather than GONE, so the view keeps its layout space while hidden.
     */
    public void hideKeyboardView() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE return false.
     */
    public boolean isKeyboardVisible() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the lowercased label occurs in the alphabet string, so "Q" passes and "1"
     * does not. Shift uses this to pick which keys to recase.
     */
    public final boolean isAlphabetic(String charValue) {
        String base = "abcdefghijklmnopqrstuvwxyz";
        if (base.indexOf(charValue.toLowerCase()) > -1) {
            return true;
        } else {
            return false;
        }
    }
}
