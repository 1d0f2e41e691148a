package com.android.dazhihui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in its host the way Android starts it (not a test: the normal run skips it):
 * <pre>mvn -B test -Dtest=StartApp [-Dscreen=&lt;Activity class&gt; | -Dstock=&lt;code&gt;] [-Dextras=a=1,b=x]</pre>
 * Without -Dscreen it starts the launcher (MAIN/LAUNCHER). Like {@code am start} it puts the
 * extras on the intent (whole numbers within int range as int, true/false as boolean, the rest as text), follows
 * every screen the started one starts, prints what the last one shows, view by view, and saves
 * it as target/&lt;screen&gt;.png where the native graphics draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("app.config.web_host") == null) app.format.AppConfig.set("web_host", servers.WebServer.address(servers.WebServer.start(0)));
        if (System.getProperty("app.config.trade_port") == null) app.format.AppConfig.set("trade_port", String.valueOf(servers.TradeServer.start().port()));
        if (System.getProperty("app.config.quote_hosts") == null) app.format.AppConfig.set("quote_hosts", "127.0.0.1:" + servers.QuoteServer.start().port);
        String stock = System.getProperty("stock", "");
        if (!stock.isEmpty()) { // the stock chart on that code, as a list row opens it
            app.format.StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new com.android.dazhihui.ui.model.stock.StockVo("", stock, 1, false), null);
        }
        Activity activity = start(stock.isEmpty() ? System.getProperty("screen", "") : null, System.getProperty("extras", ""));
        for (int i = 0; i < 20; i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idle(); // the servers' replies
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        screenshot(activity);
    }

    /**
     * Starts the screen (the launcher when empty, the screen the app last started when null) and
     * the ones it starts; returns the last one.
     */
    public static Activity start(String screen, String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = screen == null ? shadowOf(app).getNextStartedActivity() : screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(screen));
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = null;
        while (intent != null) {
            System.out.println("-> " + intent);
            if (intent.getComponent() == null) {
                // an implicit intent: the app's own screen that answers it, else another app's
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    break;
                }
                intent.setClassName(app, info.activityInfo.name);
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    public static void putExtra(Intent intent, String key, String value) {
        if (value.matches("-?\\d{1,10}") && Long.parseLong(value) == (int) Long.parseLong(value)) { // above int range: text
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    /**
     * One line per shown view that has text (a TextView's text), indented by depth.
     */
    public static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID || (view.getId() >>> 24) == 0 ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    public static void screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        File file = new File("target", activity.getClass().getSimpleName() + ".png");
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            // the legacy graphics draw nothing: the texts above are what the screen shows
        }
    }
}
