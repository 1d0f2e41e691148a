/*
 * Watches the device angle for an activity held through a WeakReference and snaps the angle to 0,
 * 90, 180 or 270. When the snapped value changes, it clears the activity's requested orientation,
 * but only if system auto-rotate is on and locked is false.
 */
package app.ui.listeners;

import android.app.Activity;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class RotationListener extends OrientationEventListener {
    public WeakReference<Activity> activityRef;
    public int orientation = -1;
    public boolean locked;

    public RotationListener(Activity activity) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onOrientationChanged(int angle) {
        WeakReference<Activity> weakReference = activityRef;
        // Once the activity is collected or finishing, angle changes are ignored entirely.
        if (weakReference != null && weakReference.get() != null && !activityRef.get().isFinishing()) {
            int temp = orientation;
            if (angle == ORIENTATION_UNKNOWN) {
                // An unknown angle resets the stored value to -1, so the next known angle always
                // counts as a change.
                orientation = -1;
                return;
            }
            // Only angles near a right angle update orientation: 0–9 and 351–359 give 0, 81–99
            // give 90, 171–189 give 180, and 261–279 give 270. An angle such as 45 keeps the
            // previous value, so no change is seen.
            if (angle <= 350 && angle >= 10) {
                if (angle <= 80 || angle >= 100) {
                    if (angle <= 170 || angle >= 190) {
                        if (angle <= 260 || angle >= 280) {
                            // no op
                        } else {
                            orientation = 270;
                        }
                    } else {
                        orientation = 180;
                    }
                } else {
                    orientation = 90;
                }
            } else {
                orientation = 0;
            }
            try {
                // With auto-rotate off (setting value 0), nothing is requested. A missing setting
                // is ignored, and handling goes on.
                if (Settings.System.getInt(activityRef.get().getContentResolver(), "accelerometer_rotation") == 0) {
                    return;
                }
            } catch (Settings.SettingNotFoundException settingNotFoundException) {
                // ignore
            }
            if (locked) {
                return;
            }
            if (temp != orientation) {
                // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so the system chooses the orientation
                // again.
                activityRef.get().setRequestedOrientation(-1);
            }
        }
    }
}
