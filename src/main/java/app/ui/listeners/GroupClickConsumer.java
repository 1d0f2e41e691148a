/*
 * Returns true from every group click, consuming it, so tapping a group header never expands or
 * collapses it; the HomeListView argument is not stored.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.melnero.ui.widget.HomeListView;

public class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {

    public GroupClickConsumer(final HomeListView homeListView) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
