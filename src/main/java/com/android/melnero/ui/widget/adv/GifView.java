/*
 * Shows a GIF animation or a single still image, scaled to cover the whole view. Each setImage
 * variant ends in setGifDecoderImage, which peeks at the stream header: GIF data goes to a
 * GifDecoder that reports progress through onFrameDecoded, and any other data is decoded as one
 * bitmap. Depending on playMode, onFrameDecoded starts an AnimationThread that walks the decoder's
 * linked Frame list, stores each frame in currentBitmap and messages the handler so onDraw
 * repaints. The animation thread and the view share running, paused, loop, decoder and
 * currentBitmap. Replacing the decoder or clearing running ends the loop, and the play mode only
 * takes effect if set before an image is given.
 */
package com.android.melnero.ui.widget.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import app.stock.redpoint.GifDecoder;
import app.stock.redpoint.GifImageListener;
import app.avatar.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;


public class GifView extends View implements GifDecoder.FrameListener {
	
	public enum PlayMode {
		WAIT_FINISH, SYNC_DECODER, COVER
	}
	

	public GifDecoder decoder = null;

	public Bitmap currentBitmap = null;
	public Bitmap coverBitmap = null;
	
	public boolean running = true;
	public boolean paused = false;
		
	public Rect drawRect = new Rect();

	public AnimationThread playThread = null;
	public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public boolean loop = true;

	public PlayMode playMode = PlayMode.WAIT_FINISH;
	public boolean recycleOnDetach = true;
	/**
	 * Notified when playback has finished or an image could not be shown.
	 */
	public OnFinishListener gifCallback;

	/**
	 * Message 100 comes from the animation thread and only repaints, since frame size does not
	 * change; any other message, such as the what-0 message from requestRedraw, also requests
	 * layout because a new image may change the measured size.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				GifView.this.invalidate();
			} else {
				GifView.this.requestLayout();
				GifView.this.invalidate();
			}
		}
	};
	
	public GifView(Context context) {
		super(context);
	}
	public GifView(Context context, boolean recycleOnDetach) {
		super(context);
		this.recycleOnDetach=recycleOnDetach;
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Computes a center-crop rectangle: the bitmap is scaled to fill both view dimensions with
	 * aspect ratio kept, and the overflow is split equally on both sides. Example: view 100x100,
	 * bitmap 200x100 gives nheight 50, which is less than 100, so nwidth is 200, sub is 50 and
	 * drawRect is (-50, 0, 150, 100).
	 */
	private void setDrawImage(Bitmap bitmap) {
		int vwidth = this.getWidth();
		int vheight = this.getHeight();
		int bwidth = bitmap.getWidth();
		int bheight = bitmap.getHeight();
		int nwidth = vwidth;
		int nheight = bheight * vwidth / bwidth;
		if (nheight < vheight) {
			nwidth = bwidth * vheight / bheight;
			nheight = vheight;
			int sub = (nwidth - vwidth) / 2; 
			this.drawRect.top = 0;
			this.drawRect.left = -sub;
			this.drawRect.bottom = nheight;
			this.drawRect.right = nwidth - sub;
		} else {
			int sub = (nheight - vheight) / 2;
			this.drawRect.top = -sub;
			this.drawRect.left = 0;
			this.drawRect.bottom = nheight - sub;
			this.drawRect.right = nwidth;
		}
	}

	private void setGifDecoderImage(InputStream is) {
		try {
			String header="";
			// Six bytes are read so the signature can be checked; only the first three are
			// compared.
			for (int i = 0; i < 6; i++) {
				header+=(char)is.read();
			}
			boolean isGif=header.startsWith("GIF");
			// Rewinds so the decoder or BitmapFactory sees the stream from its start; a stream
			// that cannot reset throws IOException and ends in the catch block.
			is.reset();
			this.running = true;
			this.playThread = null;
			// Clearing and replacing the decoder makes any running AnimationThread of the old
			// image exit, because its loop checks that the view still holds the same decoder.
			if (this.decoder != null) {
				this.decoder.clear();
				this.decoder = null;
			}
			this.currentBitmap = null;
			if (isGif) {
				this.decoder = new GifDecoder(is, GifView.this);
				this.decoder.start();
			} else {
				this.currentBitmap = BitmapFactory.decodeStream(is);
				requestRedraw();
				if (this.gifCallback != null) {
					// false tells the listener the image was not a GIF.
					this.gifCallback.onFinished(false);
				}
			}
		} catch (IOException e) {
			if (this.gifCallback != null) {
				this.gifCallback.onFinished(false);
			}
		}
	}

