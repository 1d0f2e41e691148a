/*
 * Click listener that closes the about screen by finishing the activity it was given, whatever
 * view was clicked.
 */
package app.stock.chart.detail;

import android.view.View;

import com.android.dazhihui.ui.screen.stock.AboutActivity;

public class AboutCloseListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
