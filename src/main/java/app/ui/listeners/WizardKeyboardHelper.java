/*
 * Drives an in-app stock-code keyboard for one EditText, with three modes held in showType: 0 for
 * the symbol layout, 1 for the QWERTY layout and 2 for the system soft keyboard. The starting mode
 * comes from ConfigStore. setShowType is the single place that changes the mode, saves it, swaps
 * the visible keyboard and tells the callback. Key presses arrive in keyActionListener.onKey.
 * Every use of callback casts it to LoginHost, so whatever is assigned must be one.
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

import app.ads.ConfigStore;
import app.stock.chart.detail.LoginHost;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyKeyboardView;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class WizardKeyboardHelper {

    public Keyboard symbolKeyboard;
    public Keyboard qwertyKeyboard;
    public MyKeyboardView keyboardView;
    public Context context;
    public int showType = 0;
    public boolean upperCase = false;
    public EditText editText;
    /**
     * This array runs parallel to codePrefixes: a key whose code is keyCodes[i] enters
     * codePrefixes[i]. For example, 99600 enters "600" and 99900 enters "00".
     */
    public int[] keyCodes = {99600, 99300, 99002, 99000, 99900};
    public String[] codePrefixes = {"600", "300", "002", "000", "00"};
    /**
     * This is assigned by the owner after construction and stays null until then, in which case
     * the callback calls below are skipped.
     */
    public KeyboardCallback callback;

    /**
     * This is a marker type with no methods, and the helper reaches its host only through a cast
     * to LoginHost.
     */
    public interface KeyboardCallback {

    }

    public WizardKeyboardHelper(Activity activity, Context context, EditText editText, View parent) {
        this.context = context;
        this.editText = editText;

        qwertyKeyboard = new Keyboard(this.context, R.xml.qwerty_wizard);
        symbolKeyboard = new Keyboard(context, R.xml.symbols_wizard);

        keyboardView = parent.findViewById(R.id.keyboard_view);
        // The symbol layout is installed here whatever the stored mode is, and the constructor
        // does not apply the mode it reads below.
        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);

        // This falls back to 0, the symbol layout, when nothing has been stored.
        showType = ConfigStore.getInstance().getInt("keyboard_show_type",
                "keyboard_show_type", 0);
    }

    /**
     * Focus is requested first so the input method targets this view. SHOW_FORCED keeps the
     * keyboard up until it is hidden explicitly.
     */
    public void setImeVisible(Boolean visible, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void hideIme() {
        setImeVisible(false, editText);
    }

    public void setShowType(int type) {
        // Only 0 to 2 are saved. For example, setShowType(5) sets showType to 0 without saving,
        // matches none of the branches below, and leaves the visible keyboard as it was.
        if (type > -1 && type < 3) {
            ConfigStore.getInstance().putInt("keyboard_show_type",
                    "keyboard_show_type", type);
            showType = type;
        } else {
            showType = 0;
        }
        // Both custom modes hide the system keyboard before showing the view with the chosen
        // layout.
        if (type == 0) {//数字键盘
            hideIme();
            int visibility = keyboardView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
            }
            keyboardView.setKeyboard(symbolKeyboard);
            Functions.recordEvent("", 1178);
        } else if (type == 1) {//字母键盘
            hideIme();
            int visibility = keyboardView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
            }
            keyboardView.setKeyboard(qwertyKeyboard);
            Functions.recordEvent("", 1069);
        } else if (type == 2) {//系统键盘
            // GONE removes the custom view from the layout before the system keyboard is
            // requested.
            if (keyboardView.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.GONE);
            }
            setImeVisible(true, editText);
        }
        // The callback receives showType, which is 0 when the requested type was out of range.
        if (null != callback) {
            ((LoginHost) callback).onKeyboardTypeChanged(showType);
        }
    }

    /**
     * Instance initializers run before the constructor body, so this listener already exists when
     * the constructor registers it.
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] ints) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // Cancel hides both keyboards and reports -1 through hideKeyboard.
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // This deletes the one character before the caret, and at position 0
                        // nothing is removed.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                List<Keyboard.Key> keyList = qwertyKeyboard.getKeys();
                if (upperCase) {// 大写切换小写
                    upperCase = false;
                    for (Keyboard.Key key : keyList) {
                        if (key.label != null && isAlphabetic(key.label.toString())) {
                            key.label = key.label.toString().toLowerCase();
                            // Lowercase ASCII letters sit 32 above uppercase. For example, 'A' 65
                            // becomes 'a' 97, so inserted characters follow the labels.
                            key.codes[0] = key.codes[0] + 32;
                        }
                    }
                } else {// 小写切换大写
                    upperCase = true;
                    for (Keyboard.Key key : keyList) {
                        if (key.label != null && isAlphabetic(key.label.toString())) {
                            key.label = key.label.toString().toUpperCase();
                            key.codes[0] = key.codes[0] - 32;
                        }
                    }
                }
                keyboardView.setKeyboard(qwertyKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {//切换字母数字模式
                // Any mode other than 0 counts as non-symbol here. For example, from mode 2 this
                // key goes to the symbol layout.
                if (showType == 0) {//当前数字键盘
                    Functions.recordEvent("", 20365);
                    setShowType(1);
                } else {
                    Functions.recordEvent("", 20364);
                    setShowType(0);
                }
            } else if (primaryCode == 57419) {//左
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) {//右
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
            } else if (primaryCode == 10000) {//切换系统键盘
                Functions.recordEvent("", 20366);
                setShowType(2);
            } else if (primaryCode == 10002) {//清空
                // This empties the whole text regardless of where the caret is.
                if (editable != null && editable.length() > 0) {
                    editable.clear();
                }
            } else if (primaryCode == 10001) {
                // Without a callback this key does nothing. With one, it calls login on the host's
                // screen.
                if (null != callback) {
                    LoginHost loginHost = (LoginHost) callback;
                    loginHost.screen.login();
                }
            } else {
                boolean ifMarketCode = false;
                int index = 0;
                // index ends at keyCodes.length when nothing matches, which is why the separate
                // flag decides.
                for (; index < keyCodes.length; index++) {
                    if (primaryCode == keyCodes[index]) {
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
                    // Any other code inserts the character with that value at the caret. For
                    // example, 65 inserts 'A'.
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
     * Reports -1 to the callback, a value outside the modes setShowType stores, and leaves
     * showType itself unchanged.
     */
    public void hideKeyboard() {
        if (null != callback) {
            ((LoginHost) callback).onKeyboardTypeChanged(-1);
        }
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // GONE here releases the view's layout space, and the system keyboard is hidden
            // afterwards as well.
            keyboardView.setVisibility(View.GONE);
        }
        hideIme();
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
