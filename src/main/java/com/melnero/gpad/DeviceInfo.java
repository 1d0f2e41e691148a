package com.melnero.gpad;

import android.provider.Settings;

import app.dns.hosts.HostPool;

/** What the pad edition asks of the device. */
public class DeviceInfo {
    /** Whether the user lets the screen turn with the device (the system's auto-rotate setting). */
    public static boolean isRotationEnabled() {
        return HostPool.appContext != null && Settings.System.getInt(HostPool.appContext.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
