/*
 * Holds a CustomGroup reference and implements GroupEvents.GroupCallback; the class defines only
 * its constructor.
 */
package app.jalnelio.grid;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGroup;

public class GroupRef implements GroupEvents.GroupCallback
{
    public final CustomGroup group;

    public GroupRef(CustomGroup group)
    {
        this.group = group;
    }
}
