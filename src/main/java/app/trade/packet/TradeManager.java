/*
 * Holds one trade login's state in static fields and gives the trade screens shared helpers built
 * on it: account lookups, request creation, date, number and price formatting, stored device
 * values, function menus and screen launching. The login flow writes the session fields and calls
 * setAccounts. The login checks then read sessionActive through isLoggedIn(), and the account
 * lookups scan subAccounts, which setAccounts makes the same array as its many aliases. Most
 * public methods are thin aliases that forward to one worker, so changing the worker changes every
 * alias. Opening screens and reading resources need a context; calls that receive one store its
 * application context in appContext for later calls that pass none. clearSession() empties the
 * session fields and account tables but leaves the setup switches, the function tables and the
 * stored values as they are.
 */
package app.trade.packet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import app.format.AppConfig;
import app.fund.dispatch.AccountInfo;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The trade session and the helpers the trade screens share.
 *
 * Session: the login flow sets sessionActive (and loginMode, dbName, currentUser, savedPacket,
 * riskFlag) and hands the shareholder accounts to setAccounts; the screens read them back through
 * isLoggedIn() and its other names, and through the account tables (accounts, accountList,
 * marketTable, ... one table under the names the screens use: row = {market type, shareholder
 * account, flag}). clearSession() ends it all.
 *
 * Requests: createRequest(funcId) and its other names make a RequestPacket for a function number.
 * Dates are yyyyMMdd strings counted in days from today.
 */
public class TradeManager {

    // ---- session ----
    public static boolean sessionActive;
    /**
     * A flag of its own, separate from isLoggedIn(): the method reads only sessionActive, and
     * clearSession sets both to false.
     */
    public static boolean isLoggedIn;
    public static int loginMode;
    public static int loginType;
    public static int loginStatus;
    public static int loginAccountType;
    public static int sessionState;
    public static int status;
    public static int tradeType;
    public static int tradeMode;
    public static int accountType;
    public static int accountMode;
    public static int protocolType;
    public static int brokerType;
    public static int marketType;
    public static int entrustMode;
    public static int currentAccountType;
    /**
     * Starts at 1, while every other int field here starts at 0.
     */
    public static int alternateAccountType = 1;
    public static int currentMode;
    public static int defaultMode;
    public static int pendingLoginType;
    public static int serverType;
    public static int majorPage;
    public static int evaluationState;
    /**
     * On its own it enables nothing; isEnabled() also needs an active session.
     */
    public static boolean enabled = true;
    public static boolean redirectDialogShown;
    public static boolean loginDialogShowing;
    public static boolean tipShowing;
    public static boolean openedAccount;
    public static boolean switchRequested;
    /**
     * A Boolean left null until startTrade, prepareLogin or prepareTrade sets it to TRUE; nothing
     * in this class sets it back.
     */
    public static Boolean pendingLogin;
    public static String dbName = "";
    public static String currentUser = "";
    public static String clientId = "";
    public static String loginTime = "";
    public static String riskFlag = "";
    public static String riskLevel = "";
    public static String tipId = "";
    public static String loginAccount = "";
    public static String accountPrefix = "";
    public static String switchAccountKey = "";
    public static String pendingBrokerKey = "";
    public static String mallUrl = "";
    public static String pendingUrl = "";
    public static String serviceLinkUrl = "";
    /**
     * When non-null, getToken returns it in place of the login time.
     */
    public static String cachedToken;
    public static RequestPacket savedPacket;
    public static Object cachedPacket;
    public static Object currentSession;
    public static Object loginData;
    public static Object loginInfo;
    public static Object pendingVerify;
    public static Object pendingFunction;
    public static Object pendingFunctionItem;
    public static Object cache;
    public static Object user;
    public static AccountInfo userInfo;
    /**
     * Final, so the object is never replaced; clearSession clears its flags through reset().
     */
    public static final SessionFlags loginState = new SessionFlags();
    /** The application context, kept by initTradeConfig and the calls that get a context. */
    public static Context appContext;

    // ---- shareholder accounts: {market type, account, flag} per row, under every name in use ----
    public static String[][] subAccounts = new String[0][];
    /** Null while no login has listed accounts: the screens check "no accounts" so. */
    public static String[][] accounts;
    /**
     * Each alias starts as the same empty array as subAccounts. That works only because
     * subAccounts is declared above and initialised first; a static field initialised before it
     * would read null here.
     */
    public static String[][] accountList = subAccounts;
    public static String[][] accountRows = subAccounts;
    public static String[][] accountTable = subAccounts;
    public static String[][] accountInfo = subAccounts;
    public static String[][] shareholderAccounts = subAccounts;
    public static String[][] marketTable = subAccounts;
    public static String[][] accountTypes = subAccounts;
    public static String[][] stockTypes = subAccounts;
    public static String[][] marketTypes = subAccounts;
    public static String[][] codeTable = subAccounts;
    public static String[][] codeMap = subAccounts;
    public static String[][] dropDownOptions = subAccounts;
    public static String[][] fundList = subAccounts;
    public static String[][] fundTable = subAccounts;
    public static String[][] mappingTable = subAccounts;
    public static String[][] optionTypes = subAccounts;

    // ---- option tables the trade screens fill and read: {code, name} per row ----
    public static String[][] entrustTable = new String[0][];
    /**
     * Each option table starts as its own empty array, unlike the account aliases. loadFunctions
     * fills entrustTable, and setAccounts replaces rows and tableRows with the account table.
     */
    public static String[][] dealTypes = new String[0][];
    public static String[][] stockItems = new String[0][];
    public static String[][] stockList = new String[0][];
    public static String[][] rows = new String[0][];
    public static String[][] tableRows = new String[0][];

    /** Trade functions by id: {id, name, category, explanation}, as the trade menus list them. */
    public static final List<String[]> functions = new ArrayList<String[]>();

    /** The flags of the session (risk tips, agreements) that a changed consent resets. */
    public static class SessionFlags {
        /**
         * Both flags start false and go back to false in reset(), which clearSession calls.
         */
        public boolean tipsShown;
        public boolean agreementSigned;

        public void reset() {
            tipsShown = false;
            agreementSigned = false;
        }
    }

    /** Keeps the shareholder accounts the login reply lists. */
    public static void setAccounts(String[][] table) {
        // A null table becomes an empty one, so the loops over subAccounts and the aliases never
        // see null. Only accounts keeps the raw argument, so it is null after setAccounts(null).
        String[][] t = table == null ? new String[0][] : table;
        // Every name below is assigned the same array object, so a change to one row is seen under
        // every name.
        subAccounts = t;
        accounts = table;
        accountList = t;
        accountRows = t;
        accountTable = t;
        accountInfo = t;
        shareholderAccounts = t;
        marketTable = t;
        accountTypes = t;
        stockTypes = t;
        marketTypes = t;
        codeTable = t;
        codeMap = t;
        dropDownOptions = t;
        fundList = t;
        fundTable = t;
        mappingTable = t;
        optionTypes = t;
        // rows and tableRows are declared with the option tables but take the account table here
        // too.
        rows = t;
        tableRows = t;
    }

    /** Keeps what the login reply says of this login: the client id and the login time. */
    public static void saveLoginInfo(String client, String time) {
        // Null becomes "", so getClientId and getLoginTime can return these values without their
        // own null checks.
        clientId = client == null ? "" : client;
        loginTime = time == null ? "" : time;
    }

    // ---- login state ----

    public static boolean isLoggedIn() {
        return sessionActive;
    }

    public static boolean isTradeLoggedIn() {
        return isLoggedIn();
    }

    public static boolean isTradeLogin() {
        return isLoggedIn();
    }

    public static boolean isTradeReady() {
        return isLoggedIn();
    }

    public static boolean isSignedIn() {
        return isLoggedIn();
    }

