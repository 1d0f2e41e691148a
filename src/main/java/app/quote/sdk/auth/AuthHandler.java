package app.quote.sdk.auth;

/**
 * One auth round: the token and the market info the auth answer brought.
 */
public class AuthHandler {
    public String token;
    public String marketInfo;
    public boolean tokenReceived;

    public void setToken(String token) {
        this.token = token;
    }

    public void onTokenReceived(String token) {
        this.token = token;
        tokenReceived = true;
    }

    public void setMarketInfo(String marketInfo) {
        this.marketInfo = marketInfo;
    }
}
