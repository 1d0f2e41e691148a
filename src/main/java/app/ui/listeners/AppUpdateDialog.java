/*
 * Shows an app update prompt and its download progress as a dialog fragment. Callers set the
 * public fields (texts, flags, callbacks) before show(), because onCreateView reads them once to
 * bind the views and pick a mode. With updateCallback set, the button starts an update. Otherwise
 * the texts describe a package that is already prepared, and the button keeps
 * ShareFileClickListener. While downloading, updateProgress swaps the button and hints for a
 * progress row, and onCancel and onDismiss share closeHandled so each close runs the callbacks,
 * plus a session reset for forced updates, only once.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import app.ads.DispatchManager;
import app.format.PreferenceStore;
import app.push.AppContext;
import app.request.NetworkManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppUpdateDialog extends androidx.fragment.app.DialogFragment {
    public LinearLayout hintLayout;
    public RelativeLayout progressLayout;
    public TextView updateContentText;
    public TextView versionText;

    public Button updateButton;
    public CheckBox updateCheckBox;
    public ImageView cancelButton;
    public ProgressBar progressBar;
    public TextView tipText;
    public TextView percentText;
    public TextView speedText;
    public TextView sizeText;
    public TextView questionText;

    public PreferenceStore prefs;
    /**
     * In update mode, true starts the download-size lookup unless the network check below rules it
     * out, and false hides the tip text; dismissDialog also rewrites it.
     */
    public boolean downloadReady;
    /**
     * Makes the dialog non-cancelable, hides the hint row, routes the cancel icon to
     * ServiceClickListener, and makes any close reset the session.
     */
    public boolean forceUpdate;
    /**
     * Like forceUpdate for cancelability and the hint row, but with no session reset and no change
     * to the cancel icon.
     */
    public boolean silent;

    public String versionInfo;
    public String updateContent;
    public String pendingPath = "";
    /**
     * Filled from DispatchManager just before DownloadSizeThread starts; it keeps its previous
     * value if that string does not parse as a URL.
     */
    public URL downloadUrl = null;
    public String apkName;

    /**
     * Non-null selects update mode in onCreateView, where the button gets ButtonClickListener;
     * null selects the prepared-package mode.
     */
    public OnCancelCallback updateCallback;
    public OnCancelCallback cancelCallback;
    public OnDismissCallback dismissCallback;
    /**
     * Set by onCancel so that the onDismiss following a cancel skips the callbacks; onDismiss
     * clears it again.
     */
    private boolean closeHandled;

    public interface OnCancelCallback {
        void onCancel();
    }

    public interface OnDismissCallback {
        void onDismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        // Closing a forced update without updating ends the session through DzhApplication.
        if (this.forceUpdate) {
            DzhApplication.instance.resetSession();
        }
        this.closeHandled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog content is set, which happens only
        // after this method returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = inflater.inflate(R.layout.update_dialog, null);
        this.prefs = PreferenceStore.getInstance(getActivity());
        this.progressBar = (ProgressBar) view.findViewById(R.id.Pb);
        this.updateCheckBox = (CheckBox) view.findViewById(R.id.cbUpdate);
        this.cancelButton = (ImageView) view.findViewById(R.id.btnCancel);
        this.updateButton = (Button) view.findViewById(R.id.btnUpdate);
        this.tipText = (TextView) view.findViewById(R.id.tvTip);
        this.sizeText = (TextView) view.findViewById(R.id.tvSize);
        this.speedText = (TextView) view.findViewById(R.id.tvSpeed);
        this.versionText = (TextView) view.findViewById(R.id.tvVersion);
        this.percentText = (TextView) view.findViewById(R.id.tvPercent);
        this.updateContentText = (TextView) view.findViewById(R.id.tvUpdateContent);
        this.hintLayout = (LinearLayout) view.findViewById(R.id.layHint);
        this.progressLayout = (RelativeLayout) view.findViewById(R.id.relPb);
        this.questionText = (TextView) view.findViewById(R.id.question_tv);
        this.questionText.setText(Html.fromHtml("升级碰到问题，<font color='#3572f1'>点击这里</font>"));

        this.questionText.setOnClickListener(new OpenUrlClickListener(this));
        this.cancelButton.setOnClickListener(v -> dismiss());
        // Default listener; update mode replaces it with ButtonClickListener further down.
        this.updateButton.setOnClickListener(new ShareFileClickListener(this));
        this.updateCheckBox.setOnCheckedChangeListener(new UpdateHintCheckListener(this));

        this.questionText.setGravity(Gravity.CENTER);

        if (!TextUtils.isEmpty(this.versionInfo)) {
            this.versionText.setText(this.versionInfo);
        }
        if (!TextUtils.isEmpty(this.updateContent)) {
            this.updateContentText.setText(this.updateContent);
        }
        if (this.updateCallback != null) {
            if (this.downloadReady) {
                // The size lookup is skipped only while the network is active and its mode is 1.
                if (!NetworkManager.getInstance().active || NetworkManager.getInstance().mode != 1) {
                    try {
                        this.downloadUrl = new URL(DispatchManager.getInstance().downloadUrl);
                    } catch (MalformedURLException e) {
                    }
                    new DownloadSizeThread(this).start();
                }
            } else {
                this.tipText.setVisibility(View.GONE);
            }
            this.updateButton.setOnClickListener(new ButtonClickListener(this));
            this.updateButton.setText("立即升级");
        } else {
            // The tip wording depends on the stored UPDATE_WIFI flag, read as false when it is
            // absent.
            if (prefs.getFlag("UPDATE_WIFI", false)) {
                this.tipText.setText("已在WI-FI下为您准备好新版的安装包");
            } else {
                this.tipText.setText("安装包已下载好，可直接升级覆盖");
            }
            this.updateButton.setText("现在安装");
        }

        // Forced and silent updates cannot be closed with back or an outside tap, and they lose
        // the hint row.
        if (this.forceUpdate || this.silent) {
            setCancelable(false);
            this.hintLayout.setVisibility(View.GONE);

            if (this.forceUpdate) {
                // The cancel icon stops dismissing and goes to ServiceClickListener instead.
                this.cancelButton.setOnClickListener(new ServiceClickListener(this));
            }
        }
        return view;
    }

    /**
     * This also runs after every cancel, so closeHandled keeps the callbacks and session reset
     * from running twice; it is cleared so the next close of this fragment is handled afresh.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.closeHandled) {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }

            if (this.forceUpdate) {
                DzhApplication.instance.resetSession();
            }
        }
        this.closeHandled = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the screen and height is wrap-content (-2); a 1080 px wide screen
            // gives 864 px.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8D), -2);
        }
    }

    public void show() {
        BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
        // Nothing is shown when there is no current activity or it is finishing.
        if ((activity != null) && (!activity.isFinishing())) {
            super.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Closes the dialog once the package is ready to install, with the ready and force flags
     * the dismissal should see (a forced update no longer ends the session once installing).
     */
    public void dismissDialog(boolean downloadReady, boolean forceUpdate) {
        this.downloadReady = downloadReady;
        this.forceUpdate = forceUpdate;
        // Does nothing unless the fragment is attached; allowing state loss lets it close even
        // after the activity has saved its state, and onDismiss then reads the flags just set.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * finished and total are bytes (total is -1 when unknown) and speed is KB per second; each
     * call swaps the button, hint and tip for the progress row.
     */
    public void updateProgress(int finished, int total, int speed) {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.updateButton.setVisibility(View.GONE);
        this.hintLayout.setVisibility(View.GONE);
        this.tipText.setVisibility(View.GONE);
        this.questionText.setGravity(Gravity.RIGHT);

        Float sum = Float.valueOf(finished + "");
        Float max = Float.valueOf(total + "");

        // Bytes become MB, falling back to KB below 1 MB: 5,242,880 shows 5MB, while 512,000 is
        // about 0.49 MB and so shows 500KB.
        float size = sum / 1024.0F;
        size = size / 1024.0F;
        String sizeType = "MB";
        if (size < 1.0F) {
            size = sum / 1024.0F;
            sizeType = "KB";
        }

        // 2048 shows 2MB/s; integer division makes 1536 show 1MB/s as well.
        if (speed < 1024) {
            this.speedText.setText(formatSize(speed) + "KB/s");
        } else {
            this.speedText.setText(formatSize(speed / 1024) + "MB/s");
        }
        // With an unknown total, only the downloaded amount is shown and the bar and percent keep
        // their old values.
        if (max.floatValue() == -1.0F) {
            this.sizeText.setText(formatSize(size) + sizeType + "/未知大小");
            return;
        }
        // 3,145,728 of 10,485,760 bytes gives 30.
        int percent = (int) (sum.floatValue() / max.floatValue() * 100.0F);
        this.progressBar.setProgress(percent);
        this.percentText.setText(percent + "%");

        this.sizeText.setText(formatSize(size) + sizeType + "/" + formatSize(max.floatValue() / 1024.0F / 1024.0F) + "MB");
    }

    /**
     * Formats to one decimal and drops a trailing .0: 2.0 gives 2, 12.34 gives 12.3, and 9.96
     * rounds to 10.0 and becomes 10.
     */
    public final String formatSize(float size) {
        DecimalFormat format = new DecimalFormat("0.0");
        String result = format.format(size);

        if (result.endsWith(".0"))
            result = result.replace(".0", "");

        return result;
    }
}
