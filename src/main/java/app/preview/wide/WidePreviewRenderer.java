/*
 * Sets up the camera preview on GL surface creation when a camera is present. It tops up tiles to
 * seven projected tiles at screen size, then creates a texture and a SurfaceTexture that feeds
 * frames to the listener. The camera gets that texture and starts previewing, and any exception is
 * logged instead of rethrown.
 */
package app.preview.wide;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Log;

import app.preview.BasePreviewRenderer;
import app.preview.TextureCreator;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WidePreviewRenderer extends BasePreviewRenderer {

	public WidePreviewRenderer(Context context, SurfaceTexture.OnFrameAvailableListener l) {
		super(context, l);
		new ArrayList<>();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (camera == null)
			return; // No need to continue if camera is null.

		try {
			while (tiles.size() < 7) {
				ProjectedTile tile = new ProjectedTile(screenWidth, screenHeight);

				Matrix m = new Matrix();
				m.postScale(-1, 1); // Mirror it!

				tiles.add(tile);
			}

			// An existing texture creator is reused, so a recreated surface keeps the screen and
			// preview sizes it was first given.
			if (textureCreator == null) {
				textureCreator = new TextureCreator(screenWidth, screenHeight, previewWidth, previewHeight);
			}

			textureId = this.textureCreator.createTexture();

			this.surfaceTexture = new SurfaceTexture(textureId);
			this.surfaceTexture.setOnFrameAvailableListener(frameListener);
			this.camera.setPreviewTexture(this.surfaceTexture);
			this.camera.startPreview();
		} catch (Exception e) {
			Log.e("WidePreviewRenderer", "Could not start camera preview", e);
		}
	}
}
