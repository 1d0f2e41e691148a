package app.ads;

import com.android.dazhihui.UserManager;

/**
 * The token the push connection signs in with: the logged-in user's token ("" for a guest). A
 * TokenCallback hears a new token.
 */
public class TokenManager {
    private static TokenManager instance;

    public interface TokenCallback {
        void onResult(String token);
    }

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public String buildSignature() {
        String token = UserManager.getInstance().isLogin() ? UserManager.getInstance().getToken() : null;
        return token == null ? "" : token;
    }

    /** The token uploads carry: the same user token. */
    public String currentToken() {
        return buildSignature();
    }
}
