/*
 * Redraws one six-row month grid in place on every change, where the library's calendar pages
 * between months in a pager.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.util.Calendar;

/**
 * Stand-in for material-calendarview's MaterialCalendarView (com.prolificinteractive), which the
 * registry serves only for the old support library: a month view with a title between two arrows,
 * a weekday row and a 6 x 7 grid of days; a tap on a day within the allowed range selects it and
 * tells the listener. The state is changed through a StateBuilder: calendarMode = display mode,
 * firstDayOfWeek, minDate/maxDate = earliest/latest day, commit() applies it.
 */
public class MaterialCalendarView extends LinearLayout {

    /** The calendar's state. */
    public static class State {
        public CalendarMode mode = CalendarMode.MONTHS;
        public int firstDayOfWeek = Calendar.SUNDAY;
        public CalendarDay minDate;
        public CalendarDay maxDate;
    }

    /** Edits a copy of a state; commit() makes it the calendar's state and redraws. */
    public class StateBuilder {
        public CalendarMode calendarMode;
        public int firstDayOfWeek;
        public CalendarDay minDate;
        public CalendarDay maxDate;

        public StateBuilder(State from, Object unused) {
            calendarMode = from.mode;
            firstDayOfWeek = from.firstDayOfWeek;
            minDate = from.minDate;
            maxDate = from.maxDate;
        }

        public void commit() {
            State committed = new State();
            // The mode is kept but render never reads it, so WEEKS still draws a whole month,
            // where the library shows one week.
            committed.mode = calendarMode == null ? CalendarMode.MONTHS : calendarMode;
            committed.firstDayOfWeek = firstDayOfWeek < Calendar.SUNDAY || firstDayOfWeek > Calendar.SATURDAY ? Calendar.SUNDAY : firstDayOfWeek;
            committed.minDate = minDate;
            committed.maxDate = maxDate;
            state = committed;
            render();
        }
    }

    /** Show other months' days: 0 none, any other value shows them (greyed). */
    public int showOtherDates;
    public State state = new State();
    public CalendarDay currentMonth;
    public CalendarDay selectedDate;
    public OnDateSelectedListener listener;
    public TitleFormatter titleFormatter;
    public WeekDayFormatter weekDayFormatter;
    public int selectionColor = Color.GRAY;
    public int arrowColor = Color.BLACK;
    public int tileSize = -1;
    public int headerTextAppearance;
    public int weekDayTextAppearance;
    public int dateTextAppearance;
    public int titleAnimationOrientation;

    public final ImageView leftArrow;
    public final ImageView rightArrow;
    public final TextView title;
    public final LinearLayout weekDays;
    public final LinearLayout grid;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // These arrows have no image until a mask is set, unlike the library, which gives them
        // default arrow icons.
        leftArrow = new ImageView(context);
        rightArrow = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(leftArrow);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(rightArrow);
        // Nothing here checks minDate or maxDate, while the library disables an arrow at the edge
        // of the range.
        leftArrow.setOnClickListener(v -> moveMonth(-1));
        rightArrow.setOnClickListener(v -> moveMonth(1));
        addView(header);
        weekDays = new LinearLayout(context);
        addView(weekDays);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        currentMonth = CalendarDay.from(Calendar.getInstance());
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    public void setArrowColor(int color) {
        this.arrowColor = color;
        leftArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        rightArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setLeftArrowMask(Drawable mask) {
        leftArrow.setImageDrawable(mask);
    }

    public void setRightArrowMask(Drawable mask) {
        rightArrow.setImageDrawable(mask);
    }

    public void setSelectionColor(int color) {
        this.selectionColor = color;
        render();
    }

    public void setHeaderTextAppearance(int resId) {
        this.headerTextAppearance = resId;
        title.setTextAppearance(resId);
    }

    public void setWeekDayTextAppearance(int resId) {
        this.weekDayTextAppearance = resId;
        render();
    }

    public void setDateTextAppearance(int resId) {
        this.dateTextAppearance = resId;
        render();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        this.titleFormatter = formatter;
        render();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        this.weekDayFormatter = formatter;
        render();
    }

    /**
     * Here the size only sets each row's height and the cells share the width, while the library
     * sets both a tile's width and height.
     */
    public void setTileSize(int size) {
        this.tileSize = size;
        render();
    }

    /**
     * Only stored: this stub has no title animation.
     */
    public void setTitleAnimationOrientation(int orientation) {
        this.titleAnimationOrientation = orientation;
    }

    /** Shows the month of that day. */
    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            currentMonth = new CalendarDay(day.year, day.month, 1);
            render();
        }
    }

    public void setSelectedDate(CalendarDay day) {
        this.selectedDate = day;
        render();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void moveMonth(int delta) {
        Calendar calendar = currentMonth.calendar();
        calendar.add(Calendar.MONTH, delta);
        currentMonth = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        render();
    }

    public boolean isEnabled(CalendarDay day) {
        return (state.minDate == null || !day.isBefore(state.minDate)) && (state.maxDate == null || !state.maxDate.isBefore(day));
    }

    public void render() {
        if (grid == null) {
            return;
        }
        Context context = getContext();
        CalendarDay month = new CalendarDay(currentMonth.year, currentMonth.month, 1);
        // Without formatters the title and weekday labels are numbers, while the library's default
        // formatters give month and weekday names.
        title.setText(titleFormatter != null ? titleFormatter.format(month) : month.year + "-" + (month.month + 1));
        int height = tileSize > 0 ? tileSize : LayoutParams.WRAP_CONTENT;
        weekDays.removeAllViews();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (state.firstDayOfWeek - 1 + i) % 7 + 1;
            TextView label = cell(context, weekDayTextAppearance);
            label.setText(weekDayFormatter != null ? weekDayFormatter.format(dayOfWeek) : String.valueOf(dayOfWeek));
            weekDays.addView(label, new LayoutParams(0, height, 1f));
        }
        grid.removeAllViews();
        Calendar day = month.calendar();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - state.firstDayOfWeek + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final CalendarDay cellDay = CalendarDay.from(day);
                boolean inMonth = cellDay.month == month.month;
                TextView cell = cell(context, dateTextAppearance);
                if (inMonth || showOtherDates != 0) {
                    cell.setText(String.valueOf(cellDay.day));
                    boolean enabled = inMonth && isEnabled(cellDay);
                    cell.setAlpha(enabled ? 1f : 0.4f);
                    if (cellDay.equals(selectedDate)) {
                        cell.setBackground(new ColorDrawable(selectionColor));
                    }
                    if (enabled) {
                        cell.setOnClickListener(v -> select(cellDay));
                    }
                }
                line.addView(cell, new LayoutParams(0, height, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(line);
        }
    }

    public void select(CalendarDay day) {
        selectedDate = day;
        render();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private static TextView cell(Context context, int appearance) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        if (appearance != 0) {
            view.setTextAppearance(appearance);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
