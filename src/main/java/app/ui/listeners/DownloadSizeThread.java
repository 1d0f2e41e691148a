/*
 * Background thread that opens the update dialog's download URL, reads its content length, stores
 * the byte count in the update manager, and shows the size in megabytes in the dialog's tip text
 * on the UI thread.
 */
package app.ui.listeners;

import app.trade.args.CommonHelper;
import app.format.UpdateManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;

public class DownloadSizeThread extends Thread {
    public final AppUpdateDialog owner;

    public DownloadSizeThread(AppUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) owner.downloadUrl.openConnection();
            int totalSize = conn.getContentLength();
            UpdateManager.getInstance().totalSize = totalSize;
            // Bytes become megabytes at one decimal, rounded half up: 5,300,000 bytes gives 5.1;
            // an unknown length of -1 gives 0.0.
            BigDecimal sizeInMb = new BigDecimal(totalSize).divide(new BigDecimal(1048576), 1, BigDecimal.ROUND_HALF_UP);
            conn.disconnect();
            owner.pendingPath = sizeInMb.toString() + "M";
            // The tip text is left unchanged when the dialog has no activity or it is finishing.
            if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                owner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("当前为非wifi环境，升级将消耗"), owner.pendingPath, "流量！", owner.tipText);
                    }
                });
            }
        } catch (IOException e) {
        }
    }
}
