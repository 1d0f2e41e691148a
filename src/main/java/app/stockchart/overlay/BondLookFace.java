/*
 * Marker interface that adds no members of its own to ILookFaceView.
 */
package app.stockchart.overlay;

import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;

public interface BondLookFace extends ILookFaceView {
}
