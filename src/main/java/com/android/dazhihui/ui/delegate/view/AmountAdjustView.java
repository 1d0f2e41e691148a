/*
 * A numeric input box with plus and minus buttons that step its value. In adjustMode 0, set by
 * setDecimalNum, each press moves the value by one unit of the last decimal place. In adjustMode
 * 1, set by setStepRange, presses move it by stepRange, and startNum acts as a first step up from
 * zero. Whichever of those two setters ran last decides the mode. exactMode only toggles the
 * visibility of the button labels.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.CanvasTextUtils;
import app.base.main.ui.trade.listener.AmountInputWatcher;

import com.android.dazhihui.R;

import java.math.BigDecimal;

public class AmountAdjustView extends FrameLayout implements View.OnClickListener {
    public LinearLayout addLayout;
    public TextView addText;
    public LinearLayout reduceLayout;
    public TextView reduceText;
    public EditText edAmount;
    public AmountTextWatcher textChangedListener;
    /**
     * Decimal places used for the mode 0 step: 2, 3 and 4 give steps of 0.01, 0.001 and 0.0001,
     * and any other value falls back to 0.01.
     */
    public int decimalNum = 0;
    public float stepRange = 100.0f;
    public int startNum = 0;
    /**
     * Defaults to Integer.MAX_VALUE held as a double.
     */
    public double maxValue = 2.147483647E9D;
    /**
     * 0 selects decimal stepping and any other value selects range stepping; it starts at 0.
     */
    public int adjustMode = 0;
    public boolean exactMode = false;

    /**
     * Leaves only afterTextChanged for subclasses to implement.
     */
    public abstract static class AmountTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public abstract void afterTextChanged(Editable s);
    }

    public AmountAdjustView(Context context) {
        this(context, null);
    }

    public AmountAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both button layouts share this view as their click listener, and onClick tells them apart by
     * view id.
     */
    public AmountAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_amount_adjust, this, true);
        edAmount = (EditText) findViewById(R.id.ed_amount);
        reduceLayout = (LinearLayout) findViewById(R.id.ll_reduce);
        reduceText = (TextView) findViewById(R.id.tv_reduce);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        addText = (TextView) findViewById(R.id.tv_add);
        addLayout.setOnClickListener(this);
        reduceLayout.setOnClickListener(this);
        edAmount.addTextChangedListener(new AmountInputWatcher(this));
    }

    //关键部分。基本算法，加上输入框里原有的数，得出相应的数，并设形相应的格式
    public void onClick(View v) {
        boolean isAdd;
        if (v.getId() == R.id.ll_add) {
            isAdd = true;
        } else if (v.getId() == R.id.ll_reduce) {
            isAdd = false;
        } else {
            // A click from any other view is treated as an addition.
            isAdd = true;
        }
        String text;
        // In mode 0, a press on an empty box is ignored. Additions stop once the value is above
        // maxValue, and subtractions are ignored at zero or below.
        if (adjustMode == 0) {
            int num = decimalNum;
            if (!CommonHelper.isEditEmpty(edAmount)) {
                double value = CommonHelper.parseEditDouble(edAmount);
                if (isAdd) {
                    if (value > maxValue) {
                        return;
                    }
                } else if (value <= 0.0d) {
                    return;
                }
                // For example, value 1.23 with decimalNum 3 and an add press calls
                // setSumText(1.23, 0.001, ...).
                switch (num) {
                    case 2:
                        CommonHelper.setSumText(value, isAdd ? 0.01d : -0.01d, "", edAmount);
                        break;
                    case 3:
                        CommonHelper.setSumText(value, isAdd ? 0.001d : -0.001d, "", edAmount);
                        break;
                    case 4:
                        CommonHelper.setSumText(value, isAdd ? 1.0E-4d : -1.0E-4d, "", edAmount);
                        break;
                    default:
                        CommonHelper.setSumText(value, isAdd ? 0.01d : -0.01d, "", edAmount);
                        break;
                }
                CommonHelper.setCursorToEndEdit(edAmount);
                edAmount.requestFocus();
                return;
            } else {
                return;
            }
        }
        // Mode 1 works on the float value of the box text.
        float range = stepRange;
        String text2 = edAmount.getText().toString();
        if (TextUtils.isEmpty(text2)) {
            text2 = "";
        }
        float curNum = CanvasTextUtils.parseFloatSafe(text2);
        // Adding from 0 with a nonzero startNum jumps to startNum instead of stepping. For
        // example, startNum 100 and range 50 give 100 and then 150. Otherwise, range is added only
        // while the value is at most maxValue.
        if (isAdd) {
            if (curNum == 0.0f && startNum != 0) {
                text = new BigDecimal((double) curNum).add(new BigDecimal((long) startNum)).toString();
                edAmount.setText(String.format("", new Object[]{formatAmount(text)}));
            } else if (((double) curNum) <= maxValue) {
                text = new BigDecimal((double) curNum).add(new BigDecimal((double) range)).toString();
                edAmount.setText(String.format("", new Object[]{formatAmount(text)}));
            }
        } else if (startNum != 0 && curNum == ((float) startNum)) {
            text = new BigDecimal((double) curNum).subtract(new BigDecimal((long) startNum)).toString();
            edAmount.setText(String.format("", new Object[]{formatAmount(text)}));
        } else if (curNum >= range) {
            text = new BigDecimal((double) curNum).subtract(new BigDecimal((double) range)).toString();
            edAmount.setText(String.format("", new Object[]{formatAmount(text)}));
        }
        // In mode 1 the cursor moves to the end and the box takes focus after every press, even
        // when the value did not change.
        CommonHelper.setCursorToEndEdit(edAmount);
        edAmount.requestFocus();
    }

    /**
     * Chooses a format from the first two decimals: the fraction is scaled by 100 and rounded. For
     * example, 12.0 gives 0 and takes the first branch, 12.5 gives 50 and takes the second branch,
     * and 12.25 gives 25 and takes the last.
     */
    public String formatAmount(String amount) {
        Float fNum = Float.valueOf(Float.parseFloat(amount));
        int nums = Math.round((fNum.floatValue() - ((float) fNum.intValue())) * 100.0f);
        if (nums % 100 == 0) {
            return String.format("", new Object[]{fNum});
        }
        if (nums % 10 == 0) {
            return String.format("", new Object[]{fNum});
        }
        return String.format("", new Object[]{fNum});
    }

    public EditText getEdAmount() {
        return edAmount;
    }

    public void setEtFrame(int id) {
        edAmount.setBackgroundResource(id);
    }

    public void setMaxValues(double maxMum) {
        maxValue = maxMum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    /**
     * Switches to range stepping. setDecimalNum switches back to mode 0.
     */
    public void setStepRange(float stepRange) {
        adjustMode = 1;
        this.stepRange = stepRange;
    }

    /**
     * Only toggles the add and reduce labels; the step arithmetic ignores this flag.
     */
    public void setExactMode(boolean exactMode) {
        this.exactMode = exactMode;
        if (exactMode) {
            addText.setVisibility(VISIBLE);
            reduceText.setVisibility(VISIBLE);
            return;
        }
        addText.setVisibility(GONE);
        reduceText.setVisibility(GONE);
    }

    /**
     * The add label is set only when exactMode is already on, so setExactMode has to be called
     * first.
     */
    public void setDecimalNum(int decimalNum) {
        this.decimalNum = decimalNum;
        adjustMode = 0;
        if (exactMode) {
            switch (decimalNum) {
                case 2:
                    addText.setText("");
                    return;
                case 3:
                    addText.setText("");
                    return;
                case 4:
                    addText.setText("");
                    return;
                default:
                    addText.setText("");
                    return;
            }
        }
    }

    /**
     * The argument is applied as a color value, not as a resource id.
     */
    public void setControlBackground(int id) {
        addLayout.setBackgroundColor(id);
        reduceLayout.setBackgroundColor(id);
    }

    /**
     * Puts the cursor after the new text. A null text would throw at length().
     */
    public void setText(String text) {
        edAmount.setText(text);
        edAmount.setSelection(text.length());
    }

    public String getText() {
        return edAmount.getText().toString();
    }

    public void setTextChangedListener(AmountTextWatcher textChangedListener) {
        this.textChangedListener = textChangedListener;
    }
}
