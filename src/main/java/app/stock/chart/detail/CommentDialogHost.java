/*
 * Shows a news page in a WebView under a button that opens a comment dialog. The dialog is built
 * once in onCreate and only shown from onCreateView's button, so it outlives view recreation.
 * Sending trims the text, rejects an empty comment, and posts the news id and text as a
 * MapRequest; handleResponse clears and closes the dialog on that request's answer, and
 * netException reports its failure.
 */
package app.stock.chart.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.format.AppConfig;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.ui.theme.BaseStockPage;

/**
 * A page of the news detail: the news at the arguments' "url", and the comment dialog that sends
 * a comment on the arguments' "newsId" to the news_comment_url setting.
 */
public class CommentDialogHost extends BaseStockPage {
    public WebView webView;
    public Dialog dialog;
    public EditText commentEdit;
    public MapRequest commentRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity, which onCreate has; the dialog is reused for every comment.
        dialog = new Dialog(getActivity());
        dialog.setTitle("评论");
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        commentEdit = new EditText(getActivity());
        content.addView(commentEdit);
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a comment of only spaces is treated as empty.
                sendComment(commentEdit.getText().toString().trim());
            }
        });
        content.addView(send);
        dialog.setContentView(content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button comment = new Button(getActivity());
        comment.setText("写评论");
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        root.addView(comment);
        webView = new WebView(getActivity());
        // Zero height with weight 1 lets the web view take all space left under the button.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Bundle args = getArguments();
        // Without a "url" argument the web view stays blank.
        if (args != null && args.getString("url") != null) {
            webView.loadUrl(args.getString("url"));
        }
        return root;
    }

    /** Sends a non-empty comment on this news. */
    public void sendComment(String text) {
        // An empty comment only shows a toast; no request is built.
        if (text.length() == 0) {
            showShortToast("请输入评论内容");
            return;
        }
        Bundle args = getArguments();
        commentRequest = new MapRequest();
        // The news_comment_url setting wins; otherwise the web host plus "/news/comment" is used.
        commentRequest.label = AppConfig.setting("news_comment_url", AppConfig.webHost() + "/news/comment");
        // A missing "newsId" argument sends an empty id rather than skipping the field.
        commentRequest.params.put("newsId", args != null && args.getString("newsId") != null ? args.getString("newsId") : "");
        commentRequest.params.put("content", text);
        // Registration routes this request's answer or failure to handleResponse and netException.
        registRequestListener(commentRequest);
        sendRequest(commentRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // The response body is not read: any binary answer to the current comment request is taken
        // as success.
        if (request != commentRequest || !(response instanceof BinaryResponse)) {
            return;
        }
        // Clearing the field before dismissing means the next opening starts empty.
        commentEdit.setText("");
        dialog.dismiss();
        showShortToast("评论成功");
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        super.netException(request, ex);
        // The dialog stays open with the typed text, so the comment can be sent again.
        if (request == commentRequest) {
            showShortToast("评论发送失败");
        }
    }
}
