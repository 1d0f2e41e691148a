/*
 * Clears both the panel's stored keyword and the search field's text when clicked.
 */
package app.stock.chart.detail;

import android.view.View;

public class ClearTextListener implements View.OnClickListener {
	public final SearchPanel host;

	public ClearTextListener(SearchPanel panel) {
		this.host = panel;
	}

	public void onClick(View view) {
		this.host.keyword = "";
		this.host.searchEdit.setText("");
	}
}
