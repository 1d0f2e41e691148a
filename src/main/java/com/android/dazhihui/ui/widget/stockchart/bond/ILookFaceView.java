package com.android.dazhihui.ui.widget.stockchart.bond;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

/**
 * A view whose colours follow the app's look face.
 */
public interface ILookFaceView {
    void changeLookFace(LookFace look);

    /**
     * Read from the settings on every call; falls back to the black look when none is set.
     */
    default LookFace getDisplayLookFace() {
        LookFace look = AppSettings2.getInstance().lookFace;
        return look != null ? look : LookFace.BLACK;
    }
}
