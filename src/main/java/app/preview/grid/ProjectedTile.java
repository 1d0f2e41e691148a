package app.preview.grid;

import android.opengl.Matrix;

import app.preview.RenderException;
import app.preview.Tile;

public class ProjectedTile extends Tile {

	@SuppressWarnings("deprecation")
	public ProjectedTile(int targetWidth, int targetHeight)	throws RenderException {
		super(targetWidth, targetHeight);
	}

	/**
	 * Projiziert einen ModellRaumPunkt auf den Bildschirm
	 * 
	 * @param objx
	 *            float
	 * @param objy
	 *            float
	 * @param objz
	 *            float
	 * @param modelMatrix
	 *            float[]
	 * @param projMatrix
	 *            float[]
	 * @param viewport
	 *            float[]
	 * @return float[]
	 */
	@Override
	public float[] projectPoint(float objx, float objy, float objz,
			float[] modelMatrix, float[] projMatrix, float[] viewport) {

		float[] outPt = new float[3];
		outPt[0] = -9999.0f;
		outPt[1] = -9999.0f;

		float[] in = new float[8];
		in[0] = modelMatrix[0] * objx + modelMatrix[4] * objy + modelMatrix[8]
				* objz + modelMatrix[12];
		in[1] = modelMatrix[1] * objx + modelMatrix[5] * objy + modelMatrix[9]
				* objz + modelMatrix[13];
		in[2] = modelMatrix[2] * objx + modelMatrix[6] * objy + modelMatrix[10]
				* objz + modelMatrix[14];
		in[3] = modelMatrix[3] * objx + modelMatrix[7] * objy + modelMatrix[11]
				* objz + modelMatrix[15];
		in[4] = projMatrix[0] * in[0] + projMatrix[4] * in[1] + projMatrix[8]
				* in[2] + projMatrix[12] * in[3];
		in[5] = projMatrix[1] * in[0] + projMatrix[5] * in[1] + projMatrix[9]
				* in[2] + projMatrix[13] * in[3];
		in[6] = projMatrix[2] * in[0] + projMatrix[6] * in[1] + projMatrix[10]
				* in[2] + projMatrix[14] * in[3];
		// Eye-space -z is used as w, as a frustum projection gives; the fourth row of projMatrix
		// is never read.
		in[7] = -in[2];
		// A point at eye depth 0 has no projection, so the -9999 marker is returned instead of
		// dividing by zero.
		if (in[7] == 0.0) {
			return outPt;
		}

		in[7] = 1.0f / in[7];
		in[4] *= in[7];
		in[5] *= in[7];
		in[6] *= in[7];

		// Normalized -1..1 maps onto the viewport; x = 0 with width 1080 gives 540.
		outPt[0] = (in[4] * 0.5f + 0.5f) * viewport[2] + viewport[0];
		// Y Position auf dem Bildschirm vertauschen!!
		outPt[1] = (viewport[3] - ((in[5] * 0.5f + 0.5f) * viewport[3] + viewport[1]));
		// Depth goes from -1..1 to 0..1; a point in front of the near or behind the far plane gets
		// the -9999 marker for x and y but keeps its depth.
		outPt[2] = (1 + in[6]) * 0.5f;
		if ((outPt[2] < 0) || (outPt[2] > 1)) {
			// Point outside of Frustum.
			outPt[0] = -9999.0f;
			outPt[1] = -9999.0f;
		}

		return outPt;
	}

	/**
	 * Updatet die Matrizen
	 */
	@Override
	public void updateMatrices() {
		// Height must be nonzero. At 1920x1080 the ratio is 1.78, so the near plane spans ±0.25*1.78
		// across and ±0.25 up; in portrait the width stays ±0.25 and the height becomes
		// ±0.25/ratio.
		float ratio = this.width / (float) this.height;
		float left, right, bottom, top;

		if (ratio >= 1) {
			left = -0.25f * ratio;
			right = 0.25f * ratio;
			bottom = -0.25f;
			top = 0.25f;
		} else {
			left = -0.25f;
			right = 0.25f;
			top = 0.25f / ratio;
			bottom = -0.25f / ratio;
		}

		// The eye sits at the origin looking at (0,0,-2); yaw, then pitch, then roll are
		// multiplied onto that view in this order.
		Matrix.setLookAtM(this.viewMatrix,

				0, 0.0f, 0.0f, 0.0f, 0, 0, -2.0f, 0, 1, 0);

		Matrix.rotateM(this.viewMatrix, 0,

				this.yaw + this.yawOffset, 0, 1.0f, 0);

		Matrix.rotateM(this.viewMatrix, 0,

				-this.pitch + this.pitchOffset, 1.0f, 0, 0);

		Matrix.rotateM(this.viewMatrix, 0, -this.roll, 0,
				0, 1);

		Matrix.frustumM(this.projectionMatrix, 0, left, right, bottom, top,
				1.0f, 1000.0f);

		// baseMatrix is on the left, so points get the view first and baseMatrix last.
		Matrix.multiplyMM(this.modelViewMatrix, 0, this.baseMatrix, 0, this.viewMatrix, 0);

		// Origin 0,0 and the tile's own size, so the result is in tile pixels.
		float[] vp = { 0f, 0f, width, height };

		// Project the look-at target onto the viewport
		this.projectedPoint = this.projectPoint(0, 0, -2, this.modelViewMatrix,
				this.projectionMatrix, vp);
		float projectedX = this.projectedPoint[0];
		float projectedY = this.projectedPoint[1];
	}

}
