package app.main.client.ui.trade.feature.margin;

/** The margin trade settings the login keeps: the agreement id the session key reply names. */
public class MarginSettings {
    public String agreementId;

    public static class Holder {
        public static final MarginSettings instance = new MarginSettings();
    }
}
