package core.app.base;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

/**
 * The app's skin as screens read it: lookFace is the look face the settings hold now.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    public LookFace lookFace;

    public static SkinManager getInstance() {
        INSTANCE.lookFace = AppSettings2.getInstance().lookFace;
        return INSTANCE;
    }
}
