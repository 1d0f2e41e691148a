package app.core.base.ui.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the user did to the adverts in this run: adStates holds, by advert name (its version and
 * place), true for an advert closed for good.
 */
public class WebHelper {
    private static final WebHelper INSTANCE = new WebHelper();

    public final Map<String, Boolean> adStates = new ConcurrentHashMap<>();

    public static WebHelper getInstance() {
        return INSTANCE;
    }
}
