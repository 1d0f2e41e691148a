/*
 * Empty class with no fields or methods.
 */
package app.stock.grid.data;

public class GridPlaceholder {
}
