/*
 * Builds a themed dialog that shows one bond quote as a two-row form, with the buy side in row 0
 * and the sell side in row 1. The constructor only stores the quote, theme, cp and decimal length.
 * onCreate inflates the layout, picks a white or black background and close icon, and colors the
 * title through BondFormColors. It then passes the quote and each label set to
 * PriceFormat.fillQuoteDetails, which fills the form's detail text and color arrays before the
 * form redraws.
 */
package app.trade.bond.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.theme.LookFace
import app.format.PriceFormat
import com.android.melnero.R
import com.android.melnero.ui.model.stock.bond.BondQuoteItem
import com.android.melnero.ui.widget.stockchart.bond.BondFormView
import com.android.melnero.ui.widget.stockchart.bond.FormViewData
import java.util.Arrays

/**
 * 债券 详情界面
 */
class BondQuoteDetailDialog
/**
 * @param item        报价
 * @param lookFace    界面主题
 * @param decimalLen  小数位数
 */
(context: Context,
 private val item: BondQuoteItem,
 lookFace: LookFace,
 cp: Int,
 decimalLen: Int
) : Dialog(context, R.style.privacy_policy_dialog) {
    private val lookFace: LookFace

    private val cp: Int

    //小数位数
    private val decimalLen: Int
    private val buyLabels = arrayOf("报买时间", "报买买卖方向", "报买价", "买量", "报买结算方式", "报买结算周期", "报买交易方简称", "报买交易方交易员")
    private val sellLabels =
        arrayOf("报卖时间", "报卖买卖方向", "报卖价", "卖量", "报卖结算方式", "报卖结算周期", "报卖交易方简称", "报卖交易方交易员")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bond_quote_detail)
        val layout = findViewById<View>(R.id.layout)!!
        layout.setBackgroundResource(if (lookFace === LookFace.WHITE) R.drawable.dialog_style else R.drawable.dialog_style_black)
        val title = findViewById<View>(R.id.title) as TextView
        val colors = BondFormColors(context, lookFace)
        title.setTextColor(colors.titleColor)
        val close = findViewById<View>(R.id.close) as ImageView
        close.setImageResource(if (lookFace === LookFace.WHITE) R.drawable.ic_close_dialog else R.drawable.ic_close_dialog_black)
        close.setOnClickListener { dismiss() }
        val form = findViewById<View>(R.id.form) as BondFormView
        form.colorStyle = colors
        val formData: FormViewData? = form.data
        // When the form exposes no data object, nothing is filled and the form redraws unchanged.
        if (formData != null) {
            formData.nameColor = colors.labelColor
            // Both color rows start at the default detail color. The same arrays are then handed
            // to the fill step, so it can still override single cells.
            Arrays.fill(formData.detailColors[0], colors.detailColor)
            Arrays.fill(formData.detailColors[1], colors.detailColor)
            PriceFormat.fillQuoteDetails(
                item,
                buyLabels,
                formData.details[0],
                formData.detailColors[0],
                cp, decimalLen
            )
            PriceFormat.fillQuoteDetails(
                item,
                sellLabels,
                formData.details[1],
                formData.detailColors[1],
                cp, decimalLen
            )
        }
        // Queues a redraw so the form paints the filled arrays.
        form.postInvalidate()
    }

    // Runs during construction, so these fields are set before onCreate reads them.
    init {
        this.lookFace = lookFace
        this.cp = cp
        this.decimalLen = decimalLen
    }
}
