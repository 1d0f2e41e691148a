package com.android.melnero.ui.widget.stockchart.bond

import app.core.main.SettingManager
import app.ui.theme.LookFace

interface ILookFaceView {
    fun changeLookFace(look: LookFace)

    /**
     * Read from the settings on every access, so it is never cached here.
     */
    val displayLookFace: LookFace
        get() {
            val settings: SettingManager = SettingManager.getInstance()
            val look = settings.look
            // falls back to the black look when none is set
            return if (look != null) look else LookFace.BLACK
        }
}
