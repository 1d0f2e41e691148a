/*
 * Click handler that forwards a tapped row's bound position to the adapter's listener.
 */
package app.stock.chart.detail

import android.view.View

class ItemClickListener(
    val adapter: MacroConfigAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener?.onItemClick(position)
    }
}
