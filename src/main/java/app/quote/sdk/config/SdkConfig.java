package app.quote.sdk.config;

import app.format.AppConfig;

/**
 * The quote SDK's switches. DEBUG follows the "isDebugMode" setting.
 */
public class SdkConfig {
    public static boolean DEBUG = AppConfig.isDebugMode();
}
