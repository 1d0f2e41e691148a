/*
 * Shows a bottom popup with three non-looping wheels for year, month and day and keeps the chosen
 * values in public fields. The constructor inflates the layout, fills the wheels with default
 * lists and attaches a listener object to each wheel and to both buttons, each holding a reference
 * back to this picker. The wheel listeners also share one Calendar. setMinDate and setDateRange
 * change which lists are shown and where show() places the wheels, so they must be called before
 * show().
 */
package app.fund.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import app.format.FormatUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.pickerview.LoopView;

import java.util.Calendar;
import java.util.List;

public class BirthPicker {
    public Context context;
    public View contentView;
    public PopupWindow popupWindow;
    public LoopView yearView;
    public LoopView monthView;
    public LoopView dayView;
    public Button tipsButton;
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;
    /**
     * Zero-based month and one-based day of month at construction time, read from Calendar fields
     * 2 (MONTH) and 5 (DAY_OF_MONTH).
     */
    public int initMonth;
    public int initDay;
    public DateListener listener;
    public List<String> yearList;
    public List<String> monthList;
    public List<String> dayList;
    public boolean dimmed = false;
    /**
     * Set only through setMinDate; when present, show() and scrollToDate use it to choose the
     * starting entry.
     */
    public Calendar minDate = null;
    public boolean hasMinDate = false;
    public boolean hasMaxDate = false;
    public Calendar startDate = null;
    public Calendar endDate = null;
    /**
     * When true and neither a range nor a minimum is set, show() leaves the wheels where they are.
     */
    public boolean useDefaultDate;
    public int pendingIndex;
    public int selectedMonthIndex;
    public int selectedDayIndex;

