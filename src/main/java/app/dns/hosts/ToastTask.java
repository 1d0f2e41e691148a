/*
 * Runnable that shows a short toast with the given message; RequestThrottle posts it to the main
 * handler so that it runs on the UI thread.
 */
package app.dns.hosts;

import android.content.Context;
import android.widget.Toast;

public
class ToastTask implements Runnable {public final Context context;public final String msg;
	public ToastTask(RequestThrottle requestThrottle, Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }
	public void run() {
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}
}
