/*
 * Item click wrapper that dismisses the header's popup window before handing the click, with its
 * arguments unchanged, to the wrapped listener. Unlike DismissingItemClickListener, it never reads
 * popupFlag.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.widget.DzhHeader;

public class DismissingItemClickListenerAlt implements AdapterView.OnItemClickListener {
    public final DzhHeader header;
    public final AdapterView.OnItemClickListener listener;

    public DismissingItemClickListenerAlt(DzhHeader header, AdapterView.OnItemClickListener listener) {
        this.header = header;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        header.popupWindow.dismiss();
        listener.onItemClick(parent, view, position, id);
    }
}