    public BirthPicker(Context context) {
        this.context = context;
        this.contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.picker_birth, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the width and is as tall
        // as its content; the last argument makes it focusable.
        this.popupWindow = new PopupWindow(this.contentView, -1, -2, true);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.yearList = DatePickerOptions.getYearRange();
        this.monthList = DatePickerOptions.getMonths();
        this.dayList = DatePickerOptions.getDays31();
        Button cancelButton = (Button) this.contentView.findViewById(R.id.btnCancel);
        Button okButton = (Button) this.contentView.findViewById(R.id.btnOK);
        this.tipsButton = (Button) this.contentView.findViewById(R.id.btn_tips);
        this.yearView = (LoopView) this.contentView.findViewById(R.id.loopView1);
        this.monthView = (LoopView) this.contentView.findViewById(R.id.loopView2);
        this.dayView = (LoopView) this.contentView.findViewById(R.id.loopView3);
        Calendar calendar = Calendar.getInstance();
        this.initMonth = calendar.get(2);
        this.initDay = calendar.get(5);
        this.yearView.setList(this.yearList);
        this.yearView.loopEnabled = false;
        this.selectedMonthIndex = this.initMonth;
        // Wheel indexes start at 0, so day 1 maps to index 0 while the 0-based month is used as
        // is.
        this.selectedDayIndex = this.initDay - 1;
        this.monthView.setList(this.monthList);
        this.monthView.loopEnabled = false;
        this.dayView.setList(this.dayList);
        this.dayView.loopEnabled = false;
        // All three wheel listeners receive this same Calendar instance.
        this.yearView.setListener(new YearWheelListener(this, calendar));
        this.monthView.setListener(new MonthWheelListener(this, calendar));
        this.dayView.setListener(new DayWheelListener(this, calendar));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Positions the wheels, then opens the popup at the bottom of parentView's window. With no
     * range, a minimum date moves only the year wheel to the minimum's year, or to index 49 if
     * that year is not listed. With no range and no minimum, the wheels go to index 49 and today's
     * month and day unless useDefaultDate is set. With a range, the year wheel moves to the
     * minimum's year or else to its first entry.
     */
    public void show(View parentView) {
        if (this.startDate == null && this.endDate == null) {
            if (this.minDate != null) {
                scrollToDate(1, 49, this.yearView);
            } else if (!this.useDefaultDate) {
                this.yearView.setCurrentItem(49);
                this.monthView.setCurrentItem(this.initMonth);
                this.dayView.setCurrentItem(this.initDay - 1);
            }
        } else {
            scrollToDate(1, 0, this.yearView);
        }
        this.popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Null or empty text leaves the tip button as it is.
     */
    public void setTip(String tipText) {
        if (!TextUtils.isEmpty(tipText)) {
            this.tipsButton.setText(tipText);
            this.tipsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dims only when true; passing false records the flag but leaves the window alpha unchanged.
     */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        if (dimmed) {
            setWindowAlpha(0.5F);
        }
    }

    /**
     * The constructor's context must be an Activity, since it is cast here. Adds FLAG_DIM_BEHIND
     * and sets the given alpha, for example 0.5F from setDimmed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Stores the minimum and sets both hasMinDate and hasMaxDate to true. Call it before
     * setDateRange, which reads minDate when it builds the month and day lists.
     */
    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
        this.hasMinDate = true;
        this.hasMaxDate = true;
    }

    /**
     * Replaces all three lists with ones built from the range. The month and day lists are built
     * for the current year and current month (Calendar.MONTH plus one, with 31 passed as the day
     * count) and also take minDate. The wheels are found again by id and given the new lists;
     * their current items are not moved here.
     */
    public void setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        Calendar calendar = Calendar.getInstance();
        this.yearList = DatePickerOptions.getYears(startDate, endDate);
        this.monthList = DatePickerOptions.getMonthsInRange(calendar.get(1), this.minDate, startDate, endDate);
        this.dayList = DatePickerOptions.getDaysInRange(calendar.get(1), calendar.get(2) + 1, 31, this.minDate, startDate, endDate);
        LoopView yearLoop = (LoopView) this.contentView.findViewById(R.id.loopView1);
        LoopView monthLoop = (LoopView) this.contentView.findViewById(R.id.loopView2);
        LoopView dayLoop = (LoopView) this.contentView.findViewById(R.id.loopView3);
        yearLoop.setList(this.yearList);
        monthLoop.setList(this.monthList);
        dayLoop.setList(this.dayList);
    }

    /**
     * Picks the wheel index for one Calendar field (1 YEAR, 2 MONTH, 5 DAY_OF_MONTH), stores that
     * entry's text as the selected year, month or day, and moves the view to it. With a minimum
     * and a view, each entry has its unit suffix stripped, is parsed, and is compared with the
     * minimum's value. If nothing matches, or either is null, defaultIndex is used unchanged and
     * must be valid for the list. Example: minimum month value 2 plus adjust 1 matches the entry
     * that parses to 3.
     */
    public final void scrollToDate(int field, int defaultIndex, LoopView view) {
        if (this.minDate != null && view != null) {
            int value = this.minDate.get(field);
            int adjust = 0;
            List<String> items = this.yearList;
            String suffix = "年";
            if (field == 1) {
                items = this.yearList;
            } else if (field == 2) {
                items = this.monthList;
                // list months are 1-based, Calendar months 0-based
                adjust = 1;
                suffix = "月";
            } else if (field == 5) {
                items = this.dayList;
                suffix = "日";
            }

            // The first match wins, so a repeated value resolves to its earliest index.
            for (int i = 0; i < items.size(); ++i) {
                if (FormatUtils.parseIntSafe(items.get(i).replace(suffix, "")) == value + adjust) {
                    defaultIndex = i;
                    break;
                }
            }
        }

        if (field == 1) {
            this.selectedYear = this.yearList.get(defaultIndex);
        } else if (field == 2) {
            this.selectedMonth = this.monthList.get(defaultIndex);
        } else if (field == 5) {
            this.selectedDay = this.dayList.get(defaultIndex);
        }

        if (view != null) {
            view.setCurrentItem(defaultIndex);
        }
    }

    public interface DateListener {
        void onDateSelected(String dateString);
    }
}
