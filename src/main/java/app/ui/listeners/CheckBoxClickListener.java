/*
 * Toggles the confirm option of a stock bottom widget each time its check-box image is tapped,
 * with the widget's confirmEnabled flag as the state and the image background only mirroring it.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;

/**
 * 股票对话框复选框监听
 */

public class CheckBoxClickListener implements View.OnClickListener {
    public final StockBottomFastWidget widget;
    public final ImageView checkBox;

    public CheckBoxClickListener(StockBottomFastWidget widget,
                                 ImageView checkBox) {
        this.widget = widget;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Each tap inverts the flag and swaps the background to match. Two taps restore both the
        // original flag and the original image.
        if (!widget.confirmEnabled) {
            this.widget.confirmEnabled = true;
            checkBox.setBackgroundResource(R.drawable.news_comment_cbox_checked);
        } else {
            this.widget.confirmEnabled = false;
            checkBox.setBackgroundResource(R.drawable.news_comment_cbox_normal);
        }
    }

}
