/*
 * Runs an image upload off the main thread by passing the first argument to the owner's
 * requestUpload. Back on the main thread it closes the owner's progress dialog, reads rs and
 * redirect from the JSON reply, passes both to the owner's listener if one is set, and shows a
 * success or failure toast.
 */
package app.format;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 图片上传任务
 */
public class ImageUploadTask extends AsyncTask<String, Integer, String> {
    public final ImageUploader owner;

    public ImageUploadTask(ImageUploader owner) {
        this.owner = owner;
    }

    @Override
    public String doInBackground(String... params) {
        // Only params[0] is read, so executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return owner.requestUpload(params[0]);
    }

    @Override
    public void onPostExecute(String result) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        String redirect = null;
        boolean rs = false;
        // Any exception while parsing is swallowed and rs stays false, so an unreadable reply
        // counts as a failure.
        try {
            JSONObject json = new JSONObject(result);
            redirect = json.optString("redirect", "");
            URLDecoder.decode("", "utf-8");
            rs = json.optBoolean("rs", false);
        } catch (Exception e) {
        }

        if(owner.listener != null){
            owner.listener.onUploadResult(rs, redirect);
        }

        if (rs) {
            Toast.makeText(owner.context, "图片上传成功!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, "图片上传失败!", Toast.LENGTH_SHORT).show();
        }
    }
}
