/*
 * Keeps a static list of registered activities so that finishAll can close them all in one call. A
 * destroyed activity is taken off the list by an application lifecycle callback, which is
 * installed on the first registration. The other methods are small helpers for dimensions, scaled
 * bitmaps and dialogs.
 */
package com.melnero.gpad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The pad edition's open screens, so that leaving the trade side can close them all. */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean tracking;

    public static void registerActivity(Activity activity) {
        // Removing the activity first keeps each one in the list once, at the place of its latest
        // registration.
        activities.remove(activity);
        activities.add(activity);
        // The static flag lets the callback be registered only on the first call in the process.
        if (!tracking) {
            tracking = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Without this the list would keep destroyed activities and hand them to
                    // finishAll.
                    activities.remove(a);
                }
            });
        }
    }

    public static void finishAll() {
        // finish only asks for the close; the destroyed callbacks come later and find the list
        // already cleared.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /** A dimension of the resources in whole pixels. */
    public static int getDimensionSize(Context context, int id) {
        // Rounds to whole pixels, giving at least one pixel for any non-zero size.
        return context.getResources().getDimensionPixelSize(id);
    }

    /** The drawable as a bitmap of the given size. */
    public static Bitmap loadScaledBitmap(Resources resources, int id, int width, int height) {
        // Decodes the drawable at full size first and then scales it with filtering.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id), width, height, true);
    }

    /** A question with a confirm button and, when cancel is given, a cancel button; shown by the caller. */
    public static Dialog createDialog(Context context, String title, String message, String confirm, String cancel,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, confirmListener);
        // With a null cancel text the dialog has the confirm button only, and cancelListener goes
        // unused.
        if (cancel != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }
        return builder.create();
    }
}
