package app.location;

import app.location.outlets.OutletsLoader;

import com.android.businessoutlets.ui.businessoutlets.OutletsActivity;

/**
 * The outlets screen that an OutletsLoader fills: the loader dismisses its loading dialog and
 * shows the loaded outlets (or the failure) there.
 */
public class OutletsPageController implements OutletsLoader.OutletsCallback {
    public final OutletsActivity activity;

    public OutletsPageController(OutletsActivity activity) {
        this.activity = activity;
    }
}
