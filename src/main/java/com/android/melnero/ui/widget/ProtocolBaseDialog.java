/*
 * Agreement-confirmation dialog that lists clickable agreement titles, tracks which ones the user
 * has opened, and gates a checkbox and the confirm button on that state. addProtocols builds one
 * underlined TextView per entry, keyed by the same index in protocolViews, readStatus and the view
 * id, and sets the list as the inherited contentView. protocolClickListener marks an entry read
 * and opens its content in a browser, a web dialog, a full-screen activity or a message dialog.
 * initViews wires the checkbox so that, when requireAllRead holds and entries exist, it can be
 * ticked only once every entry is read. onButtonClick keeps the dialog open on confirm until the
 * box is ticked.
 */
package com.android.melnero.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;
import com.android.melnero.ui.screen.FullScreenDialogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.android.dazhihui.ui.widget.MyWebView;

public class ProtocolBaseDialog extends BaseDialog {
    /**
     * Index i holds the view whose id is i, and protocolClickListener relies on this to find the
     * clicked view.
     */
    public List<TextView> protocolViews = new ArrayList<TextView>();
    public TextView tipView;
    public TextView hintView;
    public ImageView checkImage;
    public String tipText;
    public String hintText;
    public boolean checked;
    public DialogListener cancelListener2;

    /**
     * Cleared by addProtocols. While it is true the checkbox can be ticked with no read check, and
     * the tip view keeps its layout visibility.
     */
    public boolean noProtocolList = true;// 是否没有协议文件
    public boolean requireAllRead = true;// 全部协议都要阅读才行
    public boolean openInWebView = false;// 用网页显示
    public boolean openInDialog = true;// 用窗口显示
    /**
     * Keys are entry indexes from addProtocols. A value turns true once that entry is clicked and
     * goes back to false only when addProtocols rebuilds the list.
     */
    public Map<Integer, Boolean> readStatus = new HashMap<Integer, Boolean>();// 记录协议阅读状态

    public LinearLayout checkLayout;// 选择框布局
    public boolean checkVisible = true;// 选择框是否可见
    public String checkMessage;// 勾选提示消息
    public String readMessage;// 顺序阅读提示消息
    // the same settings under the names the agreement screens set them by
    public boolean mustCheck = true, showCheckBox = true, checkRequired = true;
    public boolean mustCheckAll = true, showMessageView = true;
    public String checkHeader, protocolMessage, checkboxHint, checkboxNotChecked, toastHint;
    public View contentHtmlView;

