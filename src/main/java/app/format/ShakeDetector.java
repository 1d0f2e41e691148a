/*
 * Accelerometer listener that reports a shake whenever any single axis exceeds 15 in magnitude;
 * Android gives these values in m/s², so that is roughly 1.5 g. No registration happens here, so
 * detection runs only once this object is registered with a sensor manager. Every qualifying event
 * fires again, with no debounce.
 */
package app.format;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * 摇一摇检测组件
 */
public class ShakeDetector implements SensorEventListener {
    /**
     * Compared per axis, not against the combined magnitude, so a reading of (12, 12, 0) does not
     * count.
     */
    private static final int SPEED_SHRESHOLD = 15;//摇晃的加速度阈值
    public SensorManager sensorManager = null;
    public ShakeListener listener = null;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public interface ShakeListener{
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > SPEED_SHRESHOLD)
                    || (Math.abs(values[1]) > SPEED_SHRESHOLD)
                    || (Math.abs(values[2]) > SPEED_SHRESHOLD)) {
                // ShakeListener declares no methods, so the listener must also implement
                // BaseActivity.ShakeHandler. The cast lets onShake be called, and any other type
                // throws ClassCastException here.
                if(listener != null){
                    ((BaseActivity.ShakeHandler) this.listener).onShake();
                }
            }
        }
    }

    /* 功能: 回调方法
     * 参数: Sensor sensor：当前触发的传感器
     *      int accuracy：传感器的精度等级
     * 返回: void
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
