package com.android.melnero.ui.model.stock;

import android.os.AsyncTask;

import com.android.dazhihui.ui.model.stock.ProgressMultipartEntity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Posts a multipart body to the URL given to execute and tells its PostListener how it goes: the
 * start, the percentage sent, the server's answer (null when the post failed or was not answered
 * 200), or that it was aborted.
 */
public class HttpPostAsyncTask extends AsyncTask<String, Integer, String> {
    public final PostListener listener;
    public final ProgressMultipartEntity entity;
    public volatile HttpPost post;

    public interface PostListener {
        void onPreExecute();

        void onPostExecute(String result);

        void onProgressUpdate(int num);

        void onCancelled(String result);
    }

    public HttpPostAsyncTask(PostListener listener, ProgressMultipartEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected String doInBackground(String... urls) {
        final long total = entity.getContentLength();
        entity.setListener(new ProgressMultipartEntity.ProgressListener() {
            @Override
            public void transferred(long num) {
                if (total > 0) {
                    publishProgress((int) (num * 100 / total));
                }
            }
        });
        post = new HttpPost(urls[0]);
        post.setEntity(entity);
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() == 200 ? body : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onPostExecute(result);
    }

    @Override
    protected void onCancelled(String result) {
        listener.onCancelled(result);
    }

    /** Stops the upload where it is: the body stops being written and the request is dropped. */
    public void abort() {
        ProgressMultipartEntity.cancel();
        HttpPost running = post;
        if (running != null) {
            running.abort();
        }
        cancel(true);
    }
}