    public View.OnClickListener protocolClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view id is the entry index set in addProtocols, so it indexes protocolViews and
            // readStatus directly.
            int num = v.getId();
            protocolViews.get(num).setTextColor(getResources().getColor(R.color.text_gray));
            readStatus.put(num, true);
            // These tags are unboxed directly, so they must be set, as addProtocols does for every
            // entry: fourth is the external-URL flag, third the link flag, second the content or
            // URL, and first the title.
            boolean outurl = (boolean) v.getTag(R.id.tag_fourth);
            boolean isLink = (boolean) v.getTag(R.id.tag_third);// true为超链接
            if (isLink) {
                // External links open the content as a URI through an ACTION_VIEW intent, and the
                // system picks the app that handles it.
                if (outurl) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(v.getTag(R.id.tag_second).toString());
                    intent.setData(url);
                    getActivity().startActivity(intent);
                } else {
                    if (openInWebView) {
                        String title = v.getTag(R.id.tag_first).toString();
                        String content = v.getTag(R.id.tag_second).toString();
                        BaseDialog baseDialog = new BaseDialog();
                        if (!TextUtils.isEmpty(content)) {
                            // Content beginning with http is loaded into a web view inside the
                            // dialog. Any other non-empty text becomes the dialog's plain content,
                            // and empty content leaves the dialog without a body.
                            if (content.startsWith("https") || content.startsWith("http")) {
                                LinearLayout mll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webview, null);
                                MyWebView webview = mll.findViewById(R.id.webview);
                                webview.loadUrl(content);
                                baseDialog.contentView = mll;
                            } else {
                                baseDialog.content = content;
                            }
                        }
                        baseDialog.setConfirmButton(getResources().getString(R.string.confirm), null);
                        if (cancelListener2 != null) {
                            baseDialog.setCancelButton(getResources().getString(R.string.cancel), cancelListener);
                        }
                        baseDialog.setCancelable(false);
                        baseDialog.showSafely(getActivity());
                    } else {
                        // Otherwise the URL goes to the full-screen activity with type "1". When
                        // the app code equals 8635, a GBK encoding value is passed as well.
                        Intent intent = new Intent(getActivity(),FullScreenDialogActivity.class);
                        Bundle bundle = CommonHelper.stringBundle("type","1");
                        bundle.putString("nexturl",v.getTag(R.id.tag_second).toString());
                        if (8635 == AppConfig.getAppCode()) {
                            bundle.putString("encode_type","GBK");
                        }
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }
            } else {
                // Non-link entries show their title and text in a message dialog, or in the
                // full-screen activity with type "0" when openInDialog is false.
                if (openInDialog) {
                    showMessage(v.getTag(R.id.tag_first).toString(),v.getTag(R.id.tag_second).toString());
                } else {
                    Intent intent = new Intent(getActivity(),FullScreenDialogActivity.class);
                    Bundle bundle = CommonHelper.stringBundle("type","0");
                    bundle.putString("title", v.getTag(R.id.tag_first).toString());
                    bundle.putString("content", v.getTag(R.id.tag_second).toString());
                    if (8635 == AppConfig.getAppCode()) {
                        bundle.putString("encode_type","GBK");
                    }
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    @Override
    public void applyAliases() {
        super.applyAliases();
        // The &= means the alias flags can only switch a setting off. checkVisible stays true only
        // if it and all three aliases are true, so showCheckBox set to false turns it off.
        checkVisible &= mustCheck && showCheckBox && checkRequired;
        requireAllRead &= mustCheckAll && showMessageView;
        // Each field is passed to first ahead of its alias fields, and the lines below follow the
        // same order.
        tipText = first(tipText, checkHeader, protocolMessage);
        hintText = first(hintText, checkboxHint);
        readMessage = first(readMessage, checkboxNotChecked);
        checkMessage = first(checkMessage, toastHint);
        contentView = first(contentView, contentHtmlView);
    }

    @Override
    public void initViews(View v) {
        checkLayout = v.findViewById(R.id.check_ll);
        checkImage = v.findViewById(R.id.imgCheck);
        hintView = v.findViewById(R.id.tvHint);
        tipView = v.findViewById(R.id.tvTip);
        // The tip is forced visible only when entries exist; otherwise the layout's own visibility
        // stands.
        if (!noProtocolList) {
            tipView.setVisibility(View.VISIBLE);
        }
        // An empty text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        }
        if (!TextUtils.isEmpty(tipText)) {
            tipView.setText(tipText);
        }
        if (checkVisible) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking is always allowed, and the read checks below apply only to ticking.
                if (checked) {
                    checked = false;
                    checkImage.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                } else {
                    if (ProtocolBaseDialog.this.requireAllRead) {// 阅读顺序(依次显示)
                        if (!noProtocolList) {
                            boolean allread = true;
                            // One unread entry is enough to refuse. With three entries where only
                            // 0 and 2 were opened, entry 1 is false, so a message is shown and the
                            // box stays unticked.
                            Iterator<Map.Entry<Integer, Boolean>> iter = readStatus.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, Boolean> entry = iter.next();
                                boolean val = entry.getValue();
                                if (!val) {
                                    allread = false;
                                    break;
                                }
                            }
                            if (allread) {
                                checked = true;
                                checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                            } else {
                                showMessage("提示",TextUtils.isEmpty(readMessage) ? "经检测您还未阅读完以上协议,请按顺序依次阅读" : readMessage);
                            }
                        } else {
                            checked = true;
                            checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                        }
                    } else {// 阅读顺序不需要依次读
                        checked = true;
                        checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                    }
                }
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        // If confirmListener is null, the confirm button just dismisses without checking the box.
        if (v.getId() == R.id.confirm) {
            if (confirmListener != null) {
                if (checkVisible && !checked) {
                    // suppressDismiss keeps this dialog open under the message, so the user can
                    // tick the box and confirm again.
                    suppressDismiss = true;
                    showMessage("提示", TextUtils.isEmpty(checkMessage) ? CommonHelper.newBuilder("阅读完以上协议,请打勾“").append(hintView.getText().toString()).append("”").toString() : checkMessage);
                } else {
                    confirmListener.onListener();
                }
            }
        } else if (v.getId() == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onListener();
            }
        }
        // The flag is cleared after each use, so the next click dismisses unless something sets it
        // again.
        if (suppressDismiss) {
            suppressDismiss = false;
        } else {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            double w = dm.widthPixels;
            // The width is 90% of the screen, so a 1080 px screen gives 972 px, and the height
            // wraps the content.
            window.setLayout((int) (w * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);// 设置自定义宽度
        }
    }

    /**
     * setCheckItems and addRequiredProtocols are other names for addProtocols; only
     * addRequiredProtocols passes its own outurl value.
     */
    public void setCheckItems(Context context, String[] titles, String[] contents, boolean[] links) {
        addProtocols(context, titles, contents, links);
    }

    public void addRequiredProtocols(Context context, String[] titles, String[] contents, boolean[] links, boolean outurl) {
        addProtocols(context, titles, contents, links, outurl);
    }

    public void addProtocols(Context context, String[] titles, String[] contents, boolean[] links) {
        addProtocols(context, titles, contents, links, false);
    }

    public void addProtocols(Context context, String[] titles, String[] contents, boolean[] links, boolean outurl) {
        // An empty title array, or title and content arrays of different lengths, leave everything
        // unchanged, including any list from an earlier call. links must have at least as many
        // entries as titles.
        if (titles.length > 0 && titles.length == contents.length) {
            noProtocolList = false;
            // A valid call replaces the previous list rather than adding to it.
            protocolViews.clear();
            readStatus.clear();
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < titles.length; i++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // The index doubles as the view id, which ties the view to protocolViews and
                // readStatus.
                tv.setId(i);
                tv.setTag(R.id.tag_first, titles[i]);
                tv.setTag(R.id.tag_second, contents[i]);
                tv.setTag(R.id.tag_third, links[i]);
                // The same outurl flag applies to every entry in this call.
                tv.setTag(R.id.tag_fourth, outurl);
                tv.setOnClickListener(protocolClickListener);
                tv.setTextColor(context.getResources().getColor(R.color.contract_color));
                tv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dip20),
                        context.getResources().getDimensionPixelOffset(R.dimen.dip10),
                        context.getResources().getDimensionPixelOffset(R.dimen.dip20),
                        context.getResources().getDimensionPixelOffset(R.dimen.dip10));
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv.getPaint().setAntiAlias(true);
                tv.setClickable(true);
                tv.setText(titles[i]);
                protocolViews.add(tv);
                ll.addView(tv);

                // Every new entry starts unread.
                readStatus.put(i, false);
            }
            // Replaces any previous content view with the new list.
            this.contentView = ll;
        }
    }

    @Override
    public void showMessage(String title, String content) {
        // Shows a separate dialog with a confirm button that has no listener; this dialog stays
        // where it is.
        BaseDialog dialog = new BaseDialog();
        dialog.title = title;
        dialog.showTitle = true;
        dialog.content = content;
        dialog.confirmText = "确认";
        dialog.showConfirm = true;
        dialog.confirmListener = null;
        if (cancelListener2 != null) {
            dialog.setCancelButton(getResources().getString(R.string.cancel), cancelListener);
        }
        dialog.showSafely(getActivity());
    }

    @Override
    public View createLayout(LayoutInflater inflater) {
        // A boolean resource chooses the layout, and initViews looks up check_ll, imgCheck, tvHint
        // and tvTip in whichever layout is returned.
        if (DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_FUTURE_PROTOCOL_UI_SHOW)){
            return inflater.inflate(R.layout.private_agreement_layout_future_ui, null);
        }else {
            return inflater.inflate(R.layout.basedialog_layout2, null);
        }
    }
}
