package app.core.client.module.stock.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import app.format.HttpGetThread;
import app.format.PriceFormat;
import app.format.TextCallback;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * A detail page fetched as text: GETs the page its "url" extra names on an HttpGetThread, whose
 * answer comes back on handler (what 0 with the text, what 1 when the fetch failed).
 */
public class DetailScreen extends BaseActivity {
    public TextView contentView;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == 0) {
                contentView.setText((String) msg.obj);
            } else {
                PriceFormat.showToast(DetailScreen.this, getString(R.string.data_Loading_error));
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.detail_screen);
        contentView = (TextView) findViewById(R.id.detail_content);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            new HttpGetThread(url, new ResultHandler(this)).start();
        }
    }

    /** HttpGetThread's callback: it hands the answer to the screen's handler. */
    public static class ResultHandler implements TextCallback {
        public final DetailScreen screen;

        public ResultHandler(DetailScreen screen) {
            this.screen = screen;
        }
    }
}
