/*
 * An Android screen that posts either a stock image share (shareType "2") or a web page share
 * (shareType "1") to the server at UrlConstants.SHARE_URL. onCreate reads the launch extras, fills
 * the matching preview and editable text, and wires the send button. The send button builds a
 * multipart form and runs an HttpPostAsyncTask, with this activity as its listener. onPreExecute
 * shows a cancellable progress dialog, and onPostExecute parses the JSON reply, shows a toast and
 * finishes. postTask and progressDialog are shared state: pausing, destroying, the dialog's cancel
 * button and its cancel and dismiss listeners all abort the running task.
 */
package com.android.melnero.ui.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AppSettings2;
import app.ads.TokenManager;
import app.ui.theme.LookFace;
import app.request.UrlConstants;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;
import com.android.melnero.ui.model.stock.HttpPostAsyncTask;
import com.android.dazhihui.ui.model.stock.ProgressMultipartEntity;
import com.android.melnero.ui.model.stock.ShareResultVo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements HttpPostAsyncTask.PostListener {
	/**
	 * Only "1" and "2" are handled; shareType chooses both the visible layout and the form fields
	 * sent.
	 */
	public String shareType;
	public String stockName;
	public String stockCode;
	public String webpageUrl;
	public String thumbData;
	public String shareText;
	/**
	 * Raw image bytes from the "message" extra; bitmap is decoded from them and recycled in
	 * onDestroy.
	 */
	public byte[] messageData;
	public Bitmap bitmap;
	// 上传
	public ProgressMultipartEntity uploadEntity;
	public HttpPostAsyncTask postTask;
	// 进度
	public AlertDialog progressDialog = null;
	public TextView messageView = null;
	// 头部
	public View headView;
	public TextView titleView;
	public View closeButton;
	// 发送
	public TextView sendButton;
	public ImageView imageView;
	public EditText editText;
	public TextView newsTitleView;
	public DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		headView = findViewById(R.id.browsertitle);
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to share, so the screen exits before any view is wired.
		if (bundle == null) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		shareType = bundle.getString("shareType", "");
		webpageUrl = bundle.getString("webpageUrl", "");
		thumbData = bundle.getString("thumbData", "");
		shareText = bundle.getString("text", "");
		stockName = bundle.getString("stockName", "");
		stockCode = bundle.getString("stockCode", "");
		messageData = bundle.getByteArray("message");
		// Missing or empty bytes give a null bitmap without decoding. decodeByteArray also returns
		// null for data it cannot decode, so an unreadable image share exits at the next check.
		bitmap = (messageData == null || messageData.length == 0) ? null : BitmapFactory.decodeByteArray(messageData,
				0, messageData.length);
		if (("2".equals(shareType)) && (bitmap == null)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		closeButton = findViewById(R.id.title_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareActivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.title_str);
		titleView.setText("");
		editText = (EditText) findViewById(R.id.share_text);
		sendButton = (TextView) findViewById(R.id.send);
		View share_one = findViewById(R.id.share_one);
		View share_two = findViewById(R.id.share_two);
		// Type "2" hides share_one and shows the decoded image with prefilled text. Type "1" hides
		// share_two and shows the title and a thumbnail loaded from the thumbData URL.
		if ("2".equals(shareType)) {
			share_one.setVisibility(View.GONE);
			imageView = (ImageView) findViewById(R.id.share_image);
			imageView.setImageBitmap(bitmap);
			// Prefills the stock name, an opening parenthesis and then the code through
			// appendThreeNoReturn. The cursor is moved to the end so the user types after it.
			StringBuilder shareTextBuilder = new StringBuilder();
			shareTextBuilder.append("");
			shareTextBuilder.append(stockName).append("(");
			CommonHelper.appendThreeNoReturn(shareTextBuilder, stockCode, "", "");
			editText.setText(shareTextBuilder.toString());
			CommonHelper.setCursorToEndEdit(editText);
		} else if ("1".equals(shareType)) {
			share_two.setVisibility(View.GONE);
			imageView = (ImageView) findViewById(R.id.logo_image);
			newsTitleView = (TextView) findViewById(R.id.news_title);
			newsTitleView.setText(shareText);
			// ImageLoader is a process-wide singleton, so it is set up once with the application
			// context; LIFO makes the most recently queued image load first.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(DzhApplication.instance
						.getApplicationContext());
				builder.threadPriority(3);
				builder.denyCacheImageMultipleSizesInMemory();
				builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
				builder.tasksProcessingOrder(QueueProcessingType.LIFO);
				ImageLoaderConfiguration config = builder.build();
				ImageLoader.getInstance().init(config);
			}
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			imageOptions = builder.build();
			ImageLoader.getInstance().displayImage(thumbData, imageView, imageOptions);
		}
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aborting the earlier task before replacing it keeps repeated taps from running
				// two uploads at once.
				if (uploadEntity != null) {
					postTask.abort();
				}
				uploadEntity = new ProgressMultipartEntity();
				ProgressMultipartEntity.enable();
				// Trimmed user text. Type "2" sends it as "text" and stockCode as "content"; type
				// "1" sends it as "content" and the original shareText as "text".
				String content = CommonHelper.editTextTrimmed(editText);
				try {
					if ("2".equals(shareType)) {
						uploadEntity.addPart("token", new StringBody(TokenManager.getInstance().currentToken(),
								"text/plain", Charset.forName("UTF-8")));
						uploadEntity.addPart("version", new StringBody(AppSettings2.getInstance().getVersion(),
								"text/plain", Charset.forName("UTF-8")));
						uploadEntity.addPart("shareType",
								new StringBody(shareType, "text/plain", Charset.forName("UTF-8")));
						uploadEntity
								.addPart("text", new StringBody(content, "text/plain", Charset.forName("UTF-8")));
						uploadEntity.addPart("content",
								new StringBody(stockCode, "text/plain", Charset.forName("UTF-8")));
						// The image bytes travel as a file part named logo.png.
						uploadEntity.addPart("message", new ByteArrayBody(messageData, "logo.png"));
					} else if ("1".equals(shareType)) {
						uploadEntity.addPart("token", new StringBody(TokenManager.getInstance().currentToken(),
								"text/plain", Charset.forName("UTF-8")));
						uploadEntity.addPart("version", new StringBody(AppSettings2.getInstance().getVersion(),
								"text/plain", Charset.forName("UTF-8")));
						uploadEntity.addPart("shareType",
								new StringBody(shareType, "text/plain", Charset.forName("UTF-8")));
						uploadEntity.addPart("text", new StringBody(shareText, "text/plain",
								Charset.forName("UTF-8")));
						uploadEntity.addPart("webpageUrl", new StringBody(webpageUrl, "text/plain", Charset
								.forName("UTF-8")));
						uploadEntity.addPart("content", new StringBody(content, "text/plain",
								Charset.forName("UTF-8")));
						uploadEntity.addPart("thumbData", new StringBody(thumbData, "text/plain", Charset
								.forName("UTF-8")));
					}
				} catch (UnsupportedEncodingException e) {
				}
				// Passing the activity as listener routes the task's lifecycle callbacks to the
				// methods below.
				postTask = new HttpPostAsyncTask(ShareActivity.this, uploadEntity);
				postTask.execute(UrlConstants.SHARE_URL);
			}
		});
	}

	@Override
	public void init(Bundle savedInstanceState) {}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// The null checks on headView cover calls made before onCreate assigns it.
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				if (headView != null) {
					headView.setBackgroundColor(this.getResources().getColor(R.color.theme_black_head_bg_color));
				}
				break;
			case WHITE:
				if (headView != null) {
					headView.setBackgroundColor(this.getResources().getColor(R.color.theme_white_head_bg_color));
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Recycling frees the decoded pixels; the bitmap cannot be drawn afterwards.
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (postTask != null) {
			postTask.abort();
		}
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Leaving the screen cancels an in-flight share rather than letting it finish in the
		// background.
		if (postTask != null) {
			postTask.abort();
		}
		dismissProgressDialog();
		super.onPause();
	}

	// 后台开始
	@Override
	public void onPreExecute() {
		// Removes any earlier dialog so only one is ever shown.
		dismissProgressDialog();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.progress_upload, null);
		messageView = (TextView) view.findViewById(R.id.message);
		View cancel = view.findViewById(R.id.cancel_send);
		progressDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_dialog_Transparent))
				.setView(view).create();
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// A transparent window background leaves only the inflated layout visible.
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postTask.abort();
				dismissProgressDialog();
			}
		});
		// setCancelable(true) lets the back key cancel, which aborts the upload; touches outside
		// are ignored.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				postTask.abort();
			}
		});
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				postTask.abort();
			}
		});
		progressDialog.show();
	}

	// 后台完成
	@Override
	public void onPostExecute(String result) {
		// The dialog may already have been dismissed by cancel or pause, so the message view is
		// only updated while it exists.
		if (progressDialog != null) {
			messageView.setText("");
		}
		ShareResultVo vo = null;
		// An empty or unparsable reply leaves vo null and falls into the same branch as an error
		// of "1".
		if (!TextUtils.isEmpty(result)) {
			try {
				vo = new Gson().fromJson(result, ShareResultVo.class);
			} catch (Exception ignored) {}
		}
		// A share counts as successful only when the reply parsed and its error field is not "1".
		if (vo != null && !"1".equals(vo.error)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
		// The screen closes after either outcome; the onPause that follows dismisses the dialog.
		this.finish();
	}

	// 后台进度
	@Override
	public void onProgressUpdate(int num) {}

	// 后台取消
	@Override
	public void onCancelled(String result) {}

	/**
	 * Repeat calls are harmless: the field is cleared, so later calls see null and do nothing.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
