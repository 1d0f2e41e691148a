/*
 * Shows the startup agreement dialog and, once the user answers, records the answer and moves on
 * into the app. onCreate picks one of three paths. If the intent's isVersionUpdate extra is true,
 * it shows a notice whose confirm button gets the TIP_JSON stored from an earlier run. Otherwise
 * it reads TIP_JSON.txt from assets, stores it, and either builds the kjxy dialog from the
 * data.kjxy array or parses the JSON with Gson into three content fields for a two-button dialog.
 * saveAgreementAndEnter writes the answer, version and lb value to LocalDataStore, starts app
 * services and launches the main entry through RedirectHelper. The AppSettings2 singleton's
 * agreementPageShowing flag is set in onCreate and cleared in onDestroy.
 */
package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.ui.theme.AgreementAcceptListener;
import app.ui.theme.AgreementConfirmListener;
import app.core.base.ui.theme.AgreeListener;
import app.core.base.ui.theme.ReloadAgreementListener;
import app.core.base.ui.theme.RejectListener;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.format.PermissionRequester;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateAgreementActivity extends Activity implements PermissionRequester.PermissionCallback {
    /**
     * Filled by parseTipJson from the first entry of the matching list in the first TipJson
     * element; each stays null when its list is absent.
     */
    public TipJson.Content disclaimer;
    /**
     * Set on the first dialog parseTipJson shows, so later calls on the same instance only refresh
     * the three content fields.
     */
    public boolean dialogShown;
    public TipJson.Content privacyServiceAgreement;
    public TipJson.Content userAgreement;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.private_agreement_layout);
        Bundle extras = getIntent().getExtras();
        // Defaults to false when the intent carries no extras, so a plain launch takes the asset
        // path.
        boolean isVersionUpdate = false;
        if (extras != null) {
            isVersionUpdate = extras.getBoolean("isVersionUpdate", false);
        }
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        // Only the version-update branch uses this value; that branch never rereads the asset, so
        // ReloadAgreementListener receives the copy stored by an earlier run.
        String savedTipJson = preferenceStore.getString("TIP_JSON");
        if (isVersionUpdate) {
            BaseDialog dialog = new BaseDialog();
            dialog.title = "温馨提示";
            dialog.showTitle = true;
            dialog.message = "隐私政策内容有更新，请重新阅读并接受协议！";
            dialog.setConfirmButton(getResources().getString(R.string.confirm), new ReloadAgreementListener(this, savedTipJson));
            // Not cancelable, so the confirm button is the only way out of the notice.
            dialog.setCancelable(false);
            dialog.showSafely(this);
        } else {
            try {
                // The bundled asset overwrites the stored TIP_JSON before either dialog is built;
                // showReconfirmDialog later rereads this stored copy for broker 8601.
                String assetTipJson = Functions.readStream(getAssets().open("TIP_JSON.txt"));
                preferenceStore.putString2("TIP_JSON", assetTipJson);
                if (AppConfig.isKjxyAgreement()) {
                    showKjxyDialog(assetTipJson);
                } else {
                    parseTipJson(assetTipJson);
                }
            } catch (IOException e) {
                // On a read failure no dialog appears and only the bare layout is shown, though
                // the showing flag below is still set.
                Functions.logException(e);
            }
        }
        AppSettings2.getInstance().agreementPageShowing = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppSettings2.getInstance().agreementPageShowing = false;
    }

    /**
     * Only the first element of the parsed list is used, and only the first Content of each of its
     * three lists; a list that is present but empty makes get(0) throw IndexOutOfBoundsException.
     */
    public final void parseTipJson(String tipJson) {
        List<TipJson> list = (List) new Gson().fromJson(tipJson, new TypeToken<List<TipJson>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            if (list.get(0).getData().getYshy1() != null) {
                this.userAgreement = list.get(0).getData().getYshy1().get(0);
            }
            if (list.get(0).getData().getMzsm1() != null) {
                this.disclaimer = list.get(0).getData().getMzsm1().get(0);
            }
            if (list.get(0).getData().getYsfwxy() != null) {
                this.privacyServiceAgreement = list.get(0).getData().getYsfwxy().get(0);
            }
        }
        // Guards so the dialog is built at most once per activity instance.
        if (!this.dialogShown) {
            this.dialogShown = true;
            ProtocolBaseDialog protocolBaseDialog = new ProtocolBaseDialog();
            // Broker 8636 shows only the privacy-service name and text, so that list must be
            // present in the JSON; other brokers list the user agreement and the disclaimer as
            // protocols.
            if (AppConfig.getBrokerId() == 8636) {
                protocolBaseDialog.setTitle(this.privacyServiceAgreement.getFlag_id());
                protocolBaseDialog.message = this.privacyServiceAgreement.getInfo();
            } else {
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> contents = new ArrayList<>();
                // addContentItem skips a blank name and a blank info independently, so the two
                // lists can differ in length, e.g. two names but one content when the disclaimer
                // has no info; nameArray alone sizes the checked array.
                addContentItem(names, contents, this.userAgreement);
                addContentItem(names, contents, this.disclaimer);
                String[] nameArray = names.toArray(new String[names.size()]);
                // A fresh boolean array is all false, so no protocol starts checked.
                protocolBaseDialog.addProtocols(this, nameArray, contents.toArray(new String[contents.size()]), new boolean[nameArray.length]);
            }
            protocolBaseDialog.setCancelable(false);
            protocolBaseDialog.showMessageView = false;
            RejectListener rejectListener = new RejectListener(this);
            protocolBaseDialog.negativeText = "拒绝";
            protocolBaseDialog.showNegative = true;
            protocolBaseDialog.negativeListener = rejectListener;
            AgreeListener agreeListener = new AgreeListener(this);
            protocolBaseDialog.positiveText = "同意";
            protocolBaseDialog.showPositive = true;
            protocolBaseDialog.positiveListener = agreeListener;
            protocolBaseDialog.showSafely(this);
        }
    }

    /**
     * Walks data.kjxy of the first JSON element. The "tysm" entry gives title, info, lb
     * (forceRead) and config (version). The "tysm1" entry is kept only for the negative listener.
     * Every other entry becomes a protocol, with value as name, info as content and flag in the
     * index-aligned flags list. Each entry's rb goes into rbMap by flag.
     */
    public final void showKjxyDialog(String tipJson) {
        String title = "";
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> contents = new ArrayList<>();
        ArrayList<String> flags = new ArrayList<>();
        HashMap<String, String> rbMap = new HashMap<>();
        String tysmFlag = "";
        String tysmInfo = "";
        String forceRead = "";
        String version = "";
        String tysm1Flag = "";
        String tysm1Info = "";
        String tysm1Value = "";
        try {
            JSONArray jsonArray = new JSONArray(tipJson).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String value = jsonObject.optString("value");
                String flag = jsonObject.optString("flag");
                String info = jsonObject.optString("info");
                // A repeated flag overwrites the earlier rb, while each non-tysm entry still adds
                // its own name, content and flag.
                rbMap.put(flag, jsonObject.optString("rb"));
                if (flag.equals("tysm")) {
                    // the "tysm" entry carries the dialog's title, text and settings
                    title = value;
                    forceRead = jsonObject.optString("lb");
                    version = jsonObject.optString("config");
                    tysmInfo = info;
                    tysmFlag = flag;
                } else if (flag.equals("tysm1")) {
                    tysm1Flag = flag;
                    tysm1Info = info;
                    tysm1Value = value;
                } else {
                    names.add(value);
                    flags.add(flag);
                    value.length();
                    contents.add(info);
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the entries already collected; the dialog is still
            // built from them, with the empty-string defaults for anything not reached.
            Functions.logException(e);
        }
        // An absent or empty config becomes "0.00", so a non-empty version is always handed to the
        // listeners.
        if (TextUtils.isEmpty(version)) {
            version = "0.00";
        }
        ProtocolBaseDialog protocolBaseDialog = new ProtocolBaseDialog();
        protocolBaseDialog.mustCheck = true;
        protocolBaseDialog.setCancelable(false);
        // rb "1" on the tysm entry switches to URL mode: tysm info is loaded as a URL into a web
        // view, and no title or checkbox is shown. Any other rb, or no tysm entry at all, uses the
        // text layout.
        if (rbMap.get(tysmFlag) != null && rbMap.get(tysmFlag).equals("1")) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview, null);
            WebView webView = (MyWebView) linearLayout.findViewById(R.id.webview);
            // For broker 8635 the web view decodes pages as GBK.
            if (8635 == AppConfig.getBrokerId()) {
                webView.getSettings().setDefaultTextEncodingName("GBK");
            }
            webView.loadUrl(tysmInfo);
            protocolBaseDialog.contentHtmlView = linearLayout;
            protocolBaseDialog.showMessageView = false;
            protocolBaseDialog.showCheckBox = false;
        } else {
            protocolBaseDialog.title = title;
            protocolBaseDialog.showTitle = true;
            // Without protocol entries the tysm info is shown as a plain message, with the message
            // view and checkbox hidden.
            if (names.size() > 0) {
                protocolBaseDialog.protocolMessage = tysmInfo;
                String[] nameArray = names.toArray(new String[names.size()]);
                String[] contentArray = contents.toArray(new String[contents.size()]);
                boolean[] checked = new boolean[nameArray.length];
                for (int i = 0; i < checked.length; i++) {
                    // A protocol starts checked when its rb is present and not "0": rb "1" or "2"
                    // checks it, while rb "0" or no rb leaves it unchecked.
                    checked[i] = rbMap.get(flags.get(i)) != null && !rbMap.get(flags.get(i)).equals("0");
                }
                protocolBaseDialog.addRequiredProtocols(this, nameArray, contentArray, checked, true);
                // lb "0" hides both the message view and the checkbox, "10" shows only the
                // checkbox, and any other value, including an empty lb, shows both.
                if (forceRead.equals("0")) {
                    protocolBaseDialog.showMessageView = false;
                    protocolBaseDialog.showCheckBox = false;
                } else if (forceRead.equals("10")) {
                    protocolBaseDialog.showMessageView = false;
                    protocolBaseDialog.showCheckBox = true;
                } else {
                    protocolBaseDialog.showMessageView = true;
                    protocolBaseDialog.showCheckBox = true;
                }
            } else {
                protocolBaseDialog.message = tysmInfo;
                protocolBaseDialog.showMessageView = false;
                protocolBaseDialog.showCheckBox = false;
            }
        }
        String positiveText = "同意并继续";
        String negativeText;
        // Broker 8618 always uses the exit wording, and 8657 uses its own negative label and hides
        // the checkbox. For others, isExitOnDisagree chooses between the exit wording and the
        // plain labels, and only the plain case changes the positive label.
        if (AppConfig.getBrokerId() != 8618) {
            if (AppConfig.getBrokerId() == 8657) {
                protocolBaseDialog.showCheckBox = false;
                negativeText = "我不同意";
            } else if (!AppConfig.isExitOnDisagree()) {
                positiveText = "同意";
                negativeText = "不同意";
            } else {
                negativeText = "不同意并退出";
            }
        } else {
            negativeText = "不同意并退出";
        }
        // The negative listener receives the tysm1 fields with the collected lists, rbMap, lb and
        // version, which is enough to build a second dialog; the positive listener gets this
        // dialog plus version and lb.
        AgreementConfirmListener agreementConfirmListener = new AgreementConfirmListener(this, tysm1Value, tysm1Info, tysm1Flag, names, contents, flags, forceRead, rbMap, version);
        protocolBaseDialog.negativeText = negativeText;
        protocolBaseDialog.showNegative = true;
        protocolBaseDialog.negativeListener = agreementConfirmListener;
        AgreementAcceptListener agreementAcceptListener = new AgreementAcceptListener(this, protocolBaseDialog, version, forceRead);
        protocolBaseDialog.positiveText = positiveText;
        protocolBaseDialog.showPositive = true;
        protocolBaseDialog.positiveListener = agreementAcceptListener;
        protocolBaseDialog.showSafely(this);
    }

    /**
     * Static delegate to showKjxyDialog for callers that hold the activity.
     */
    public static void openKjxyDialog(PrivateAgreementActivity activity, String tipJson) {
        activity.showKjxyDialog(tipJson);
    }

    /**
     * nameList, contentList and flagList are the protocol names, contents and flags,
     * index-aligned. map holds rb values by flag, and the rb of flag decides URL mode as in
     * showKjxyDialog. Unlike there, any lb other than "0" shows both the message view and the
     * checkbox.
     */
    public static void showReconfirmDialog(PrivateAgreementActivity activity, String title, String content, String flag, List nameList, List contentList, List flagList, String forceRead, Map map, String version) {
        ProtocolBaseDialog protocolBaseDialog = new ProtocolBaseDialog();
        protocolBaseDialog.setCancelable(false);
        protocolBaseDialog.mustCheck = true;
        // Same URL-mode test as in showKjxyDialog, here keyed by the given flag.
        if (map.get(flag) != null && ((String) map.get(flag)).equals("1")) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_webview, null);
            WebView webView = (MyWebView) linearLayout.findViewById(R.id.webview);
            if (8635 == AppConfig.getBrokerId()) {
                webView.getSettings().setDefaultTextEncodingName("GBK");
            }
            webView.loadUrl(content);
            protocolBaseDialog.contentHtmlView = linearLayout;
            protocolBaseDialog.showMessageView = false;
            protocolBaseDialog.showCheckBox = false;
        } else {
            protocolBaseDialog.title = title;
            protocolBaseDialog.showTitle = true;
            if (nameList.size() > 0) {
                protocolBaseDialog.protocolMessage = content;
                String[] nameArray = (String[]) nameList.toArray(new String[nameList.size()]);
                String[] contentArray = (String[]) contentList.toArray(new String[contentList.size()]);
                boolean[] checked = new boolean[nameArray.length];
                for (int i = 0; i < checked.length; i++) {
                    checked[i] = map.get(flagList.get(i)) != null && !((String) map.get(flagList.get(i))).equals("0");
                }
                protocolBaseDialog.addRequiredProtocols(activity, nameArray, contentArray, checked, true);
                if (forceRead.equals("0")) {
                    protocolBaseDialog.showMessageView = false;
                    protocolBaseDialog.showCheckBox = false;
                } else {
                    protocolBaseDialog.showMessageView = true;
                    protocolBaseDialog.showCheckBox = true;
                }
                // Broker 8601 rewrites the checkbox, toast and not-read hints with agreement names
                // read from the stored TIP_JSON, not from nameList.
                if (AppConfig.getBrokerId() == 8601) {
                    String protocolNames = "";
                    String savedTipJson = PreferenceStore.getInstance(activity).getString("TIP_JSON");
                    String agreementNames;
                    // the "tysm" title is used alone when its rb is 1, otherwise the other protocol names
                    readNames:
                    {
                        // The labeled block picks the names placed in the hints. With tysm "A" at
                        // rb 0 and entries "B" and "C", the text becomes "《B》《C》". With tysm at rb
                        // 1 it is "《A》" alone. With tysm at rb 0 and no other entries, it falls
                        // back to "《A》".
                        try {
                            JSONArray jsonArray = new JSONArray(savedTipJson).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
                            agreementNames = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String value = jsonObject.optString("value");
                                String itemFlag = jsonObject.optString("flag");
                                jsonObject.optString("info");
                                int rb = jsonObject.optInt("rb", 0);
                                jsonObject.optInt("lb");
                                jsonObject.optString("config");
                                if (itemFlag.equals("tysm")) {
                                    agreementNames = "《" + value + "》";
                                    if (rb == 1) {
                                        // Leaving the block here skips the final assignment, so
                                        // only the tysm title remains, even when other names were
                                        // already collected.
                                        break readNames;
                                    }
                                } else if (!itemFlag.equals("tysm1")) {
                                    protocolNames = protocolNames + "《" + value + "》";
                                }
                            }
                            if (TextUtils.isEmpty(protocolNames)) {
                                protocolNames = agreementNames;
                            }
                        } catch (JSONException e) {
                        }
                        // Reached after the loop ends normally or after a JSONException; in the
                        // latter case protocolNames holds whatever was appended before the failure
                        // and may be empty.
                        agreementNames = protocolNames;
                    }
                    protocolBaseDialog.checkboxHint = "我已阅读并同意" + agreementNames + "中所有条款";
                    protocolBaseDialog.toastHint = "请勾选\"我已阅读并同意" + agreementNames + "中所有条款\"";
                    protocolBaseDialog.checkboxNotChecked = "经检测您还未阅读相关协议，请点击打开" + agreementNames + "完成阅读";
                }
            } else {
                protocolBaseDialog.message = content;
                protocolBaseDialog.showMessageView = false;
                protocolBaseDialog.showCheckBox = false;
            }
        }
        String positiveText;
        String negativeText;
        // Unlike showKjxyDialog, the labels here depend only on isExitOnDisagree, with no broker
        // cases.
        if (AppConfig.isExitOnDisagree()) {
            positiveText = "同意并继续";
            negativeText = "不同意并退出";
        } else {
            positiveText = "同意";
            negativeText = "不同意";
        }
        // Declining either exits the app and finishes this activity, or saves with agreed=false
        // and still enters the app.
        BaseDialog.ButtonListener negativeListener = () -> {
            if (AppConfig.isExitOnDisagree()) {
                DzhApplication.instance.exitApp();
                activity.finish();
            } else {
                activity.saveAgreementAndEnter(version, false, forceRead);
            }
        };
        protocolBaseDialog.negativeText = negativeText;
        protocolBaseDialog.showNegative = true;
        protocolBaseDialog.negativeListener = negativeListener;
        // Accepting saves with agreed=true using the same version and lb passed in.
        BaseDialog.ButtonListener positiveListener = () -> activity.saveAgreementAndEnter(version, true, forceRead);
        protocolBaseDialog.positiveText = positiveText;
        protocolBaseDialog.showPositive = true;
        protocolBaseDialog.positiveListener = positiveListener;
        protocolBaseDialog.cancelColor = activity.getResources().getColor(R.color.dialog_gray);
        protocolBaseDialog.showSafely(activity);
    }

    public static void saveAgreement(PrivateAgreementActivity activity, String version, boolean agreed, String forceRead) {
        activity.saveAgreementAndEnter(version, agreed, forceRead);
    }

    /**
     * Stores the agreed flag, then replaces YSXY_VERSION by deleting and saving it, records lb as
     * YSXY_FORCE_READ, and closes the store's cursor and database. It then starts app services and
     * leaves through enterMainApp, which finishes this activity.
     */
    public final void saveAgreementAndEnter(String version, boolean agreed, String forceRead) {
        LocalDataStore.getInstance().setAgreed(agreed);
        LocalDataStore localDataStore = LocalDataStore.getInstance();
        localDataStore.deleteData("YSXY_VERSION");
        localDataStore.saveString("YSXY_VERSION", version);
        localDataStore.saveString("YSXY_FORCE_READ", forceRead);
        localDataStore.closeCursorAndDatabase();
        DzhApplication.instance.initAppServices();
        enterMainApp();
    }

    /**
     * Adds a Content's name and info to the lists only when each is non-empty, so a null Content
     * adds nothing.
     */
    public final void addContentItem(ArrayList<String> names, ArrayList<String> contents, TipJson.Content content) {
        if (content != null) {
            if (!TextUtils.isEmpty(content.getFlag_id())) {
                names.add(content.getFlag_id());
            }
            if (!TextUtils.isEmpty(content.getInfo())) {
                contents.add(content.getInfo());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        throw null;
    }

    @Override
    public void onGranted(boolean granted, int deniedSize) {
        // Both arguments are ignored, and the app continues exactly as after saving an agreement.
        DzhApplication.instance.initAppServices();
        enterMainApp();
    }

    @Override
    public void onDenied(List<String> deniedList) {
        throw null;
    }

    /**
     * Reuses the launching intent, or a new one when it is null, marks it MAIN/LAUNCHER and starts
     * the intent RedirectHelper builds from it.
     */
    public final void enterMainApp() {
        RedirectHelper.getRedirectIntent(new RedirectServiceData(null, null, null, 0, 5029));
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        startActivity(RedirectHelper.getRedirectIntent(new RedirectServiceData(this, intent, 1)));
        // Finishing after startActivity takes this page off the back stack, so back does not
        // return to the agreement.
        finish();
    }

}
