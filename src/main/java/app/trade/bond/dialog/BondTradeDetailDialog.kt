/*
 * Builds a themed dialog that shows one bond deal in a single-row form. onCreate follows the same
 * steps as the quote dialog: themed background and close icon, and a title colored through
 * BondFormColors. PriceFormat.fillDealDetails then writes row 0 from the deal, the form's own
 * labels, and the stock's cp and decimal length. Afterwards the cell under the label "买卖方向" is
 * recolored with the buy color.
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
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.melnero.ui.widget.stockchart.bond.BondFormView
import com.android.melnero.ui.widget.stockchart.bond.FormViewData
import java.util.Arrays

/**
 * 债券成交 详情界面
 */
class BondTradeDetailDialog
/**
 * @param item        成交明细
 * @param lookFace    界面主题
 * @param stock    当前股票
 */
(context: Context,
 private val item: BondDealItem,
 lookFace: LookFace,
 stock: StockVo
) : Dialog(context, R.style.privacy_policy_dialog) {
    private val lookFace: LookFace

    //当前股票
    private val stock: StockVo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bond_trade_detail)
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
        // Without a data object, no details are filled and the form redraws unchanged.
        if (formData != null) {
            formData.nameColor = colors.labelColor
            Arrays.fill(formData.detailColors[0], colors.detailColor)
            PriceFormat.fillDealDetails(
                item,
                formData.labels,
                formData.details[0],
                formData.detailColors[0],
                stock.cp,
                stock.getmDecimalLen()
            )
            val length = formData.labels.size
            // Linear scan over the labels. Only the first matching label is recolored; if none
            // matches, every cell keeps the colors set above.
            for (i in 0 until length) {
                if (formData.labels[i] == "买卖方向") {
                    formData.detailColors[0][i] = colors.buyColor
                    break
                }
            }
        }
        form.postInvalidate()
    }

    // Stores the theme and stock before onCreate reads them.
    init {
        this.lookFace = lookFace
        this.stock = stock
    }
}
