/*
 * Wraps another item click listener. A tap first dismisses the header's popup window, then passes
 * the same parent, view, position and id to the wrapped listener unchanged.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.widget.DzhHeader;

public class DismissingItemClickListener implements AdapterView.OnItemClickListener {
    public final DzhHeader header;
    public final AdapterView.OnItemClickListener listener;

    public DismissingItemClickListener(DzhHeader header, AdapterView.OnItemClickListener listener) {
        this.header = header;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        header.popupWindow.dismiss();
        if (header.popupFlag) {
            // flag is read but not acted on
        }
        listener.onItemClick(parent, view, position, id);
    }
}
