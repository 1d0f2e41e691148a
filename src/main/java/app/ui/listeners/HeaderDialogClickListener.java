/*
 * A dialog button listener that does nothing: its constructor discards the header it is given, and
 * onClick ignores every button.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.widget.DzhMainHeader;

public class HeaderDialogClickListener implements DialogInterface.OnClickListener {
    public HeaderDialogClickListener(DzhMainHeader header) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