    public static boolean isLogged() {
        return isLoggedIn();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isReady() {
        return isLoggedIn();
    }

    public static boolean isSessionReady() {
        return isLoggedIn();
    }

    public static boolean isActive() {
        return isLoggedIn();
    }

    public static boolean isTradeActive() {
        return isLoggedIn();
    }

    public static boolean isConnected() {
        return isLoggedIn();
    }

    public static boolean hasSession() {
        return isLoggedIn();
    }

    public static boolean hasTradeSession() {
        return isLoggedIn();
    }

    public static boolean checkTradeLogin() {
        return isLoggedIn();
    }

    public static boolean canTrade() {
        return isLoggedIn();
    }

    public static boolean canSubmit() {
        return isLoggedIn();
    }

    public static boolean canRequestQuote() {
        return isLoggedIn();
    }

    public static boolean isEnabled() {
        // False whenever there is no session, whatever the value of enabled.
        return enabled && isLoggedIn();
    }

    public static boolean isLoggedInMode() {
        // Login mode 0 is the ordinary login; isCreditLogin covers mode 1.
        return isLoggedIn() && loginMode == 0;
    }

    /** A margin (credit) login: the login flow sets loginMode 1 for it. */
    public static boolean isCreditLogin() {
        return isLoggedIn() && loginMode == 1;
    }

    public static boolean isCreditMode() {
        return isCreditLogin();
    }

    public static boolean isAltLoggedIn() {
        return isCreditLogin();
    }

    public static boolean isCreditAccount() {
        return isCreditLogin();
    }

    public static boolean isMarginAccount() {
        return isCreditLogin();
    }

    public static boolean isOffline() {
        return !isLoggedIn();
    }

    /** A login is needed again when there is none, or the session was dropped. */
    public static boolean needsRelogin() {
        // status is 1 after refreshTradeState and 0 after clearSession. A session with status 1
        // still needs a login, and so does no session at all.
        return !isLoggedIn() || status != 0;
    }

    public static boolean requiresValidation(String version) {
        // True only when there is a session and a non-null version that differs from the login
        // time kept at login. For example, no session or a null version gives false.
        return isLoggedIn() && version != null && !version.equals(loginTime);
    }

    public static boolean isCurrentUser(String userId, String mobile) {
        // Matches either value against currentUser. The mobile must be non-empty, so with an empty
        // currentUser and an empty mobile there is no match.
        return isLoggedIn() && ((userId != null && userId.equals(currentUser))
                || (mobile != null && mobile.length() > 0 && mobile.equals(currentUser)));
    }

    public static boolean hasPhone() {
        // Reads the stored "mobile" value, first from memory and then from preferences; a value
        // that was never saved reads as "", so the result is false.
        return getMobile().length() > 0;
    }

    public static boolean isMobileBound() {
        return hasPhone();
    }

    public static boolean isMobileLogin() {
        return isLoggedIn() && hasPhone();
    }

    public static boolean isMobileLoggedIn() {
        return isMobileLogin();
    }

    public static void setEntrustMode(int mode) {
        entrustMode = mode;
    }

    /** Ends the session: login state, accounts and the login reply kept are dropped. */
    public static void clearSession() {
        // Resets only the fields listed here. Others, such as dbName, entrustMode, loginType and
        // the setup switches, keep their values.
        sessionActive = false;
        isLoggedIn = false;
        status = 0;
        loginMode = 0;
        currentUser = "";
        clientId = "";
        loginTime = "";
        riskFlag = "";
        savedPacket = null;
        cachedPacket = null;
        currentSession = null;
        // Puts a fresh empty table under every account alias and leaves accounts null, the state
        // the screens read as "no accounts".
        setAccounts(null);
        loginState.reset();
    }

    public static void clear() {
        clearSession();
    }

    public static void clearAccount() {
        clearSession();
    }

    public static void clearAccounts() {
        // Drops only the account tables and leaves the login state as it is.
        setAccounts(null);
    }

    public static void clearCache() {
        clearSession();
    }

    public static void clearLocalData() {
        clearSession();
    }

    public static void clearLogin() {
        clearSession();
    }

    public static void clearLoginState() {
        clearSession();
    }

    public static void clearState() {
        clearSession();
    }

    public static void clearTradeData() {
        clearSession();
    }

    public static void logout() {
        clearSession();
    }

    public static void logoutTrade() {
        clearSession();
    }

    public static void reset() {
        clearSession();
    }

    public static void resetLogin() {
        clearSession();
    }

    public static void resetSession() {
        clearSession();
    }

    public static void resetState() {
        clearSession();
    }

    public static void resetTradeState() {
        clearSession();
    }

    /** Marks the session as to be checked again (a login is asked for on the next request). */
    public static void refreshTradeState() {
        // Keeps sessionActive, so isLoggedIn() stays true while needsRelogin() turns true.
        status = 1;
    }

    public static void requestSwitch() {
        switchRequested = true;
    }

    // ---- requests ----

    public static RequestPacket createRequest(String funcId) {
        // Every create/new/build/get packet alias below forwards here, so each call gets a new
        // packet for the function id.
        return new RequestPacket(funcId);
    }

    public static RequestPacket newRequest(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket createPacket(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket buildRequest(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket buildPacket(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket newPacket(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket getPacket(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket createQueryPacket(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket createRequestById(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket createRequestPacket(String funcId) {
        return createRequest(funcId);
    }

    public static RequestPacket newRequestPacket(String funcId) {
        return createRequest(funcId);
    }

    // ---- accounts ----

    /** The first shareholder account of a market type; null when the login listed none. */
    public static String getDefaultAccount(String type) {
        // Rows are scanned in the order the login reply listed them, and the first match wins.
        // Rows with fewer than two columns or a null type are skipped, and a null type argument
        // never matches.
        for (String[] row : subAccounts) {
            if (row != null && row.length > 1 && row[0] != null && row[0].equals(type)) {
                return row[1];
            }
        }
        return null;
    }

    public static String findAccountValue(String type) {
        return getDefaultAccount(type);
    }

    public static String getAccount(String type) {
        // Same lookup, but "no account" becomes "" so callers can put the result straight into a
        // request.
        String account = getDefaultAccount(type);
        return account == null ? "" : account;
    }

    public static String getShareholderCode(String type) {
        return getAccount(type);
    }

    /** The second account of a market type where there is one, else the first. */
    public static String getAlternateShareholderCode(String type) {
        // With rows {"1","A"} and {"1","B"}, type "1" gives "B". With only {"1","A"} it gives "A",
        // and with no row of that type it gives "".
        String[] all = getAccountsByType(new String[]{type});
        return all.length > 1 ? all[1] : getAccount(type);
    }

    public static String[] getAccountsByType(String[] types) {
        List<String> out = new ArrayList<String>();
        // Keeps table order, and a row is added once even if types lists its type twice, because
        // of the break below.
        for (String[] row : subAccounts) {
            if (row == null || row.length < 2) {
                continue;
            }
            for (String type : types) {
                if (row[0] != null && row[0].equals(type)) {
                    out.add(row[1]);
                    break;
                }
            }
        }
        return out.toArray(new String[0]);
    }

    /** The accounts of a market type; for an empty type the accounts of all types. */
    public static String[] getAccounts(String type, String[][] table) {
        List<String> out = new ArrayList<String>();
        // A null table falls back to subAccounts. A null or empty type takes every row with at
        // least two columns.
        for (String[] row : table == null ? subAccounts : table) {
            if (row != null && row.length > 1 && (type == null || type.length() == 0 || type.equals(row[0]))) {
                out.add(row[1]);
            }
        }
        return out.toArray(new String[0]);
    }

    /** The rows of the account table whose market type is one of types. */
    public static String[][] filterTypes(String[] types) {
        // Returns the same row arrays as the table, in table order, not copies of them.
        List<String[]> out = new ArrayList<String[]>();
        for (String[] row : subAccounts) {
            for (String type : types) {
                if (row != null && row.length > 0 && row[0] != null && row[0].equals(type)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out.toArray(new String[0][]);
    }

    /** The main account of a market type is its first one. */
    public static boolean isMainAccount(String account, String type) {
        // A null account never matches, and a type with no accounts gives false.
        String first = getDefaultAccount(type);
        return first != null && first.equals(account);
    }

    public static boolean isPreferredAccount(String account, String type) {
        return isMainAccount(account, type);
    }

    public static boolean hasShareholderAccount() {
        // Counts rows, not valid rows, so a table of malformed rows still reports an account.
        return subAccounts.length > 0;
    }

    public static boolean hasTradeAccount() {
        return hasShareholderAccount();
    }

    /** Whether the login listed an account of the given market type. */
    public static boolean hasAccountType(String type) {
        return getDefaultAccount(type) != null;
    }

    public static String getAccount() {
        return getAccountNo();
    }

    public static String getAccountNo() {
        // The logged-in user as the login flow set it; "" after clearSession.
        return currentUser == null ? "" : currentUser;
    }

    public static String getAccountId() {
        return getAccountNo();
    }

    public static String getCustId() {
        return getAccountNo();
    }

    public static String getUserCode() {
        return getAccountNo();
    }

    public static String getOpId() {
        return getAccountNo();
    }

    public static String getAccountInfo() {
        return getAccountNo();
    }

    public static String getClientId() {
        return clientId == null ? "" : clientId;
    }

    public static String getClientInfo() {
        return getClientId();
    }

    public static String getClientTag() {
        return getClientId();
    }

    public static String getLoginTime() {
        return loginTime == null ? "" : loginTime;
    }

    /** The market type column of the account row holding account; the account itself if none. */
    public static String getAccountName(String account) {
        for (String[] row : subAccounts) {
            // Returns the third column of the first row whose second column equals account. A row
            // with a null third column is passed over, and an unmatched account comes back as it
            // was given.
            if (row != null && row.length > 2 && account != null && account.equals(row[1]) && row[2] != null) {
                return row[2];
            }
        }
        return account;
    }

    /** The name the login reply gives a market type (third column), or the type itself. */
    public static String getMarketName(String type) {
        // A row whose third column is empty is passed over, so a later row of the same type can
        // supply the name. A null type gives "".
        for (String[] row : subAccounts) {
            if (row != null && row.length > 2 && type != null && type.equals(row[0])
                    && row[2] != null && row[2].length() > 0) {
                return row[2];
            }
        }
        return type == null ? "" : type;
    }

    public static String formatAccountType(String type) {
        return getMarketName(type);
    }

    public static String getAccountTypeName(String type) {
        return getMarketName(type);
    }

    public static String getTypeLabel(String type) {
        return getMarketName(type);
    }

    public static String getLabel(String type) {
        return getMarketName(type);
    }

    public static String lookupOptionName(String type) {
        return getMarketName(type);
    }

    public static String toDisplayName(String type) {
        return getMarketName(type);
    }

    public static String getExchangeName(String type) {
        return getMarketName(type);
    }

    /** The market type of the account row whose name or account is given; the text if none. */
    public static String getMarketCode(String nameOrAccount) {
        for (String[] row : subAccounts) {
            if (row == null || row.length < 2) {
                continue;
            }
            // Java's && binds tighter than ||, so a row matches on its account column or its name
            // column. With row {"1","A","X"}, both "A" and "X" give "1", and an unknown text comes
            // back unchanged.
            if (row[1] != null && row[1].equals(nameOrAccount)
                    || row.length > 2 && row[2] != null && row[2].equals(nameOrAccount)) {
                return row[0];
            }
        }
        return nameOrAccount;
    }

    /** The shareholder account (1019) of a market type, as OneKeySubscribeFragment picks it. */
    public static String getMarketCodeAlt(String type) {
        return getAlternateShareholderCode(type);
    }

    public static String getMarketCodeByType(String type) {
        return getShareholderCode(type);
    }

    public static String toMarketCode(String nameOrAccount) {
        return getMarketCode(nameOrAccount);
    }

    public static String toMarketPrefix(String name) {
        return getMarketCode(name);
    }

    public static String marketPrefixOf(int type) {
        // The int type becomes its decimal text, so marketPrefixOf(1) is getAccount("1").
        return getAccount(String.valueOf(type));
    }

    public static String getShareholderPrefix(int type) {
        return getAccount(String.valueOf(type));
    }

    public static String buildKey(String market) {
        // With currentUser "A1" and market "1" the key is "A1_1". With no login it becomes "_1",
        // and a null market leaves the part after "_" empty.
        return getAccountNo() + "_" + (market == null ? "" : market);
    }

    /** Row {key, value, ...} of a table whose column keyColumn is key: its valueColumn; null if none. */
    public static String lookup(String[][] table, String key, int keyColumn, int valueColumn) {
        // A null table or key gives null.
        if (table == null || key == null) {
            return null;
        }
        for (String[] row : table) {
            // A row must be longer than both column indexes, so short rows are skipped instead of
            // throwing. With row {"k","v"}, lookup(t,"k",0,1) gives "v".
            if (row != null && row.length > Math.max(keyColumn, valueColumn) && key.equals(row[keyColumn])) {
                return row[valueColumn];
            }
        }
        return null;
    }

    /** The names of the rows of codeTable whose code is code. */
    public static String[] getOptions(String code) {
        List<String> out = new ArrayList<String>();
        // codeTable is an alias of the account table after setAccounts, so this lists the accounts
        // whose market type is code.
        for (String[] row : codeTable) {
            if (row != null && row.length > 1 && row[0] != null && row[0].equals(code)) {
                out.add(row[1]);
            }
        }
        return out.toArray(new String[0]);
    }

    /** The entrust type codes of a market type: entrustTable rows {market type, code, name}. */
    public static String[] getOptionCodes(String kind) {
        // Column 1 holds the codes and column 2 the names. Both lists come from the same rows in
        // the same order, so index i of one matches index i of the other.
        return column(entrustTable, kind, 1);
    }

    public static String[] getOptionNames(String kind) {
        return column(entrustTable, kind, 2);
    }

    private static String[] column(String[][] table, String kind, int col) {
        List<String> out = new ArrayList<String>();
        for (String[] row : table) {
            // Rows too short for the column, or with a null first column, are skipped.
            if (row != null && row.length > col && row[0] != null && row[0].equals(kind)) {
                out.add(row[col]);
            }
        }
        return out.toArray(new String[0]);
    }

    // ---- parsing the text lists replies carry: rows split by ';', columns by ',' ----

    public static String[][] splitRows(String text) {
        // Null or blank text gives an empty table, never null.
        if (text == null || text.trim().length() == 0) {
            return new String[0][];
        }
        List<String[]> out = new ArrayList<String[]>();
        for (String row : text.split(";")) {
            // Blank rows between separators are dropped, but rows are not trimmed. For example,
            // "1,A,x;2,B;" gives {"1","A","x"} and {"2","B"}.
            if (row.trim().length() > 0) {
                // The -1 limit keeps trailing empty columns, so "1,A," gives three columns with ""
                // last and column indexes stay stable.
                out.add(row.split(",", -1));
            }
        }
        return out.toArray(new String[0][]);
    }

    public static String[][] parseAccountRows(String text) {
        return splitRows(text);
    }

    public static String[][] parseRiskRows(String text) {
        return splitRows(text);
    }

    public static String[][] parseRules(String text) {
        return splitRows(text);
    }

    public static String[][] splitAccounts(String text) {
        return splitRows(text);
    }

    public static String[][] splitFlags(String text) {
        return splitRows(text);
    }

    public static String[] splitCodes(String codes, String markets) {
        // Pairs the two lists by position. For codes "a,b" and markets "x" the result is {"a x",
        // "b"}, so codes beyond the market list are left bare.
        String[] c = codes == null ? new String[0] : codes.split(",");
        String[] m = markets == null ? new String[0] : markets.split(",");
        String[] out = new String[c.length];
        for (int i = 0; i < c.length; i++) {
            out[i] = c[i] + (i < m.length ? " " + m[i] : "");
        }
        return out;
    }

    // ---- dates ----

    public static Calendar getCurrentCalendar() {
        // A new Calendar on the device clock each time; getServerTime returns the same device
        // time.
        return Calendar.getInstance();
    }

    public static Calendar getServerTime() {
        return getCurrentCalendar();
    }

    /** yyyyMMdd of today plus days (negative: back). */
    public static String getDateByOffset(int days) {
        Calendar c = getCurrentCalendar();
        // Calendar.add carries over month and year ends, so going back 7 days from the 3rd of a
        // month lands in the previous month.
        c.add(Calendar.DAY_OF_MONTH, days);
        // The Locale.US format keeps the digits ASCII whatever the device language, so the strings
        // compare and parse as plain digits.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    public static String getOffsetDate(int days) {
        return getDateByOffset(days);
    }

    public static String offsetDate(int days) {
        return getDateByOffset(days);
    }

    public static String dateByOffset(int days) {
        return getDateByOffset(days);
    }

    public static String dateFromOffset(int days) {
        return getDateByOffset(days);
    }

    public static String getDate(int days) {
        return getDateByOffset(days);
    }

    public static String getDateAfterDays(int days) {
        return getDateByOffset(days);
    }

    public static String getDateString(int days) {
        return getDateByOffset(days);
    }

    public static String getDefaultValue(int days) {
        return getDateByOffset(days);
    }

    public static String getKey(int days) {
        return getDateByOffset(days);
    }

    public static String generateToken(int days) {
        return getDateByOffset(days);
    }

    public static String getExchangeCode(int days) {
        return getDateByOffset(days);
    }

    public static String getBranchCode(int days) {
        return getDateByOffset(days);
    }

    public static String getRiskCode(int days) {
        return getDateByOffset(days);
    }

    public static String newKey() {
        return getDateByOffset(0);
    }

    public static String getCurrentDate() {
        return getDateByOffset(0);
    }

    public static String currentDate() {
        return getDateByOffset(0);
    }

    public static String getToday() {
        return getDateByOffset(0);
    }

    public static String getTodayDate() {
        return getDateByOffset(0);
    }

    public static String getTodayString() {
        return getDateByOffset(0);
    }

    public static String getTradeDate() {
        return getDateByOffset(0);
    }

    public static String getReserveDate() {
        return getDateByOffset(0);
    }

    public static String getEndDate() {
        return getDateByOffset(0);
    }

    public static String getNextDate() {
        return getDateByOffset(1);
    }

    /** A query starts a week back by default. */
    public static String getStartDate() {
        // Seven days back from the device date, in the same yyyyMMdd form as getEndDate's today.
        return getDateByOffset(-7);
    }

    public static String getDefaultStartDate() {
        return getStartDate();
    }

    public static String formatTwoDigits(int value) {
        // 7 gives "07" and 12 gives "12"; negatives are not padded, so -3 stays "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String padZero(int value) {
        return formatTwoDigits(value);
    }

    /** Whether a message of this date (yyyyMMdd...) still applies today: not before today. */
    public static boolean isApplicable(String date, String type) {
        // A null date, or one shorter than 8 characters, counts as applicable. The type argument
        // is not used.
        if (date == null || date.length() < 8) {
            return true;
        }
        // Comparing the first 8 characters as text works because both sides are fixed-width
        // yyyyMMdd digits, so text order is date order; today itself counts as applicable.
        return date.substring(0, 8).compareTo(getDateByOffset(0)) >= 0;
    }

    // ---- numbers and prices ----

    private static BigDecimal toNumber(String text) {
        // Null, empty, the placeholders "-" and "--", and any unparseable text all give null. Each
        // caller treats that as "not a number".
        if (text == null) {
            return null;
        }
        // Thousands separators are removed first, so "1,200.50" parses as 1200.50.
        String t = text.trim().replace(",", "");
        if (t.length() == 0 || t.equals("-") || t.equals("--")) {
            return null;
        }
        try {
            return new BigDecimal(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A number without trailing zeros ("12.500" -> "12.5"); other text as it is. */
    public static String trimZeros(String text) {
        // Non-numbers keep their trimmed text, and null gives "".
        BigDecimal n = toNumber(text);
        if (n == null) {
            return text == null ? "" : text.trim();
        }
        // toPlainString avoids the exponent form that stripTrailingZeros can produce. For example,
        // "1,200.00" gives "1200", not "1.2E+3".
        String s = n.stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    public static String trimPrice(String text) {
        return trimZeros(text);
    }

    public static String normalizePrice(String text) {
        return trimZeros(text);
    }

    public static String normalizeNumber(String text) {
        return trimZeros(text);
    }

    public static String normalizeValue(String text) {
        return trimZeros(text);
    }

    public static String normalizeCode(String text) {
        return text == null ? "" : text.trim();
    }

    public static String formatNumber(String text) {
        return trimZeros(text);
    }

    public static String formatPriceText(String text) {
        return trimZeros(text);
    }

    public static String format(String text) {
        return trimZeros(text);
    }

    public static String formatCode(String text) {
        return trimZeros(text);
    }

    /** A number rounded half-up to digits decimals; other text as it is. */
    public static String formatDecimal(String text, int digits) {
        // A negative digits count also returns the trimmed text unchanged.
        BigDecimal n = toNumber(text);
        if (n == null || digits < 0) {
            return text == null ? "" : text.trim();
        }
        // Rounds half-up: "2.345" with 2 digits gives "2.35", and "2" gives "2.00" because the
        // scale pads with zeros.
        return n.setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatScaled(String text, int digits) {
        return formatDecimal(text, digits);
    }

    public static String scalePriceText(String text, int digits) {
        return formatDecimal(text, digits);
    }

    public static String formatWithExponent(String text, String digits) {
        // An unparseable digits text becomes -1, so formatDecimal returns the price text as it is.
        return formatDecimal(text, parseInt(digits, -1));
    }

    public static String formatLimitPrice(String text, String digits) {
        return formatWithExponent(text, digits);
    }

    public static String computeLimitPrice(String text, String digits) {
        return formatWithExponent(text, digits);
    }

    public static String truncate(String text, int digits) {
        BigDecimal n = toNumber(text);
        if (n == null || digits < 0) {
            return text == null ? "" : text.trim();
        }
        // RoundingMode.DOWN cuts toward zero: "2.349" gives "2.34" and "-2.349" gives "-2.34".
        return n.setScale(digits, RoundingMode.DOWN).toPlainString();
    }

    /** An amount with two decimals and thousands separators. */
    public static String formatCurrency(String text) {
        BigDecimal n = toNumber(text);
        if (n == null) {
            // Unlike the other formatters, non-numeric text comes back untrimmed.
            return text == null ? "" : text;
        }
        // "1234567.891" gives "1,234,567.89", with Locale.US grouping and point.
        return String.format(Locale.US, "%,.2f", n.setScale(2, RoundingMode.HALF_UP));
    }

    public static String addValues(String a, String b) {
        BigDecimal x = toNumber(a);
        BigDecimal y = toNumber(b);
        if (x == null || y == null) {
            // If only one side is a number it is returned trimmed, and if neither is the result is
            // "". For example, "1.50" and "--" give "1.5".
            return x != null ? trimZeros(a) : y != null ? trimZeros(b) : "";
        }
        // "1.50" plus "2" gives "3.5".
        return x.add(y).stripTrailingZeros().toPlainString();
    }

    /** price times quantity. */
    public static String calcAmount(String price, String quantity) {
        BigDecimal x = toNumber(price);
        BigDecimal y = toNumber(quantity);
        if (x == null || y == null) {
            return "";
        }
        // "10.5" times "200" gives "2100"; a missing side gives "", not zero.
        return x.multiply(y).stripTrailingZeros().toPlainString();
    }

    public static String calcQuoteAmount(String price, String quantity) {
        return calcAmount(price, quantity);
    }

    /** The first of the texts that is a positive number, trimmed; "" if none. */
    public static String firstPrice(String... candidates) {
        for (String c : candidates) {
            BigDecimal n = toNumber(c);
            // Zero and negative values are passed over, so "0", "--", "12.30" gives "12.3".
            if (n != null && n.signum() > 0) {
                return trimZeros(c);
            }
        }
        return "";
    }

    /**
     * An order's default price from the quote (bid 1, ask 1, last, previous close): a buy takes the
     * ask, a sell the bid, then the last price and the previous close.
     */
    public static String getDefaultPrice(String operation, String bid, String ask, String last, String close) {
        // The side is found by the buy character in the operation text. A null operation, or one
        // without it, takes the sell path and starts from the bid.
        boolean buy = operation != null && operation.contains("买");
        return firstPrice(buy ? ask : bid, last, close);
    }

    public static String getDefaultPriceByFields(String operation, String first, String second, String third, String fourth) {
        // Ignores operation and tries the four prices in the order given; the next four aliases
        // behave the same.
        return firstPrice(first, second, third, fourth);
    }

    public static String defaultPrice(String operation, String first, String second, String third, String fourth) {
        return firstPrice(first, second, third, fourth);
    }

    public static String defaultQuotePrice(String operation, String first, String second, String third, String fourth) {
        return firstPrice(first, second, third, fourth);
    }

    public static String defaultPriceFromInfo(String operation, String first, String second, String third, String fourth) {
        return firstPrice(first, second, third, fourth);
    }

    public static String defaultPriceFromQuote(String operation, String first, String second, String third, String fourth) {
        // Unlike the plain aliases, this one and pickQuotePrice pass the operation on, so the
        // buy/sell choice of the first price applies.
        return getDefaultPrice(operation, first, second, third, fourth);
    }

    public static String pickQuotePrice(String operation, String first, String second, String third, String fourth) {
        return getDefaultPrice(operation, first, second, third, fourth);
    }

    public static String pickTablePrice(String operation, String first, String second, String third, String fourth) {
        return firstPrice(first, second, third, fourth);
    }

    public static String buildPriceText(String operation, String first, String second, String third, String fourth) {
        return firstPrice(first, second, third, fourth);
    }

    public static String buildPriceRange(String operation, String first, String second, String third, String fourth) {
        return firstPrice(first, second, third, fourth);
    }

    public static String resolvePrice(String first, String second) {
        return firstPrice(first, second);
    }

    public static String selectPrice(String first, String second) {
        return firstPrice(first, second);
    }

    public static String formatPrice(String first, String second) {
        return firstPrice(first, second);
    }

    /** A reply field for display: the market type (1021) as its name, numbers without trailing zeros. */
    public static String formatValue(String key, String value) {
        // Null gives "". Key "1021" turns the market type into its name through the account table,
        // and every other key's value is only trimmed.
        if (value == null) {
            return "";
        }
        if ("1021".equals(key)) {
            return getMarketName(value.trim());
        }
        return value.trim();
    }

    public static String formatField(String key, String value) {
        return formatValue(key, value);
    }

    public static String formatFieldValue(String key, String value) {
        return formatValue(key, value);
    }

    public static String convertValue(String key, String value) {
        return formatValue(key, value);
    }

    public static String getTradeText(String key, String value) {
        return formatValue(key, value);
    }

    /** The part at index of a text split at '-', ' ' or ':'; "" if there is none. */
    public static String extractPart(String text, int index) {
        if (text == null) {
            return "";
        }
        // Runs of '-', whitespace and ':' count as one separator. For example, "09:30-11:30" split
        // gives four parts, and index 2 is "11".
        String[] parts = text.trim().split("[-\\s:]+");
        return index >= 0 && index < parts.length ? parts[index] : "";
    }

    /** An account shown with its middle masked: 1234****5678. */
    public static String formatAccount(String account) {
        // Accounts of 8 characters or fewer are shown whole, and null gives "".
        if (account == null || account.length() <= 8) {
            return account == null ? "" : account;
        }
        StringBuilder sb = new StringBuilder(account.substring(0, 4));
        // Masks everything but the first and last four: a 13-character account shows 4 characters,
        // 5 asterisks and 4 characters.
        for (int i = 4; i < account.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - 4)).toString();
    }

    /** Currency code by name: 0 yuan, 1 US dollar, 2 Hong Kong dollar. */
    public static String getCurrencyType(String name) {
        // The US-dollar character is checked before the Hong Kong one, and anything else,
        // including null, is "0".
        if (name == null) {
            return "0";
        }
        if (name.contains("美")) {
            return "1";
        }
        if (name.contains("港")) {
            return "2";
        }
        return "0";
    }

    public static String getMoneyTypeName(String code) {
        // The reverse of getCurrencyType: any code other than "1" or "2", including null, names
        // the yuan.
        if ("1".equals(code)) {
            return "美元";
        }
        if ("2".equals(code)) {
            return "港币";
        }
        return "人民币";
    }

    /** The currency code of a currency picker position: the pickers list 0 yuan, 1 US dollar, 2 HK dollar. */
    public static int getBankCode(int position) {
        // Returns the position unchanged, so the picker order and the currency codes must stay in
        // step.
        return position;
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Leading and trailing spaces are allowed, but decimals or values outside the int
            // range give the fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isValidEmail(String text) {
        // Needs at least one dot after the @ and allows word characters, '.', '+' and '-' before
        // it; surrounding spaces are trimmed first.
        return text != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", text.trim());
    }

    public static boolean isIpv4Address(String text) {
        return text != null && Pattern.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)", text.trim());
    }

    public static boolean isIpv6Address(String text) {
        // Text must contain a colon and only hex digits, colons and dots before it reaches
        // InetAddress, so only address-shaped literals are parsed.
        if (text == null || !text.contains(":") || !Pattern.matches("[0-9a-fA-F:.]+", text.trim())) {
            return false;
        }
        try {
            return InetAddress.getByName(text.trim()) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the version given reaches the minimum: dotted numbers compared part by part. */
    public static boolean checkBusinessVersion(String version, String minimum) {
        // A null side gives false.
        if (version == null || minimum == null) {
            return false;
        }
        String[] a = version.trim().split("\\.");
        String[] b = minimum.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // The shorter version is padded with zeros and non-numeric parts count as 0. "2.10"
            // against "2.9" gives true because 10 > 9, and "2" against "2.0" is equal, so true.
            int x = i < a.length ? parseInt(a[i], 0) : 0;
            int y = i < b.length ? parseInt(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    // ---- device and session ids ----

    private static String deviceId;

    public static String getDeviceId() {
        // Cached after the first read, so later calls skip storage.
        if (deviceId == null) {
            deviceId = readString("device_id");
            if (deviceId.length() == 0) {
                // A random UUID without dashes, 32 hex characters, made once and saved. If
                // appContext is not set yet it is kept only in memory and a new one is made in the
                // next process.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                saveValue("", "device_id", deviceId);
            }
        }
        return deviceId;
    }

    public static String getDeviceCode() {
        return getDeviceId();
    }

    public static String getTerminalId() {
        return getDeviceId();
    }

    public static String getUuid() {
        return getDeviceId();
    }

    public static String getImsi() {
        return getDeviceId();
    }

    public static String encodeUser(String id) {
        // Returns the id unchanged; null becomes "".
        return id == null ? "" : id;
    }

    public static String encodeAccount(String id) {
        return encodeUser(id);
    }

    public static String getSessionId() {
        // The session id aliases all return the login time kept by saveLoginInfo, or "" without
        // one.
        return getLoginTime();
    }

    public static String getSessionNo() {
        return getLoginTime();
    }

    public static String getSessionToken() {
        return getLoginTime();
    }

    public static String getSessionHash() {
        return getLoginTime();
    }

    public static String getToken() {
        return cachedToken != null ? cachedToken : getLoginTime();
    }

    public static String getLocalToken() {
        return getToken();
    }

    public static String getSequence() {
        // The device time in milliseconds as text, so two calls in the same millisecond give the
        // same value.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getFlowValue() {
        return getClientId();
    }

    public static String getValueParam() {
        return getClientId();
    }

    public static String getMobile() {
        return readString("mobile");
    }

    public static String getMobileNumber() {
        return getMobile();
    }

    public static String getClientIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface order. IPv6 addresses are
            // passed over.
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interface readable
        }
        return "";
    }

    public static String getOperator(Context context) {
        // Stores the context first, so even this call gives later context-less calls an
        // appContext.
        remember(context);
        android.telephony.TelephonyManager tm = context == null ? null
                : (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No context or telephony service gives "", as does a null operator name.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String buildMallUrl() {
        // mallUrl starts as "" and null reads as "".
        return mallUrl == null ? "" : mallUrl;
    }

    // ---- small stored values (flags per account and key) ----

    private static final Hashtable<String, String> values = new Hashtable<String, String>();

    private static SharedPreferences prefs() {
        // Null until a context has been stored, so stored values before that live only in memory.
        return appContext == null ? null : appContext.getSharedPreferences("trade_values", Context.MODE_PRIVATE);
    }

    public static void saveValue(String prefix, String key, String value) {
        // The stored key is prefix and key joined with no separator: prefix "A1" and key "flag"
        // store "A1flag".
        String k = prefix + key;
        values.put(k, value == null ? "" : value);
        SharedPreferences p = prefs();
        if (p != null) {
            // In preferences a null value is passed as is, and SharedPreferences treats that as
            // removing the key, while memory holds "".
            p.edit().putString(k, value).apply();
        }
    }

    private static String readString(String key) {
        // Memory wins: a value saved in this process is read back even without preferences.
        String v = values.get(key);
        if (v == null) {
            SharedPreferences p = prefs();
            v = p == null ? null : p.getString(key, null);
        }
        return v == null ? "" : v;
    }

    /** A stored flag; -1 when none was saved. */
    public static int readInt(String prefix, String key) {
        // Nothing saved, or a non-integer text, gives -1. For example, "1" gives 1 and "" gives
        // -1.
        return parseInt(readString(prefix + key), -1);
    }

    public static int getFlag(String prefix, String key) {
        return readInt(prefix, key);
    }

    public static void setCurrentValue(String value) {
        saveValue("", "current_value", value);
    }

    // ---- trade functions (menus) ----

    private static String[] function(String idOrName) {
        for (String[] f : functions) {
            // Matches the id column or the name column, and the first row wins. Each row needs at
            // least two columns or f[1] throws; rows are split with -1, so empty columns still
            // count.
            if (f[0].equals(idOrName) || f[1].equals(idOrName)) {
                return f;
            }
        }
        return null;
    }

    public static String getFunctionName(String id) {
        String[] f = function(id);
        // An unknown id comes back as the name itself, so callers always get text.
        return f == null ? id : f[1];
    }

    public static String functionName(String id) {
        return getFunctionName(id);
    }

    public static String formatFunctionName(String id) {
        // Trims the id before the lookup; null gives "".
        return id == null ? "" : getFunctionName(id.trim());
    }

    public static String getFunctionId(String name) {
        String[] f = function(name);
        // An unknown name comes back unchanged, so openTitle can pass it on as an id.
        return f == null ? name : f[0];
    }

    public static String getFunctionCode(String name) {
        return getFunctionId(name);
    }

    public static String[] getFunctionIds(String category) {
        List<String> out = new ArrayList<String>();
        for (String[] f : functions) {
            // Compares the third column, so every row needs at least three columns here.
            if (f[2].equals(category)) {
                out.add(f[0]);
            }
        }
        return out.toArray(new String[0]);
    }

    public static String[] getFunctionNames(String category) {
        String[] ids = getFunctionIds(category);
        // Overwrites the id array in place with the names and returns that same array.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = getFunctionName(ids[i]);
        }
        return ids;
    }

    public static String getCategoryName(String id) {
        String[] f = function(id);
        // An unknown id comes back as the category.
        return f == null ? id : f[2];
    }

    public static String functionTip(Context context, String id) {
        remember(context);
        String[] f = function(id);
        // Rows with only three columns have no explanation and give "".
        return f == null || f.length < 4 ? "" : f[3];
    }

    public static String getExplain(Context context, String id) {
        return functionTip(context, id);
    }

    public static String getMenuExplain(Context context, String id) {
        return functionTip(context, id);
    }

    public static String getMenuIntroduce(Context context, String id) {
        return functionTip(context, id);
    }

    /** A drawable by the resource name "trade_icon_" + id; the plain trade_icon where the app has none. */
    public static int getIconRes(String id) {
        Context c = appContext;
        // getIdentifier returns 0 when no drawable has that name, as it is here when there is no
        // context; both cases use the plain icon.
        int icon = c == null ? 0 : c.getResources().getIdentifier("trade_icon_" + id, "drawable", c.getPackageName());
        return icon != 0 ? icon : R.drawable.trade_icon;
    }

    public static int getFunctionIconById(String id) {
        return getIconRes(id);
    }

    public static int getFunctionIconByName(String name) {
        return getIconRes(getFunctionId(name));
    }

    /** Whether the trade menu array resource lists any function. */
    public static boolean hasMenu(int arrayRes) {
        Context c = appContext;
        // No context yet, or an unknown resource id, gives false.
        if (c == null) {
            return false;
        }
        try {
            return c.getResources().getStringArray(arrayRes).length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPageCode(String function, int index) {
        // Joins the function and index with "_": "f" and 2 give "f_2".
        return function + "_" + index;
    }

    public static String resolveFunction(String function, int index) {
        return getPageCode(function, index);
    }

    // ---- database ----

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns the column names without reading any rows. A missing table throws
            // and gives false, and the cursor is closed in every case.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor.getColumnIndex(column) >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- opening screens ----

    static final String LOGIN_SCREEN = "com.android.dazhihui.ui.delegate.screen.TradeLogin";
    /**
     * Full class names for openScreen, which starts them under the app's own package name.
     */
    static final String BROWSER_SCREEN = "com.android.dazhihui.ui.screen.BrowserActivity";
    static final String RISK_SCREEN = "com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew";
    static final String MARGIN_SCREEN = "com.android.melnero.ui.delegate.screen.margin.MarginCommonScreen";

    private static void remember(Context context) {
        // Keeps the application context when there is one, so the stored context is not the
        // Activity passed in.
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Starts a screen by class name, with the trade extras: entrust_mode, screen_id and code. */
    public static boolean openScreen(Context context, String className, int mode, String code, Bundle extras, int screenId) {
        // Falls back to the stored context, and with none at all nothing is opened and false is
        // returned.
        Context c = context != null ? context : appContext;
        if (c == null) {
            return false;
        }
        remember(c);
        Intent intent = new Intent();
        intent.setClassName(c.getPackageName(), className);
        if (extras != null) {
            // The caller's extras go in first, so the entrust_mode, screen_id and code written
            // after them override keys of the same name.
            intent.putExtras(extras);
        }
        intent.putExtra("entrust_mode", mode);
        intent.putExtra("screen_id", screenId);
        if (code != null) {
            intent.putExtra("code", code);
        }
        if (!(c instanceof Activity)) {
            // A context that is not an Activity can start an activity only with
            // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            c.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean openUrlScreen(Context context, String url) {
        Bundle b = new Bundle();
        // The browser screen reads the address from the "url" extra and opens with mode 0 and
        // screen id 0.
        b.putString("url", url);
        return openScreen(context, BROWSER_SCREEN, 0, null, b, 0);
    }

    /**
     * Opens the trade login screen with the screen to go on to (screen_id, entrust_mode, code);
     * without a session the login is marked pending.
     */
    public static void startTrade(Context context, int mode, String code, Bundle extras, int screenId) {
        // Only marks pendingLogin, and never clears it. The login screen opens even when a session
        // is already active.
        if (!isLoggedIn()) {
            pendingLogin = Boolean.TRUE;
        }
        openScreen(context, LOGIN_SCREEN, mode, code, extras, screenId);
    }

    public static void startTrade(Context context, int mode) {
        startTrade(context, mode, null, null, 0);
    }

    public static void openTrade(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    /** The trade screen with the chosen price as its "price" extra. */
    public static void openTradeWithPrice(Context context, int mode, String code, String price, int screenId) {
        Bundle extras = new Bundle();
        // A null price is still put in, as a null "price" extra.
        extras.putString("price", price);
        startTrade(context, mode, code, extras, screenId);
    }

    public static void openTradeScreen(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    public static void startTradeScreen(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    public static void openPage(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    public static void loginAndOpen(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    public static void submitTrade(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    public static void openPage(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void openTradePage(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void openTradePage(Context context, int mode, String code, Bundle extras, int screenId) {
        startTrade(context, mode, code, extras, screenId);
    }

    public static void launch(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void performAction(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void openLoginPage(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void requireLogin(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void gotoTradeLogin(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void returnToLogin(Context context, int mode) {
        // Clearing first means startTrade always finds no session and marks the login as pending.
        clearSession();
        startTrade(context, mode);
    }

    /** Ends the trade session (the login screen that calls it closes itself). */
    public static void finishTrade(Context context, int mode) {
        // The context and mode are not used; only the session is cleared, and no screen is opened
        // or closed here.
        clearSession();
    }

    public static void openEntrustPage(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void openPhoneRegister(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void start(Context context) {
        startTrade(context, 0);
    }

    public static void openLogin(Context context) {
        startTrade(context, 0);
    }

    public static void showLoginScreen(Context context) {
        startTrade(context, 0);
    }

    public static void enterTrade(Context context) {
        // Uses the entrust mode kept from setEntrustMode, not a passed one.
        startTrade(context, entrustMode);
    }

    /** Enters trade in the given entrust mode. */
    public static void enterTrade(Context context, int mode) {
        startTrade(context, mode);
    }

    public static void gotoLogin(Object fragment) {
        // A fragment detached from its activity gives a null context, and openScreen then falls
        // back to appContext.
        startTrade(contextOf(fragment), 0);
    }

    public static void initTradeConfig(Context context) {
        // Stores the context first, because loadFunctions is handed appContext and does nothing
        // with null.
        remember(context);
        loadFunctions(appContext);
    }

    /**
     * Loads the trade functions (R.array.TradeFunctions: id, name, category) and the entrust types
     * (R.array.TradeEntrustTypes: market type, code, name), and the function ids the trade and margin
     * menus show (TradeMenuMainFunctions, MarginMenuMainFunctions) where none are kept yet.
     */
    public static void loadFunctions(Context context) {
        // Runs once: after functions are filled, later calls return at once, so the resources are
        // read a single time per process.
        if (context == null || !functions.isEmpty()) {
            return;
        }
        android.content.res.Resources r = context.getResources();
        for (String row : r.getStringArray(R.array.TradeFunctions)) {
            // Each "id,name,category" item becomes one row, with -1 keeping empty trailing
            // columns.
            functions.add(row.split(",", -1));
        }
        // The items are joined with ';' and split back into rows, so an item that itself holds a
        // ';' would become two rows.
        entrustTable = splitRows(android.text.TextUtils.join(";", r.getStringArray(R.array.TradeEntrustTypes)));
        if (AppConfig.tradeFunctionIds == null) {
            AppConfig.tradeFunctionIds = r.getStringArray(R.array.TradeMenuMainFunctions);
            // clone gives the main list its own array, so reordering one list leaves the other as
            // it was.
            AppConfig.tradeMainListFunctions = AppConfig.tradeFunctionIds.clone();
        }
        if (AppConfig.marginFunctionIds == null) {
            AppConfig.marginFunctionIds = r.getStringArray(R.array.MarginMenuMainFunctions);
            AppConfig.marginMainListFunctions = AppConfig.marginFunctionIds.clone();
        }
    }

    public static void startLogin(int mode) {
        // Uses the stored context. Before initTradeConfig or any call that stores one, nothing
        // opens, but pendingLogin is still set.
        startTrade(appContext, mode);
    }

    public static void startLogin(int mode, int screenId) {
        startTrade(appContext, mode, null, null, screenId);
    }

    public static void startTradeLogin(int mode) {
        startLogin(mode);
    }

    public static void requestLogin(int mode) {
        startLogin(mode);
    }

    public static void openEntrust(int mode) {
        startLogin(mode);
    }

    public static void prepareLogin() {
        pendingLogin = Boolean.TRUE;
    }

    public static void prepareTrade() {
        pendingLogin = Boolean.TRUE;
    }

    /**
     * Opens a trade function: without a session the login; with one, the trade page on the tab of
     * the function's name (买入, 卖出, 撤单, 持仓, 查询), the margin trade page's in a margin session,
     * or the page R.array.TradeMenuPages names for it (现金理财 once GalviLiaPermissionChecker finds
     * the service open, as the app opens it).
     */
    public static void startFunction(Context context, String categoryId) {
        // The id is turned into its name, and that name picks both the trade tab and the menu page
        // row.
        String name = getFunctionName(categoryId);
        // The tab is the name's position in TradeCommonStock.tabNames, or -1 when the name is not
        // one of the tabs.
        int tab = java.util.Arrays.asList(TradeCommonStock.tabNames).indexOf(name);
        // The page is looked up before the login check, so its resource is read even when the
        // login screen is what opens.
        String[] page = menuPage(context, name);
        if (!isLoggedIn()) {
            startTrade(context, entrustMode);
        } else if (tab >= 0) {
            Bundle b = new Bundle();
            b.putInt("type", tab);
            // Entrust mode 1 opens the margin screen and any other mode the stock screen, each
            // with the tab index as "type".
            openScreen(context, entrustMode == 1 ? MARGIN_SCREEN : TradeCommonStock.class.getName(), entrustMode, null, b, 0);
        } else if (page == null) {
            showUnsupportedTip(context);
        } else if (page[1].endsWith(".GalviLiaMenu") && context instanceof Activity) {
            // Only for an Activity context; a page of that screen given a non-Activity context
            // goes to the plain openScreen branch below.
            galvilia.listeners.GalviLiaPermissionChecker.create().checkPermissionAndOpen((Activity) context);
        } else {
            Bundle b = new Bundle();
            for (int i = 2; i < page.length; i++) {
                // Columns after the screen are "key=value" extras, and each must contain '=', or
                // extra[1] throws.
                String[] extra = page[i].split("=", 2);
                // A row "Title,some.Screen,type=3,label=abc" gives an int "type" 3 and a string
                // "label". Digit-only values must fit in an int for parseInt.
                if (extra[1].matches("-?\\d+")) {
                    b.putInt(extra[0], Integer.parseInt(extra[1]));
                } else {
                    b.putString(extra[0], extra[1]);
                }
            }
            openScreen(context, page[1], entrustMode, null, b, 0);
        }
    }

    /** The row of R.array.TradeMenuPages for a menu entry's title (title, screen, extras), null if none. */
    static String[] menuPage(Context context, String name) {
        // Without any context the lookup finds nothing and gives null.
        Context c = context != null ? context : appContext;
        for (String row : c == null ? new String[0] : c.getResources().getStringArray(R.array.TradeMenuPages)) {
            // The row must start with the name followed by a comma, so a name that is a prefix of
            // another title does not match it.
            if (row.startsWith(name + ",")) {
                // Split without -1, so empty trailing columns are dropped.
                return row.split(",");
            }
        }
        return null;
    }

    public static void openFunctionById(Context context, String id) {
        startFunction(context, id);
    }

    public static void openFunction(Context context, Object item) {
        // A null item becomes the text "null" and is looked up as such.
        startFunction(context, String.valueOf(item));
    }

    public static void openCode(Context context, String id) {
        startFunction(context, id);
    }

    public static void openTitle(Context context, String title) {
        // The title becomes an id here and back into the name in startFunction; an unknown title
        // passes through unchanged both ways.
        startFunction(context, getFunctionId(title));
    }

    public static void openMenuItem(Object item, Object screen) {
        startFunction(contextOf(screen), String.valueOf(item));
    }

    /** Ends the session and shows the login screen. */
    public static void exitTrade(Context context) {
        clearSession();
        // The login screen is opened before the Activity is finished, so the new screen starts
        // from a live context.
        openScreen(context, LOGIN_SCREEN, 0, null, null, 0);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void exitToLogin(Context context) {
        exitTrade(context);
    }

    public static void disconnect(Context context) {
        exitTrade(context);
    }

    public static void restartTrade(Context context) {
        exitTrade(context);
    }

    public static void logoutAll(Object setting) {
        // Only clears the session; the argument is not used.
        clearSession();
    }

    public static void handleRegionExit(Object table, Object region) {
        clearSession();
    }

    public static void startEvaluation(Context context, int mode) {
        // The risk evaluation screen, with no code, no extras and screen id 0.
        openScreen(context, RISK_SCREEN, mode, null, null, 0);
    }

    public static void startRiskEvaluation(Context context, int mode) {
        startEvaluation(context, mode);
    }

    public static void openRiskEvaluation(Context context, int mode) {
        startEvaluation(context, mode);
    }

    public static void openRiskTest(Context context, int mode) {
        startEvaluation(context, mode);
    }

    public static void openUrl(String url, Context context) {
        openUrlScreen(context, url);
    }

    public static void open(Context context, String url) {
        openUrlScreen(context, url);
    }

    public static void openDocument(Context context, String url) {
        openUrlScreen(context, url);
    }

    public static void openProtocol(Context context, String url) {
        openUrlScreen(context, url);
    }

    public static void openSpecialSign(Context context, String url) {
        openUrlScreen(context, url);
    }

    public static void openAccount(Context context, String type) {
        // The type text is passed as the browser's url extra.
        openUrlScreen(context, type);
    }

    public static void startAccountOpening(Context context, String type) {
        openAccount(context, type);
    }

    private static Context contextOf(Object owner) {
        // Tries a Context, then the framework and androidx Fragment types, and otherwise uses the
        // stored application context.
        if (owner instanceof Context) {
            return (Context) owner;
        }
        if (owner instanceof android.app.Fragment) {
            return ((android.app.Fragment) owner).getActivity();
        }
        if (owner instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) owner).getActivity();
        }
        return appContext;
    }

    // ---- messages ----

    public static void toast(Context context, String message) {
        Context c = context != null ? context : appContext;
        // A missing context, or a null or empty message, shows nothing.
        if (c != null && message != null && message.length() > 0) {
            Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a trade reply's error: the error text given, else the reply's own message. */
    public static void showTradeError(String error, Context context, Object reply) {
        String message = error;
        // The reply's message is used only when no error text was given and the reply is a
        // RequestPacket.
        if ((message == null || message.length() == 0) && reply instanceof RequestPacket) {
            message = ((RequestPacket) reply).getErrorMessage();
        }
        toast(context, message);
    }

    public static void handleError(String error, Context context, Object reply) {
        showTradeError(error, context, reply);
    }

    public static void showNotice(Context context, String text) {
        toast(context, text);
    }

    /** A page of the app given by its text (a product's "5" item): shown as a notice. */
    public static void openPage(Context context, String content) {
        // Shows the content as a short toast; no screen is opened.
        showNotice(context, content);
    }

    public static void showUnsupportedTip(Context context) {
        toast(context, "该功能暂不支持");
    }

    public static void showTradeStatus(int mode) {
        // The mode is not used; the toast reports only whether a session is active.
        toast(appContext, isLoggedIn() ? "交易已登录" : "交易未登录");
    }

    public static void handleTipClosed(Context context) {
        tipShowing = false;
    }

    /** The tip a screen shows before an order: the risk flag of the login, null if none. */
    public static Object getPendingTip(Context context) {
        // An empty risk flag reads as no tip, so callers test only for null.
        return riskFlag == null || riskFlag.length() == 0 ? null : riskFlag;
    }

    public static Object getTipContent(Context context) {
        return getPendingTip(context);
    }

    public static Object getTradeHint(Context context) {
        return getPendingTip(context);
    }

    // ---- switches of the broker's trade setup, set with the trade configuration ----
    public static boolean quoteEnabled = true;
    /**
     * The switches below start false; only quoteEnabled and permissionQualified start true.
     */
    public static boolean thousandUnit;
    public static boolean groupingEnabled;
    public static boolean extendedProtocol;
    public static boolean simulated;
    public static boolean customMode;
    public static boolean specialTrade;
    public static boolean checkEnabled;
    public static boolean permissionQualified = true;
    public static boolean productQuery;
    public static boolean volumeFormat;
    public static boolean faceValueUnit;
    public static boolean altMarket;

    public static boolean isQuoteEnabled() {
        return quoteEnabled;
    }

    public static boolean isBondQuoteEnabled() {
        return quoteEnabled;
    }

    public static boolean isTradeEnabled() {
        // Unlike the switches around it, this reads the login state, not a setup value.
        return isLoggedIn();
    }

    public static boolean isThousandUnit() {
        return thousandUnit;
    }

    public static boolean isGroupingEnabled() {
        return groupingEnabled;
    }

    public static boolean isExtendedProtocol() {
        return extendedProtocol;
    }

    public static boolean isSimulated() {
        return simulated;
    }

    public static boolean isCustomMode() {
        return customMode;
    }

    public static boolean isSpecialTrade() {
        return specialTrade;
    }

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }

    public static boolean isPermissionQualified() {
        return permissionQualified;
    }

    public static boolean supportsProductQuery() {
        return productQuery;
    }

    public static boolean isVolumeFormatEnabled() {
        return volumeFormat;
    }

    public static boolean supportsFaceValueUnit() {
        return faceValueUnit;
    }

    public static boolean isAltMarket() {
        return altMarket;
    }

    /** The Beijing exchange account type is listed by the login as market type "9". */
    public static boolean hasBjsAccount() {
        return hasAccountType("9");
    }

    /** The special (share transfer) account types are 9 and 10. */
    public static boolean hasSpecialAccount() {
        return hasAccountType("9") || hasAccountType("10");
    }

    /** Market types with no quote of their own (share transfer 9 and 10) need a code lookup. */
    public static boolean needsQuoteLookup(String market) {
        // A null market gives false.
        return "9".equals(market) || "10".equals(market);
    }

    public static boolean isQuoteExempt(String market) {
        return needsQuoteLookup(market);
    }
}
