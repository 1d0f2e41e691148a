package app.format;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The origin of a page address: "scheme://host[:port]", the part its links are relative to.
 */
public class UrlHostExtractor {

    /** The address's origin; an empty address, or one without scheme or host, comes back as it is. */
    public static String extractBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }
}
