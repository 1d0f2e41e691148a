package app.futures.contractbook;

/** The user's keys and tag as the trade login reply gives them. */
public class UserStore {
    /** "1" when the logged-in account is a futures account. */
    public static String userTag;
    public static String altKey;
    public static String mainKey;

    public static boolean isFutures() {
        return "1".equals(userTag);
    }
}
