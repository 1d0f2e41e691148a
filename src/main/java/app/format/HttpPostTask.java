/*
 * Runnable that executes a prepared HttpPost on the given HttpClient and reports the outcome as
 * one string through StringCallback.
 */
package app.format;

import com.android.dazhihui.util.Functions;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public final class HttpPostTask implements Runnable {
    public final StringCallback callback;
    public final HttpClient client;
    public final HttpPost post;

    public HttpPostTask(HttpClient client, HttpPost post, StringCallback callback) {
        this.client = client;
        this.post = post;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpResponse response = this.client.execute(this.post);
            if (this.callback != null) {
                // Only status 200 delivers the entity body. Any other status, or any exception
                // including a failed body read, delivers an empty string after logging, and a null
                // callback receives nothing.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    this.callback.onResult(EntityUtils.toString(response.getEntity()));
                    return;
                }
                this.callback.onResult("");
            }
        } catch (Exception e) {
            Functions.log("HttpUtils", e.toString());
            if (this.callback != null) {
                this.callback.onResult("");
            }
        }
    }
}
