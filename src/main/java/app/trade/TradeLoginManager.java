/*
 * Logs a trade account in to the trade server: a handshake sets up session keys, then a login
 * request built for the account's mode is sent, and an accepted reply is spread into static
 * holders and the saved-account table. The handshake is picked from config: a challenge-response
 * verify (sendVerify), an RSA path (requestRsaCert, then exchangeRsaKey) or an ECDH path
 * (requestEcdhCert, then exchangeEcdhKey). This instance listens to every request it sends, and
 * handleResponse, handleTimeout and netException tell replies apart by identity against the
 * request fields. The state field blocks repeated steps, and a flag in each request's extra
 * decides whether a finished handshake goes on to sendLogin.
 */
package app.trade;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import app.ads.AppSettings2;
import app.push.AppContext;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.main.client.store.db.TradeDatabase;
import app.web.WebNavigator;
import app.belsavan.sync.BelsaVanManager;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.cardstack.view.BankAccountData;
import app.futures.contractbook.UserStore;
import app.main.client.ui.trade.feature.margin.MarginSettings;
import app.zenvevel.callback.WarrantUtils;
import app.main.client.ui.trade.notice.TradeNoticeManager;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.Md5Digest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.EcdhHelper;
import app.trade.packet.sessionkeys.KeyHolder;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.FormatUtils;
import app.main.client.format.HomeScreen;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;
import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.model.X509cer;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.format.PriceFormat;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

/**
 * 交易登录管理器，处理密码验证和RSA认证
 */
public class TradeLoginManager extends Observable implements RequestListener {
    /**
     * Set true by onLoginSuccess and false by resetSession; it is static, so it holds for the
     * process, not for one manager object.
     */
    public static boolean loggedIn;
    /**
     * Filled from the login reply in handleResponse. onLoginSuccess copies it into DataPacket.salt
     * only while that salt is still null, so a salt already set by the RSA key reply is kept.
     */
    public static String sessionKey;
    /**
     * Created by the first getInstance call and then reused; nothing in this class clears it.
     */
    public static TradeLoginManager instance;
    /**
     * Gets onFinish when a handshake without a following login finds the session still logged in.
     * It is never cleared here, so it fires again on each such resume.
     */
    public LoginCallback afterLoginCallback;
    /**
     * Listener of the login in progress. Each outcome path reports to it once and then sets it to
     * null; when it is null, the failure paths show the session-expired dialog instead.
     */
    public LoginListener callback;
    /**
     * Sixteen random bytes made by sendVerify and sent in the verify request; the verify reply is
     * checked against them, so they must not change until that reply arrives.
     */
    public byte[] randomKey;
    /**
     * The account being logged in: login sets it and clearAccounts nulls it. Most steps read it
     * without a null check; sendVerify is the one that stops when it is null.
     */
    public AccountInfo account;
    /**
     * Accounts with a live session, newest first: onLoginSuccess inserts at index 0 and hands the
     * list to Observers, and removeAccount drops an entry by account number.
     */
    public ArrayList<AccountInfo> accountList;
    /**
     * Set by requestEcdhCert and requestRsaCert. The key-handshake branches call onConfirm on
     * success and onCancel on failure or timeout, then null it, so it fires at most once per
     * handshake.
     */
    public DialogCallback dialogCallback;
    /**
     * Handshake progress as the code sets it: 0 idle or failed, 1 just before a login or its
     * handshake, 2 verify sent, 3 certificate or server key requested, 4 key exchange sent, 5
     * logged in. sendVerify, requestRsaCert, requestEcdhCert and the two exchange methods return
     * early when state already holds their value, so a repeated call sends nothing.
     */
    public int state = 0;
    /**
     * Sent from the confirm button of showConfirmDialog; its reply only shows a warning dialog.
     */
    public ValidationRequest confirmRequest = null;
    /**
     * Sent by sendVerify. Its extra holds a Boolean (whether a login follows), while the
     * certificate and key requests carry a one-element boolean array; the casts in the handlers
     * depend on this.
     */
    public ValidationRequest verifyRequest;
    /**
     * First RSA step, sent by requestRsaCert; its reply carries the server certificate.
     */
    public ScreenRequest certRequest;
    /**
     * Second RSA step, sent by exchangeRsaKey with the encrypted secret; its reply sets
     * DataPacket.sessionId and DataPacket.salt.
     */
    public ScreenRequest keyRequest;
    /**
     * First ECDH step, sent by requestEcdhCert; its reply carries the server public key, checked
     * against a certificate asset before use.
     */
    public ScreenRequest authRequest;
    /**
     * Second ECDH step, sent by exchangeEcdhKey with the client public point; its reply derives
     * KeyHolder.sharedKey.
     */
    public ScreenRequest rsaRequest;
    /**
     * The login request itself, sent by startTradeLogin, startMarginLogin or the mode-2 branch of
     * sendLogin.
     */
    public ValidationRequest mainRequest;

