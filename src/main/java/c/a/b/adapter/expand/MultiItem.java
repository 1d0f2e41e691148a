package c.a.b.adapter.expand;

/**
 * Lets an item pick its own view type.
 */
public interface MultiItem {
    /**
     * Returns the data type
     */
    int getItemType();
}
