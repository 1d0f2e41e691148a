/*
 * Shows a fixed list of string keys in a RecyclerView and reports taps by row position. Each bind
 * attaches an ItemClickListener that reads the adapter's listener only at click time. A listener
 * set after binding therefore still receives taps, and while the listener is null taps do nothing.
 */
package app.stock.chart.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.melnero.R

class MacroConfigAdapter(private val context: Context) : RecyclerView.Adapter<MacroConfigAdapter.TextHolder>() {
    var listener: OnItemClickListener? = null
    private var items = arrayOf("hq_cofig", "trade_func_list", "trade_function_features")

    /**
     * Only swaps the backing array; rows show the new strings only after a separate notify call.
     */
    fun setItems(sort: Array<String>) {
        items = sort
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        holder.textView.text = items[position]
        // The position is captured at bind time, so the reported index is the one the row had when
        // it was last bound.
        holder.textView.setOnClickListener(ItemClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.adapter_configure_macro, parent, false)
        return TextHolder(root)
    }

    inner class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv)!!
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
