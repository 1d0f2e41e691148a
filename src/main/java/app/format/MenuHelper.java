package app.format;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * The browser's photo menu: what the camera (17428) or gallery (17427) pick is uploaded to, and whom
 * the upload's answer goes to.
 */
public class MenuHelper {

    /** Told whether the picture was uploaded, and the page to show after it (empty: reload). */
    public interface ItemCache {
        void onUploadResult(boolean success, String url);
    }

    public final Activity activity;
    /** The upload address the page asked for. */
    public String action;
    public ItemCache uploadCallback;
    public File photoFile;
    public Uri photoUri;

    public MenuHelper(Activity activity) {
        this.activity = activity;
    }
}
