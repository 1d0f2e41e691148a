/*
 * Routes taps on a numeric keypad either to trade callbacks or into a single key handler that
 * edits the current EditText. The constructor finds every button in the passed view and gives each
 * one the shared click listener. Digit, dot, 000, close and delete taps become key codes fed to
 * keyActionListener.onKey, while buy, sell, query, clear and submit go to the optional
 * KeyboardListener. attach swaps in the target field and shows the container; hide conceals it and
 * reports onClose. onKey reads editText directly, so a field must be supplied before any key
 * arrives.
 */
package app.ui.listeners;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;

/**
 * Controller for the custom numeric keyboard overlay.
 * Handles attaching the keyboard to input fields and routing key press events.
 *
 * <p>The keyboard layout (fl_keyboard) in the given view serves as the
 * container. Buttons within it (left, middle, right) fire callbacks through
 * the KeyboardListener interface.
 */
public class KeyboardController {
    /**
     * Dispatches by view id. Each branch copies the listener field into a local and null-checks
     * it, so a tap while that listener is null does nothing. Ids not listed here are ignored.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Left buttons 1 to 4 never edit the text; they only notify KeyboardListener with
            // onBuy, onSell, onQuery and onClear in that order.
            if (id == R.id.keyboard_left_button_1) {
                KeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onBuy();
                }
            } else if (id == R.id.keyboard_left_button_2) {
                KeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onSell();
                }
            } else if (id == R.id.keyboard_left_button_3) {
                KeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onQuery();
                }
            } else if (id == R.id.keyboard_left_button_4) {
                KeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onClear();
                }
            } else if (id == R.id.keyboard_left_button_5) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    // Code 46 reaches onKey's default branch, where the char cast inserts '.' at
                    // the cursor.
                    actionListener.onKey(46, null);
                }
            } else if (id == R.id.keyboard_middle_button_0) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    // The middle digit buttons send 48 to 57, the char codes of '0' to '9'. For
                    // example, button 7 sends 55, and onKey inserts "7" at the cursor.
                    actionListener.onKey(48, null);
                }
            } else if (id == R.id.keyboard_middle_button_1) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(49, null);
                }
            } else if (id == R.id.keyboard_middle_button_2) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(50, null);
                }
            } else if (id == R.id.keyboard_middle_button_3) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(51, null);
                }
            } else if (id == R.id.keyboard_middle_button_4) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(52, null);
                }
            } else if (id == R.id.keyboard_middle_button_5) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(53, null);
                }
            } else if (id == R.id.keyboard_middle_button_6) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(54, null);
                }
            } else if (id == R.id.keyboard_middle_button_7) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(55, null);
                }
            } else if (id == R.id.keyboard_middle_button_8) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(56, null);
                }
            } else if (id == R.id.keyboard_middle_button_9) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    actionListener.onKey(57, null);
                }
            } else if (id == R.id.keyboard_middle_button_000) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    // 99000 is not a character code; onKey has a dedicated branch that enters
                    // "000" for it instead of casting it.
                    actionListener.onKey(99000, null);
                }
            } else if (id == R.id.keyboard_middle_button_close) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    // -3 equals Keyboard.KEYCODE_CANCEL, so onKey calls hide, which also fires
                    // onClose.
                    actionListener.onKey(-3, null);
                }
            } else if (id == R.id.keyboard_right_button_1) {
                KeyboardView.OnKeyboardActionListener actionListener = keyActionListener;
                if (actionListener != null) {
                    // -5 equals Keyboard.KEYCODE_DELETE, so onKey removes the one character before
                    // the cursor.
                    actionListener.onKey(-5, null);
                }
            } else if (id == R.id.keyboard_right_button_2) {
                // Submit reads the field without a local copy but has the same effect: nothing
                // happens while no KeyboardListener is set.
                if (keyboardListener != null) {
                    keyboardListener.onSubmit();
                }
            }
        }
    };
    /**
     * Views found by the constructor. After setup, only rightButton2 is touched again, by
     * updateRightButtonStyle.
     */
    public Button leftButton3;
    public Button leftButton4;
    public Button middleButton0;
    public Button middleButton1;
    public Button middleButton3;
    public Button middleButton4;
    public Button middleButton5;
    /**
     * Field that every key edits. It is set by the constructor and replaced by each attach call,
     * so later keys go to the most recently attached field.
     */
    public EditText editText;
    public Button leftButton2;
    public Button middleButton000;
    /**
     * Optional trade callbacks, null by default. While null, the buy, sell, query, clear and
     * submit taps and the onClose report are skipped.
     */
    public KeyboardListener keyboardListener = null;
    public Context context;
    public Button middleButton6;
    public Button middleButton2;
    public Button leftButton1;
    public Button middleButton7;
    public Button middleButton8;
    public Button middleButton9;
    public Button rightButton2;
    public ImageButton closeButton;
    public ImageButton deleteButton;
    /**
     * Container whose visibility is the keypad's shown state: attach makes it VISIBLE, and hide
     * makes it GONE.
     */
    public FrameLayout keyboardLayout;
    /**
     * Only onKey does any work. The swipe, press, release and text callbacks are empty, so input
     * arrives only as codes passed to onKey, here from buttonClickListener.
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence charSequence) {
        }

        @Override
        public void onRelease(int keyCode) {
        }

        @Override
        public void onPress(int keyCode) {
        }

        /**
         * KEYCODE_CANCEL hides the keyboard, KEYCODE_DELETE deletes the character before the cursor,
         * 99000 enters "000"; any other code is inserted as a character at the cursor.
         */
        @Override
        public void onKey(int keyCode, int[] codes) {
            Editable editable = editText.getText();
            // Inserts and deletes act at the selection start. A selected range is not replaced,
            // because insert only adds text at that position.
            int start = editText.getSelectionStart();
            if (keyCode == Keyboard.KEYCODE_CANCEL) {
                hide();
            } else if (keyCode == Keyboard.KEYCODE_DELETE) {
                // Nothing is deleted when the field is empty or the cursor sits at position 0,
                // which keeps delete(start - 1, start) in range.
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (keyCode == 99000) {
                if (editText.getText() != null && !editText.getText().equals("")) {
                    // append always puts "000" at the end of the text, unlike the digit keys,
                    // which insert at the cursor.
                    editText.append("000");
                } else {
                    editText.setText("000");
                }
            } else {
                // Default branch: the code is cast to a single char. For example, 50 becomes "2";
                // with "12" and the cursor at 2 the text becomes "122".
                editable.insert(start, Character.toString((char) keyCode));
            }
        }
    };
    /**
     * Filled by attach on each call; it is not set by the constructor.
     */
    public InputMethodManager inputMethodManager;
    public Button leftButton5;

