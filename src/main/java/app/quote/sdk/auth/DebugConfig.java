package app.quote.sdk.auth;

import app.quote.sdk.config.SdkConfig;

/**
 * Whether the quote requests run in debug mode: init() takes it from SdkConfig.DEBUG.
 */
public class DebugConfig {
    public static volatile boolean enabled;

    public void init() {
        enabled = SdkConfig.DEBUG;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }
}
