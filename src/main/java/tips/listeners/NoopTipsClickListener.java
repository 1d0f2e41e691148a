/*
 * Click listener that does nothing on click; its constructor takes a tips view but keeps no
 * reference to it.
 */
package tips.listeners;

import android.view.View;

import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;

public class NoopTipsClickListener implements View.OnClickListener {
    public NoopTipsClickListener(BaseTipsView view) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
