/*
 * Builds an amount-entry keypad inside a RelativeLayout: the two-argument constructor inflates a
 * layout, wires the close and confirm buttons, fills a twelve-entry key list and binds it to a
 * GridView through an adapter. Each key press edits the shared inputText string, then
 * setAmountText repaints the amount view and reports the new value to the PayClickListener. The
 * listener must be set before any key or the confirm button is pressed, because both call it
 * without a null check. Only the two-argument constructor does this setup; the other two leave
 * every view field null.
 */
package com.android.melnero.ui.widget.fundKeyBoard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件：支付数字键盘<br>
 *
 */

public class PayPassView extends RelativeLayout {
    /**
     * 数字键盘适配器
     */
    public BaseAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Always twelve keys, taken from keyValues, so each adapter position maps to one fixed
            // entry of that list.
            return keyValues.size();
        }

        @Override
        public Object getItem(int position) {
            return keyValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder caches the key's TextView as the row tag, so recycled rows skip
            // findViewById.
            final PassViewHolder captured;
            if (convertView == null) {
                View view = View.inflate(activity, R.layout.view_paypass_gridview_item, null);
                captured = new PassViewHolder();
                captured.numberView = (TextView) view.findViewById(R.id.btNumber);
                convertView = view;
                convertView.setTag(captured);
            } else {
                captured = (PassViewHolder) convertView.getTag();
            }
            captured.numberView.setText(keyValues.get(position) + "");
            // Position 9 holds the value 10, which is never shown; this key renders blank.
            if (position == 9) {
                captured.numberView.setText("");
            }
            // Position 11 holds a drawable resource id rather than a digit, so its text is cleared
            // and the id is used as the background.
            if (position == 11) {
                captured.numberView.setText("");
                captured.numberView.setBackgroundResource(keyValues.get(position));
            }

            if (position == 11) {
                // Swaps between the pressed and normal delete drawables while touched; returning
                // false lets the click listener still receive the tap.
                captured.numberView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (position == 11) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    captured.numberView.setBackgroundResource(R.drawable.ic_pay_del1);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    captured.numberView.setBackgroundResource(R.drawable.ic_pay_del0);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    captured.numberView.setBackgroundResource(R.drawable.ic_pay_del1);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }


            // Set on every bind, not only on inflation, because the listener captures this call's
            // position and rows are recycled.
            captured.numberView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean success = false;
                    // Positions 0 to 8 and 10 are digit keys whose value is appended as text.
                    if (position < 11 && position != 9) { //数字键
                        // Rejects a leading zero: with empty input, pressing 0 shows a toast and
                        // appends nothing, while "5" followed by 0 gives "50".
                        if (TextUtils.isEmpty(inputText) && keyValues.get(position) == 0) {
                            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                        } else {
                            success = true;
                        }
                        if (success) {
                            inputText = inputText + String.valueOf(keyValues.get(position));
                        }
                    } else {
                        if (position == 11) {//退格键
                            // Backspace drops the last character, so "50" becomes "5"; on empty
                            // input it does nothing.
                            if (inputText.length() > 0) {
                                inputText = inputText.substring(0, inputText.length() - 1);
                            }
                        } else if (position == 9) {
                            // Shows a toast when the input is empty or already contains ".";
                            // otherwise it appends an empty string, which leaves inputText as it
                            // was.
                            if (TextUtils.isEmpty(inputText)) {
                                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                            } else if (inputText.contains(".")) {
                                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                            } else if (inputText.endsWith(".")) {
                                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                            } else {
                                success = true;
                            }
                            if (success) {
                                inputText = inputText + "";
                            }
                        }
                    }
                    // Runs after every press, rejected ones included, so the listener always hears
                    // the current value.
                    setAmountText(inputText);
                }
            });

            return convertView;
        }
    };
    public View rootView;
    public GridView passGridView;
    public TextView amountView;
    public Activity activity;
    public ImageView closeButton;
    public Button confirmButton;
    /**
     * Index 0 to 8 hold 1 to 9, index 9 holds 10, index 10 holds 0 and index 11 holds the delete
     * drawable id; the adapter's position checks depend on this order.
     */
    public List<Integer> keyValues;//数字列表
    public TextView profitView, termView, profitUnitView;

    public PayClickListener payClickListener;

    public void setPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * 输入框内容
     */
    public String inputText = "";

    public void setTvProfit(String tvProfit) {
        profitView.setText(tvProfit);
    }

    public void setTvProfitUnit(String tvProfitUnit) {
        profitUnitView.setText(tvProfitUnit);
    }

    public void setTvTerm(String tvTerm) {
        termView.setText(tvTerm);
    }


    public PayPassView(Context context) {
        super(context);
    }

    public PayPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires the context to be an Activity, which the close button finishes.
        activity = (Activity) context;
        // Inflated without a parent and attached to this view with addView at the end of the
        // constructor.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_paypass_layout, null);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        passGridView = (GridView) rootView.findViewById(R.id.gv_pass);
        amountView = (TextView) rootView.findViewById(R.id.tv_amount);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        profitView = (TextView) rootView.findViewById(R.id.tv_profit);
        profitUnitView = (TextView) rootView.findViewById(R.id.tv_profit_unit);
        termView = (TextView) rootView.findViewById(R.id.tv_term);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payClickListener.onConfirm();
            }
        });
        // Filled before setAdapter so the grid sees all twelve keys on its first layout.
        keyValues = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            keyValues.add(i);
        }
        keyValues.add(10);
        keyValues.add(0);
        keyValues.add(R.drawable.ic_pay_del0);

        passGridView.setAdapter(gridAdapter);
        this.addView(rootView);

    }


    /**
     * 输入的钱更新Amount视图
     *
     * @param amount
     */
    private void setAmountText(String amount) {
        // Empty input shows a blank amount in the about_colorallrights color and reports "0" to
        // the listener instead of an empty string.
        if (TextUtils.isEmpty(amount)) {
            amountView.setTextColor(ContextCompat.getColor(getContext(), R.color.about_colorallrights));
            amountView.setText("");
            payClickListener.onAmountChanged("0");
        } else {
            // Non-empty input is shown in black and reported as the raw digit string, for example
            // "50".
            amountView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            amountView.setText(amount);
            payClickListener.onAmountChanged(amount);
        }
    }

    /**
     * Callbacks for the host: onConfirm fires only from the confirm button, and onAmountChanged
     * fires after each key press.
     */
    public interface PayClickListener {
        void onConfirm();

        void onAmountChanged(String amount);

        void onAmountReset(String amount);
    }

    /**
     * Stored as the tag of each grid row view so getView can reuse the same TextView.
     */
    public static class PassViewHolder {
        public TextView numberView;
    }
}
