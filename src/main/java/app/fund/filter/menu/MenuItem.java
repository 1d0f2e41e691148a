/*
 * Plain holder for a menu entry: a title, its displayed name and its click listener.
 */
package app.fund.filter.menu;

public class MenuItem{
	public String title;
	public String name;
	public MenuItemClickListener listener;
}
