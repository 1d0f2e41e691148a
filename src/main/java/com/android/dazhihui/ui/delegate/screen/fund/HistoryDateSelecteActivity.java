/*
 * Shows a start-date and an end-date field that the user fills through a date picker, can swap,
 * and then hands back to the calling screen as a result. init wires all six clickable views to one
 * shared listener and seeds the two fields from the intent extras. The listener dispatches on view
 * id: the field clicks open a picker, the swap icon exchanges the texts, and search validates the
 * pair. Search then either shows a prompt or sets result code 1 with both dates and finishes. The
 * calendar field is shared by both pickers and is reset from a field's text before each picker
 * opens.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fund.dispatch.BirthPicker;
import app.format.FormatUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.util.Functions;

import java.util.Calendar;

public class HistoryDateSelecteActivity extends DelegateBaseActivity {
    public Calendar calendar;
    public LinearLayout emptyLayout;
    public EditText endDateEdit;
    public TextView searchView;
    public EditText startDateEdit;
    public View topView;

    // Turns a "year-month-day" date into its yyyyMMdd number as text, for comparing dates.
    public static String toDateNumber(HistoryDateSelecteActivity activity, String date) {
        String[] split = date.split("-");
        // Callers must pass text with at least three dash-separated parts, or split[2] throws
        // ArrayIndexOutOfBoundsException. Example: "2024-01-05" gives 2024*10000 + 1*100 + 5 =
        // 20240105, returned as the text "20240105".
        return String.valueOf((Functions.toInt(split[0]) * 10000) + (Functions.toInt(split[1]) * 100) + Functions.toInt(split[2]));
    }

    @Override
    public void init(Bundle state) {
        super.init(state);
        setContentView(R.layout.history_date_select_activity);
        this.topView = findViewById(R.id.top_view);
        this.startDateEdit = (EditText) findViewById(R.id.et_startDate);
        this.endDateEdit = (EditText) findViewById(R.id.et_endDate);
        ImageView changeView = (ImageView) findViewById(R.id.img_change);
        this.searchView = (TextView) findViewById(R.id.tv_search);
        this.emptyLayout = (LinearLayout) findViewById(R.id.linear_empty);
        // Every view routes to the same listener, which tells them apart by id; the top view and
        // the empty area both close the screen without setting a result.
        this.topView.setOnClickListener(this.clickListener);
        this.startDateEdit.setOnClickListener(this.clickListener);
        this.endDateEdit.setOnClickListener(this.clickListener);
        changeView.setOnClickListener(this.clickListener);
        this.searchView.setOnClickListener(this.clickListener);
        this.emptyLayout.setOnClickListener(this.clickListener);
        // The caller supplies the initial dates under "parm_sDate" and "parm_eDate", in the same
        // year-month-day form the pickers and search expect.
        Intent intent = getIntent();
        if (intent != null) {
            String sDate = intent.getStringExtra("parm_sDate");
            String eDate = intent.getStringExtra("parm_eDate");
            this.startDateEdit.setText(sDate);
            this.endDateEdit.setText(eDate);
        }
        // The calendar is created here but only gets a date when a date field is clicked, so both
        // pickers share and overwrite this one instance.
        this.calendar = Calendar.getInstance();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.top_view) {
                HistoryDateSelecteActivity.this.finish();
            } else if (v.getId() == R.id.et_startDate) {
                BirthPicker piker = new BirthPicker(HistoryDateSelecteActivity.this);
                piker.setTip("起始时间");
                String startDate = HistoryDateSelecteActivity.this.startDateEdit.getText().toString();
                if (!TextUtils.isEmpty(startDate)) {
                    String[] s = startDate.split("-");
                    if (s.length >= 3) {
                        // Calendar months are zero-based, so one is subtracted: "2024-03-15"
                        // becomes set(2024, 2, 15). With fewer than three parts the calendar keeps
                        // whatever it held before, which may be the other field's date.
                        HistoryDateSelecteActivity.this.calendar.set(FormatUtils.parseIntSafe(s[0]), FormatUtils.parseIntSafe(s[1]) - 1, FormatUtils.parseIntSafe(s[2]));
                    }
                    // The calendar is passed to the picker only when the field already has text;
                    // an empty field leaves the picker at its own defaults.
                    piker.setMinDate(HistoryDateSelecteActivity.this.calendar);
                }
                // The picker's chosen value is written directly into the start field, so it must
                // already be in year-month-day form for search and toDateNumber to parse it.
                piker.listener = new BirthPicker.DateListener() {
                    @Override
                    public void onDateSelected(String year) {
                        HistoryDateSelecteActivity.this.startDateEdit.setText(year);
                    }
                };
                piker.show(HistoryDateSelecteActivity.this.startDateEdit);
            } else if (v.getId() == R.id.et_endDate) {
                BirthPicker picker = new BirthPicker(HistoryDateSelecteActivity.this);
                picker.setTip("结束时间");
                String endDate = HistoryDateSelecteActivity.this.endDateEdit.getText().toString();
                if (!TextUtils.isEmpty(endDate)) {
                    String[] s = endDate.split("-");
                    if (s.length >= 3) {
                        // This follows the same steps as the start field and writes into the same
                        // shared calendar, so opening one picker after the other carries no
                        // separate state.
                        HistoryDateSelecteActivity.this.calendar.set(FormatUtils.parseIntSafe(s[0]), FormatUtils.parseIntSafe(s[1]) - 1, FormatUtils.parseIntSafe(s[2]));
                    }
                    picker.setMinDate(HistoryDateSelecteActivity.this.calendar);
                }
                picker.listener = new BirthPicker.DateListener() {
                    @Override
                    public void onDateSelected(String year) {
                        HistoryDateSelecteActivity.this.endDateEdit.setText(year);
                    }
                };
                picker.show(HistoryDateSelecteActivity.this.endDateEdit);
            } else if (v.getId() == R.id.img_change) {
                // The end text is normalised to "" by hand, matching what nonNullString gives the
                // start text, so both values can be tested for emptiness.
                String startDate = Functions.nonNullString(HistoryDateSelecteActivity.this.startDateEdit.getText().toString());
                String endDate = HistoryDateSelecteActivity.this.endDateEdit.getText().toString();
                if (endDate == null) {
                    endDate = "";
                }
                // The swap is skipped only when both fields are empty; if just one is filled, its
                // date moves to the other field and the filled field becomes empty.
                if (!(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate))) {
                    HistoryDateSelecteActivity.this.startDateEdit.setText(endDate);
                    HistoryDateSelecteActivity.this.endDateEdit.setText(startDate);
                }
            } else if (v.getId() == R.id.tv_search) {
                String startDate = Functions.nonNullString(HistoryDateSelecteActivity.this.startDateEdit.getText().toString());
                String endDate = HistoryDateSelecteActivity.this.endDateEdit.getText().toString();
                String s1 = endDate == null ? "" : endDate;
                // Both dates are required; if either is empty, the code falls through to the
                // prompt at the end of this branch.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(s1)) {
                    String sdate = HistoryDateSelecteActivity.toDateNumber(HistoryDateSelecteActivity.this, startDate);
                    String edate = HistoryDateSelecteActivity.toDateNumber(HistoryDateSelecteActivity.this, s1);
                    // This is a string comparison, which orders the dates correctly because both
                    // are digit strings of equal length. Example: "20240105".compareTo("20231231")
                    // > 0, so the prompt is shown; equal dates pass.
                    if (sdate.compareTo(edate) > 0) {
                        HistoryDateSelecteActivity.this.promptTrade("　　起始日期不能比结束日期晚。");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("startdate", startDate);
                    bundle.putString("enddate", s1);
                    intent.putExtras(bundle);
                    // The caller reads the chosen dates from the "startdate" and "enddate" keys
                    // when it gets result code 1; the raw year-month-day text is returned, not the
                    // yyyyMMdd numbers.
                    HistoryDateSelecteActivity.this.setResult(1, intent);
                    HistoryDateSelecteActivity.this.finish();
                    return;
                }
                HistoryDateSelecteActivity.this.promptTrade("起始时间或者结束时间不能为空");
            } else if (v.getId() == R.id.linear_empty) {
                HistoryDateSelecteActivity.this.finish();
            }
        }
    };
}