    /**
     * Every id below must exist in view with the matching widget type (the close and delete keys
     * are ImageButtons), or the cast or setOnClickListener fails. All buttons share one listener
     * that tells them apart by id.
     */
    public KeyboardController(View view, Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        keyboardLayout = (FrameLayout) view.findViewById(R.id.fl_keyboard);
        leftButton1 = (Button) view.findViewById(R.id.keyboard_left_button_1);
        leftButton2 = (Button) view.findViewById(R.id.keyboard_left_button_2);
        leftButton3 = (Button) view.findViewById(R.id.keyboard_left_button_3);
        leftButton4 = (Button) view.findViewById(R.id.keyboard_left_button_4);
        leftButton5 = (Button) view.findViewById(R.id.keyboard_left_button_5);
        middleButton0 = (Button) view.findViewById(R.id.keyboard_middle_button_0);
        middleButton1 = (Button) view.findViewById(R.id.keyboard_middle_button_1);
        middleButton2 = (Button) view.findViewById(R.id.keyboard_middle_button_2);
        middleButton3 = (Button) view.findViewById(R.id.keyboard_middle_button_3);
        middleButton4 = (Button) view.findViewById(R.id.keyboard_middle_button_4);
        middleButton5 = (Button) view.findViewById(R.id.keyboard_middle_button_5);
        middleButton6 = (Button) view.findViewById(R.id.keyboard_middle_button_6);
        middleButton7 = (Button) view.findViewById(R.id.keyboard_middle_button_7);
        middleButton8 = (Button) view.findViewById(R.id.keyboard_middle_button_8);
        middleButton9 = (Button) view.findViewById(R.id.keyboard_middle_button_9);
        middleButton000 = (Button) view.findViewById(R.id.keyboard_middle_button_000);
        closeButton = (ImageButton) view.findViewById(R.id.keyboard_middle_button_close);
        deleteButton = (ImageButton) view.findViewById(R.id.keyboard_right_button_1);
        rightButton2 = (Button) view.findViewById(R.id.keyboard_right_button_2);
        leftButton1.setOnClickListener(buttonClickListener);
        leftButton2.setOnClickListener(buttonClickListener);
        leftButton3.setOnClickListener(buttonClickListener);
        leftButton4.setOnClickListener(buttonClickListener);
        leftButton5.setOnClickListener(buttonClickListener);
        middleButton0.setOnClickListener(buttonClickListener);
        middleButton1.setOnClickListener(buttonClickListener);
        middleButton2.setOnClickListener(buttonClickListener);
        middleButton3.setOnClickListener(buttonClickListener);
        middleButton4.setOnClickListener(buttonClickListener);
        middleButton5.setOnClickListener(buttonClickListener);
        middleButton6.setOnClickListener(buttonClickListener);
        middleButton7.setOnClickListener(buttonClickListener);
        middleButton8.setOnClickListener(buttonClickListener);
        middleButton9.setOnClickListener(buttonClickListener);
        middleButton000.setOnClickListener(buttonClickListener);
        closeButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        rightButton2.setOnClickListener(buttonClickListener);
    }

