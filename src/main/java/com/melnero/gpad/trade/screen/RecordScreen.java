package com.melnero.gpad.trade.screen;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.format.PriceFormat;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.guokaizq.dzh.R;
import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A content screen that lists the rows of a trade query's answer (an error answer's message above the list), with the
 * date range that the queries of past records send (1022/1023): the last seven days by default, each end changed
 * through the frame's date dialog (9), which reads getYear/getMonth/getDay and reports to getDateSetListener.
 */
public class RecordScreen extends TradeScreen {
    protected final Calendar start = Calendar.getInstance();
    protected final Calendar end = Calendar.getInstance();
    /** Which end of the range the date dialog edits: the one whose button was tapped last. */
    protected boolean editingEnd;
    protected View dates;
    protected Button startButton;
    protected Button endButton;
    protected TextView message;
    protected ListView list;
    protected final ArrayList<String> lines = new ArrayList<String>();
    protected ArrayAdapter<String> adapter;
    /** The answer whose rows are listed. */
    protected RequestPacket answer;

    public RecordScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
        start.add(Calendar.DAY_OF_MONTH, -6);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.pad_trade_records, null);
        dates = root.findViewById(R.id.pad_records_dates);
        startButton = (Button) root.findViewById(R.id.pad_records_start);
        endButton = (Button) root.findViewById(R.id.pad_records_end);
        message = (TextView) root.findViewById(R.id.pad_records_message);
        list = (ListView) root.findViewById(R.id.pad_records_list);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                onRowClick(position);
            }
        });
        startButton.setOnClickListener(new DateClickListener(false));
        endButton.setOnClickListener(new DateClickListener(true));
        return root;
    }

    /** Opens the frame's date dialog on one end of the range. */
    private class DateClickListener implements View.OnClickListener {
        private final boolean end;

        DateClickListener(boolean end) {
            this.end = end;
        }

        @Override
        public void onClick(View v) {
            editingEnd = end;
            activity.showDialog(9);
        }
    }

    public DatePickerDialog.OnDateSetListener getDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                edited().set(year, month, day);
                refresh();
            }
        };
    }

    private Calendar edited() {
        return editingEnd ? end : start;
    }

    public int getYear() {
        return edited().get(Calendar.YEAR);
    }

    /** The month as the date dialog takes it, from 0. */
    public int getMonth() {
        return edited().get(Calendar.MONTH);
    }

    public int getDay() {
        return edited().get(Calendar.DAY_OF_MONTH);
    }

    /** A date as the trade fields carry it, yyyyMMdd. */
    protected static String date(Calendar day) {
        return String.format(Locale.US, "%1$tY%1$tm%1$td", day);
    }

    /** Puts the range in the packet and shows it; shows or hides the range's buttons. */
    protected void putDates(RequestPacket packet, boolean dated) {
        dates.setVisibility(dated ? View.VISIBLE : View.GONE);
        if (dated) {
            packet.params.put("1022", date(start));
            packet.params.put("1023", date(end));
            startButton.setText(String.format(Locale.US, "%tF", start));
            endButton.setText(String.format(Locale.US, "%tF", end));
        }
    }

    /** Empties the list and the message before a query is sent, so nothing of the one before stays. */
    protected void clear() {
        answer = null;
        lines.clear();
        adapter.notifyDataSetChanged();
        message.setText("");
    }

    /** Lists the answer's rows, labelled as the app's tables label the function's columns; an error answer's message. */
    protected void showRows(RequestPacket answer, String function) {
        clear();
        if (!answer.isSuccess()) {
            message.setText(answer.getErrorMessage());
            return;
        }
        this.answer = answer;
        for (int i = 0; i < answer.getRowCount(); i++) {
            lines.add(line(answer, i, function));
        }
        adapter.notifyDataSetChanged();
    }

    /** A row of an answer to the function: its fields, labelled as the app's tables label the function's columns. */
    protected static String line(RequestPacket answer, int row, String function) {
        String[][] columns = PriceFormat.getColumnsAndKeys(String.valueOf(Integer.parseInt(function) + 1));
        String[] keys = columns[1] != null ? columns[1] : answer.getKeys(row);
        StringBuilder line = new StringBuilder();
        for (int k = 0; k < keys.length; k++) {
            String value = answer.getString(row, keys[k]);
            if (value != null) {
                line.append(columns[1] != null ? columns[0][k] + ":" : "").append(TradeManager.formatField(keys[k], value)).append("  ");
            }
        }
        return line.toString().trim();
    }

    /** A row that the user tapped. */
    protected void onRowClick(int position) {
    }

    /** Picks a row, as the tree's sub menu does. */
    public void selectItem(int position) {
        if (position < lines.size()) {
            list.setItemChecked(position, true);
            list.setSelection(position);
        }
    }
}
