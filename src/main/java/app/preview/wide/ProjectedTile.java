/*
 * Projects model-space points to screen pixels for one tile. updateMatrices builds a view looking
 * down negative z, rotated by yaw, pitch and roll with their offsets. It adds a perspective
 * frustum fitted to the aspect ratio and multiplies the base matrix with the view. It then passes
 * the look-at target through projectPoint and keeps the result in projectedPoint.
 */
package app.preview.wide;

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
	 * @param objx float
	 * @param objy float
	 * @param objz float
	 * @param modelMatrix float[]
	 * @param projMatrix float[]
	 * @param viewport float[]
	 * @return float[]
	 */
	@Override
	public float[] projectPoint(float objx, float objy, float objz, float[] modelMatrix, float[] projMatrix, float[] viewport)
	{

	  // -9999 marks a point that cannot be shown. It comes back when w is zero or when the depth
	  // falls outside 0..1.
	  float[] outPt = new float[3];
	  outPt[0] = -9999.0f;
	  outPt[1] = -9999.0f;

	  float[] in = new float[8];
	  in[0] = modelMatrix[0] * objx + modelMatrix[4] * objy + modelMatrix[8] * objz + modelMatrix[12];
	  in[1] = modelMatrix[1] * objx + modelMatrix[5] * objy + modelMatrix[9] * objz + modelMatrix[13];
	  in[2] = modelMatrix[2] * objx + modelMatrix[6] * objy + modelMatrix[10] * objz + modelMatrix[14];
	  in[3] = modelMatrix[3] * objx + modelMatrix[7] * objy + modelMatrix[11] * objz + modelMatrix[15];
	  in[4] = projMatrix[0] * in[0] + projMatrix[4] * in[1] + projMatrix[8] * in[2] + projMatrix[12] * in[3];
	  in[5] = projMatrix[1] * in[0] + projMatrix[5] * in[1] + projMatrix[9] * in[2] + projMatrix[13] * in[3];
	  in[6] = projMatrix[2] * in[0] + projMatrix[6] * in[1] + projMatrix[10] * in[2] + projMatrix[14]
	      * in[3];
	  // w is the negated eye-space z, as the fourth row of a frustum matrix gives. A point in the
	  // eye plane makes it zero and returns the marker.
	  in[7] = -in[2];
	  if (in[7] == 0.0)
	  {
	    return outPt;
	  }

	  in[7] = 1.0f / in[7];
	  in[4] *= in[7];
	  in[5] *= in[7];
	  in[6] *= in[7];

	  // Maps NDC -1..1 to pixels, so x = 0 on a 1080-wide viewport lands at 540. The next line
	  // flips y so that 0 is the top edge.
	  outPt[0] = (in[4] * 0.5f + 0.5f) * viewport[2] + viewport[0];
	  // Y Position auf dem Bildschirm vertauschen!!
	  outPt[1] = (viewport[3] - ((in[5] * 0.5f + 0.5f) * viewport[3] + viewport[1]));
	  // NDC z from -1..1 becomes 0..1 depth. Values outside that lie before the near plane or past
	  // the far plane.
	  outPt[2] = (1 + in[6]) * 0.5f;
	  if ((outPt[2] < 0) || (outPt[2] > 1))
	  {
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
	public void updateMatrices(){
		// Height must be nonzero. At 1080x1920 the ratio is 0.5625, so x spans ±0.25 and y about
		// ±0.444, while landscape widens x instead.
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

		Matrix.setLookAtM(viewMatrix,
		0, 0.0f, 0.0f, 0.0f, // eye
		0, 0, -2.0f, // center
		0, 1, 0);

		Matrix.rotateM(viewMatrix, 0, yaw + yawOffset, 0, 1, 0);
		Matrix.rotateM(viewMatrix, 0, -pitch + pitchOffset, 1, 0, 0);
		Matrix.rotateM(viewMatrix, 0, -roll, 0, 0, 1);

		// With near at 1 and far at 1000, the look-at target at z = -2 lies inside the frustum.
		Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, 1.0f, 1000.0f);


		// baseMatrix is on the left, so it acts on a point after the view rotations.
		Matrix.multiplyMM(modelViewMatrix, 0, baseMatrix, 0, viewMatrix, 0);

		float[] vp = { 0f, 0f, width, height };

		// Project the look-at target onto the viewport
		this.projectedPoint = this.projectPoint(0, 0, -2, this.modelViewMatrix, this.projectionMatrix, vp);
		float projectedX = this.projectedPoint[0];
		float projectedY = this.projectedPoint[1];
	}

}
