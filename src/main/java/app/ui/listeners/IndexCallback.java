/*
 * Callback pair reporting an index, one call while scrolling and one on selection.
 */
package app.ui.listeners;

public interface IndexCallback {
   void onIndexScrolled(int index);

   void onIndexSelected(int index);
}
