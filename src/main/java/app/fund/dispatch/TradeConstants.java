package app.fund.dispatch;

import app.format.AppConfig;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Trade constants and what the trade login learns about the account (kept for the session), and
 * the key bytes and check code of the login's validation packet.
 */
public class TradeConstants {
    /** The record category and channel that trade records are filed under (configuration). */
    public static final String CATEGORY_CODE = AppConfig.setting("trade_record_category", "1");
    public static final String CHANNEL_CODE = AppConfig.setting("trade_record_channel", String.valueOf(AppConfig.getBrokerId()));
    /** What an account field shows when the server sends none. */
    public static final String DEFAULT_VALUE = "";
    /** The per-account key of the red-dot flag on the trade query tabs. */
    public static final String DOT_FLAG_KEY = "trade_tab_dot_flag";
    /** The market config column value that selects the alternate market-code lookup. */
    public static final String MATCH_VALUE = "1";

    /** The login's verification kinds: a picture code (8) and an authentication password (9). */
    private static final String[] TYPE_NAMES = {"验证码", "认证口令"};
    private static final String[] TYPE_VALUES = {"8", "9"};

    /**
     * The account kinds offered when the server sends no list, as the login screen reads its
     * lists: the names are the kinds' codes (1021), the values the shown names (1004).
     */
    public static String[] defaultNames = {"0", "1"};
    public static String[] defaultValues = {"资金账号", "客户号"};

    /*
     * The session, as the login sets it: its account number as userCode (the login reply) and, for the
     * screens that read it so, currentAccount, account, accountId, accountKey, clientAccount and
     * fundAccount; its holder as accountName, clientName and customerName; its password as password.
     */
    public static String account;
    public static String accountId;
    public static String creditAccountId;
    public static String accountCode;
    public static String accountKey;
    public static String accountName;
    public static String accountType;
    public static String branchCode;
    public static String channel;
    public static String clientAccount;
    public static String clientName;
    public static String currentAccount;
    public static String customerId;
    public static String customerName;
    public static String defaultMarket;
    public static String exchangeCode;
    public static String extraCode;
    public static String fundAccount;
    public static String fundId;
    public static String investTerm;
    public static String khhValue;
    public static String labelName;
    public static String lastSelectedAccount;
    public static String marketCode;
    public static String password;
    public static String prefixText;
    public static String productRiskLevel;
    public static String productRiskType;
    public static String recordSource;
    public static String recordType;
    public static String regionCode;
    public static String riskCode;
    public static String riskLevel;
    public static String serialCode;
    public static String source;
    public static String specialParam;
    public static String tag1016Value;
    public static String tag7001Value;
    public static String tag7002Value;
    public static String thirdAccount;
    public static String tradeLevel;
    public static String userCode;
    public static String userSuffix;

    /** Whether the login lets the user choose the verification kind. */
    public static boolean isEnabled() {
        return AppConfig.flag("trade_verify_kind_enabled", false);
    }

    public static String[] getTypeNames() {
        return TYPE_NAMES.clone();
    }

    public static String[] getTypeValues() {
        return TYPE_VALUES.clone();
    }

    /** The key bytes for a random number: its four bytes, high byte first. */
    public static byte[] generateBytes(int seed) {
        return ByteBuffer.allocate(4).putInt(seed).array();
    }

    public static byte[] buildKeyBytes(int seed) {
        return generateBytes(seed);
    }

    /** The check code of key bytes: their CRC-32. */
    public static int checksum(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }

    public static int computeCode(byte[] bytes) {
        return checksum(bytes);
    }
}