    public TradeLoginManager() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (NetworkManager.getInstance().connected) {
                    NetworkManager.getInstance().disconnect();
                }
            }
        };
        // All request fields start null, so no reply can match a request branch until the matching
        // request has been sent.
        verifyRequest = null;
        certRequest = null;
        keyRequest = null;
        authRequest = null;
        rsaRequest = null;
        mainRequest = null;
    }

    /**
     * Returns the one shared manager, creating it on first use. The static loggedIn and sessionKey
     * fields are shared regardless of which object is used.
     */
    public static TradeLoginManager getInstance() {
        if (instance == null) {
            instance = new TradeLoginManager();
        }
        return instance;
    }

    /**
     * Shown by handleResponse when a login reply fails with error code 1 under function 8647. It
     * shows the server's message with a confirm and a cancel button; either button clears the
     * login screen's input if that screen is in front.
     */
    public final void showConfirmDialog(String message) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "";
        dialog.hasTitle = true;
        dialog.content = message;
        BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Confirm builds a packet from the current account's number, name and branch and
                // sends it with this manager as listener, so the reply lands in the confirmRequest
                // branch of handleResponse. account must not be null here.
                TradeLoginManager manager = TradeLoginManager.this;
                RequestPacket packet = TradeManager.createPacket("");
                String accountNo = manager.account.accountNo;
                packet.fields.put("", accountNo);
                String accountName = manager.account.accountName;
                packet.fields.put("", accountName);
                String branch = manager.account.branch;
                packet.fields.put("", branch);
                packet.fields.put("", "");
                // Accounts of mode 1, the ones sendLogin routes to startMarginLogin, carry one
                // more field.
                if (manager.account.mode == 1) {
                    packet.fields.put("", "");
                }
                DataPacket[] packets = {new DataPacket(packet.toBytes())};
                (manager.confirmRequest = new ValidationRequest(packets)).setListener(manager);
                NetworkManager.getInstance().send(manager.confirmRequest);
                // The input is reset only when the login screen is the current Activity and not
                // finishing; other screens are left alone.
                Activity activity = AppContext.getInstance().getActivity();
                if (activity instanceof TradeLogin && !activity.isFinishing()) {
                    ((TradeLogin) activity).resetInput();
                }
            }
        };
        dialog.confirmText = "";
        dialog.hasConfirm = true;
        dialog.confirmListener = confirmListener;
        BaseDialog.DialogListener cancelListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                Activity activity = AppContext.getInstance().getActivity();
                if (activity instanceof TradeLogin && !activity.isFinishing()) {
                    ((TradeLogin) activity).resetInput();
                }
            }
        };
        dialog.cancelText = "";
        dialog.hasCancel = true;
        dialog.cancelListener = cancelListener;
        CommonHelper.showDialog(dialog);
    }

    /**
     * Warning dialog with a title, the given text and one confirm button with no action. It reads
     * strings from AppContext's current Activity, so that Activity must not be null.
     */
    public final void showWarning(String message) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(AppContext.getInstance().getActivity().getString(R.string.warn));
        dialog.content = message;
        dialog.setConfirm(AppContext.getInstance().getActivity().getString(R.string.confirm), null);
        dialog.show(AppContext.getInstance().getActivity());
    }

    /**
     * Last step of a full login: marks the trade state as logged in, copies the account into the
     * static holders packets and screens read, puts the account first in the saved-account table,
     * runs per-function redirects, and wakes the listeners and Observers.
     */
    public final void onLoginSuccess() {
        Functions.setTradeLoginState(true);
        loggedIn = true;
        TradeManager.sessionActive = true;
        // All four TradeManager mode fields take the mode the login was sent with, so later
        // requests use the same mode as the login.
        TradeManager.loginType = TradeManager.tradeType = TradeManager.tradeMode = TradeManager.entrustMode = TradeManager.loginMode;
        // the session's packets are keyed by the account, its password and the login reply's session key
        DataPacket.userName = account.accountNo;
        DataPacket.password = account.password;
        TradeConstants.accountName = account.accountName;
        // the screens read the session's account number, holder and password under these names too
        TradeConstants.currentAccount = TradeConstants.account = TradeConstants.accountId = TradeConstants.accountKey
                = TradeConstants.clientAccount = TradeConstants.fundAccount = account.accountId = account.accountNo;
        TradeManager.userInfo = account;
        TradeConstants.clientName = TradeConstants.customerName = account.accountName;
        TradeConstants.password = account.password;
        // A salt set earlier by the RSA key reply is kept; only without one does the login reply's
        // sessionKey become the salt.
        if (DataPacket.salt == null) {
            DataPacket.salt = sessionKey;
        }
        // The server of this login is saved before the account table is touched.
        TradeDatabase db = TradeDatabase.getInstance();
        TradeDatabase.lastServer = account.serverName;
        db.save(34);
        // Saved rows are filled as {mode, name, account number, market, login tag, market key,
        // extra code}; a row matches this login when both the account number (column 2) and the
        // mode text (column 0) agree.
        String[][] savedAccounts = TradeDatabase.savedAccounts;
        if (savedAccounts != null && savedAccounts.length >= 1) {
            boolean found = false;
            int index = 0;
            while (index < TradeDatabase.savedAccounts.length) {
                String accountNo = account.accountNo;
                // The mode is compared as text, e.g. mode 1 becomes the string built from 1 by
                // CommonHelper.concat, the same way the new-row branches store it.
                String mode = CommonHelper.concat(new StringBuilder(), account.mode, "");
                String[][] rows = TradeDatabase.savedAccounts;
                String rowMode = rows[index][0];
                // Rows for another account, or the same account under another mode, are skipped.
                if (!accountNo.equals(rows[index][2]) || !mode.equals(rowMode)) {
                    index++;
                    continue;
                }
                rows = TradeDatabase.savedAccounts;
                // Rows shorter than seven columns are widened to seven, with the current extra
                // code as the new last column, before being written to.
                if (rows[index].length < 7) {
                    String[] extended = {rows[index][0], rows[index][1], rows[index][2], rows[index][3], rows[index][4],
                            rows[index][5], TradeConstants.extraCode};
                    TradeDatabase.savedAccounts[index] = extended;
                }
                rows = TradeDatabase.savedAccounts;
                // Name and login tag are refreshed from this login and saved before the row is
                // moved.
                rows[index][1] = account.accountName;
                rows[index][4] = account.loginTag;
                db.save(39);
                db.close();
                String matchedAccountNo = TradeDatabase.savedAccounts[index][2];
                TradeDatabase reorderDb = TradeDatabase.getInstance();
                int length = TradeDatabase.savedAccounts.length;
                // Move the matching account to the front, keep the others in order
                String[][] reordered = (String[][]) Array.newInstance(String.class, length, 6);
                for (int i = 0; i < reordered.length; i++) {
                    String[][] current = TradeDatabase.savedAccounts;
                    String currentMode = current[i][0];
                    if (matchedAccountNo.equals(current[i][2]) && currentMode.equals(mode)) {
                        reordered[0] = TradeDatabase.savedAccounts[i];
                    }
                }
                int next = 1;
                for (int i = 0; i < reordered.length; i++) {
                    String[][] current = TradeDatabase.savedAccounts;
                    String currentMode = current[i][0];
                    if (!matchedAccountNo.equals(current[i][2]) || !currentMode.equals(mode)) {
                        reordered[next] = TradeDatabase.savedAccounts[i];
                        next++;
                    }
                }
                TradeDatabase.savedAccounts = reordered;
                reorderDb.save(39);
                reorderDb.close();
                found = true;
                break;
            }
            // No row matched: a seven-column table one row longer is built with this account first
            // and the old rows shifted down, e.g. two old rows become rows 1 and 2.
            if (!found) {
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < TradeDatabase.savedAccounts.length; i++) {
                    list.add(TradeDatabase.savedAccounts[i]);
                }
                TradeDatabase.savedAccounts = (String[][]) Array.newInstance(String.class, list.size() + 1, 7);
                for (int i = 0; i < list.size() + 1; i++) {
                    if (i == 0) {
                        TradeDatabase.savedAccounts[i][0] = CommonHelper.concat(new StringBuilder(), account.mode, "");
                        String[][] rows = TradeDatabase.savedAccounts;
                        AccountInfo current = account;
                        rows[i][1] = current.accountName;
                        rows[i][2] = current.accountNo;
                        rows[i][3] = current.market;
                        rows[i][4] = current.loginTag;
                        rows[i][5] = current.marketKey;
                        rows[i][6] = TradeConstants.extraCode;
                    } else {
                        TradeDatabase.savedAccounts[i] = (String[]) list.get(i - 1);
                    }
                }
                db.save(39);
                db.close();
            }
        } else {
            (TradeDatabase.savedAccounts = (String[][]) Array.newInstance(String.class, 1, 7))[0][0] = CommonHelper.concat(
                    new StringBuilder(), account.mode, "");
            String[][] rows = TradeDatabase.savedAccounts;
            AccountInfo current = account;
            rows[0][1] = current.accountName;
            rows[0][2] = current.accountNo;
            rows[0][3] = current.market;
            rows[0][4] = current.loginTag;
            rows[0][5] = current.marketKey;
            rows[0][6] = TradeConstants.extraCode;
            db.save(39);
            db.close();
        }
        // By Java precedence the loginMode check binds only to 8653, so functions 8662 and 8642
        // redirect whatever the mode, and 8653 only in mode 0.
        if (AppConfig.getFunctionId() == 8662 || AppConfig.getFunctionId() == 8642 || AppConfig.getFunctionId() == 8653 && TradeManager.loginMode == 0) {
            RedirectHelper.dispatch(new RedirectServiceData(AppContext.getInstance().getActivity(), null, 5014));
        }
        // Functions 8661 and 8660 redirect with an empty Bundle and an extra 0 argument.
        if (8661 == AppConfig.getFunctionId() || 8660 == AppConfig.getFunctionId()) {
            RedirectHelper.dispatch(new RedirectServiceData(AppContext.getInstance().getActivity(), null, new Bundle(), 0, 5014));
        }
        // The pending listener gets onReset and is dropped, so a later failure in this session
        // shows the session-expired dialog instead.
        LoginListener listener = callback;
        if (listener != null) {
            listener.onReset();
            callback = null;
        }
        // A waiting web URL listener gets one empty result and is cleared.
        if (WebNavigator.getInstance().urlListener != null) {
            WebNavigator.getInstance().urlListener.onResult("");
            WebNavigator.getInstance().urlListener = null;
        }
        // The session bookkeeping below runs only if TradeManager also reports a login.
        if (TradeManager.isLoggedIn()) {
            state = 5;
            if (accountList == null) {
                accountList = new ArrayList<>();
            }
            // The account is inserted at the front unless the list already contains it; contains
            // compares with AccountInfo's equals.
            if (!accountList.contains(account)) {
                accountList.add(0, account);
            }
            // The idle logout timer starts with the session; resetSession and sendVerify stop it.
            IdleLogoutTask.getInstance(AppContext.getInstance().getActivity()).start2();
            // setChanged must come first, or Observable's notifyObservers sends nothing; Observers
            // receive the account list.
            setChanged();
            notifyObservers(accountList);
            if (AppConfig.isBelsaVanEnabled()) {
                BelsaVanManager.getInstance().init();
            }
            // With notices enabled, a query built from the user and branch codes set by the login
            // reply is sent with TradeNoticeManager as listener, so its reply never reaches this
            // class.
            if (AppConfig.isNoticeEnabled()) {
                TradeNoticeManager noticeManager = TradeNoticeManager.getInstance();
                RequestPacket packet = TradeManager.createQueryPacket("");
                packet.fields.put("", "");
                packet.fields.put("", "");
                String userCode = TradeConstants.userCode;
                packet.fields.put("", userCode);
                String branchCode = TradeConstants.branchCode;
                packet.fields.put("", branchCode);
                packet.fields.put("", "");
                DataPacket[] packets = {new DataPacket(packet.toBytes())};
                (noticeManager.request = new ValidationRequest(packets)).setListener(noticeManager);
                NetworkManager.getInstance().send(noticeManager.request);
            }
        }
    }

    /**
     * Redoes only the handshake, with the flag false, so on success an existing login is resumed
     * rather than a new one sent: RSA in special mode, ECDH under altMode, otherwise the verify
     * path.
     */
    public void refreshSession() {
        Functions.logInfo("", "");
        if (AppConfig.isSpecialMode()) {
            requestRsaCert(null, false);
        } else if (AppConfig.altMode) {
            requestEcdhCert(null, false);
        } else {
            sendVerify(false, false);
        }
    }

    /**
     * Points AppSettings2 at the trade hosts and connects. On connect the cached certificate and
     * all ECDH key material are wiped, so each new connection redoes the key handshake before
     * logging in.
     */
    public void connectServer() {
        Functions.logInfo("", "");
        // In this resource mode the dispatch host is the only host; without one the method returns
        // without connecting.
        if (DzhApplication.instance.getResources().getBoolean(R.bool.isHongxinDiaoduMode)) {
            if (AppSettings2.getAppContext().dispatchHost == null) {
                return;
            }
            AppSettings2.getAppContext().setHosts(new String[]{CommonHelper.concat(new StringBuilder(), AppSettings2.getAppContext().dispatchHost, "")}, null, null);
        } else {
            AppSettings2.getAppContext().setHosts(AppConfig.getServerHosts(), null, null);
        }
        NetworkManager.getInstance().connectTrade(new NetworkManager.ConnectCallback() {
            @Override
            public void onConnected() {
                X509cer.x509cer = null;
                KeyHolder.serverPublicKey = null;
                KeyHolder.keyGen = null;
                KeyHolder.keyPair = null;
                KeyHolder.agreement = null;
                KeyHolder.sharedKey = null;
                TradeLoginManager manager = TradeLoginManager.this;
                // With an account and no login already under way (state 1), the step depends on
                // what is missing: the RSA salt, the ECDH shared key, or a relogin; otherwise the
                // login goes out directly. As the shared key was just cleared, altMode always
                // takes the ECDH branch.
                if (manager.account != null && manager.state != 1) {
                    manager.state = 1;
                    if (AppConfig.isSpecialMode() && DataPacket.salt == null) {
                        manager.requestRsaCert(null, true);
                    } else if (AppConfig.altMode && KeyHolder.sharedKey == null) {
                        manager.requestEcdhCert(null, false);
                    } else if (!AppConfig.isSpecialMode() && TradeManager.needsRelogin()) {
                        manager.sendVerify(true, false);
                    } else {
                        manager.sendLogin();
                    }
                } else if (!AppConfig.isSpecialMode() && !AppConfig.altMode && manager.account == null) {
                    String[] savedNames = TradeDatabase.savedNames;
                    if (savedNames != null && savedNames.length >= 2 && savedNames[0].length() == 11 && !TradeDatabase.savedNames[1].equals("")) {
                        manager.sendVerify(false, false);
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed connection is handled like an expired session.
                TradeLoginManager.this.showSessionExpired();
            }
        });
    }

    /**
     * Drops three cached tables and persists each drop in turn; handleResponse calls this when the
     * server's version string differs from the stored one.
     */
    public void clearPendingData() {
        TradeDatabase.getInstance();
        TradeDatabase.accountCache = null;
        TradeDatabase.getInstance().save(49);
        TradeDatabase.getInstance();
        TradeDatabase.menuCache = null;
        TradeDatabase.getInstance().save(50);
        TradeDatabase.getInstance();
        TradeDatabase.settingCache = null;
        TradeDatabase.getInstance().save(51);
    }

    /**
     * Builds and sends the mode-0 login: sets loginMode 0, reads the account type from the local
     * account table, fills the packet from the account, rewrites packet values in a fixed series
     * of blocks, and sends it as mainRequest.
     */
    public final void startTradeLogin() {
        TradeManager.loginMode = 0;
        TradeManager.dbName = "";
        AccountInfo current = account;
        String tradeAccount = current.accountNo;
        String branch = current.branch;
        String subName = current.subName;
        String subType = current.subType;
        // accountType falls back to the literal when the column is missing or the cursor has no
        // rows; the cursor is closed before the packet is built.
        Cursor cursor = TradeDatabase.getInstance().queryAccounts(TradeManager.dbName);
        int index = cursor.getColumnIndex("");
        String accountType = index != -1 && cursor.getCount() > 0 ? cursor.getString(index) : "";
        cursor.close();
        RequestPacket reqPkt = TradeManager.createPacket("");
        reqPkt.fields.put("", tradeAccount);
        reqPkt.fields.put("", tradeAccount);
        String accountName = account.accountName;
        String nameValue = accountName == null ? "" : accountName;
        reqPkt.fields.put("", nameValue);
        reqPkt.fields.put("", branch);
        reqPkt.fields.put("", "");
        reqPkt.fields.put("", accountType);
        reqPkt.fields.put("", "");
        String market = account.market;
        reqPkt.fields.put("", market);
        // One more field is added when the trade main menu ids are configured.
        if (TradeManager.hasMenu(R.array.TradeMenuMainIds)) {
            reqPkt.fields.put("", "");
        }
        // Function 8650 also sends the extra info held by WebNavigator.
        if (AppConfig.getFunctionId() == 8650) {
            String userNo = WebNavigator.getInstance().extraInfo;
            reqPkt.fields.put("", userNo);
        }
        // Each block reads a value from the packet fields (empty text when there are no fields),
        // splits it at a separator into a numeric head and the rest, and writes back a header from
        // CommonHelper.appendHeader, the rest and a built tail. If the separator is missing,
        // indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        Hashtable fields = reqPkt.fields;
        String encoded;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        int separator = encoded.indexOf("");
        String head = encoded.substring(0, separator);
        StringBuilder builder = new StringBuilder();
        StringBuilder tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        // appendAndParse takes both the tail and the head and returns the count passed to
        // appendHeader; the blocks that use Integer.valueOf instead pass the head's number through
        // unchanged.
        int length = CommonHelper.appendAndParse(tail, "", "", head);
        String rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 14, builder, "");
        // The rest, with a separator after it, goes in only when it is not empty, so an empty rest
        // leaves just header and tail.
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 4, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 8, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        // Integer.valueOf throws NumberFormatException when the head is not plain digits, which
        // would stop the login before anything is sent.
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 9, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 24, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 3, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 19, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 14, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 13, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 6, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 7, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 2, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 6, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 17, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 8, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 1, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());
        // The packet goes to PriceFormat.appendSignature after the common rewrites; the 8621-only
        // block and the final two rewrites come after it.
        PriceFormat.appendSignature(reqPkt);
        // Only function 8621 runs this extra rewrite.
        if (AppConfig.getFunctionId() == 8621) {
            fields = reqPkt.fields;
            if (fields == null) {
                encoded = "";
            } else {
                encoded = RequestPacket.getValue(fields, "");
            }
            separator = encoded.indexOf("");
            head = encoded.substring(0, separator);
            builder = new StringBuilder();
            tail = CommonHelper.newBuilder("", "", "", "", "");
            CommonHelper.appendAll(tail, "", "", "", "");
            CommonHelper.appendAll(tail, "", "", "", "");
            CommonHelper.appendAll(tail, "", "", "", "");
            length = Integer.valueOf(head);
            rest = encoded.substring(separator + 1, encoded.length());
            CommonHelper.appendHeader(length, 9, builder, "");
            if (rest != null && rest.length() > 0) {
                builder.append(rest);
                builder.append("");
            }
            reqPkt.fields.put("", builder.append(tail).toString());
        }
        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("");
        length = Integer.valueOf(head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 1, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 4, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        // isSameUser is true when accountList already holds this account number in mode 0; then
        // one field is sent in place of the sub-account name and type.
        boolean isSameUser = false;
        ArrayList<AccountInfo> list = accountList;
        if (list != null && list.size() > 0) {
            for (AccountInfo info : accountList) {
                if (info.accountNo.equals(account.accountNo) && info.mode == 0) {
                    isSameUser = true;
                    break;
                }
            }
        }
        if (isSameUser) {
            reqPkt.fields.put("", "");
        } else {
            // subName is sent only when subType differs from the literal; otherwise the literal is
            // sent in its place.
            String mainStr = subType.equals("") ? "" : subName;
            reqPkt.fields.put("", mainStr);
            reqPkt.fields.put("", subType);
        }
        // The request is stored in mainRequest before sending, so handleResponse can match the
        // reply by identity.
        DataPacket[] packets = {new DataPacket(reqPkt.toBytes())};
        (mainRequest = new ValidationRequest(packets)).setListener(this);
        NetworkManager.getInstance().send(mainRequest);
    }

    /**
     * Mode-1 counterpart of startTradeLogin: the same account fields plus one more, the margin
     * menu ids in place of the trade ones, its own rewrite blocks, extra blocks after the
     * signature for functions 8657, 8626 and 8646, and an isSameUser check against mode 1.
     */
    public final void startMarginLogin() {
        TradeManager.loginMode = 1;
        TradeManager.dbName = "";
        AccountInfo current = account;
        String tradeAccount = current.accountNo;
        String branch = current.branch;
        String subName = current.subName;
        String subType = current.subType;
        Cursor cursor = TradeDatabase.getInstance().queryAccounts(TradeManager.dbName);
        int index = cursor.getColumnIndex("");
        String accountType = index != -1 && cursor.getCount() > 0 ? cursor.getString(index) : "";
        cursor.close();
        RequestPacket reqPkt = TradeManager.createPacket("");
        reqPkt.fields.put("", tradeAccount);
        reqPkt.fields.put("", tradeAccount);
        String accountName = account.accountName;
        String nameValue = accountName == null ? "" : accountName;
        reqPkt.fields.put("", nameValue);
        reqPkt.fields.put("", branch);
        reqPkt.fields.put("", "");
        reqPkt.fields.put("", accountType);
        reqPkt.fields.put("", "");
        String market = account.market;
        reqPkt.fields.put("", market);
        reqPkt.fields.put("", "");
        if (TradeManager.hasMenu(R.array.MarginMenuMainIds)) {
            reqPkt.fields.put("", "");
        }
        if (AppConfig.getFunctionId() == 8650) {
            String userNo = WebNavigator.getInstance().extraInfo;
            reqPkt.fields.put("", userNo);
        }
        Hashtable fields = reqPkt.fields;
        String encoded;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        int separator = encoded.indexOf("");
        String head = encoded.substring(0, separator);
        StringBuilder builder = new StringBuilder();
        StringBuilder tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        // The first block builds the longest tail of any block in this class before appendAndParse
        // gives the header count.
        int length = CommonHelper.appendAndParse(tail, "", "", head);
        String rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 46, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());

        fields = reqPkt.fields;
        if (fields == null) {
            encoded = "";
        } else {
            encoded = RequestPacket.getValue(fields, "");
        }
        separator = encoded.indexOf("");
        head = encoded.substring(0, separator);
        builder = new StringBuilder();
        tail = CommonHelper.newBuilder("", "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        CommonHelper.appendAll(tail, "", "", "", "");
        length = CommonHelper.appendAndParse(tail, "", "", head);
        rest = encoded.substring(separator + 1, encoded.length());
        CommonHelper.appendHeader(length, 10, builder, "");
        if (rest != null && rest.length() > 0) {
            builder.append(rest);
            builder.append("");
        }
        reqPkt.fields.put("", builder.append(tail).toString());
        // The signature is added after the two common blocks; the function-specific blocks below
        // run after it.
        PriceFormat.appendSignature(reqPkt);
        if (AppConfig.getFunctionId() == 8657 || AppConfig.getFunctionId() == 8626) {
            fields = reqPkt.fields;
            if (fields == null) {
                encoded = "";
            } else {
                encoded = RequestPacket.getValue(fields, "");
            }
            separator = encoded.indexOf("");
            head = encoded.substring(0, separator);
            builder = new StringBuilder();
            tail = CommonHelper.newBuilder("", "", "");
            length = Integer.valueOf(head);
            rest = encoded.substring(separator + 1, encoded.length());
            CommonHelper.appendHeader(length, 2, builder, "");
            if (rest != null && rest.length() > 0) {
                builder.append(rest);
                builder.append("");
            }
            reqPkt.fields.put("", builder.append(tail).toString());
        }
        if (AppConfig.getFunctionId() == 8646) {
            fields = reqPkt.fields;
            if (fields == null) {
                encoded = "";
            } else {
                encoded = RequestPacket.getValue(fields, "");
            }
            separator = encoded.indexOf("");
            head = encoded.substring(0, separator);
            builder = new StringBuilder();
            tail = CommonHelper.newBuilder("", "", "", "", "");
            CommonHelper.appendAll(tail, "", "", "", "");
            CommonHelper.appendAll(tail, "", "", "", "");
            CommonHelper.appendAll(tail, "", "", "", "");
            length = CommonHelper.appendAndParse(tail, "", "", head);
            rest = encoded.substring(separator + 1, encoded.length());
            CommonHelper.appendHeader(length, 10, builder, "");
            if (rest != null && rest.length() > 0) {
                builder.append(rest);
                builder.append("");
            }
            reqPkt.fields.put("", builder.append(tail).toString());
        }

        boolean isSameUser = false;
        ArrayList<AccountInfo> list = accountList;
        if (list != null && list.size() > 0) {
            for (AccountInfo info : accountList) {
                // Only an entry with the same number and mode 1 counts, so the same number logged
                // in under another mode still sends the sub-account fields.
                if (info.accountNo.equals(account.accountNo) && info.mode == 1) {
                    isSameUser = true;
                    break;
                }
            }
        }
        if (isSameUser) {
            reqPkt.fields.put("", "");
        } else {
            String mainStr = subType.equals("") ? "" : subName;
            reqPkt.fields.put("", mainStr);
            reqPkt.fields.put("", subType);
        }
        DataPacket[] packets = {new DataPacket(reqPkt.toBytes())};
        (mainRequest = new ValidationRequest(packets)).setListener(this);
        NetworkManager.getInstance().send(mainRequest);
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        int code = WebNavigator.getInstance().requestType;
        ValidationRequest verify = verifyRequest;
        Integer one = 1;
        // Verify reply layout, read in this order: a boolean, a 16-byte challenge, a 16-byte mask
        // and an int key id.
        if (requestable == verify) {
            Functions.logDebug("", "");
            DataPacket message = ((ResponsePacket) response).message;
            // When CommonHelper.isValidForCurrentActivity rejects the message, nothing in this
            // branch runs and state is unchanged.
            if (CommonHelper.isValidForCurrentActivity(message)) {
                DataBuffer buffer = new DataBuffer(message.payload);
                boolean isValid = buffer.readBoolean();
                byte[] challenge = buffer.readFixedBytes(16);
                byte[] mask = buffer.readFixedBytes(16);
                int keyId = buffer.readInt();
                if (isValid) {
                    // The hash input is challenge, then password bytes, then randomKey. Example: a
                    // 6-character ASCII password gives 16 + 6 + 16 = 38 bytes to Md5Digest.digest.
                    byte[] password = account.password.getBytes();
                    byte[] joinedBytes = new byte[challenge.length + password.length + randomKey.length];
                    System.arraycopy(challenge, 0, joinedBytes, 0, challenge.length);
                    System.arraycopy(password, 0, joinedBytes, challenge.length, password.length);
                    byte[] key = randomKey;
                    System.arraycopy(key, 0, joinedBytes, challenge.length + password.length, key.length);
                    byte[] challengeHash = Md5Digest.digest(joinedBytes);
                    // The login goes on only if hashCombine(mask, hash) reproduces the challenge.
                    // A mismatch reports D_ERROR and shows a dialog whose confirm or dismiss
                    // returns to the login screen, or shows session expired without a listener;
                    // then state resets and the account is removed.
                    if (!DataPacket.bytesEqual(challenge, PriceFormat.hashCombine(mask, challengeHash))) {
                        LoginListener listener = callback;
                        if (listener != null) {
                            listener.onError(LoginErrorType.D_ERROR);
                            callback = null;
                            BaseDialog dialog = new BaseDialog();
                            dialog.title = "";
                            dialog.hasTitle = true;
                            dialog.content = "";
                            BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    TradeManager.returnToLogin(AppContext.getInstance().getActivity(), 0);
                                }
                            };
                            dialog.confirmText = "";
                            dialog.hasConfirm = true;
                            dialog.confirmListener = confirmListener;
                            dialog.dismissListener = new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    TradeManager.returnToLogin(AppContext.getInstance().getActivity(), 0);
                                }
                            };
                            CommonHelper.showDialog(dialog);
                        } else {
                            showSessionExpired();
                        }
                        state = 0;
                        removeAccount(account);
                    } else {
                        // On a match the hash and key id become the packet session key. A true
                        // extra sends the login; otherwise an already logged-in session resumes,
                        // the idle timer restarts and afterLoginCallback runs.
                        DataPacket.setSessionKey(challengeHash, keyId);
                        if ((Boolean) verifyRequest.extra) {
                            state = 1;
                            sendLogin();
                        } else if (TradeManager.isLoggedIn()) {
                            LoginListener listener = callback;
                            if (listener != null) {
                                listener.onSuccess();
                                callback = null;
                            }
                            state = 5;
                            TradeManager.sessionActive = true;
                            IdleLogoutTask.getInstance(AppContext.getInstance().getActivity()).start2();
                            Functions.logInfo("", "");
                            LoginCallback finish = afterLoginCallback;
                            if (finish != null) {
                                finish.onFinish();
                            }
                        } else {
                            // Neither a login requested nor a live login: the manager only returns
                            // to idle.
                            state = 0;
                        }
                    }
                } else {
                    // The server marked the verify invalid: handled exactly like a hash mismatch.
                    LoginListener listener = callback;
                    if (listener != null) {
                        listener.onError(LoginErrorType.D_ERROR);
                        callback = null;
                        BaseDialog dialog = new BaseDialog();
                        dialog.title = "";
                        dialog.hasTitle = true;
                        dialog.content = "";
                        BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                TradeManager.returnToLogin(AppContext.getInstance().getActivity(), 0);
                            }
                        };
                        dialog.confirmText = "";
                        dialog.hasConfirm = true;
                        dialog.confirmListener = confirmListener;
                        dialog.dismissListener = new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                TradeManager.returnToLogin(AppContext.getInstance().getActivity(), 0);
                            }
                        };
                        CommonHelper.showDialog(dialog);
                    } else {
                        showSessionExpired();
                    }
                    state = 0;
                    removeAccount(account);
                }
            }
        }
        // Certificate reply: the server certificate is stored through X509cer.setX509 (a toast if
        // that fails), the root certificate is loaded from an app asset if absent, then the server
        // certificate must verify against the root's public key and be within its validity dates.
        if (requestable == certRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (CommonHelper.isValidForCurrentActivity(message)) {
                state = 0;
                DataBuffer.decodeString(message.payload);
                RequestPacket certRes = RequestPacket.parse(message.payload);
                // A reply that does not parse stops here with state 0 and the dialog callback
                // untouched.
                if (certRes == null) {
                    return;
                }
                if (!X509cer.setX509(certRes.getString(0, "").getBytes())) {
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                }
                if (X509cer.cer == null) {
                    InputStream is;
                    try {
                        is = AppContext.getInstance().getActivity().getAssets().open("");
                        X509cer.setCer(is);
                    } catch (IOException e) {
                        Functions.printException(e);
                        DialogCallback dc = dialogCallback;
                        if (dc != null) {
                            dc.onCancel();
                            dialogCallback = null;
                        }
                        Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        is.close();
                    } catch (IOException e) {
                        Functions.printException(e);
                    }
                }
                // Expired or not-yet-valid certificates land in the CertificateException branch,
                // as those exceptions subclass it. All five catch branches end the same way: trace
                // printed, dialog callback cancelled and cleared, a toast, and no key exchange.
                try {
                    X509cer.x509cer.verify(X509cer.cer.getPublicKey());
                    X509cer.x509cer.checkValidity();
                } catch (InvalidKeyException e) {
                    Functions.printException(e);
                    DialogCallback dc = dialogCallback;
                    if (dc != null) {
                        dc.onCancel();
                        dialogCallback = null;
                    }
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                    return;
                } catch (CertificateException e) {
                    Functions.printException(e);
                    DialogCallback dc = dialogCallback;
                    if (dc != null) {
                        dc.onCancel();
                        dialogCallback = null;
                    }
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                    return;
                } catch (NoSuchAlgorithmException e) {
                    Functions.printException(e);
                    DialogCallback dc = dialogCallback;
                    if (dc != null) {
                        dc.onCancel();
                        dialogCallback = null;
                    }
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                    return;
                } catch (NoSuchProviderException e) {
                    Functions.printException(e);
                    DialogCallback dc = dialogCallback;
                    if (dc != null) {
                        dc.onCancel();
                        dialogCallback = null;
                    }
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                    return;
                } catch (SignatureException e) {
                    Functions.printException(e);
                    DialogCallback dc = dialogCallback;
                    if (dc != null) {
                        dc.onCancel();
                        dialogCallback = null;
                    }
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // This call sits outside the validity check, so it runs for every reply matched to
            // certRequest that gets past the early returns; the flag from requestRsaCert says
            // whether a login follows.
            exchangeRsaKey(((boolean[]) certRequest.extra)[0]);
        } else if (requestable == keyRequest) {
            // RSA key reply: session id and salt are stored in DataPacket, and four further fields
            // are read and not used.
            DataPacket message = ((ResponsePacket) response).message;
            if (CommonHelper.isValidForCurrentActivity(message)) {
                state = 0;
                DataBuffer.decodeString(message.payload);
                RequestPacket keyRes = RequestPacket.parse(message.payload);
                int sessionId = keyRes.getInt(0, "");
                String salt = keyRes.getString(0, "");
                DataPacket.sessionId = sessionId;
                DataPacket.salt = salt;
                keyRes.getString(0, "");
                keyRes.getString(0, "");
                keyRes.getString(0, "");
                keyRes.getString(0, "");
                DialogCallback dc = dialogCallback;
                if (dc != null) {
                    dc.onConfirm();
                    dialogCallback = null;
                }
                // A true flag sends the login. Otherwise, if the session is still logged in, it
                // resumes as in the verify path: listener success, state 5, sessionActive, idle
                // timer and afterLoginCallback.
                if (((boolean[]) keyRequest.extra)[0]) {
                    state = 1;
                    sendLogin();
                } else if (TradeManager.isLoggedIn()) {
                    LoginListener listener = callback;
                    if (listener != null) {
                        listener.onSuccess();
                        callback = null;
                    }
                    state = 5;
                    TradeManager.sessionActive = true;
                    IdleLogoutTask.getInstance(AppContext.getInstance().getActivity()).start2();
                    Functions.logInfo("", "");
                    LoginCallback finish = afterLoginCallback;
                    if (finish != null) {
                        finish.onFinish();
                    }
                }
            } else {
                // A rejected key reply only cancels and clears the dialog callback.
                DialogCallback dc = dialogCallback;
                if (dc != null) {
                    dc.onCancel();
                    dialogCallback = null;
                }
            }
        } else if (requestable == mainRequest) {
            // Login reply: rawText is the decoded reply text, used for substring checks, and
            // mainRes the parsed reply, used for fields.
            Functions.logDebug("", "");
            DataPacket message = ((ResponsePacket) response).message;
            if (CommonHelper.isValidForCurrentActivity(message)) {
                String rawText = DataBuffer.decodeString(message.payload);
                RequestPacket mainRes = RequestPacket.parse(message.payload);
                // Failure: under 8647 with error code 1 the user is asked through
                // showConfirmDialog; otherwise the message shows as a centred toast for mode-1
                // accounts under 8606, or as a dialog (with autolinks under 8662).
                if (!mainRes.isSuccess()) {
                    int errorCode = RequestPacket.getCode(mainRes.fields, "");
                    if (AppConfig.getFunctionId() == 8647 && errorCode == 1) {
                        showConfirmDialog(mainRes.getMessage());
                    } else {
                        // Under 8606, a mode-1 failure whose raw text contains the marker reports
                        // PASSWORDS_ERROR and returns at once, so the listener stays set and the
                        // account stays in accountList.
                        if (account.mode == 1 && AppConfig.getFunctionId() == 8606 && (rawText == null ? "" : rawText).contains("")
                                && callback != null) {
                            Toast t = Toast.makeText(AppContext.getInstance().getActivity(), mainRes.getMessage(), Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            callback.onError(LoginErrorType.PASSWORDS_ERROR);
                            state = 0;
                            return;
                        }
                        if (account.mode == 1 && AppConfig.getFunctionId() == 8606) {
                            Toast t1 = Toast.makeText(AppContext.getInstance().getActivity(), mainRes.getMessage(), Toast.LENGTH_SHORT);
                            t1.setGravity(Gravity.CENTER, 0, 0);
                            t1.show();
                        } else {
                            BaseDialog dialog = new BaseDialog();
                            if (AppConfig.getFunctionId() == 8662) {
                                dialog.autoLinkEnabled = true;
                            }
                            dialog.content = mainRes.getMessage();
                            dialog.confirmText = "";
                            dialog.hasConfirm = true;
                            dialog.confirmListener = null;
                            CommonHelper.showDialog(dialog);
                        }
                    }
                    // Every other failure reaches the listener once (PASSWORDS_ERROR for 8677 when
                    // the marker appears, else ERROR) or shows session expired; then state resets,
                    // the account leaves the list and the saved packet is cleared.
                    if (callback != null) {
                        if (AppConfig.getFunctionId() == 8677 && (rawText != null ? rawText : "").contains("")) {
                            callback.onError(LoginErrorType.PASSWORDS_ERROR);
                        } else {
                            callback.onError(LoginErrorType.ERROR);
                        }
                        callback = null;
                    } else {
                        showSessionExpired();
                    }
                    state = 0;
                    removeAccount(account);
                    TradeManager.savedPacket = null;
                    return;
                }
                // Under 8702 the reply names the login mode; if it differs from the one sent, the
                // login is resent in that mode and this reply is dropped. Example: sent as 0,
                // reply says 1, so startMarginLogin sends a new mainRequest. Another value just
                // returns.
                if (AppConfig.getFunctionId() == 8702) {
                    int serverMode = mainRes.getInt(0, "");
                    int loginMode = TradeManager.loginMode;
                    if (serverMode != loginMode) {
                        if (serverMode == 0) {
                            startTradeLogin();
                        } else if (serverMode == 1) {
                            startMarginLogin();
                        }
                        return;
                    }
                    account.mode = loginMode;
                }
                // A pending account switch from the login screen is closed here: a toast picked by
                // switchSucceeded, then all three switch fields are reset.
                if (AppConfig.isTradeLoginEnabled() && TradeLogin.pendingSwitch) {
                    TradeLogin.pendingSwitch = false;
                    TradeLogin.pendingAccount = null;
                    Toast t2 = Toast.makeText(AppContext.getInstance().getActivity(), TradeLogin.switchSucceeded ? "" : "", Toast.LENGTH_SHORT);
                    t2.setGravity(Gravity.CENTER, 0, 0);
                    t2.show();
                    TradeLogin.switchSucceeded = false;
                }
                // From here the login is accepted: state 5, and a packet built from reply fields
                // and the branch is kept in TradeManager.savedPacket, which the failure path
                // clears.
                state = 5;
                TradeConstants.lastSelectedAccount = mainRes.getString(0, "");
                RequestPacket reqPkt2 = TradeManager.createPacket(null);
                String lastSelected = TradeConstants.lastSelectedAccount;
                reqPkt2.fields.put("", lastSelected);
                String value = mainRes.getString(0, "");
                reqPkt2.fields.put("", value);
                value = mainRes.getString(0, "");
                reqPkt2.fields.put("", value);
                value = mainRes.getString(0, "");
                reqPkt2.fields.put("", value);
                String branch = account.branch;
                reqPkt2.fields.put("", branch);
                reqPkt2.fields.put("", "");
                reqPkt2.fields.put("", "");
                TradeManager.savedPacket = reqPkt2;
                TradeLogin.justLoggedIn = true;
                // Under 8617 two reply fields can move AuthenticationPass.passwordChanged: the
                // first to stateNew, the second to stateOld, but only while it is still
                // stateDefault.
                if (AppConfig.getFunctionId() == 8617) {
                    String first = mainRes.getString(0, "");
                    String second = mainRes.getString(0, "");
                    if ("".equals(first)) {
                        AuthenticationPass.passwordChanged = AuthenticationPass.stateNew;
                    }
                    if ("".equals(second) && AuthenticationPass.passwordChanged == AuthenticationPass.stateDefault) {
                        AuthenticationPass.passwordChanged = AuthenticationPass.stateOld;
                    }
                }
                TradeManager.saveLoginInfo(mainRes.getString(0, ""), mainRes.getString(0, ""));
                // A version string different from the stored one is saved first and then the three
                // caches are cleared.
                if (!getStoredVersion().equals(mainRes.getString(0, ""))) {
                    storeVersion(mainRes.getString(0, ""));
                    clearPendingData();
                }
                String loginParams = mainRes.getString(0, "");
                parseAccountType(mainRes);
                TradeLogin.sessionTimeout = 0;
                TradeLogin.sessionMode = 0;
                // Session timeout and mode reset to 0 before parsing, while the four flags keep
                // their old values unless their part exists. Example: five parts set timeout from
                // part 3 and mode from part 4 and leave all flags as before. Integer.valueOf
                // throws on non-digit text in parts 3 and 4.
                if (loginParams != null) {
                    String[] params = loginParams.split("");
                    if (params.length > 3) {
                        TradeLogin.sessionTimeout = Integer.valueOf(params[3]);
                    }
                    if (params.length > 4) {
                        TradeLogin.sessionMode = Integer.valueOf(params[4]);
                    }
                    if (params.length > 5) {
                        TradeLogin.tipsFlag = Functions.parseNumber(params[5]);
                    }
                    if (params.length > 6) {
                        TradeLogin.noticeFlag = Functions.parseNumber(params[6]);
                    }
                    if (params.length > 7) {
                        TradeLogin.riskFlag = Functions.parseNumber(params[7]);
                    }
                    if (params.length > 8) {
                        TradeLogin.agreementFlag = Functions.parseNumber(params[8]);
                    }
                }
                // Tip rows go to the login tips screen; a non-empty notice adds a tip and sets
                // hasNotice, which HomeScreen.loadItemFlags gets below.
                saveInfoRows(mainRes);
                String notice = mainRes.getString(0, "");
                boolean hasNotice;
                if (!TextUtils.isEmpty(notice)) {
                    TradeLoginInfoScreen.addTip(notice);
                    hasNotice = true;
                } else {
                    hasNotice = false;
                }
                // With security enabled the last-login details go to Security; under 8638
                // currentTime joins date and time with a space, elsewhere it is a reply field.
                if (AppConfig.isSecurityEnabled()) {
                    Security.machineText = mainRes.getField(0, "", "");
                    Security.addressText = mainRes.getField(0, "", "");
                    Security.dateText = mainRes.getField(0, "", "");
                    Security.ipText = mainRes.getField(0, "", "");
                    Security.macText = mainRes.getField(0, "", "");
                    Security.lastLoginTime = mainRes.getField(0, "", "");
                    Security.customerInfo = mainRes.getField(0, "", "");
                    Security.unusedText = mainRes.getField(0, "", "");
                    if (AppConfig.getFunctionId() == 8638) {
                        Security.currentTime = Security.dateText + " " + Security.lastLoginTime;
                    } else {
                        Security.currentTime = mainRes.getString(0, "");
                    }
                }
                EarmarkedEitor.lastInput = mainRes.getString(0, "");
                if (!AppConfig.isNewLayout()) {
                    String itemFlags = mainRes.getString(0, "");
                    HomeScreen.loadItemFlags(itemFlags == null ? "" : itemFlags, hasNotice);
                }
                String noNotice = mainRes.getString(0, "");
                if (!TextUtils.isEmpty(noNotice)) {
                    TradeLoginInfoScreen.noNotice = noNotice.equals("");
                }
                FundMenu.riskNotice = mainRes.getString(0, "");
                String currentUser = mainRes.getString(0, "");
                TradeManager.currentUser = currentUser == null ? "" : currentUser;
                sessionKey = mainRes.getString(0, "");
                // Under 8704, and under 8624 in mode 0, the reply can replace the account number
                // and market, and the market key is rebuilt; a null reply value keeps the old one.
                if (8704 == AppConfig.getFunctionId()) {
                    String accountNo = mainRes.getString(0, "");
                    if (accountNo != null) {
                        account.accountNo = accountNo;
                    }
                    account.market = "";
                    String marketKey = TradeManager.buildKey("");
                    if (marketKey != null) {
                        account.marketKey = marketKey;
                    }
                } else if (8624 == AppConfig.getFunctionId() && TradeManager.loginMode == 0) {
                    String accountNo = mainRes.getString(0, "");
                    if (accountNo != null) {
                        account.accountNo = accountNo;
                    }
                    String serverMarket = mainRes.getString(0, "");
                    // An empty or null server market sets the fixed literal market, while buildKey
                    // still gets the server's own value.
                    if (TextUtils.isEmpty(serverMarket)) {
                        account.market = "";
                    } else if (serverMarket != null) {
                        account.market = serverMarket;
                    }
                    String marketKey = TradeManager.buildKey(serverMarket);
                    if (marketKey != null) {
                        account.marketKey = marketKey;
                    }
                }
                // These codes are what the notice query in onLoginSuccess sends, so they must be
                // set before that call.
                TradeConstants.userCode = account.accountNo;
                TradeConstants.branchCode = account.branch;
                TradeConstants.tradeLevel = mainRes.getString(0, "");
                TradeConstants.extraCode = mainRes.getString(0, "");
                TradeConstants.riskCode = mainRes.getString(0, "");
                TradeConstants.serialCode = mainRes.getString(0, "");
                TradeConstants.regionCode = mainRes.getString(0, "");
                // When AppSettings2 is ready, the trade level is saved as the server user and the
                // ready signal sent, after an account-switch notice if locking is enabled; under
                // 8646 the level is saved even when not ready.
                if (AppSettings2.getAppContext().isReady()) {
                    TradeDatabase.serverUser = TradeConstants.tradeLevel;
                    TradeDatabase.getInstance().save(58);
                    if (AppConfig.isLockEnabled()) {
                        AppSettings2.getAppContext().onAccountSwitched();
                    }
                    AppSettings2.getAppContext().notifyReady();
                } else if (AppConfig.getFunctionId() == 8646) {
                    TradeDatabase.serverUser = TradeConstants.tradeLevel;
                    TradeDatabase.getInstance().save(58);
                }
                // Functions 8646 and 8642 take the account name from the reply, with null stored
                // as the literal.
                if (AppConfig.getFunctionId() == 8646 || AppConfig.getFunctionId() == 8642) {
                    String name = mainRes.getString(0, "");
                    if (name == null) {
                        name = "";
                    }
                    account.accountName = name;
                }
                String riskLevel = mainRes.getString(0, "");
                AppropriatenessMenu.riskLevel = riskLevel == null ? "" : riskLevel;
                String riskFlag = mainRes.getString(0, "");
                TradeManager.riskFlag = riskFlag != null ? riskFlag : "";
                BankAccountData.bankCode = mainRes.getString(0, "");
                if ((BankAccountData.defaultValue = mainRes.getString(0, "")) == null) {
                    BankAccountData.defaultValue = "";
                }
                ApproriatenessTest.cachedText = mainRes.getString(0, "");
                // -1 or 0 turn debugEnabled off, 1 turns it on, and any other value leaves it as
                // it was.
                int debugState = mainRes.getInt(0, "");
                if (debugState != -1 && debugState != 0) {
                    if (debugState == 1) {
                        BankAccountData.debugEnabled = true;
                    }
                } else {
                    BankAccountData.debugEnabled = false;
                }
                // Both non-zero branches give the same default count of one.
                int countState = mainRes.getInt(0, "");
                if (countState == 0) {
                    BankAccountData.defaultCount = 0;
                } else if (countState == 1) {
                    BankAccountData.defaultCount = one;
                } else {
                    BankAccountData.defaultCount = one;
                }
                if ((PriceFormat.formatPattern = mainRes.getString(0, "")) == null) {
                    PriceFormat.formatPattern = "";
                }
                UserStore.userTag = mainRes.getString(0, "");
                UserStore.altKey = mainRes.getString(0, "");
                WarrantUtils.name = mainRes.getString(0, "");
                WarrantUtils.price = mainRes.getString(0, "");
                UserStore.mainKey = mainRes.getString(0, "");
                String reorder = mainRes.getString(0, "");
                WarrantUtils.enabled = reorder != null && reorder.equals("");
                MarColVerify.needVerify = !UserStore.isFutures();
                RiskEvaluationNew.evaluationFlag = mainRes.getInt(0, "");
                // The second character of accountFlags picks how the sub-accounts are read; only
                // these two branches go on to onLoginSuccess.
                String accountFlags = mainRes.getString(0, "");
                if (accountFlags != null && accountFlags.length() != 0) {
                    if (accountFlags.charAt(1) != '1') {
                        // The sub-account count is found in rawText: after a first marker, a
                        // second marker is searched from 7 characters on, and the text from 7 past
                        // it up to a closing marker is trimmed and parsed. Missing markers give 0.
                        // Example: text " 3 " gives 3 sub-accounts.
                        int start = rawText.indexOf("");
                        int count;
                        if (start != -1) {
                            int begin = rawText.indexOf("", start + 7) + 7;
                            int end = rawText.indexOf("", begin);
                            if (end != -1 && end > begin) {
                                count = CanvasTextUtils.parseIntSafe(rawText.substring(begin, end).trim());
                            } else {
                                count = 0;
                            }
                        } else {
                            count = 0;
                        }
                        // Sub-account row r takes three fields from reply row r + 1, since row 0
                        // carries the login fields.
                        String[][] subAccounts = (String[][]) Array.newInstance(String.class, count, 3);
                        for (int row = 0; row < count; row++) {
                            subAccounts[row][0] = mainRes.getString(row + 1, "");
                            subAccounts[row][1] = mainRes.getString(row + 1, "");
                            subAccounts[row][2] = mainRes.getString(row + 1, "");
                        }
                        TradeManager.setAccounts(subAccounts);
                        // A sub-account with a null second column stops here: a dialog,
                        // GD_ACCOUNT_XF_ERROR to the listener, and no onLoginSuccess, although the
                        // sub-accounts are already stored.
                        for (String[] subAccount : subAccounts) {
                            if (subAccount[1] == null) {
                                BaseDialog dialog = new BaseDialog();
                                dialog.title = "";
                                dialog.hasTitle = true;
                                dialog.content = "";
                                dialog.confirmText = "";
                                dialog.hasConfirm = true;
                                dialog.confirmListener = null;
                                CommonHelper.showDialog(dialog);
                                LoginListener listener = callback;
                                if (listener != null) {
                                    listener.onError(LoginErrorType.GD_ACCOUNT_XF_ERROR);
                                    callback = null;
                                }
                                return;
                            }
                        }
                        onLoginSuccess();
                    } else {
                        int start = rawText.indexOf("");
                        int count;
                        if (start != -1) {
                            int begin = rawText.indexOf("", start + 7) + 7;
                            int end = rawText.indexOf("", begin);
                            if (end != -1 && end > begin) {
                                count = CanvasTextUtils.parseIntSafe(rawText.substring(begin, end).trim());
                            } else {
                                count = 0;
                            }
                        } else {
                            count = 0;
                        }
                        // In this branch the reply rows after the sub-accounts are saved to the
                        // local account table first, and the sub-accounts are not checked for null
                        // columns.
                        saveAccountTable(mainRes, count);
                        String[][] subAccounts = (String[][]) Array.newInstance(String.class, count, 3);
                        for (int row = 0; row < count; row++) {
                            subAccounts[row][0] = mainRes.getString(row + 1, "");
                            subAccounts[row][1] = mainRes.getString(row + 1, "");
                            subAccounts[row][2] = mainRes.getString(row + 1, "");
                        }
                        TradeManager.setAccounts(subAccounts);
                        onLoginSuccess();
                    }
                }
            }
        } else if (requestable == confirmRequest) {
            // Reply to showConfirmDialog's request: the password box is cleared and focused when
            // the login screen is up, then a warning shows the server's message on failure or a
            // reply field on success.
            DataPacket message = ((ResponsePacket) response).message;
            Activity activity = AppContext.getInstance().getActivity();
            if (!activity.isFinishing() && activity instanceof TradeLogin) {
                TradeLogin login = (TradeLogin) activity;
                login.passwordEdit.setText("");
                login.passwordEdit.requestFocus();
            }
            if (CommonHelper.isValidForCurrentActivity(message)) {
                RequestPacket res = RequestPacket.parse(message.payload);
                if (!res.isSuccess()) {
                    showWarning(res.getMessage());
                    return;
                }
                showWarning(res.getString(0, ""));
            }
        } else if (requestable == authRequest) {
            // ECDH server key reply: the key text must verify against a certificate asset and pass
            // KeyHolder.isValidKey before it is kept and the exchange starts; a failed check or
            // any exception gives a toast and cancels the dialog callback.
            DataPacket message = ((ResponsePacket) response).message;
            if (CommonHelper.isValidForCurrentActivity(message)) {
                state = 0;
                String keyStr = RequestPacket.parse(message.payload).getString(0, "").trim();
                try {
                    if (KeyHolder.verifyCert(FormatUtils.readStream(AppContext.getInstance().getActivity().getAssets().open("")), keyStr)
                            && KeyHolder.isValidKey(keyStr)) {
                        KeyHolder.serverPublicKey = keyStr;
                        // The flag saying whether a login follows is passed on to the exchange.
                        exchangeEcdhKey(((boolean[]) requestable.getData())[0]);
                    } else {
                        Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                        if (dialogCallback != null) {
                            dialogCallback.onCancel();
                            dialogCallback = null;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT).show();
                    DialogCallback dc = dialogCallback;
                    if (dc != null) {
                        dc.onCancel();
                        dialogCallback = null;
                    }
                }
            }
        } else if (requestable == rsaRequest) {
            // ECDH exchange reply: session id into DataPacket, the agreement id into
            // MarginSettings, and KeyHolder.sharedKey derived from the server public key, the
            // Base64-decoded server random and the salt bytes.
            DataPacket message = ((ResponsePacket) response).message;
            if (CommonHelper.isValidForCurrentActivity(message)) {
                state = 0;
                DataBuffer.decodeString(message.payload);
                RequestPacket rsaRes = RequestPacket.parse(message.payload);
                DataPacket.sessionId = rsaRes.getInt(0, "");
                rsaRes.getString(0, "");
                String agreementId = rsaRes.getString(0, "");
                rsaRes.getString(0, "");
                MarginSettings.Holder.instance.agreementId = agreementId;
                String salt = rsaRes.getString(0, "");
                String randomServerKey = rsaRes.getString(0, "");
                KeyHolder.sharedKey = KeyHolder.deriveKey(KeyHolder.serverPublicKey, Base64.decode(randomServerKey.getBytes(), 0), salt.getBytes());
                TradeManager.sessionActive = true;
                DialogCallback dc = dialogCallback;
                if (dc != null) {
                    dc.onConfirm();
                    dialogCallback = null;
                }
                // Same continuation as the RSA key reply, except that sessionActive is set before
                // it and the idle timer is not started here.
                if (((boolean[]) rsaRequest.extra)[0]) {
                    state = 1;
                    sendLogin();
                } else if (TradeManager.isLoggedIn()) {
                    LoginListener listener = callback;
                    if (listener != null) {
                        listener.onSuccess();
                        callback = null;
                    }
                    state = 5;
                    Functions.logInfo("", "");
                    LoginCallback finish = afterLoginCallback;
                    if (finish != null) {
                        finish.onFinish();
                    }
                }
            } else {
                DialogCallback dc = dialogCallback;
                if (dc != null) {
                    dc.onCancel();
                    dialogCallback = null;
                }
            }
        }
    }

    /**
     * Timeouts: a verify without a following login only returns to idle; a login-driven verify or
     * the login itself reports NET_TIMEOUT_ERROR (or session expired), resets state and removes
     * the account; a handshake step cancels the dialog callback and returns to idle.
     */
    @Override
    public void handleTimeout(Requestable requestable) {
        BaseRequest verify = verifyRequest;
        // The Boolean cast is reached only when verifyRequest is the timed-out request, so a null
        // field is never cast.
        if (requestable == verify && !(Boolean) verify.extra) {
            Functions.logInfo("", "");
            state = 0;
            return;
        }
        if (requestable == verifyRequest || requestable == mainRequest) {
            if (requestable == verifyRequest) {
                // A verify timeout also resets the connection; a login timeout shows a centred
                // toast instead.
                NetworkManager.getInstance().resetConnection();
            }
            if (requestable == mainRequest) {
                Toast toast = Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            LoginListener listener = callback;
            if (listener != null) {
                listener.onError(LoginErrorType.NET_TIMEOUT_ERROR);
                callback = null;
            } else {
                showSessionExpired();
            }
            state = 0;
            removeAccount(account);
        }
        // Handshake timeouts do not tell the login listener; only the dialog callback hears of
        // them.
        if (requestable == certRequest || requestable == keyRequest || requestable == authRequest || requestable == rsaRequest) {
            DialogCallback dc = dialogCallback;
            if (dc != null) {
                dc.onCancel();
                dialogCallback = null;
            }
            state = 0;
        }
    }

    /**
     * Same choice as connectServer's connected branch, but every path passes true, so the
     * handshake is followed by the login, and the verify path clears the whole session. With the
     * salt or shared key already in place, the login goes out directly.
     */
    public void continueLogin() {
        if (AppConfig.isSpecialMode() && DataPacket.salt == null) {
            requestRsaCert(null, true);
        } else if (AppConfig.altMode && KeyHolder.sharedKey == null) {
            requestEcdhCert(null, true);
        } else if (!AppConfig.isSpecialMode() && !AppConfig.altMode && TradeManager.needsRelogin()) {
            sendVerify(true, true);
        } else {
            sendLogin();
        }
    }

    /**
     * Routes by account mode: 0 to startTradeLogin, 1 to startMarginLogin, 2 to a login built here
     * without rewrite blocks; any other mode sends nothing.
     */
    public final void sendLogin() {
        Functions.logDebug("", "");
        AccountInfo current = account;
        int mode = current.mode;
        if (mode == 0) {
            startTradeLogin();
        } else if (mode == 1) {
            startMarginLogin();
        } else if (mode == 2) {
            TradeManager.loginMode = 2;
            TradeManager.dbName = "";
            String tradeAccount = current.accountNo;
            String branch = current.branch;
            String subName = current.subName;
            String subType = current.subType;
            Cursor cursor = TradeDatabase.getInstance().queryAccounts(TradeManager.dbName);
            int index = cursor.getColumnIndex("");
            String accountType = index != -1 && cursor.getCount() > 0 ? cursor.getString(index) : "";
            cursor.close();
            RequestPacket reqPkt = TradeManager.createPacket("");
            reqPkt.fields.put("", tradeAccount);
            reqPkt.fields.put("", tradeAccount);
            String accountName = account.accountName;
            String nameValue = accountName == null ? "" : accountName;
            reqPkt.fields.put("", nameValue);
            reqPkt.fields.put("", branch);
            reqPkt.fields.put("", "");
            reqPkt.fields.put("", accountType);
            reqPkt.fields.put("", "");
            String market = account.market;
            reqPkt.fields.put("", market);
            reqPkt.fields.put("", "");
            // Only an entry with the same number and mode 2 counts as the same user here.
            boolean isSameUser = false;
            ArrayList<AccountInfo> list = accountList;
            if (list != null && list.size() > 0) {
                for (AccountInfo info : accountList) {
                    if (info.accountNo.equals(account.accountNo) && info.mode == 2) {
                        isSameUser = true;
                        break;
                    }
                }
            }
            if (isSameUser) {
                reqPkt.fields.put("", "");
            } else {
                String mainStr = subType.equals("") ? "" : subName;
                reqPkt.fields.put("", mainStr);
                reqPkt.fields.put("", subType);
            }
            // Stored in mainRequest, so the reply is handled by the same login-reply branch as
            // modes 0 and 1.
            DataPacket[] packets = {new DataPacket(reqPkt.toBytes())};
            (mainRequest = new ValidationRequest(packets)).setListener(this);
            NetworkManager.getInstance().send(mainRequest);
        }
    }

    public final void showSessionExpired() {
        // Acts only when the current Activity is a DelegateBaseActivity or has a window callback;
        // the session and accounts are cleared before the dialog, whose confirm returns to the
        // login screen and whose dismiss leaves trade.
        if (AppContext.getInstance().getActivity() instanceof DelegateBaseActivity || AppContext.getInstance().getActivity().getWindow().getCallback() != null) {
            TradeManager.clearSession();
            clearAccounts();
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.content = "";
            BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    TradeManager.returnToLogin((Context) AppContext.getInstance().getActivity(), 0);
                }
            };
            dialog.confirmText = "";
            dialog.hasConfirm = true;
            dialog.confirmListener = confirmListener;
            dialog.dismissListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    TradeManager.exitTrade(AppContext.getInstance().getActivity());
                }
            };
            CommonHelper.showDialog(dialog);
        }
    }

    @Override
    public void netException(Requestable requestable, Exception exception) {
        // Network errors follow handleTimeout case for case, reporting NET_EXCEPTION_ERROR; the
        // toast for a failed login shows only when an Activity exists.
        BaseRequest verify = verifyRequest;
        if (requestable == verify && !(Boolean) verify.extra) {
            Functions.logInfo("", CommonHelper.newBuilder("").append(exception.getMessage()).toString());
            state = 0;
            return;
        }
        if (requestable == verifyRequest || requestable == mainRequest) {
            if (requestable == verifyRequest) {
                NetworkManager.getInstance().resetConnection();
            }
            if (requestable == mainRequest && AppContext.getInstance().getActivity() != null) {
                Toast toast = Toast.makeText(AppContext.getInstance().getActivity(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            LoginListener listener = callback;
            if (listener != null) {
                listener.onError(LoginErrorType.NET_EXCEPTION_ERROR);
                callback = null;
            } else {
                showSessionExpired();
            }
            state = 0;
            removeAccount(account);
        }
        if (requestable == certRequest || requestable == keyRequest || requestable == authRequest || requestable == rsaRequest) {
            DialogCallback dc = dialogCallback;
            if (dc != null) {
                dc.onCancel();
                dialogCallback = null;
            }
            state = 0;
        }
    }

    /**
     * Keeps the second-to-last part of the text between two markers as the account type; e.g.
     * parts a, b, c give b. Two marker pairs are tried in order, text with neither sets the
     * literal type, and empty text leaves the type unchanged.
     */
    public final void parseAccountType(RequestPacket rp) {
        String tempAccount = rp.getString(0, "");
        if (TextUtils.isEmpty(tempAccount)) {
            return;
        }
        if (tempAccount.contains("")) {
            String[] result = tempAccount.substring(tempAccount.indexOf("") + 1, tempAccount.indexOf("")).split("");
            TradeConstants.accountType = result[result.length - 2];
        } else if (tempAccount.contains("")) {
            String[] result = tempAccount.substring(tempAccount.indexOf("") + 1, tempAccount.indexOf("")).split("");
            TradeConstants.accountType = result[result.length - 2];
        } else {
            TradeConstants.accountType = "";
        }
    }

    public final void saveInfoRows(RequestPacket response) {
        // each reply row as {tip text, func code}, the rows the login tips screen shows
        String[][] rows = new String[response.rows.length][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[]{response.getString(i, "", ""), response.getString(i, "", "")};
        }
        // Under 8647 in mode 1, rows whose func code equals the literal are dropped, keeping
        // order; e.g. 5 rows with 2 such give 3 tip items. Elsewhere all rows are kept.
        if (AppConfig.getFunctionId() == 8647 && TradeManager.loginMode == 1) {
            if (rows != null) {
                int count = 0;
                for (int i = 0; i < rows.length; i++) {
                    if (!rows[i][1].equals("")) {
                        count++;
                    }
                }
                TradeLoginInfoScreen.tipItems = new String[count][];
                int next = 0;
                for (int i = 0; i < rows.length; i++) {
                    if (!rows[i][1].equals("")) {
                        TradeLoginInfoScreen.tipItems[next] = rows[i];
                        next++;
                    }
                }
            } else {
                TradeLoginInfoScreen.tipItems = rows;
            }
        } else {
            TradeLoginInfoScreen.tipItems = rows;
        }
        // The tips text comes from reply row 0.
        TradeLoginInfoScreen.tipText = response.getString(0, "");
    }

    /**
     * Second ECDH step: makes a fresh key pair, keeps it and the agreement in KeyHolder, and sends
     * the encoded public point with the computed value; state 4 blocks a repeat until the reply or
     * a failure changes it.
     */
    public void exchangeEcdhKey(boolean isSecondLogin) {
        if (state == 4) {
            return;
        }
        state = 4;
        // Pending requests are cancelled and the packet session reset before new keys are made.
        NetworkManager.getInstance().cancelAll();
        DataPacket.resetSession();
        String keyData = null;
        try {
            // Any exception while making keys leaves keyData null, and then no request is sent.
            AsymmetricCipherKeyPair pair = (KeyHolder.keyGen = new EcdhHelper()).keyPairGenerator.generateKeyPair();
            ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) pair.getPrivate();
            ECPublicKeyParameters publicKey = (ECPublicKeyParameters) pair.getPublic();
            BigInteger ecPrivateKey = privateKey.getD();
            ECPoint ecPublicKey = publicKey.getQ();
            EcdhHelper.EcdhKey keyPair = KeyHolder.keyPair = new EcdhHelper.EcdhKey(ecPublicKey, ecPrivateKey);
            keyData = Base64.encodeToString((KeyHolder.agreement = new EcdhHelper.EcdhAgreement(KeyHolder.curve, keyPair, KeyHolder.keyGen)).computeSecret().bytes, 0);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(keyData)) {
            EcdhHelper.EcdhKey keyPair = KeyHolder.keyPair;
            if (keyPair != null) {
                ECPoint ecKey = keyPair.point;
                // A null point is sent as empty bytes; Base64 flag 0 is DEFAULT, which wraps long
                // output with line breaks.
                String encodedPoint = Base64.encodeToString(ecKey != null ? ecKey.getEncoded() : new byte[0], 0);
                RequestPacket reqPkt = new RequestPacket("");
                reqPkt.fields.put("", "");
                String deviceId = AppSettings2.getAppContext().getDeviceKey();
                reqPkt.fields.put("", deviceId);
                reqPkt.fields.put("", "");
                reqPkt.fields.put("", "1234567812345678");
                reqPkt.fields.put("", encodedPoint);
                reqPkt.fields.put("", keyData);
                DataPacket[] packets = {new DataPacket(160, reqPkt.toBytes())};
                boolean[] flags = {isSecondLogin};
                (rsaRequest = new ValidationRequest(packets)).setListener(this);
                NetworkManager.getInstance().send(rsaRequest);
                // extra is set after send here, unlike requestEcdhCert; the reply branch reads
                // extra[0] to decide whether to log in.
                rsaRequest.extra = flags;
            }
        }
    }

    /**
     * Removes the first entry with the same account number, whatever its mode, and returns at
     * once, which keeps the for-each from running on the changed list. A null list is replaced by
     * an empty one first.
     */
    public void removeAccount(AccountInfo target) {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        ArrayList<AccountInfo> list = accountList;
        if (list != null) {
            for (AccountInfo temp : list) {
                if (temp.accountNo.equals(target.accountNo)) {
                    accountList.remove(temp);
                    return;
                }
            }
        }
    }

    public void clearAccounts() {
        // After this, steps that read account need a new login call first.
        accountList = null;
        account = null;
    }

    /** Logs the trade account out: the session, its keys, the idle timer and the accounts are dropped. */
    public void resetSession() {
        Functions.setTradeLoginState(false);
        loggedIn = false;
        state = 0;
        TradeManager.clearSession();
        DataPacket.resetSession();
        IdleLogoutTask.stopRunning();
        clearAccounts();
        // Observers receive null, as clearAccounts has just cleared the list.
        setChanged();
        notifyObservers(accountList);
    }

    /** The session could not be kept (connection dropped, or a request found it unverified): verify it again. */
    public void onCancel() {
        // Runs refreshSession, so the handshake uses the flag false and no new login follows.
        refreshSession();
    }

    /** A reply says the trade session is gone: the user is told and taken back to the login. */
    public void registerReconnectListener() {
        // State goes back to idle first, so no guard blocks the next handshake.
        state = 0;
        showSessionExpired();
    }

    /** Whether one of the app's screens is in front and has the focus. */
    public boolean isActivityVisible() {
        Activity top = AppContext.getInstance().getActivity();
        // A missing, finishing or unfocused Activity all count as not visible.
        return top != null && !top.isFinishing() && top.hasWindowFocus();
    }

    public void beginLogin(LoginListener callback, AccountInfo account) {
        // Same as login with the arguments in this order.
        login(callback, account);
    }

    /** Starts the session (no account yet) for a login screen that comes to the front. */
    public void beginLogin(LoginListener callback, boolean isSecondLogin) {
        startSession(callback);
    }

    /** Gets the session key (the ECDH shared key) from the trade server; the callback hears the result. */
    public void requestSessionKey(DialogCallback callback, boolean isSecondLogin) {
        requestEcdhCert(callback, isSecondLogin);
    }

    public void login(LoginListener callback, AccountInfo account) {
        // State is reset first so none of the early-return guards block; then account and listener
        // are stored and continueLogin picks the handshake or sends the login at once.
        state = 0;
        this.account = account;
        this.callback = callback;
        continueLogin();
    }

    public void startSession(LoginListener callback) {
        // Handshake only, with the flag false, reporting to the given listener; the account is
        // left as it is.
        Functions.logInfo("", "");
        this.callback = callback;
        if (AppConfig.isSpecialMode()) {
            requestRsaCert(null, false);
        } else if (AppConfig.altMode) {
            requestEcdhCert(null, false);
        } else {
            sendVerify(false, false);
        }
    }

    /**
     * Challenge-response request: a 20-byte encoded client id, an int 0, the account seed in 20
     * bytes, the 16 random bytes and an int key id, sent as packet type 13. needsLogin goes into
     * extra; clearSession picks a full TradeManager.clearSession over only marking the session
     * inactive and stopping the idle timer.
     */
    public final void sendVerify(boolean needsLogin, boolean clearSession) {
        // state 2 means a verify is out; a second call returns without resetting or sending
        // anything.
        if (state == 2) {
            return;
        }
        state = 2;
        if (clearSession) {
            TradeManager.clearSession();
        } else {
            TradeManager.sessionActive = false;
            IdleLogoutTask.stopRunning();
        }
        DataPacket.resetSession();
        NetworkManager.getInstance().cancelAll();
        // The reply check reads randomKey, so a new one is made only here, before each verify.
        randomKey = DataPacket.randomBytes(16);
        DataBuffer dbf = new DataBuffer();
        dbf.writeFixedBytes(DataPacket.toFixedBytes(TradeManager.encodeUser(String.valueOf(AppConfig.getClientId())), 20));
        dbf.writeInt(0);
        AccountInfo current = account;
        // Without an account the method stops after state, session and random key are reset, with
        // nothing sent.
        if (current == null) {
            return;
        }
        dbf.writeFixedBytes(DataPacket.toFixedBytes(current.seed, 20));
        dbf.writeFixedBytes(randomKey);
        int seedValue = DataPacket.randomId();
        // keyId starts at a fixed fallback and is replaced by the checksum of bytes generated from
        // a random seed; any exception keeps the fallback.
        int keyId = 2139062143;
        try {
            byte[] bytes = TradeConstants.generateBytes(seedValue);
            // Zero bytes are replaced before the checksum is taken
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    bytes[i] = 1;
                }
            }
            keyId = TradeConstants.checksum(bytes);
        } catch (Exception e) {
        }
        dbf.writeInt(keyId);
        DataPacket[] packets = {new DataPacket(13, dbf.toByteArray())};
        (verifyRequest = new ValidationRequest(packets)).setListener(this);
        verifyRequest.extra = needsLogin;
        NetworkManager.getInstance().send(verifyRequest);
        Functions.logDebug("", "");
    }

    public final String getStoredVersion() {
        // Reads the value storeVersion writes; the file name and key here must match the ones
        // there.
        return AppContext.getInstance().getActivity().getSharedPreferences("", 0).getString("", "");
    }

    /**
     * First ECDH step: the dialog callback is stored, then with no server public key one is
     * requested (packet type 174) unless a request is already out (state 3); with a key the
     * exchange starts at once.
     */
    public void requestEcdhCert(DialogCallback callback, boolean isSecondLogin) {
        this.dialogCallback = callback;
        if (TextUtils.isEmpty(KeyHolder.serverPublicKey)) {
            if (state != 3) {
                state = 3;
                RequestPacket reqPkt = new RequestPacket("");
                reqPkt.fields.put("", "");
                String deviceId = AppSettings2.getAppContext().getDeviceKey();
                reqPkt.fields.put("", deviceId);
                reqPkt.fields.put("", "");
                String clientId = String.valueOf(AppConfig.getClientId());
                reqPkt.fields.put("", clientId);
                DataPacket[] packets = {new DataPacket(174, reqPkt.toBytes())};
                boolean[] flags = {isSecondLogin};
                (authRequest = new ValidationRequest(packets)).setListener(this);
                // extra is set before sending here; the server key reply passes it on to
                // exchangeEcdhKey.
                authRequest.extra = flags;
                NetworkManager.getInstance().send(authRequest);
            }
            return;
        }
        exchangeEcdhKey(isSecondLogin);
    }

    /**
     * Second RSA step: encrypts DataPacket.secretKey with the server certificate's public key and
     * sends it with DataPacket.tradeKey, device key and session hash. Both keys are 16 random
     * characters made only when null and reused after that.
     */
    public void exchangeRsaKey(boolean isSecondLogin) {
        if (state == 4) {
            return;
        }
        state = 4;
        NetworkManager.getInstance().cancelAll();
        DataPacket.resetSession();
        PublicKey pubKey = X509cer.x509cer.getPublicKey();
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
        }
        try {
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, pubKey);
        } catch (InvalidKeyException e) {
        }
        if (DataPacket.tradeKey == null) {
            DataPacket.tradeKey = DataPacket.randomString(16, 0);
        }
        if (DataPacket.secretKey == null) {
            DataPacket.secretKey = DataPacket.randomString(16, 0);
        }
        try {
            DataPacket.encryptedKey = cipher.doFinal(DataPacket.secretKey.getBytes());
        } catch (IllegalBlockSizeException | BadPaddingException e) {
        }
        // The request goes out only when both keys exist and encryptedKey is not null; the Base64
        // text uses flag 0, DEFAULT.
        if (DataPacket.tradeKey != null && DataPacket.secretKey != null) {
            byte[] encryptedKey = DataPacket.encryptedKey;
            if (encryptedKey != null) {
                String keyData = Base64.encodeToString(encryptedKey, 0);
                RequestPacket reqPkt = new RequestPacket("");
                reqPkt.fields.put("", "");
                String deviceId = AppSettings2.getAppContext().getDeviceKey();
                reqPkt.fields.put("", deviceId);
                String sessionHash = TradeManager.getSessionHash();
                reqPkt.fields.put("", sessionHash);
                String tradeId = DataPacket.tradeKey;
                reqPkt.fields.put("", tradeId);
                reqPkt.fields.put("", "");
                reqPkt.fields.put("", keyData);
                DataPacket[] packets = {new DataPacket(0, reqPkt.toBytes())};
                boolean[] flags = {isSecondLogin};
                (keyRequest = new ValidationRequest(packets)).setListener(this);
                NetworkManager.getInstance().send(keyRequest);
                // extra is set after send, as in exchangeEcdhKey; the key reply reads extra[0].
                keyRequest.extra = flags;
            }
        }
    }

    /**
     * Replaces this login's rows in the local account table: deletes rows for TradeManager.dbName,
     * then for each reply row after the sub-accounts parses a name, an entry count and that many
     * code and label pairs, and inserts {dbName, saved url, name, joined codes, joined labels}.
     */
    public final void saveAccountTable(RequestPacket reply, int packetLength) {
        TradeDatabase db = TradeDatabase.getInstance();
        String selection = TradeManager.dbName;
        (db.database = db.getWritableDatabase()).delete("", "", new String[]{selection});
        db.database.close();
        String savedUrl = reply.getString(0, "");
        String[] values = {TradeManager.dbName, savedUrl, "", "", ""};
        int packetSize = reply.size();
        // packetLength is the sub-account count, so parsing starts at row packetLength + 1; e.g.
        // with 2 sub-accounts, row 3 is the first table row.
        for (int row = packetLength + 1; row < packetSize; row++) {
            String detail = reply.getString(row, "");
            int idx = detail.indexOf("");
            String name = detail.substring(0, idx);
            String rest = detail.substring(idx + 1);
            int countIdx = rest.indexOf("");
            int entryCount = FormatUtils.parseIntSafe(rest.substring(0, countIdx));
            String entries = rest.substring(countIdx + 1);
            String[] labelArray = new String[entryCount];
            String[] codeArray = new String[entryCount];
            // Each entry is cut at three markers: the code before the first, the label between
            // first and second with spaces and literals stripped, and the remaining entries after
            // the third.
            for (int i = 0; i < entryCount; i++) {
                int codeEnd = entries.indexOf("");
                int labelEnd = entries.indexOf("");
                int entryEnd = entries.indexOf("");
                labelArray[i] = "";
                codeArray[i] = "";
                String codePart = entries.substring(0, codeEnd);
                labelArray[i] = entries.substring(codeEnd + 1, labelEnd).trim().replaceAll("", "").replace("", "")
                        .replace(" ", "");
                codeArray[i] = codePart;
                entries = entries.substring(entryEnd + 1);
            }
            values[2] = name;
            StringBuilder labelsBuilder = new StringBuilder();
            StringBuilder codesBuilder = new StringBuilder();
            // Codes and labels are joined with a separator between items and none after the last;
            // e.g. three entries give two separators.
            for (int i = 0; i < entryCount; i++) {
                labelsBuilder.append(labelArray[i]);
                codesBuilder.append(codeArray[i]);
                if (i < entryCount - 1) {
                    labelsBuilder.append("");
                    codesBuilder.append("");
                }
            }
            values[3] = codesBuilder.toString();
            values[4] = labelsBuilder.toString();
            db.database = db.getWritableDatabase();
            // The row is inserted only when the table has at most five columns, the size of
            // values; otherwise the connection is just closed.
            if (5 >= db.columns.length) {
                ContentValues contentValues = new ContentValues();
                for (int i = 0; i < db.columns.length; i++) {
                    contentValues.put(db.columns[i], values[i]);
                }
                db.database.insert("", null, contentValues);
                db.close();
            } else {
                db.close();
            }
        }
    }

    public final void storeVersion(String value) {
        // commit writes synchronously, so the new version is stored before handleResponse goes on
        // to clearPendingData.
        SharedPreferences.Editor editor = AppContext.getInstance().getActivity().getSharedPreferences("", 0).edit();
        editor.putString("", value);
        editor.commit();
    }

    /**
     * First RSA step: the dialog callback is stored, then with no server certificate one is
     * requested (packet type 14, carrying device key, session hash and client id) unless a request
     * is already out (state 3); with a certificate the key exchange starts at once.
     */
    public void requestRsaCert(DialogCallback callback, boolean isSecondLogin) {
        this.dialogCallback = callback;
        if (X509cer.x509cer == null) {
            if (state != 3) {
                state = 3;
                RequestPacket reqPkt = new RequestPacket("");
                reqPkt.fields.put("", "");
                String deviceId = AppSettings2.getAppContext().getDeviceKey();
                reqPkt.fields.put("", deviceId);
                String sessionHash = TradeManager.getSessionHash();
                reqPkt.fields.put("", sessionHash);
                String clientId = String.valueOf(AppConfig.getClientId());
                reqPkt.fields.put("", clientId);
                DataPacket[] packets = {new DataPacket(14, reqPkt.toBytes())};
                boolean[] flags = {isSecondLogin};
                (certRequest = new ValidationRequest(packets)).setListener(this);
                // extra is set before sending; the certificate reply passes it to exchangeRsaKey.
                certRequest.extra = flags;
                NetworkManager.getInstance().send(certRequest);
            }
            return;
        }
        exchangeRsaKey(isSecondLogin);
    }

    /**
     * Told when a handshake resumes a session that is still logged in.
     */
    public interface LoginCallback {
        void onFinish();
    }

    /**
     * Outcome of a key handshake started by requestEcdhCert or requestRsaCert; each call clears
     * the reference, so only one of the two methods runs per handshake.
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * 交易登录回调
     */
    public interface LoginListener {
        /**
         * Gets the reason of a failed login; the manager then drops the listener, except in the
         * 8606 password case.
         */
        void onError(LoginErrorType loginErrorType);

        /**
         * Called when a handshake resumes a session that is still logged in, not after a full
         * login.
         */
        void onSuccess();

        /**
         * Called by onLoginSuccess when a full login completes.
         */
        void onReset();
    }

    /**
     * Reasons given to onError: ERROR for a general login failure, PASSWORDS_ERROR from the 8606
     * and 8677 text checks, D_ERROR from the verify step, GD_ACCOUNT_XF_ERROR for a sub-account
     * with a null second column, NET_EXCEPTION_ERROR and NET_TIMEOUT_ERROR from network failures
     * of the verify or login.
     */
    public enum LoginErrorType {
        ERROR,
        PASSWORDS_ERROR,
        D_ERROR,
        GD_ACCOUNT_XF_ERROR,
        NET_EXCEPTION_ERROR,
        NET_TIMEOUT_ERROR
    }
}
