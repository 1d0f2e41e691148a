package c.a.b.adapter.expand;

import java.util.List;

/**
 * A node whose children can be shown or hidden.
 */
public interface Expandable<T> {

    /**
     * Returns the nesting level
     */
    int getLevel();

    /**
     * Returns the child nodes
     */
    List<T> getSubItems();

    /**
     * Expand/collapse the current node
     */
    void setExpanded(boolean expanded);

    /**
     * Returns the expansion status
     */
    boolean isExpanded();
}
