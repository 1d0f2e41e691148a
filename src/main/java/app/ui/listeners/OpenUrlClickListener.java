/*
 * Click handler for the update dialog that opens the download URL held by DispatchManager through
 * an ACTION_VIEW intent.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.DispatchManager;

public class OpenUrlClickListener implements View.OnClickListener {
    public final AppUpdateDialog host;
    
    public OpenUrlClickListener(AppUpdateDialog host) {
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        String url = DispatchManager.getInstance().downloadUrl;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app handles the intent,
        // and nothing here catches it.
        this.host.startActivity(intent);
    }
}
