/*
 * Drives an activity's requested orientation from the accelerometer while the system auto-rotate
 * setting is on. Each sensor reading becomes an angle in degrees, or -1 when the device lies flat,
 * posted as a message to the handler. The handler maps angle ranges to portrait, landscape or
 * reverse landscape and calls setRequestedOrientation only when the choice changes. A
 * ContentObserver on the auto-rotate setting registers or unregisters the sensor listener when the
 * setting changes. One shared instance comes from getInstance; enable(activity) must set the
 * activity before the observer fires, and disable unregisters both.
 */
package app.format;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

public class OrientationSensorHelper {
    /**
     * Created lazily by getInstance; the first context passed builds it, and later contexts are
     * ignored.
     */
    public static OrientationSensorHelper instance;
    public Activity activity;
    public OrientationSensorListener sensorListener;
    public Sensor accelerometer;
    public RotationSettingObserver rotationObserver;
    public SensorManager sensorManager;
    public ContentResolver resolver;
    /**
     * Last requested orientation, compared before each change so the activity is asked again only
     * when the range changes; it starts from the configuration's orientation.
     */
    public int orientation;
    /**
     * Message code that the sensor listener posts and the handler checks.
     */
    public int messageWhat = 1000;
    public Handler handler = new Handler() {

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg.what == OrientationSensorHelper.this.messageWhat) {
                // arg1 is the angle from onSensorChanged. The ranges are open, so exactly 0, 45,
                // 135, 225 and 315, and the flat value -1, change nothing.
                if (msg.arg1 > 45 && msg.arg1 < 135) {
                    if (OrientationSensorHelper.this.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        OrientationSensorHelper.this.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        OrientationSensorHelper.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else if (msg.arg1 > 135 && msg.arg1 < 225) {
                    // upside down: keep the current orientation
                } else {
                    if (msg.arg1 > 225 && msg.arg1 < 315) {
                        if (OrientationSensorHelper.this.orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            OrientationSensorHelper.this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            OrientationSensorHelper.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else if (((msg.arg1 > 315 && msg.arg1 < 360) || (msg.arg1 > 0 && msg.arg1 < 45)) && OrientationSensorHelper.this.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        OrientationSensorHelper.this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        OrientationSensorHelper.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    };

    public OrientationSensorHelper(Context context) {
        // The sensor listener and observer are built here, but the sensor is registered only by
        // enable or by the observer.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorListener = new OrientationSensorListener(this.handler);
        this.resolver = context.getContentResolver();
        this.rotationObserver = new RotationSettingObserver(this.handler);
        this.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this.rotationObserver);
        this.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this.rotationObserver);
        this.orientation = context.getResources().getConfiguration().orientation;
    }

    public static OrientationSensorHelper getInstance(Context context) {
        if (instance == null) {
            // Double-checked creation under the class lock, so concurrent first calls don't both
            // construct an instance.
            synchronized (OrientationSensorHelper.class) {
                if (instance == null) {
                    instance = new OrientationSensorHelper(context);
                }
            }
        }
        return instance;
    }

    public class RotationSettingObserver extends ContentObserver {
        public RotationSettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Reads the setting through the activity, so activity must already have been set by
            // enable; a value of 1 means auto-rotate is on.
            if (OrientationSensorHelper.this.getAutoRotateSetting(OrientationSensorHelper.this.activity) == 1) {
                OrientationSensorHelper.this.sensorManager.registerListener(OrientationSensorHelper.this.sensorListener, OrientationSensorHelper.this.accelerometer, SensorManager.SENSOR_DELAY_UI);
            } else {
                OrientationSensorHelper.this.sensorManager.unregisterListener(OrientationSensorHelper.this.sensorListener);
            }
        }
    }

    public class OrientationSensorListener implements SensorEventListener {
        public Handler handler;

        public OrientationSensorListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Values are negated before use. With x reading 9.8 and y and z at 0, atan2(0, -9.8)
            // is 180 degrees, so the angle is 90 - 180 = -90, normalized to 270, which the handler
            // maps to landscape.
            float tempX = -event.values[0];
            float tempY = -event.values[1];
            float tempZ = -event.values[2];
            int orientation = -1;
            // only use the reading when the device is not lying flat; 57.29578 converts radians to degrees
            if ((tempY * tempY + tempX * tempX) * 4.0f >= tempZ * tempZ) {
                int angle = 90 - Math.round((float) Math.atan2(-tempY, tempX) * 57.29578f);
                // Brings the angle into the range 0 to 359.
                while (angle >= 360) {
                    angle -= 360;
                }
                while (angle < 0) {
                    angle += 360;
                }
                orientation = angle;
            }
            if (this.handler != null) {
                // Posting through the handler moves the orientation change onto the thread whose
                // looper the handler was created on; arg1 carries the angle.
                this.handler.obtainMessage(OrientationSensorHelper.this.messageWhat, orientation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public int getAutoRotateSetting(Context context) {
        try {
            // Returns the raw setting, which is 1 when auto-rotate is on; a missing setting counts
            // as off.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    public void enable(Activity activity) {
        this.activity = activity;
        // The observer is registered again to match disable's unregister, so calling enable after
        // disable restores tracking of the setting.
        this.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this.rotationObserver);
        // Sensor updates start only when auto-rotate is on; otherwise any earlier registration is
        // removed.
        if (getAutoRotateSetting(this.activity) == 1) {
            this.sensorManager.registerListener(this.sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        } else {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    public void disable() {
        // Stops both sources; the activity and last orientation are kept for the next enable.
        this.resolver.unregisterContentObserver(this.rotationObserver);
        this.sensorManager.unregisterListener(this.sensorListener);
    }
}
