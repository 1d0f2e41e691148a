/*
 * Starts the camera preview when the GL surface is created. With a camera present, it fills tiles
 * with projected tiles at screen size and builds the texture creator on first use. It then creates
 * a texture, wraps it in a SurfaceTexture that reports frames to the listener, and starts the
 * preview into it. Any exception is logged, not rethrown.
 */
package app.preview.grid;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;

import app.preview.BasePreviewRenderer;
import app.preview.TextureCreator;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GridPreviewRenderer extends BasePreviewRenderer implements GLSurfaceView.Renderer {

	public GridPreviewRenderer(Context context, SurfaceTexture.OnFrameAvailableListener l) {
		super(context, l);
		new ArrayList<>();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (camera == null)
			return; // No need to continue if camera is null.

		try {
			// 5*3 = 15 tiles. Tiles already in the list count, so a later surface creation adds
			// none once fifteen exist.
			while (tiles.size() < 5*3) {
				ProjectedTile tile = new ProjectedTile(screenWidth, screenHeight);
				
				Matrix m = new Matrix();
				m.postScale(-1, 1); // Mirror it!
				
				tiles.add(tile);
			}

			if (textureCreator == null) {
				textureCreator = new TextureCreator(screenWidth, screenHeight, previewWidth, previewHeight);
			}

			textureId = this.textureCreator.createTexture();

			this.surfaceTexture = new SurfaceTexture(textureId);
			this.surfaceTexture.setOnFrameAvailableListener(frameListener);
			// The texture is attached before startPreview, so preview frames go into it from the
			// start.
			this.camera.setPreviewTexture(this.surfaceTexture);
			this.camera.startPreview();
		} catch (Exception e) {
			Log.e("GridPreviewRenderer", "Failed to set up camera preview", e);
		}
	}

}
