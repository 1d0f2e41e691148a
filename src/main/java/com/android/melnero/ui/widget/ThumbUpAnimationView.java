/*
 * Animates hearts that rise from the bottom-right corner of a transparent surface drawn above
 * other views. A Handler, bound to the looper of the thread that built the view, adds one particle
 * per message; an update thread advances each particle's position, size and alpha on a simulated
 * clock; a draw thread copies the shared list under its lock and paints it. Both threads wait on
 * the view's monitor once the list is empty and remainingSpawns is below one, and startAnimation
 * or stopAnimation wakes them with notifyAll.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.melnero.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThumbUpAnimationView extends SurfaceView implements SurfaceHolder.Callback {
	
	public Paint mPaint = new Paint();
	public List<Bitmap> mBitmap = new ArrayList<Bitmap>();
	/**
	 * The order here fixes the order of mBitmap, so a particle's bitmapIndex selects the same
	 * heart in both lists.
	 */
	public int[] hearts = new int[] { R.drawable.ilvb_heart0,
			R.drawable.ilvb_heart1, R.drawable.ilvb_heart2,
			R.drawable.ilvb_heart3, R.drawable.ilvb_heart4,
			R.drawable.ilvb_heart5, R.drawable.ilvb_heart6 };
	public int defaultIndex = -1;
	
	public int width;
	public int height;
	
	public DrawThread drawThread;
	public UpdateThread updateThread;
	public ParticleList particles;
	
	/**
	 * Spawn messages still to handle; the handler decrements it, and both threads go idle only
	 * when it is below one and no particles remain.
	 */
	public int remainingSpawns;
	public int initialSize;
	public int particleSize;					// 粒子半径
	/**
	 * minX and xRange feed speedY (30 to 120), while minY and yRange feed speedX (-50 to -10), so
	 * hearts climb and drift left.
	 */
	public int minX;
	public int xRange;
	public int minY;
	public int yRange;
	
	public PaintFlagsDrawFilter drawFilter;
	public RectF rect = new RectF();
	/**
	 * Copy taken under the list's lock so drawing can iterate while the update thread adds or
	 * removes particles.
	 */
	public ArrayList<Particle> snapshot;
	// 爆炸粒子信息
	public class Particle {
		public float posX;
		public float posY;
		/**
		 * Recomputed on every update step; the drawn square has side 2 * size.
		 */
		public int size;		// 粒子大小
		public double speedX;	// x轴分速度
		public double speedY;	// y轴分速度
		public int alpha = 255;
		public int bitmapIndex = 0;
		/**
		 * Value of UpdateThread.time at spawn; a particle's age is time minus birthTime.
		 */
		public double birthTime;
		/**
		 * Start coordinates are in simulation space, where y counts upward from the bottom edge.
		 */
		public float startX;
		public float startY;

		public Particle(int particleSize, double speedY, double speedX, float startX, float startY, double birthTime, int bitmapIndex) {

			this.size = particleSize;
			this.speedY = speedY;
			this.speedX = speedX;
			this.startX = startX;
			this.startY = startY;
			this.posX = startX;
			this.posY = startY;
			this.birthTime = birthTime;
			this.bitmapIndex = bitmapIndex;
		}
	}

	// 爆炸粒子list
	public class ParticleList {
		public ArrayList<Particle> particles;

		public ParticleList() {
			particles = new ArrayList<Particle>();
		}
	}

	// 更新当前存在的点赞粒子的运动
	public class UpdateThread extends Thread {

		public int sleepMs = 5;
		public double time = 0;
		/**
		 * One pass adds 0.01 and then sleeps about 5 ms, so one simulated unit takes 100 passes.
		 */
		public double timeStep = 0.01;				// 粒子运动计算时间间隔
		public boolean running = true;
		public ThumbUpAnimationView view;

		public UpdateThread(ThumbUpAnimationView view) {
			this.view = view;
		}

		@Override
		public void run() {
			while (running) {
				try {
					ArrayList<Particle> parts = view.particles.particles;
					parts.size();
					// Particles leaving the top are gathered here and removed after the loop,
					// since removing inside the for-each would throw
					// ConcurrentModificationException.
					ArrayList<Particle> discard = new ArrayList<Particle>();
					synchronized (parts) {
					for (Particle p : parts) {
						
						double currentTime = time - p.birthTime;
						float x = (float) (p.startX + p.speedX * currentTime);	// 计算当前粒子x轴上的位置
						// Example: speedY 30 at age 1 gives y = 0 + 30 + 10 = 40 pixels above the
						// bottom.
						float y = (float) (p.startY + p.speedY * currentTime + 10 * currentTime * currentTime);	// 计算当前粒子y轴上的位置
						// Hearts grow while in the lowest fifth: with height 1000 and y 100, size
						// is particleSize * 100 / 200, half the full size.
						if (y < height / 5) {
							p.size = (int) (particleSize * y / (height / 5));
						} else {
							p.size = particleSize;
						}
						
						// Fade over the top third: with height 900 and y 750, alpha is 200 * 150 /
						// 300 = 100, reaching 0 at the top edge.
						if(y >= height*2/3){
							p.alpha = (int)((200*(height-y))/(height/3));	//透明度随着上升不断变小
						}
						// Below two thirds alpha keeps its initial 255, which this clamp lowers to
						// 200.
						if (p.alpha > 200) {		// alpha最大为200
							p.alpha = 200;
						}
						
						// 当粒子移动到应该结束,销毁爆炸粒子
						if (y > height || p.alpha < 0) {
							p.alpha = 0;
						}
						// 当爆炸粒子移动到窗体之外, remove对象
						if (y > height) {
							discard.add(p);
						}
						p.posX = x;
						// Converts upward simulation y into canvas y, which grows downward.
						p.posY = height - y;	// 每个点y轴的像素点
					}
					}

					time = time + timeStep;		// 每个点的运动时间增加

					if (discard.size() > 0) {
						synchronized (parts) { parts.removeAll(discard); }
					}

					// Idle wait until notifyAll; an interrupt ends the wait and the loop then
					// rechecks running.
					if (parts.size() == 0 && remainingSpawns < 1) {
						synchronized (ThumbUpAnimationView.this) {
							try {
								ThumbUpAnimationView.this.wait();
							} catch (InterruptedException e) {
							}
						}
					} else {
						try {
							Thread.sleep(sleepMs);
						} catch (Exception e1) {
						}
					}
				} catch (Exception ex) {
					try {
						Thread.sleep(sleepMs);
					} catch (Exception ex2) {
					}
				}
			}
			super.run();
		}
	}

	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (updateThread != null && updateThread.isAlive()
					&& updateThread.view != null) {
				ParticleList partList = updateThread.view.particles;
				// Caps the list at 99 particles; further spawns are dropped but still count down.
				if (partList.particles.size() + 1 < 100) {
					// 新建一个从底部右侧出发的粒子
					ThumbUpAnimationView view = updateThread.view;
					double birthTime = updateThread.time;
					double speedY = view.minX + Math.random() * view.xRange;
					double speedX = view.minY + Math.random() * view.yRange;
					// Starts two particle sizes in from the right edge.
					float startX = view.width - view.particleSize * 2;
					int bitmapIndex = new Random().nextInt(view.hearts.length);
					synchronized (partList.particles) {
					// startY is -initialSize, which is 0, so hearts start at the bottom edge with
					// zero size until the first update.
					partList.particles.add(view.new Particle(view.initialSize, speedY, speedX, startX,
							-view.initialSize, birthTime, bitmapIndex));
					}
				}
			}

			// Each message reschedules itself every 200 ms: starting at 3, messages see 3, 2 and
			// 1, and the third stops the chain.
			if (--remainingSpawns > 0) {
				handler.sendEmptyMessageDelayed(0, 200L);
			}

			return false;
		}
	});

	public class DrawThread extends Thread {
		public SurfaceHolder holder;
		/**
		 * A weak reference keeps this thread from holding the view alive; the loop ends once it is
		 * cleared.
		 */
		public WeakReference<ThumbUpAnimationView> viewRef;
		public long lastDrawTime;
		public int frameDelay = 10;
		public boolean running = true;

		public DrawThread(ThumbUpAnimationView view, SurfaceHolder holder) {
			this.viewRef = new WeakReference<ThumbUpAnimationView>(view);
			this.holder = holder;
		}

		@Override
		public void run() {
			Canvas canvas = null;
			while (running && viewRef != null && viewRef.get() != null) {
				try {
					canvas = holder.lockCanvas();
					synchronized (holder) {
						if (viewRef != null && viewRef.get() != null) {
							drawParticles(viewRef.get(), canvas);
						}
					}
				} catch (Exception ex) {

				} finally {
					if (canvas != null) {
						try {
							holder.unlockCanvasAndPost(canvas);
						} catch (Exception ex) {
						}
					}
				}
				// 没有粒子时清屏并等待唤醒
				if (particles.particles.size() == 0 && remainingSpawns < 1) {
					try {
						canvas = holder.lockCanvas();
						synchronized (holder) {
							if (viewRef != null && viewRef.get() != null) {
								drawParticles(viewRef.get(), canvas);
							}
						}
					} catch (Exception ex) {
					} finally {
						if (canvas != null) {
							try {
								holder.unlockCanvasAndPost(canvas);
							} catch (Exception ex) {
							}
						}
					}

					synchronized (ThumbUpAnimationView.this) {
						try {
							ThumbUpAnimationView.this.wait();
						} catch (InterruptedException e) {
						}
					}
					continue;
				}

				// Frame pacing: sleeps frameDelay only when more than frameDelay ms have passed
				// since lastDrawTime was recorded.
				long deltaSinceLastFrame = System.currentTimeMillis()
						- lastDrawTime;
				if (deltaSinceLastFrame > frameDelay) {
					lastDrawTime = System.currentTimeMillis();
					try {
						Thread.sleep(frameDelay);
					} catch (Exception e) {
					}
				}
			}


			// After stopping, empties the list and posts a blank frame so the surface is left
			// clear.
			synchronized (particles.particles) { particles.particles.clear(); }
			try {
				canvas = holder.lockCanvas();
				synchronized (holder) {
					if (viewRef != null && viewRef.get() != null) {
						drawParticles(viewRef.get(), canvas);
					}
				}
			} catch (Exception ex) {
			} finally {
				if (canvas != null) {
					try {
						holder.unlockCanvasAndPost(canvas);
					} catch (Exception ex) {
					}
				}
			}

			if (viewRef != null) {
				viewRef.clear();
				viewRef = null;
			}
		}
	}
	
	/**
	 * 全局参数初始化，包括画笔和点赞图片的初始化
	 */
	public final void initView() {
		// Lifecycle callbacks start and stop the threads, and surfaceChanged supplies width and
		// height.
		getHolder().addCallback(this);
		particles = new ParticleList();
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		if (mPaint == null) {
			mPaint = new Paint();
		}
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		mPaint.setAntiAlias(true);//抗锯齿
		
		for (int i = 0; i < hearts.length; i++) {
			// Each drawable must be a BitmapDrawable, or this cast throws.
			mBitmap.add(((BitmapDrawable) getResources().getDrawable(hearts[i])).getBitmap());
		}

		particleSize = getResources().getDimensionPixelSize(R.dimen.dip12);		// 粒子半径
		
		initialSize = 0;		// 粒子初始大小及起始y坐标
		minX = 30;
		xRange = 90;
		minY = -50;
		yRange = 40;
	}

	public ThumbUpAnimationView(Context context) {
		super(context);
		initView();
	}

	public ThumbUpAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ThumbUpAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void startAnimation() {
		// If either thread is missing or finished, both are replaced by new threads; otherwise any
		// waiting threads are just woken.
		if (drawThread == null || !drawThread.isAlive() || updateThread == null || !updateThread.isAlive()) {
			drawThread = new DrawThread(this, getHolder());
			updateThread = new UpdateThread(this);
			drawThread.start();
			updateThread.start();
		}else{
			synchronized (this) {
				notifyAll();
			}
		}
	}

	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		if(drawThread!=null && drawThread.isAlive()){
			drawThread.running = false;
			drawThread.interrupt();
		}
		if(updateThread!=null && updateThread.isAlive()){
			updateThread.running = false;
			updateThread.interrupt();
		}
		
		// Wakes threads blocked in wait so they see running set to false and exit.
		synchronized (ThumbUpAnimationView.this) {
            ThumbUpAnimationView.this.notifyAll();
        }

		try {
			// Waits up to one second for the draw thread; a failure here, such as a null thread,
			// is ignored.
			drawThread.join(1000);
		} catch (Exception ex) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A zero dimension keeps the previous value.
		if (width != 0) {
			this.width = width;
		}
		if (height != 0) {
			this.height = height;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startAnimation();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopAnimation();
		// Drops pending spawn messages so the chain does not outlive the surface.
		handler.removeMessages(0);
	}

	public static void drawParticles(ThumbUpAnimationView view, Canvas c) {
		if (c == null) {
			return;
		}
		
		try {
			c.drawColor(0, PorterDuff.Mode.CLEAR);		// 清除历史痕迹
			ArrayList<Particle> particles = view.particles.particles;
			if (particles != null && particles.size() > 0) {

				synchronized (particles) { view.snapshot = new ArrayList<Particle>(particles); }
				c.setDrawFilter(view.drawFilter);
				for (Particle p : view.snapshot) {
					// The bitmap is scaled into a square of side 2 * size at the particle's canvas
					// position.
					view.rect.set(p.posX, p.posY, p.posX + p.size * 2, p.posY
							+ p.size * 2);
					view.mPaint.setAlpha(p.alpha);
					c.drawBitmap(view.mBitmap.get(p.bitmapIndex), null, view.rect, view.mPaint);
				}
			}
		} catch (Exception ex) {
		}
	}
}