    /**
     * Styles the confirm button as a buy or sell button for the given trade type.
     */
    public void updateRightButtonStyle(int type) {
        // Types 1, 9, 12, 5 and 7 get the buy background and buy text colors; types 2, 10, 13, 6
        // and 8 get the sell ones. Each matched type clears the label. Any other type leaves the
        // button exactly as it was.
        if (type == 1 || type == 9 || type == 12) {
            rightButton2.setText("");
            rightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
            rightButton2.setTextColor(context.getResources().getColorStateList(R.color.wt_button_buy_text_color));
        } else if (type == 2 || type == 10 || type == 13) {
            rightButton2.setText("");
            rightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
            rightButton2.setTextColor(context.getResources().getColorStateList(R.color.wt_button_sell_text_color));
        } else if (type == 6) {
            rightButton2.setText("");
            rightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
            rightButton2.setTextColor(context.getResources().getColorStateList(R.color.wt_button_sell_text_color));
        } else if (type == 5) {
            rightButton2.setText("");
            rightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
            rightButton2.setTextColor(context.getResources().getColorStateList(R.color.wt_button_buy_text_color));
        } else if (type == 8) {
            rightButton2.setText("");
            rightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
            rightButton2.setTextColor(context.getResources().getColorStateList(R.color.wt_button_sell_text_color));
        } else if (type == 7) {
            rightButton2.setText("");
            rightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
            rightButton2.setTextColor(context.getResources().getColorStateList(R.color.wt_button_buy_text_color));
        }
    }

    /**
     * Attaches the keyboard to the given field, hides the soft input and shows the keyboard.
     *
     * @param editText the EditText view that will be used as a key input.
     */
    public void attach(EditText editText) {
        // From here on, keys typed on the keypad edit this field.
        this.editText = editText;
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 2);
        // The soft input is hidden for this field's window, and the manager is kept in
        // inputMethodManager.
        inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 2);
        int visibility = keyboardLayout.getVisibility();
        // Only a GONE or INVISIBLE container is changed, so attaching while the keypad is already
        // visible does not touch its visibility.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        // CommonHelper.setCursorToEnd runs with the field and its current text last, after the
        // keypad is visible.
        CommonHelper.setCursorToEnd(editText, editText.getText());
    }

    /** Shows the keyboard for the field it was made for. */
    public void show() {
        // Reattaches the current field, so the soft-input hiding and visibility steps of attach
        // run again.
        attach(editText);
    }

    public void hide() {
        // Visibility changes only when the container is VISIBLE. onClose still fires on every
        // call, even when the keypad was already hidden.
        int visibility = keyboardLayout.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
        }
        KeyboardListener listener = keyboardListener;
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Callbacks: onBuy, onSell, onQuery and onClear come from left buttons 1 to 4, onSubmit from
     * right button 2, and onClose from hide, including the close key.
     */
    public interface KeyboardListener {
        void onSell();

        void onBuy();

        void onQuery();

        void onClear();

        void onClose();

        void onSubmit();
    }
}
