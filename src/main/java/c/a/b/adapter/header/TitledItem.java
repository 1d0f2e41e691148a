/*
 * Interface for items that can supply a title string through getTitle.
 */
package c.a.b.adapter.header;

public interface TitledItem {
    String getTitle();
}
