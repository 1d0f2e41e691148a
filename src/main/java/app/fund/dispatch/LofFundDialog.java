/*
 * Shows a confirmation dialog that lists a fund's protocol documents, and it lets the caller's
 * listener run only after every document has been opened and the agreement box ticked. The list
 * comes from a JSON config in preferences. A per-channel list is preferred over a shared one, with
 * one built-in entry as the fallback. The list is kept in detailsArray across showDialog calls,
 * while the read flags in protocolChecked are cleared on each call. Tapping an item opens it in a
 * PDF screen or a full-screen web dialog, and that marks its index read: at once for the PDF
 * screen, or on the web dialog's confirm. getDetailUrl resolves a single detail link separately,
 * with its own cache.
 */
package app.fund.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.PreferenceStore;
import app.format.PriceFormat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.LOFFundDetails;
import com.android.dazhihui.ui.screen.stock.PDFActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LofFundDialog implements View.OnClickListener {
  public LinearLayout protocolLayout;
  public ImageView checkImage;
  public Activity activity;
  public boolean agreed;
  /**
   * Holds one flag per entry of detailsArray at the same index. A flag is set true when that
   * document is opened, and all flags must be true before the box can be ticked.
   */
  public boolean[] protocolChecked;
  public BaseDialog dialog;
  public String fundCode;
  /**
   * Once this is non-empty, every later showDialog and getDetails call on this instance reuses it
   * instead of reading the config again.
   */
  public LOFFundDetails[] detailsArray;
  /**
   * Filled on the first getDetailUrl call and reused afterwards.
   */
  public LOFFundDetails cachedDetail;
  /**
   * Its title fills the confirmation sentence; it is picked once per instance.
   */
  public LOFFundDetails fundDetail;
  /**
   * Each row carries its LOFFundDetails as the plain tag and its list index under the llProtocol
   * key, both set in showDialog. The index is the slot in protocolChecked that gets marked read.
   */
  public View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      LOFFundDetails details = (LOFFundDetails) v.getTag();
      int position = (int) v.getTag(R.id.llProtocol);
      showProtocolDialog(details.getTitle(), buildUrl(details, fundCode), position, (TextView) v);
    }
  };
  public TextView tvClientInfo;
  public TextView tvConfirm;

  public LofFundDialog(Activity activity) {
    this.activity = activity;
  }

  /**
   * Inflates a fresh view on every call, so the rows added below go into a new, empty layout.
   * riskLevel and fundCode are formatted into the client text together with the stored client name
   * and account.
   */
  public void showDialog(String riskLevel, String fundCode, BaseDialog.DialogListener listener) {
    this.fundCode = fundCode;
    View view = LayoutInflater.from(activity).inflate(R.layout.lof_fund_details_layout, null);
    tvClientInfo = (TextView) view.findViewById(R.id.tvClientInfo);
    tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
    protocolLayout = (LinearLayout) view.findViewById(R.id.llProtocol);
    checkImage = (ImageView) view.findViewById(R.id.ivCheck);
    checkImage.setOnClickListener(this);

    dialog = new BaseDialog();
    dialog.setTitle("基金产品资料概要确认");
    dialog.setContentView(view);
    dialog.setHasCancelButton("取消", () -> dialog.dismiss());

    tvClientInfo.setText(String.format(activity.getResources().getString(R.string.lof_client_details),
        TradeConstants.clientName, TradeConstants.clientAccount, riskLevel, fundCode));
    checkImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
    // The list is loaded once per instance. Later calls only clear the read flags, so every
    // document must be opened again each time the dialog is shown. getDetails never returns an
    // empty array, so protocolChecked has at least one slot.
    if (detailsArray == null || detailsArray.length == 0) {
      detailsArray = getDetails();
      protocolChecked = new boolean[detailsArray.length];
    } else {
      Arrays.fill(protocolChecked, false);
    }
    // The first entry flagged "jjxq", or the default entry when none is, is kept for every later
    // call, and its title fills the confirmation sentence.
    if (fundDetail == null) {
      if (detailsArray == null) {
        detailsArray = getDetails();
      }
      for (LOFFundDetails details : detailsArray) {
        if ("jjxq".equals(details.getFlagId())) {
          fundDetail = details;
          break;
        }
      }
      if (fundDetail == null) {
        fundDetail = defaultDetails()[0];
      }
    }
    tvConfirm.setText(String.format(activity.getResources().getString(R.string.lof_details_confirm),
        fundDetail.getTitle()));
    // Row i is tagged with index i, which matches protocolChecked[i].
    for (int i = 0; i < detailsArray.length; i++) {
      LOFFundDetails details = detailsArray[i];
      TextView textView = new TextView(activity);
      textView.setText(details.getTitle());
      textView.setTextColor(activity.getResources().getColor(R.color.approriateness_blue));
      textView.setTag(details);
      textView.setTag(R.id.llProtocol, i);
      textView.setOnClickListener(itemClickListener);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, 5, 0, 0);
      protocolLayout.addView(textView, params);
    }
    // The tick starts cleared on every show, matching the unchecked image set above.
    agreed = false;
    dialog.setHasConfirmButton("确认", new BaseDialog.DialogListener() {
      @Override
      public void onListener() {
        // Only when the box is ticked does the caller's listener run and the dialog close.
        // Otherwise suppressDismiss is set and a toast asks the user to read and tick.
        if (agreed) {
          if (listener != null) {
            listener.onListener();
          }
          dialog.dismiss();
        } else {
          dialog.suppressDismiss = true;
          PriceFormat.showToast(activity, "请先阅读协议并打钩。");
        }
      }
    });
    dialog.showSafely(activity);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.ivCheck) {
      // Ticking needs every read flag true; with three documents of which only two were opened,
      // the tick is refused with a toast. Unticking is allowed at any time.
      if (!agreed) {
        // Every protocol must have been opened before the box can be ticked
        boolean checked = true;
        for (boolean readChecked : protocolChecked) {
          if (!readChecked) {
            checked = false;
            break;
          }
        }
        if (!checked) {
          dialog.suppressDismiss = true;
          PriceFormat.showToast(activity, "请先阅读协议并确认。");
          return;
        }
        checkImage.setImageDrawable(activity.getResources()
            .getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
      } else {
        checkImage.setImageDrawable(
            activity.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
      }
      agreed = !agreed;
    }
  }

  /**
   * The single fallback entry is flagged "jjxq" with iscode "1", so buildUrl appends the fund code
   * to its info link. A new object and array are built on each call.
   */
  public final LOFFundDetails[] defaultDetails() {
    LOFFundDetails fundDetails = new LOFFundDetails();
    fundDetails.setFlagId("jjxq");
    fundDetails.setTitle("《基金产品详情》");
    fundDetails.setIsCode("1");
    fundDetails.setInfo("http://jjxq.fund.example:8411/Fund_web/pages/fund/detail.html?NOBACK=y&fundcode=");
    return new LOFFundDetails[]{fundDetails};
  }

  /**
   * position indexes protocolChecked, and tvStr is the tapped row, which is greyed once the
   * document counts as read.
   */
  private void showProtocolDialog(String title, String url, final int position, final TextView tvStr) {
    // Only links under one fixed PDF path, and only for one fixed channel id, open in PDFActivity.
    // Those count as read as soon as the screen is launched.
    if (url.contains("wencai.ths8.com/fundNotice/pdf") && AppConfig.getChannelId() == 8662) {
      Intent intent = new Intent();
      intent.putExtra("PDF_URL", url);
      intent.setClass(activity, PDFActivity.class);
      activity.startActivity(intent);
      protocolChecked[position] = true;
      tvStr.setTextColor(activity.getResources().getColor(R.color.white_gray));
    } else {
      // Every other link loads in a full-screen web dialog with setCancelable(false).
      // ProtocolCheckListener marks the item read only when its confirm button is pressed.
      WebView webView = new MyWebView(activity);
      webView.loadUrl(url);
      BaseDialog webDialog = new BaseDialog();
      webDialog.setTitleText(Functions.formatTitle(title));
      webDialog.contentWebView = webView;
      webDialog.setCancelable(false);
      webDialog.fullScreen = true;
      BaseDialog.DialogListener listener = new ProtocolCheckListener(this, webDialog, position, tvStr);
      webDialog.setHasConfirmButton("确认", listener);
      webDialog.showSafely(activity);
    }
  }

  /**
   * With iscode "1", the fund code and "&NOBACK=y" are appended to info, so info "x?fundcode="
   * with code "000001" gives "x?fundcode=000001&NOBACK=y". Any other value, null included, returns
   * info unchanged.
   */
  public final String buildUrl(LOFFundDetails details, String fundCode) {
    return "1".equals(details.getIsCode())
        ? details.getInfo() + fundCode + "&NOBACK=y"
        : details.getInfo();
  }

  /**
   * Looks only at the shared "jjxqdzh" list, never the per-channel one, and caches the first entry
   * flagged "jjxq". An empty config, a parse error or no flagged entry caches the built-in default
   * instead, so every path leaves cachedDetail set and the config is read at most once per
   * instance.
   */
  public String getDetailUrl(String fundCode) {
    if (cachedDetail != null) {
      return buildUrl(cachedDetail, fundCode);
    }
    String config = PreferenceStore.getInstance(DzhApplication.instance).getString("SANBAN_CYB");
    if (!TextUtils.isEmpty(config)) {
      List<LOFFundDetails> details;
      try {
        details = parseDetails(new JSONArray(config).getJSONObject(0).getJSONObject("data")
            .getJSONArray("jjxqdzh"), null);
      } catch (JSONException e) {
        return buildUrl(cachedDetail = defaultDetails()[0], fundCode);
      }
      for (LOFFundDetails detailsItem : details) {
        if ("jjxq".equals(detailsItem.getFlagId())) {
          cachedDetail = detailsItem;
          return buildUrl(detailsItem, fundCode);
        }
      }
    }
    return buildUrl(cachedDetail = defaultDetails()[0], fundCode);
  }

  /**
   * Returns the stored list when it is non-empty. Otherwise it parses the config without storing
   * the result, since showDialog assigns it. The returned array is never empty.
   */
  public LOFFundDetails[] getDetails() {
    if (detailsArray != null && detailsArray.length > 0) {
      return detailsArray;
    }
    String config = PreferenceStore.getInstance(DzhApplication.instance).getString("SANBAN_CYB");
    if (!TextUtils.isEmpty(config)) {
      try {
        // The config is a JSON array whose first object holds a "data" object containing the
        // lists.
        JSONObject data = new JSONArray(config).getJSONObject(0).getJSONObject("data");
        // optJSONArray returns null when the key is absent. A config with no list for this
        // channel therefore falls back to the shared list.
        JSONArray channelArray = data.optJSONArray("jjxq" + AppConfig.getChannelId());
        // The shared list is parsed even when a channel list exists, so a missing or malformed
        // "jjxqdzh" sends the whole config to the default entry.
        List<LOFFundDetails> sharedList = parseDetails(data.getJSONArray("jjxqdzh"), null);
        // The channel's own list wins; the shared list is the fallback
        if (channelArray != null && channelArray.length() != 0) {
          // Passing sharedList puts its first entry at the head of the channel list when the
          // channel list has no "jjxq" entry.
          List<LOFFundDetails> channelList = parseDetails(channelArray, sharedList);
          if (channelList.size() > 0) {
            return channelList.toArray(new LOFFundDetails[channelList.size()]);
          }
        }
        if (sharedList.size() > 0) {
          return sharedList.toArray(new LOFFundDetails[sharedList.size()]);
        }
      } catch (JSONException e) {
        return defaultDetails();
      }
    }
    return defaultDetails();
  }

  /**
   * Copies each object's flag_id, title, iscode and info in order, and getString throws on a
   * missing field, which fails the whole parse. When no parsed entry is flagged "jjxq", the first
   * element of lofFundDetails is inserted at index 0 whatever its flag. For example, channel [A]
   * with shared [S1, S2] gives [S1, A].
   */
  public final List<LOFFundDetails> parseDetails(JSONArray jsonArray, List<LOFFundDetails> lofFundDetails)
      throws JSONException {
    List<LOFFundDetails> details = new ArrayList<>();
    boolean found = false;
    for (int i = 0; i < jsonArray.length(); i++) {
      LOFFundDetails fundDetails = new LOFFundDetails();
      JSONObject object = jsonArray.getJSONObject(i);
      String flagId = object.getString("flag_id");
      if ("jjxq".equals(flagId)) {
        found = true;
      }
      fundDetails.setFlagId(flagId);
      fundDetails.setTitle(object.getString("title"));
      fundDetails.setIsCode(object.getString("iscode"));
      fundDetails.setInfo(object.getString("info"));
      details.add(fundDetails);
    }
    if (!found && lofFundDetails != null && lofFundDetails.size() > 0) {
      details.add(0, lofFundDetails.get(0));
    }
    return details;
  }
}
