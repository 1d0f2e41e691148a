/*
 * Starts either FacePhotographActivity or a gallery pick, as chosen by the CAMERA_TYPE extra.
 * Before that, it copies the launching intent's extras into param and computes the save location
 * PATH/filename. The photograph branch forwards every param value and finishes at once, so this
 * screen waits for no result. The gallery branch starts a picker with request code 2. The file
 * helpers match CameraActivity: saveBitmap writes JPEGs to PATH/filename, detletPicture removes
 * that file, and mHandler turns failure codes into a toast followed by finish.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;

import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.compatible.TKActivity;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.mobile.account.base.utils.DirectoryLoader;
import com.jalvirex.mobile.account.tools.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.entity.mime.content.FileBody;

public class FaceCameraActivity extends TKActivity {


	public boolean isBig = false;
	public TextView tvbut_ok = null;
	/**
	 * Static and reassigned in each onCreate; it is kept apart from CameraActivity.PATH, though
	 * built the same way.
	 */
	public static String PATH = "";
	public LinearLayout displayPanel;
	public String filename;
	public String name;
	public static String base64Str; //影像图片的二进制流
	public FileBody fileBody = null;
	public Parameter param = null;
	public byte[] byteImage;
	public Handler mHandler;
	public static final int MSG_SELECT_FAILED = 1;
	public static final int MSG_TAKE_FAILED = 2;

	@Override
	public void findViews() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void setListeners() {

	}

	/**
	 * 添加水印
	 * @param bitmap
	 * @return
	 */
	private Bitmap addWaterMark(Bitmap bitmap) {
		return ImageUtil.doodle(bitmap, ImageUtil.makeWaterMark("示例公司\n"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PATH = DirectoryLoader.getExtSDCardPaths().get(0)
				+ ConfigManager.getInstance(this).getSystemConfigValue("VIDEO_SAVE_PATH");
		final Intent intent = getIntent();
		name = intent.getStringExtra("PHOTO_TYPE");
		// A missing CAMERA_TYPE selects the FacePhotographActivity branch; other unmatched values
		// start nothing.
		final int type = intent.getIntExtra("CAMERA_TYPE", 8437760);
		param = new Parameter();
		param.addParameter("uuid", intent.getStringExtra("uuid"));
		param.addParameter("user_id", intent.getStringExtra("user_id"));
		// The rodam and md5 extras are stored as r and signMsg; id_no is also taken here, and
		// mobile_no only if present.
		param.addParameter("r", intent.getStringExtra("rodam"));
		param.addParameter("signMsg", intent.getStringExtra("md5"));
		param.addParameter("img_type", intent.getStringExtra("img_type"));
		param.addParameter("url", intent.getStringExtra("url"));
		param.addParameter("clientinfo", intent.getStringExtra("clientinfo"));
		param.addParameter("jsessionid", intent.getStringExtra("jsessionid"));
		param.addParameter("funcNo", intent.getStringExtra("funcNo"));
		param.addParameter("id_no", intent.getStringExtra("id_no"));
		if(intent.getStringExtra("mobile_no")!=null){
			param.addParameter("mobile_no", intent.getStringExtra("mobile_no"));
		}



		// The same naming rule as CameraActivity applies: user_id, an underscore, img_type, then
		// .jpg.
		filename = getFileName(param.getString("user_id") + "_" + param.getString("img_type"));
		switch (type) {
		case 8437760: // 拍照
			final Intent photographIntent = new Intent(this, FacePhotographActivity.class);
			photographIntent.putExtra("img_type", param.getString("img_type"));
			// Every param value is passed on under its param key, so FacePhotographActivity
			// receives r and signMsg rather than rodam and md5.
			photographIntent.putExtra("user_id", param.getString("user_id"));
			photographIntent.putExtra("uuid", param.getString("uuid"));
			photographIntent.putExtra("r", param.getString("r"));
			photographIntent.putExtra("signMsg", param.getString("signMsg"));
			photographIntent.putExtra("url", param.getString("url"));
			photographIntent.putExtra("clientinfo", param.getString("clientinfo"));
			photographIntent.putExtra("jsessionid", param.getString("jsessionid"));
			photographIntent.putExtra("funcNo", param.getString("funcNo"));
			photographIntent.putExtra("id_no", param.getString("id_no"));
			if(param.getString("mobile_no")!=null){
				photographIntent.putExtra("mobile_no", param.getString("mobile_no"));
			}

			// Launched without requesting a result, and this activity finishes right away, so the
			// capture is handled entirely by FacePhotographActivity.
			startActivity(photographIntent);
			finish();
			break;
		case 8437761: // 从相册选择
			final Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			try {
				// If no app handles ACTION_PICK for images, ACTION_GET_CONTENT is used with the
				// same request code 2.
				startActivityForResult(innerIntent, 2);
			} catch (ActivityNotFoundException e) {
				final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, 2);
			}
			break;
		}
		// Bound to the thread running onCreate; MSG_SELECT_FAILED and MSG_TAKE_FAILED each show a
		// toast and finish, while other codes are ignored.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_SELECT_FAILED:
						try {
							Toast.makeText(FaceCameraActivity.this, "获取图片失败,请重新从相册选择", Toast.LENGTH_LONG).show();
							finish();
						} catch (Exception e) {
						}
						break;
					case MSG_TAKE_FAILED:
						try {
							Toast.makeText(FaceCameraActivity.this, "获取图片失败，请重新调用系统相机进行拍摄", Toast.LENGTH_LONG).show();
							finish();
						} catch (Exception e) {
						}
						break;
					default:
						break;
				}
			}
		};
	}

	
	/**
	 * Writes a JPEG at quality 85 to PATH/filename, creating the file and one missing parent
	 * level. Errors are logged under CameraActivity's log text and swallowed.
	 */
	public void saveBitmap(Bitmap bitmap) {
		final File file = new File(PATH, filename);
		final File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdir();
		FileOutputStream fOut = null;
		try {
			if (!file.exists())
				file.createNewFile();
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
			fOut.flush();
		} catch (final FileNotFoundException e) {
			Log.d("CameraActivity中图片保存文件错误", e);
		} catch (final IOException e) {
			Log.d("CameraActivity中图片保存磁盘错误", e);
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (final IOException e) {
					Log.d("CameraActivity中图片保存磁盘错误", e);
				}
			}
		}
	}
	
	private String getFileName(String filename) {
		return CommonHelper.concatTexts(filename, ".jpg");
	}
	
	
	public void detletPicture() {
		// Deletes PATH/filename only if it exists as a regular file.
		final File file = new File(PATH, filename);
		if(file.isFile()&&file.exists()){
			file.delete();
		}
		
	}
	private int dip2px(float dpValue) {
		// Scales dp by density and rounds to nearest; at density 1.5, 15 dp gives 22.5+0.5 = 23.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public FileBody getFileBody() {
		return fileBody;
	}
	/**
	 * 参数封装，返回参数
	 */
	public Parameter getParameter() {

		return param;
	}

	public String getImageFileName() {
		// Joins PATH and filename with a slash, matching the file saveBitmap and detletPicture
		// use.
		return PATH + "/" + filename;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
