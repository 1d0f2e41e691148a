/*
 * Resolves the bond dialogs' title and buy-side text colors for the current theme, alongside the
 * colors FormViewColor supplies. The choice is made once, in init: LookFace.WHITE selects the
 * white resources and every other theme selects the black ones. Both properties have private
 * setters, so their values stay fixed after construction.
 */
package app.trade.bond.dialog

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.ui.theme.LookFace
import com.android.melnero.R
import com.android.melnero.ui.widget.stockchart.bond.FormViewColor
import com.android.melnero.ui.widget.stockchart.bond.IFormViewColor

/**
 * 债券表单各项颜色
 */
class BondFormColors(context: Context, lookFace: LookFace) : FormViewColor(context,lookFace),
    IFormViewColor {
    //标题字颜色
    var titleColor = 0
        private set
    //买盘颜色
    var buyColor = 0
        private set

    init {
        val resources = context.resources
        // Identity comparison on the theme value; any theme other than WHITE falls through to the
        // black set.
        if (lookFace === LookFace.WHITE) {
            titleColor =
                ResourcesCompat.getColor(resources, R.color.bond_detail_title_white, null)
            buyColor =
                ResourcesCompat.getColor(resources, R.color.bond_detail_buy_white, null)
            ResourcesCompat.getColor(resources, R.color.bond_detail_sell_white, null)
        } else {
            titleColor =
                ResourcesCompat.getColor(resources, R.color.bond_detail_title_black, null)
            buyColor =
                ResourcesCompat.getColor(resources, R.color.bond_detail_buy_black, null)
            ResourcesCompat.getColor(resources, R.color.bond_detail_sell_black, null)
        }
    }
}
