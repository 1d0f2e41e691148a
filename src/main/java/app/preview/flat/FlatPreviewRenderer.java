/*
 * Builds a preview renderer from a context and a frame listener, handing both to
 * BasePreviewRenderer, from which it inherits its renderer callbacks.
 */
package app.preview.flat;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import app.preview.BasePreviewRenderer;

import java.util.ArrayList;

public class FlatPreviewRenderer extends BasePreviewRenderer implements GLSurfaceView.Renderer {

    public FlatPreviewRenderer(Context context, SurfaceTexture.OnFrameAvailableListener l) {
        super(context, l);
        new ArrayList<>();
        new ArrayList<>();
    }
}
