/*
 * On a list item click, reads the tag of the row's name_text view and passes it to
 * KChartContainer.selectItem with the bound container. The container's adapter is notified
 * afterwards, even when the row had no usable tag, so that every row redraws its selection state.
 */
package app.stockchart.overlay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

public class KChartItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final com.android.dazhihui.ui.widget.stockchart.KChartContainer chartContainer;

    public KChartItemClickListener(KChartContainer container) {
        chartContainer = container;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.name_text);
        // Rows without a name_text view, or whose name_text has no tag, select nothing.
        if (!(textView == null || textView.getTag() == null)) {
            KChartContainer.selectItem(chartContainer, textView.getTag());
        }
        chartContainer.adapter.notifyDataSetChanged();
    }
}
