package app.main.base.ui.session;

import app.format.FormatUtils;

/**
 * The account-opening session's settings, kept while the opening pages run: the capture
 * configuration of its camera.
 */
public class OpenAccountHolder {
    private static OpenAccountHolder instance;

    public FormatUtils.RecordConfig cameraConfig;

    public static synchronized OpenAccountHolder getInstance() {
        if (instance == null) {
            instance = new OpenAccountHolder();
        }
        return instance;
    }
}
