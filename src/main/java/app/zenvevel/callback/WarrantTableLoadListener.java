/*
 * Paging callbacks for the warrant table. Pulling up reloads from index 0 with a page of 20.
 * Pulling down asks for 10 more rows starting at the given position, until loading is finished.
 */
package app.zenvevel.callback;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 权证表格加载监听器
 *
 */
public class WarrantTableLoadListener implements TableLayoutGroup.LoadingListener {

	public final ZenveVelWarrant warrant;

	public WarrantTableLoadListener(ZenveVelWarrant warrant) {
		this.warrant = warrant;
	}

	@Override
	public void loadingUp() {
		warrant.pageSize = 20;
		warrant.startIndex = 0;
		warrant.requestWarrantList();
	}

	@Override
	public void loadingDown(int position) {
		// When resultCode is -1, only hasMore decides whether another page is requested.
		if (warrant.resultCode == -1) {
			if (warrant.hasMore) {
				warrant.pageSize = 10;
				warrant.startIndex = position;
				warrant.requestWarrantList();
			} else
				warrant.table.finishLoading();
		} else {
			// Otherwise resultCode is the bound: with resultCode 35, position 30 requests rows
			// from 30 in a page of 10, while position 40 finishes loading.
			if (position >= warrant.resultCode)
				warrant.table.finishLoading();
			else {
				warrant.pageSize = 10;
				warrant.startIndex = position;
				warrant.requestWarrantList();
			}
		}
	}
}
