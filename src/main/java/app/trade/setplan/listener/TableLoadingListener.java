/*
 * Pages the plan table. Scrolling down requests more rows from offset value until totalCount is
 * reached. Pulling up resets to the first page of 20 and reloads.
 */
package app.trade.setplan.listener;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 定投计划委托 - 表格加载更多的监听器.
 */
public class TableLoadingListener implements TableLayoutGroup.LoadingListener {

	private final SetPlanEntrust entrust;

	public TableLoadingListener(SetPlanEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public void loadingDown(int value) {
		// With totalCount 45, value 40 requests from offset 40, while value 45 only stops the
		// loading indicator.
		if (value >= entrust.totalCount) {
			entrust.tableLayout.stopLoading();
		} else {
			entrust.startIndex = value;
			entrust.requestData(false);
		}
	}

	@Override
	public void loadingUp() {
		// Page size and start index are reset before the request, so a reload always starts from
		// the first page.
		entrust.pageSize = 20;
		entrust.startIndex = 0;
		entrust.requestData(false);
	}
}
