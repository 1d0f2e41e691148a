/*
 * Stacks three views vertically: a MyCaptialZctjView for the asset figures, then two text views
 * that list the ljyk and zzc series. Each series setter replaces its backing list with the given
 * items and rewrites its text through lines. This class only stores dataType and the mode
 * listener.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.capital.analysis.data.TradeSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * "My assets" of the period: the asset figures (zctjView) over the cumulative profit and the total
 * assets series, each listed a line a day.
 */
public class CaptialAnalPeriodMyCaptial extends LinearLayout {

    /** The page that listens to the choice between the asset views. */
    public interface MyCaptialModeSelectedListener {
    }

    public final MyCaptialZctjView zctjView;
    public final TextView ljykText;
    public final TextView zzcText;
    /**
     * Each setter copies the caller's items into these lists, so later changes to the caller's
     * list do not show until the setter runs again.
     */
    public final List<TradeSummary> ljykItems = new ArrayList<TradeSummary>();
    public final List<TradeSummary> zzcItems = new ArrayList<TradeSummary>();
    public int dataType;
    public MyCaptialModeSelectedListener modeSelectedListener;

    public CaptialAnalPeriodMyCaptial(Context context) {
        this(context, null);
    }

    public CaptialAnalPeriodMyCaptial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zctjView = new MyCaptialZctjView(context);
        ljykText = new TextView(context);
        zzcText = new TextView(context);
        addView(zctjView);
        addView(ljykText);
        addView(zzcText);
    }

    public void setMyCaptialModeSelectedListener(MyCaptialModeSelectedListener listener) {
        modeSelectedListener = listener;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The list is cleared before adding, so repeated calls replace the data instead of appending;
     * a null argument throws at addAll.
     */
    public void setLjykData(List<TradeSummary> items) {
        ljykItems.clear();
        ljykItems.addAll(items);
        ljykText.setText(lines(ljykItems));
    }

    public void setZzcData(List<TradeSummary> items) {
        zzcItems.clear();
        zzcItems.addAll(items);
        zzcText.setText(lines(zzcItems));
    }

    /**
     * Writes one line per item, with code, name and value separated by spaces and a newline after
     * each. For example, items (X1, A, 1.5) and (X2, B, 2) give "X1 A 1.5\nX2 B 2\n". An empty
     * list gives an empty string.
     */
    public static String lines(List<TradeSummary> items) {
        StringBuilder sb = new StringBuilder();
        for (TradeSummary item : items) {
            sb.append(item.code).append(' ').append(item.name).append(' ').append(item.value).append('\n');
        }
        return sb.toString();
    }
}
