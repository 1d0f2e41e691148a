/*
 * Holds a header and a radio button as an OnRadioChangeListener; it declares no methods of its own
 * and keeps no other state.
 */
package app.ui.listeners;

import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyRadioButton;

public class HeaderRadioBinding implements MyRadioButton.OnRadioChangeListener {
    public final DzhHeader header;
    public final MyRadioButton button;

    public HeaderRadioBinding(DzhHeader header, MyRadioButton button) { this.header = header; this.button = button; }
}
