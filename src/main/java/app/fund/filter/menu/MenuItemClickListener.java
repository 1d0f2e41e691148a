/*
 * Click handler for menu entries that first closes the owning bottom menu fragment if it is
 * visible, then passes the view and the entry to the subclass's onMenuItemClick.
 */
package app.fund.filter.menu;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class MenuItemClickListener implements View.OnClickListener{
	public BottomMenuFragment fragment;
	public MenuItem item;
	
	public MenuItemClickListener(BottomMenuFragment fragment, MenuItem item){
		this.fragment = fragment;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Fragment current = this.fragment;
		if(current != null){
			if(current.isVisible()){
				this.fragment.close(false, false);
			}
		}
		onMenuItemClick(v, this.item);
	}
	
	public abstract void onMenuItemClick(View v, MenuItem item);
}
