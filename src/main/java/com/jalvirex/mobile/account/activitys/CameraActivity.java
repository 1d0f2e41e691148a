/*
 * Obtains one photo, either from the in-app PhotographActivity or from the system gallery, as
 * chosen by the CAMERA_TYPE extra. It then shrinks the photo, keeps a base64 data-URI copy in a
 * static field, writes it as a JPEG to PATH/filename and shows it in a preview layout. onCreate
 * must run first, because it fills param from the launching intent and computes PATH, filename and
 * mHandler, which onActivityResult and the helpers rely on. Image work runs in a callback given to
 * startTask, and its UI update is posted back through mHandler. Failures reach mHandler as
 * MSG_SELECT_FAILED or MSG_TAKE_FAILED, which show a toast and close the screen.
 */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.DialogFrame;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.compatible.TKActivity;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.mobile.account.base.State;
import com.jalvirex.mobile.account.base.utils.DirectoryLoader;
import com.jalvirex.mobile.account.media.listeners.CameraListenerController;
import com.jalvirex.mobile.account.tools.ImageUtil;
import com.jalvirex.mobile.account.tools.PictureUtils;
import com.jalvirex.mobile.account_gk.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.entity.mime.content.FileBody;

public class CameraActivity extends TKActivity {

	public boolean isBig = false;
	public TextView tvbut_ok = null;
	/**
	 * Static, so every instance shares the last folder computed in onCreate; saveBitmap,
	 * detletPicture and getImageFileName each join it with filename.
	 */
	public static String PATH = "";
	public LinearLayout displayPanel;
	public String filename;
	public String name;
	/**
	 * After a successful capture or pick this holds "data:image/jpg;base64," followed by the
	 * encoded preview; being static, it outlives this instance.
	 */
	public static String base64Str; //影像图片的二进制流
	public FileBody fileBody = null;
	public Parameter param = null;
	public byte[] byteImage;
	/**
	 * True unless the launching intent passes an isUpload extra other than 1; it is handed to
	 * CameraListenerController when the preview is built.
	 */
	public boolean isUpload;
	public Handler mHandler;
	public static final int MSG_SELECT_FAILED = 1;
	public static final int MSG_TAKE_FAILED = 2;
	/**
	 * Replacement view ids given to the preview's views in builderRootPanel; the title and the
	 * delete icon both get BACK_BUTTON_ID.
	 */
	public static final int BACK_BUTTON_ID = 135004162;
	public static final int OK_BUTTON_ID = 135004163;
	/**
	 * Set to the newest instance in onCreate; getInstance returns it, or null before any instance
	 * has been created.
	 */
	public static CameraActivity activity;
	public static CameraActivity getInstance(){
		return activity;
	}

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
		// Draws the text watermark built by ImageUtil.makeWaterMark onto the given bitmap with
		// ImageUtil.doodle and returns the result.
		return ImageUtil.doodle(bitmap, ImageUtil.makeWaterMark("示例公司\n"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		// The first external storage path from DirectoryLoader and the VIDEO_SAVE_PATH config
		// value are concatenated directly, with no separator added here.
		PATH = DirectoryLoader.getExtSDCardPaths().get(0)
				+ ConfigManager.getInstance(this).getSystemConfigValue("VIDEO_SAVE_PATH");
		final Intent intent = getIntent();
		name = intent.getStringExtra("PHOTO_TYPE");
		// A missing CAMERA_TYPE falls back to 8437760, the photograph branch below; a value
		// matching neither case starts nothing.
		final int type = intent.getIntExtra("CAMERA_TYPE", 8437760);
		param = new Parameter();
		param.addParameter("uuid", intent.getStringExtra("uuid"));
		param.addParameter("user_id", intent.getStringExtra("user_id"));
		// The extras rodam and md5 are stored under the keys r and signMsg, while the other keys
		// keep their extra names; mobile_no is added only when present.
		param.addParameter("r", intent.getStringExtra("rodam"));
		param.addParameter("signMsg", intent.getStringExtra("md5"));
		param.addParameter("img_type", intent.getStringExtra("img_type"));
		param.addParameter("url", intent.getStringExtra("url"));
		param.addParameter("clientinfo", intent.getStringExtra("clientinfo"));
		param.addParameter("jsessionid", intent.getStringExtra("jsessionid"));
		param.addParameter("funcNo", intent.getStringExtra("funcNo"));
		if(intent.getStringExtra("mobile_no")!=null){
			param.addParameter("mobile_no", intent.getStringExtra("mobile_no"));
		}



		// A missing extra counts as 1, so uploading is on by default.
		if (1 == intent.getIntExtra("isUpload", 1)) {
			isUpload = true;
		} else {
			isUpload = false;
		}
		// Built from user_id, an underscore and img_type, then given .jpg by getFileName; the same
		// name is used when saving, deleting and wrapping the file.
		filename = getFileName(param.getString("user_id") + "_" + param.getString("img_type"));
		switch (type) {
		case 8437760: // 拍照
			final Intent photographIntent = new Intent(this, PhotographActivity.class);
			photographIntent.putExtra("img_type", param.getString("img_type"));
			// Request code 1 selects the camera return path in onActivityResult.
			startActivityForResult(photographIntent, 1);
			break;
		case 8437761: // 从相册选择
			final Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// If no app handles ACTION_PICK for images, ACTION_GET_CONTENT is tried with the same
			// request code 2, so onActivityResult treats both alike.
			try {
				startActivityForResult(innerIntent, 2);
			} catch (ActivityNotFoundException e) {
				final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, 2);
			}
			break;
		}
		// Created on the thread running onCreate, so messages and Runnables posted from the task
		// callbacks run on that thread. Each failure code shows a toast and finishes the activity.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_SELECT_FAILED:
						try {
							Toast.makeText(CameraActivity.this, "获取图片失败,请重新从相册选择", Toast.LENGTH_LONG).show();
							finish();
						} catch (Exception e) {
						}
						break;
					case MSG_TAKE_FAILED:
						try {
							Toast.makeText(CameraActivity.this, "获取图片失败，请重新调用系统相机进行拍摄", Toast.LENGTH_LONG).show();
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
	 * Writes the bitmap as a JPEG at quality 85 to PATH/filename, overwriting earlier content. It
	 * creates the file and one missing parent level through mkdir. I/O errors are logged and
	 * swallowed, so callers get no failure signal.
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
	
	/**
	 * Appends .jpg to the given base name through CommonHelper.concatTexts.
	 */
	private String getFileName(String filename) {
		return CommonHelper.concatTexts(filename, ".jpg");
	}
	
	
	/**
	 * Removes PATH/filename only when it exists as a regular file; onActivityResult calls it when
	 * the camera or picker is cancelled.
	 */
	public void detletPicture() {
		final File file = new File(PATH, filename);
		if(file.isFile()&&file.exists()){
			file.delete();
		}
		
	}

	/**
	 * 构建卡规则显示的Panel
	 * 
	 */
	private void builderRootPanel(Bitmap bitmap) {
		// Inflates the uploadcard layout and shows the bitmap when it is not null. It then
		// registers one CameraListenerController, with code 7974913, on the upload text, the title
		// and the delete icon before making the layout the content view.
		final LayoutInflater inflater = LayoutInflater.from(this);
		View rootPanel = inflater.inflate(R.layout.uploadcard, null);

		TextView tv_upload = (TextView) rootPanel.findViewById(R.id.tv_upload);
		ImageView picturePanel = (ImageView) rootPanel.findViewById(R.id.image_photo);
		TextView tv_title = (TextView) rootPanel.findViewById(R.id.tv_title);
		ImageView back_button = (ImageView) rootPanel.findViewById(R.id.image_delete);
		// The ids are reassigned after the findViewById lookups, so later lookups by the layout
		// ids would no longer find these views.
		tv_upload.setId(OK_BUTTON_ID);
		tv_title.setId(BACK_BUTTON_ID);
		back_button.setId(BACK_BUTTON_ID);
		tv_title.setText(name);
		if (bitmap != null) {
			picturePanel.setImageBitmap(bitmap);
		}
		final CameraListenerController controller = new CameraListenerController(CameraActivity.this,isUpload);
		registerListener(7974913, tv_title, controller);
		registerListener(7974913, tv_upload, controller);
		registerListener(7974913, back_button, controller);

		setContentView(rootPanel);
	}

	/**
	 * Converts dp to pixels with the screen density, rounding to nearest; at density 2.0, 10.3 dp
	 * gives 10.3*2+0.5 = 21.1, truncated to 21.
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public FileBody getFileBody() {
		return fileBody;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK runs processing; RESULT_CANCELED deletes the target file and closes the
		// screen, and any other code just closes it.
		if (resultCode == Activity.RESULT_OK) {
			final DialogFrame dialog = new DialogFrame(this);
			// 等待进度条
			try {
				// Any exception while showing the wait dialog is ignored, so processing still
				// starts.
				dialog.waitDialog("请稍等...", "影像正在处理中", false);
			} catch (final Exception e) {
			}
			switch (requestCode) {
				case 1: // 拍照返回
					try {
						startTask(new CallBack.SchedulerCallBack() {
							@Override
							public void handler(MessageAction action) {
									// On the camera path the captured bytes are read from the
									// shared State; null sends MSG_TAKE_FAILED, hides the dialog
									// and stops.
									byteImage = State.getState().getByteImage();
									Bitmap bitmap = null;
									try {
										System.gc();
										if (byteImage == null) {
											mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
											try {
												dialog.unWaitDialog();
											} catch (final Exception e) {
											}
											return;
										}
										
										// Decoded through PictureUtils.getSmallBitmapView with 500
										// and 500 as the target size, then base64-encoded and
										// given the data-URI prefix.
										bitmap = PictureUtils.getSmallBitmapView(byteImage, 500, 500);
										base64Str = ImageUtil.bitmapToBase64(bitmap);
										base64Str = "data:image/jpg;base64,"+base64Str;
									} catch (final Exception e) {
										mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
									}
									saveBitmap(bitmap);
									final Bitmap toSave = bitmap;
									// Posted to mHandler so builderRootPanel runs on the handler's
									// thread; toSave is a final copy because bitmap itself is
									// reassigned.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											builderRootPanel(toSave);
										}
									});
									try {
										if (dialog != null) {
											dialog.unWaitDialog();
										}
									} catch (final Exception e) {
									}

							}
						});
						System.gc();
					} catch (final Exception e) {
						mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
					}

					break;
				case 2: // 相册返回
					try {
						if (data == null) {
							mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
						}
						startTask(new CallBack.SchedulerCallBack() {
							@Override
							public void handler(MessageAction action) {
								try {
									// On the gallery path the returned Uri is first turned into a
									// file path; a failure there sends MSG_SELECT_FAILED and
									// returns before any decoding.
									final Uri uri = data.getData();
									System.gc();
									Bitmap bitmap = null;
									String name = null;
									try {
										name = ImageUtil.uri2FilePath(CameraActivity.this, uri);
									} catch (final Exception e) {
										mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
										return;
									}
									try {
										System.gc();
										// Decoded from the resolved file path with 500 and 500 as
										// the target size, then encoded just as on the camera
										// path.
										bitmap = PictureUtils.getSmallBitmap(name, 500, 500);
										base64Str = ImageUtil.bitmapToBase64(bitmap);
										base64Str = "data:image/jpg;base64,"+base64Str;
									} catch (final Exception e) {
									}
									
									saveBitmap(bitmap);
									final Bitmap toSave = bitmap;
									final Runnable r = new Runnable() {
										@Override
										public void run() {
											builderRootPanel(toSave);
										}
									};
									mHandler.post(r);
									if (dialog != null) {
										dialog.unWaitDialog();
									}
								} catch (final Exception e) {
									Log.d("");
									mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
								}
							}
						});
						System.gc();
					} catch (final Exception e) {
						mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
					}


					break;
			}
			// Wraps PATH/filename right after the task is handed to startTask; getFileBody returns
			// this wrapper.
			fileBody = new FileBody(new File(PATH, filename));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			detletPicture();
			// 删除文件
			finish();
		} else {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 参数封装，返回参数
	 */
	public Parameter getParameter() {

		return param;
	}

	/**
	 * Joins PATH and filename with a slash, the same location saveBitmap writes to through new
	 * File(PATH, filename).
	 */
	public String getImageFileName() {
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