	// mode 1: the first frame is available, -1: decoding has ended
	@Override
	public void onFrameDecoded(boolean success, int mode) {
		// WAIT_FINISH waits until decoding has ended (-1) before drawing and animating;
		// SYNC_DECODER starts one animation thread on the first progress report that is neither 1
		// nor -1, so playback runs alongside decoding; COVER shows the first frame at once and
		// only animates after decoding ends, when there is more than one frame.
		if (success) {
			if (this.decoder != null) {
				switch (this.playMode) {
				case WAIT_FINISH:
					if (mode == -1) {
						this.requestRedraw();
						if (this.decoder.frameCount > 1) {
							new AnimationThread().start();
						}
						return;
					}
					break;
				case SYNC_DECODER:
					if (mode == 1) {
						this.currentBitmap = this.decoder.getFirstFrame();
						this.requestRedraw();
					} else if (mode == -1) {
						this.requestRedraw();
					} else if (this.playThread == null) {
						this.playThread = new AnimationThread();
						this.playThread.start();
					}
					return;
				case COVER:
					if (mode == 1) {
						this.currentBitmap = this.decoder.getFirstFrame();
						this.requestRedraw();
					} else if (mode == -1) {
						if (this.decoder.frameCount > 1) {
							if (this.playThread == null) {
								this.playThread = new AnimationThread();
								this.playThread.start();
							}
						} else {
							this.requestRedraw();
						}
					}
					return;
				}
			} else {
				// A success report with no decoder left, or a failed decode below, still reports a
				// GIF to the listener.
				if (this.gifCallback != null) {
					this.gifCallback.onFinished(true);
				}
				return;
			}
		} else {
			if (this.gifCallback != null) {
				this.gifCallback.onFinished(true);
			}
			return;
		}
	}

