/*
 * Shows one image full screen from a URL passed to launch(). ImageLoader delivers the bytes, which
 * are decoded into a TouchImageView; a tap closes the screen. A long press opens a small dialog
 * whose single text item saves the loaded bytes as a .jpg and registers the file with the media
 * store. The load callback and the save action share imageData, so saving does nothing until
 * loading has succeeded.
 */
package com.android.melnero.ui.screen.stock;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.avatar.ImageLoader;

import app.format.PriceFormat;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.TouchImageView;

import java.io.File;
import java.util.Date;

public class ZoomImageScreen extends BaseActivity{

	/**
	 * Bytes of the loaded image. Stays null until the loader returns a non-null result.
	 */
	public byte[] imageData;
	/**
	 * Created on the first long press and shown again on later ones.
	 */
	public AlertDialog saveDialog;

	public static void launch(Context context,String url){
		Intent intent = new Intent();
		intent.setClass(context, ZoomImageScreen.class);
		intent.putExtra("url",url);
		context.startActivity(intent);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		final TouchImageView imageView = new TouchImageView(this);
		imageView.setId(imageView.hashCode());
		imageView.setBackgroundColor(getResources().getColor(android.R.color.black));
		this.setContentView(imageView);
		String url = getIntent().getStringExtra("url");
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance(this).load(url, null, null, new ImageLoader.LoadListener() {
			@Override
			public void loadOver(String url, byte[] result) {
				// On a null result the view is left black with no image.
				if(result != null){
					imageData = result;
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(BitmapFactory.decodeByteArray(result, 0, result.length));
				}
			}
		});

		//保存图片
		LinearLayout contentView=new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		TextView textView=new TextView(this);
		textView.setText("保存到手机");
		textView.setTextColor(Color.BLACK);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// If nothing has loaded yet, the tap does nothing and the dialog stays open.
					if(imageData != null){
						final File dir = PriceFormat.getSaveDir(ZoomImageScreen.this, "saveImage");
						// The file is named after the current epoch milliseconds followed by
						// ".jpg".
						final File imageFile = new File(dir,new Date().getTime()+".jpg");
						// The bytes are written on a separate thread; the media-store insert and
						// the toast below do not wait for the write to finish.
						new Thread(){
							public void run() {
								PriceFormat.saveBytes(imageFile, imageData);
							};
						}.start();
						// The media-store row only points at the file path, so it is inserted as
						// soon as the write has started.
						final  ContentValues values = new ContentValues();
						values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
						values.put(ImageColumns.MIME_TYPE, "image/jpeg");
						values.put(ImageColumns.DATA, imageFile.getAbsolutePath());
						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						showShortToast("图片已保存至"+dir.getAbsolutePath()+"文件夹");
						// saveDialog is set by now, because this text item is shown only inside
						// that dialog.
						saveDialog.dismiss();
					}
				} catch (Exception e) {
					// This catches failures in finding the directory, in the insert or in the
					// toast. An exception inside the write thread is not caught here.
					showShortToast("图片保存失败");
				}
			}
		});
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The row is 150 pixels tall, not dp.
		contentView.addView(textView,LinearLayout.LayoutParams.WRAP_CONTENT,150);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setView(contentView);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The dialog is created from the builder only once, so the content view is never
				// attached a second time.
				if(saveDialog == null){
					saveDialog = builder.show();
					saveDialog.setCanceledOnTouchOutside(true);
				}else{
					saveDialog.show();
				}
				return true;
			}
		});
	}
}
