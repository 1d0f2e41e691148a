package app.zenvevel.callback;

import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;

/**
 * Pages the lock/unlock screen's holdings table.
 */
public class LoadingListener implements TableLayoutGroup.LoadingListener {

	public final ZenveVelWithStocksEntrust entrust;

	public LoadingListener(ZenveVelWithStocksEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public void loadingUp() {
		entrust.pageCount = 20;
		entrust.mIndex = 0;
		entrust.requestStockList();
	}

	@Override
	public void loadingDown(int position) {
		// With mNewindex -1 the more-data flag decides; otherwise paging stops at mNewindex rows.
		if (entrust.mNewindex == -1 ? !entrust.mHasMoreData : position >= entrust.mNewindex) {
			entrust.mTable.finishLoading();
			return;
		}
		entrust.pageCount = 10;
		entrust.mIndex = position;
		entrust.requestStockList();
	}
}
