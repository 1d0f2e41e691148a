/*
 * Binds a bond child view to its container and asks the container for the look and the attached
 * activity. Without a container, it falls back to the settings look or to null.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.app.Activity
import android.view.ViewGroup
import app.format.QueryType
import app.format.TradeMode
import app.ui.theme.LookFace
import com.android.dazhihui.ui.model.stock.StockVo

interface IBondView<C> : ILookFaceView where C : ViewGroup?, C : IBondContainer<C>? {
    fun onChangeMode(mode: TradeMode?)
    fun onChangeType(dealType: QueryType?)

    var container: C

    /**
     * Applies the mode before the deal type, each through its own single-argument callback.
     */
    fun onChangeType(mode: TradeMode, dealType: QueryType) {
        onChangeMode(mode)
        onChangeType(dealType)
    }

    fun onDataChanged()

    fun onChangeStock(vo: StockVo?)

    override val displayLookFace: LookFace
        get() {
            // Containers are bond views too, so this lookup can climb the chain of containers.
            val c = container ?: return super<ILookFaceView>.displayLookFace
            return c.displayLookFace
        }

    val viewAttachedActivity: Activity?
        get() {
            val c = container ?: return null
            return c.viewAttachedActivity
        }
}
