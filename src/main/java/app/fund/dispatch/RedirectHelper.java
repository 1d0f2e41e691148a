/*
 * Turns a RedirectServiceData into an Intent or a Fragment. The replaceable static provider is
 * asked first, and built-in rules run when it returns null. The default provider returns null for
 * both, so only the fallbacks run until setProvider installs another.
 */
package app.fund.dispatch;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.screen.InitScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.Functions;

public class RedirectHelper {

    public static RedirectProvider provider = new RedirectProvider() {

        @Override
        public Intent createIntent(RedirectServiceData rsd) {
            return null;
        }

        @Override
        public Fragment createFragment(RedirectServiceData rsd) {
            return null;
        }

    };

    /**
     * A null argument keeps the current provider.
     */
    public static void setProvider(RedirectProvider p) {
        if (p != null) {
            provider = p;
        }
    }

    /**
     * Returns an empty Intent for null input and otherwise a non-null one. A null from the
     * provider is replaced by rsd's own intent, created on demand if needed; request codes other
     * than 1 and 2 leave that intent's target unchanged.
     */
    public static Intent getRedirectIntent(RedirectServiceData rsd) {
        Intent intent = new Intent();
        if (rsd == null) {
            return intent;
        }
        intent = provider.createIntent(rsd);
        if (intent == null) {// default: 1 opens the start screen, 2 the main screen
            switch (rsd.getRequestCode()) {
                case 1:
                    rsd.setTargetClass(InitScreen.class);
                    break;
                case 2:
                    rsd.setTargetClass(MainScreen.class);
                    break;
            }
            intent = rsd.getIntent();
        }
        return intent;
    }

    /** Starts the screen rsd names from rsd's context; nothing when no screen is named. */
    public static void dispatch(RedirectServiceData rsd) {
        Intent intent = getRedirectIntent(rsd);
        // An intent without a component is not started. getContext supplies the application object
        // when rsd holds no context.
        if (rsd != null && rsd.getContext() != null && intent.getComponent() != null) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(rsd.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            rsd.getContext().startActivity(intent);
        }
    }

    /**
     * Throws for null input. The provider's fragment wins. Otherwise a fragment already on rsd is
     * reused, or one is created from fragmentClass through its no-argument constructor and kept on
     * rsd, so later calls return the same instance. A failed creation is logged and gives null.
     */
    public static Fragment getRedirectFragment(RedirectServiceData rsd) {
        if (rsd == null) {
            throw new NullPointerException("RedirectServiceData can not be null");
        }
        Fragment fragment = provider.createFragment(rsd);
        if (fragment == null) {
            if (rsd.fragment == null) {
                Class<?> cls = rsd.fragmentClass;
                rsd.fragment = null;
                if (cls != null) {
                    Object instance = null;
                    try {
                        instance = cls.newInstance();
                    } catch (Exception e) {
                        Functions.logException(e);
                    }
                    if (instance != null) {
                        rsd.fragment = (Fragment) instance;
                    }
                }
            }
            fragment = rsd.fragment;
        }
        return fragment;
    }

    public interface RedirectProvider {
        public Intent createIntent(RedirectServiceData rsd);

        public Fragment createFragment(RedirectServiceData rsd);
    }
}
