/*
 * Loads more rows of a StructuredFundQuery table as the user scrolls. A totalCount of -1 means the
 * total is unknown, so hasMore decides; otherwise loading stops once the shown count reaches the
 * total.
 */
package c.a.b.w.b.f.structuredfund;

import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class StructuredFundQueryPager implements TableLayoutGroup.LoadingListener {

	public final StructuredFundQuery query;

	public StructuredFundQueryPager(StructuredFundQuery query) {
		this.query = query;
	}

	@Override
	public void loadingDown(int currentCount) {
		if (query.totalCount == -1) {
			if (query.hasMore) {
				query.queryType = 10;
				query.startPosition = currentCount;
				query.requestPage(false);
			} else {
				query.tableLayout.stopLoading();
			}
		} else if (currentCount >= query.totalCount) {
			query.tableLayout.stopLoading();
		} else {
			query.queryType = 10;
			query.startPosition = currentCount;
			query.requestPage(false);
		}
	}

	@Override
	public void loadingUp() {
		// Pulling up reloads from position 0 with query type 20.
		query.queryType = 20;
		query.startPosition = 0;
		query.requestPage(false);
	}
}
