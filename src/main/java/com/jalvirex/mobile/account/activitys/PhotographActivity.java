/*
 * Camera screen where the user switches between rear and front cameras, takes a picture, then
 * retakes or confirms it. EditPhotoView runs the camera, and every switch or retake closes it
 * before reopening it with the id kept in camerStatus. The "img_type" extra read in onCreate picks
 * the starting layout and camera. The static imageType and byteImage fields outlive the activity
 * and are shared by all its instances.
 */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvirex.mobile.account.tools.EditPhotoView;
import com.jalvirex.mobile.account_gk.R;

/**
 * 拍摄界面的Activity
 */
public class PhotographActivity extends Activity {

	public EditPhotoView photoView = null;
	public Bitmap photo = null;
	public Button ok = null, cancel = null, getPhoto = null;
	public String mediaId;
	public final static int BEHIND_CAMERA = 0;//后置摄像头标识
	public final static int FRONT_CAMERA = 1;//前置摄像头标识
	/**
	 * Holds 0 (BEHIND_CAMERA) by default unless onCreate sets FRONT_CAMERA for image type "3";
	 * cancel reopens whichever id is stored here.
	 */
	public int camerStatus;//摄像头状态
	public Button getBehindPhoto, getFrontPhoto;
	public ImageView imageViewZS, imageViewZX, imageViewYS, imageViewYX;
	public static String imageType;
	/**
	 * Being static, the picture bytes outlive this activity; cancel sets it to null to discard a
	 * taken shot.
	 */
	public static byte[] byteImage;
	public RelativeLayout mRelaTop;

	/**
	 * 得到前置摄像头照片
	 * @param view
	 */
	public void getFrontPhoto(View view) {
		EditPhotoView.ifFoucs = false;
		// Only the button for the other camera stays visible, and the camera is closed before
		// being opened with the new id.
		getBehindPhoto.setVisibility(View.VISIBLE);
		getFrontPhoto.setVisibility(View.GONE);
		camerStatus = FRONT_CAMERA;//摄像头切换
		photoView.close();//关闭摄像机
		photoView.open(FRONT_CAMERA);//打开摄像机
	}

	/**
	 * 得到后置摄像头照片
	 * @param view
	 */
	public void getBehindPhoto(View view) {
		EditPhotoView.ifFoucs = false;
		getBehindPhoto.setVisibility(View.GONE);
		getFrontPhoto.setVisibility(View.VISIBLE);
		camerStatus = BEHIND_CAMERA;//摄像头切换
		photoView.close();//关闭摄像机
		photoView.open(BEHIND_CAMERA);//打开摄像机
	}

	/**
	 * 拍照按钮事件
	 * @param v
	 */
	public void getPhoto(View v) {
		try {
			// Disabled before capture so repeated taps do not start a second one; it is re-enabled
			// here only if takePicture throws.
			getPhoto.setEnabled(false);
			photoView.takePicture();
		} catch (Exception ex) {
			getPhoto.setEnabled(true);
		}
	}

	/**
	 * 重拍按钮事件
	 * @param v
	 */
	public void cancel(View v) {
		EditPhotoView.ifFoucs = false;
		// The preview reopens with the stored camerStatus, so a retake keeps the same camera, and
		// ok and cancel are hidden again.
		byteImage = null;//清除照片
		photoView.close();
		photoView.open(camerStatus);//开启预览
		getPhoto.setVisibility(View.VISIBLE);
		ok.setVisibility(View.INVISIBLE);
		cancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * 确认按钮事件
	 * @param v
	 */
	public void ok(View v) {
		imageViewZS.getLeft();//拍照框左边距

		// The returned Intent carries no extras.
		setResult(RESULT_OK, new Intent());
		//关闭照相
		photoView.close();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photograph);
		photoView = (EditPhotoView) findViewById(R.id.pv_view);
		ok = (Button) findViewById(R.id.btn_photo_ok);
		cancel = (Button) findViewById(R.id.btn_photo_cancel);
		getPhoto = (Button) findViewById(R.id.btn_get_photo);
		getFrontPhoto = (Button) findViewById(R.id.btn_getfront_photo);
		getBehindPhoto = (Button) findViewById(R.id.btn_getbehind_photo);
		imageViewZS = (ImageView) findViewById(R.id.image_zs);
		imageViewZX = (ImageView) findViewById(R.id.image_zx);
		imageViewYS = (ImageView) findViewById(R.id.image_ys);
		imageViewYX = (ImageView) findViewById(R.id.image_yx);
		mRelaTop = (RelativeLayout) findViewById(R.id.rela_top);

		//判断是身份证照片还是银行卡照片
		Intent mIntent = getIntent();
		imageType = mIntent.getStringExtra("img_type");
		// With "3", the front camera is used and the frame guides and top bar are hidden. With any
		// other value, the rear camera stays and the *_land_draw backgrounds are applied.
		if (imageType.equals("3")) {
			camerStatus = FRONT_CAMERA;
			imageViewZS.setVisibility(View.INVISIBLE);
			imageViewZX.setVisibility(View.INVISIBLE);
			imageViewYS.setVisibility(View.INVISIBLE);
			imageViewYX.setVisibility(View.INVISIBLE);
			getBehindPhoto.setVisibility(View.VISIBLE);
			getFrontPhoto.setVisibility(View.GONE);
			mRelaTop.setVisibility(View.GONE);
		} else {
			getPhoto.setBackgroundResource(R.drawable.take_photo_land_draw);
			ok.setBackgroundResource(R.drawable.ok_land_draw);
			cancel.setBackgroundResource(R.drawable.cancel_land_draw);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes the camera and finishes the activity.
		photoView.close();
		PhotographActivity.this.finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		// The camera is also closed when the activity leaves the screen without ok or a key press.
		photoView.close();
		super.onStop();
	}

}
