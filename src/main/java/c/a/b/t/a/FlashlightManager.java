/*
 * Switches the torch on or off on the camera held by CameraManager.instance, and sets the mode
 * only where the device lists it.
 */
package c.a.b.t.a;

import android.hardware.Camera;

import java.util.List;

/**
 * The scanner camera's flashlight: torch on or off where the camera has one.
 */
public final class FlashlightManager {

    public static void setFlashlight(boolean on) {
        CameraManager manager = CameraManager.instance;
        Camera camera = manager == null ? null : manager.camera;
        // With no manager or no open camera, the call does nothing.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A null or lacking mode list leaves the flash as it is.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