	/**
	 * The message keeps the default what of 0, so the handler relayouts as well as repaints.
	 */
	public final void requestRedraw() {
		if (this.handler != null) {
			Message m = handler.obtainMessage();
			this.handler.sendMessage(m);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With recycleOnDetach false nothing is released, so the same image can be shown again
		// after reattaching.
		if(this.recycleOnDetach){
			this.running = false;
			if (this.decoder != null) {
				this.decoder.clear();
				this.decoder = null;
			}
			if (this.currentBitmap != null) {
				if (!this.currentBitmap.isRecycled()) {
					this.currentBitmap.recycle();
					this.currentBitmap = null;
				}
			}
			if (this.coverBitmap != null) {
				if (!this.coverBitmap.isRecycled()) {
					this.coverBitmap.recycle();
					this.coverBitmap = null;
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until the animation sets a frame, the decoder's first frame is shown; the cover bitmap
		// is only drawn while no frame exists.
		if (this.currentBitmap == null) {
			if (this.decoder != null) {
				this.currentBitmap = this.decoder.getFirstFrame();
			}
		}
		if (this.currentBitmap == null) {
			if (this.coverBitmap != null) {
				this.setDrawImage(this.coverBitmap);
				canvas.drawBitmap(this.coverBitmap, null, drawRect, this.paint);
			}
		} else {
			// The save count is taken so the padding translation is undone even though drawing
			// happens between.
			int sc = canvas.getSaveCount();
			canvas.save();
			canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
			this.setDrawImage(this.currentBitmap);
			canvas.drawBitmap(this.currentBitmap, null, drawRect, this.paint);
			canvas.restoreToCount(sc);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pleft = getPaddingLeft();
		int pright = getPaddingRight();
		int ptop = getPaddingTop();
		int pbottom = getPaddingBottom();
		int widthSize;
		int heightSize;
		int w,h;
		// The intrinsic size comes from the decoder's dimensions first, then a still bitmap, then
		// the cover, and falls back to 1x1.
		if (this.decoder == null) {
			if (currentBitmap != null) {
				w = this.currentBitmap.getWidth();
				h = this.currentBitmap.getHeight();
			} else if (this.coverBitmap != null) {
				w = this.coverBitmap.getWidth();
				h = this.coverBitmap.getHeight();
			} else {
				w = 1;
				h = 1;
			}
		} else {
			w = this.decoder.width;
			h = this.decoder.height;
		}
		widthSize = w + pleft + pright;
		heightSize = h + ptop + pbottom;

		widthSize = Math.max(widthSize, getSuggestedMinimumWidth());
		heightSize = Math.max(heightSize, getSuggestedMinimumHeight());

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// When one side is fixed and the other is not, the free side keeps the content's aspect
		// ratio. Example: content 200x100 with an exact width of 400 gives a height of 100 * 400 /
		// 200 = 200, then clamped under AT_MOST.
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			if (heightSpecMode == MeasureSpec.EXACTLY) {
				this.setMeasuredDimension(widthSpecSize, heightSpecSize);
			} else if (heightSpecMode == MeasureSpec.AT_MOST) {
				int _w = widthSpecSize;
				int _h = 0;
				if (widthSize != 0) {
					_h = heightSize * widthSpecSize / widthSize;
				}
				this.setMeasuredDimension(_w, _h > heightSpecSize ? heightSpecSize : _h);
			} else {
				int _h = 0;
				if (widthSize != 0) {
					_h = heightSize * widthSpecSize / widthSize;
				}
				this.setMeasuredDimension(widthSpecSize, _h);
			}
		} else if (widthSpecMode == MeasureSpec.AT_MOST) {
			if (heightSpecMode == MeasureSpec.EXACTLY) {
				int _w = 0;
				int _h = heightSpecSize;
				if (heightSize != 0) {
					_w = widthSize * heightSpecSize / heightSize;
				}
				this.setMeasuredDimension(_w > widthSpecSize ? widthSpecSize : _w, _h);
			} else if (heightSpecMode == MeasureSpec.AT_MOST) {
				this.setMeasuredDimension(widthSize > widthSpecSize ? widthSpecSize : widthSize,
						heightSize > heightSpecSize ? heightSpecSize : heightSize);
			} else {
				this.setMeasuredDimension(widthSize > widthSpecSize ? widthSpecSize : widthSize, heightSize);
			}
		} else {
			if (heightSpecMode == MeasureSpec.EXACTLY) {
				int _w = 0;
				if (heightSize != 0) {
					_w = widthSize * heightSpecSize / heightSize;
				}
				this.setMeasuredDimension(_w, heightSpecSize);
			} else if (heightSpecMode == MeasureSpec.AT_MOST) {
				this.setMeasuredDimension(widthSize, heightSize > heightSpecSize ? heightSpecSize : heightSize);
			} else {
				this.setMeasuredDimension(widthSize, heightSize);
			}
		}
	}

	/**
	 * Node of a singly linked list of frames; delay is the time in milliseconds the frame stays on
	 * screen.
	 */
	public static class Frame {
		public Bitmap bitmap;
		public int delay;
		public Frame next = null;

		public Frame(Bitmap bitmap, int delay) {
			this.bitmap = bitmap;
			this.delay = delay;
		}
	}

	public class AnimationThread extends Thread {

		public AnimationThread() {
		}

		public void run() {
			final GifDecoder decoder = GifView.this.decoder;
			if (decoder == null) {
				return;
			}
			// Stops when running is cleared or the view switches to another decoder.
			while (GifView.this.running && GifView.this.decoder == decoder) {
				if (GifView.this.paused) {
					// While paused the thread polls every 500 ms instead of advancing.
					SystemClock.sleep(500);
				} else {
					Frame frame;
					// Reads loop once per frame, so a change applies from the next frame.
					boolean isLoop=loop;
					// The first pass shows firstFrame without advancing; later passes move
					// lastFrame along the list.
					if(decoder.started==false){
						decoder.started=true;
						frame = decoder.firstFrame;
					}else{
						// with status 0 the last frame is held instead of advancing past the end
						if(decoder.status==0){
							if(decoder.lastFrame.next!=null){
								decoder.lastFrame = decoder.lastFrame.next;	
							}
						}else{
							decoder.lastFrame = decoder.lastFrame.next;	
						}
						// At the end of the list playback wraps to the first frame only if
						// looping; otherwise frame stays null and the thread stops below.
						if (decoder.lastFrame == null) {
							if(isLoop){
								decoder.lastFrame = decoder.firstFrame;
							}
						}
						frame = decoder.lastFrame;
					}
					if (frame == null) {
						running = false;
						if (GifView.this.gifCallback != null) {
							GifView.this.gifCallback.onFinished(true);
						}
						return;
					}
					// The frame is published from this thread, and the what-100 message makes the
					// handler's thread repaint before the sleep of the frame's delay.
					GifView.this.currentBitmap = frame.bitmap;
					long nap = frame.delay;
					if (GifView.this.handler != null) {
						Message msg = GifView.this.handler.obtainMessage();
						msg.what = 100;
						GifView.this.handler.sendMessage(msg);
						SystemClock.sleep(nap);
					} else {
						break;
					}
				}
			}
		}
	}

	public static interface OnFinishListener {
		public abstract void onFinished(boolean isGif);
	}

	/**
	 * 设置回调，当动画执行完成的回调。
	 * @param onFinishListener GifView.OnFinishListener
	 */
	public void setGifCallBack(OnFinishListener onFinishListener) {
		gifCallback = onFinishListener;
	}

	/**
	 * 设置GIF的切换模式，默认为WAIT_FINISH。需要在setImage前设置
	 * @param playMode
	 */
	public void setGifImageType(PlayMode playMode) {
		// Once a decoder exists the mode cannot change, so it must be set before any setImage
		// call.
		if (this.decoder == null) {
			this.playMode = playMode;
		}
	}
	public void setImage(String url) {
		// The loaded result is handled by a GifImageListener wrapping this view.
		ImageLoader.getInstance(getContext()).load(url, null, null, new GifImageListener(this));
	}
	public void setImageBitmap(Bitmap bmp) {
		// Shows a bitmap without touching the decoder, so a running animation overwrites it with
		// its next frame.
		this.currentBitmap=bmp;
		this.requestRedraw();
	}
	public void setImage(byte[] gifBytes) {
		this.setGifDecoderImage(new ByteArrayInputStream(gifBytes));
	}
	public void setImage(InputStream is) {
		this.setGifDecoderImage(is);
	}
	public void setImage(int resId) {
		this.setGifDecoderImage(getResources().openRawResource(resId));
	}
}
