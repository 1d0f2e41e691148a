package app.stock.chart.detail;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.dazhihui.R;

/**
 * The settings' time picker: a title, a 24-hour TimePicker and a confirm button that hands the
 * picked time to the listener its opener set (TimePickerClickListener), then closes.
 */
public class TimePickerDialog2 extends Dialog {

    /** Hears the time picked when the dialog is confirmed. */
    public interface TimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    public TextView titleView;
    public TimePicker timePicker;
    public TimeSetListener listener;

    public TimePickerDialog2(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        root.addView(titleView);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        root.addView(timePicker);
        Button confirm = new Button(context);
        confirm.setText(context.getString(R.string.confirm));
        confirm.setOnClickListener(new TimePickerClickListener(this));
        root.addView(confirm);
        setContentView(root);
    }
}
