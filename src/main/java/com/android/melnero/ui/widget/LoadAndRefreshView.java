/*
 * A vertical LinearLayout that adds pull-to-refresh above and pull-to-load-more below one content
 * child, which may be an AdapterView, a ScrollView or another view. The header's top margin is the
 * single position value for both gestures. It starts at minus the header height, which hides the
 * header. Dragging down makes the margin less negative. Dragging up makes it more negative, which
 * pushes the footer (added last in `onFinishInflate`) into view. `onInterceptTouchEvent` claims a
 * vertical drag only when the content sits at the matching edge, and records `pullDirection`.
 * `onTouchEvent` then moves the margin with damping, switches the labels and acts on release.
 * `scrollHeaderTo` and `ScrollRunnable` perform the actual moves.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.ui.listeners.DelayedRefreshTask;
import app.ui.listeners.PullRefreshRunnable;
import app.ui.theme.LookFace;

import com.android.melnero.R;

import java.util.Date;

public class LoadAndRefreshView extends LinearLayout{

	public View headerView;
	public View footerView;
	/**
	 * `onFinishInflate` fills this field, `scrollView` or `otherChild`, depending on the type of
	 * the XML child.
	 */
	public AdapterView<?> adapterView;
	public ScrollView scrollView;
	public View otherChild;
	// 实现了加载更多的监听接口
	public OnFooterLoadListener footerListener;
	public OnHeaderRefreshListener headerRefreshListener;

    public TextView headerText;
    public TextView updatedAtText;
    /** The header shows its last-updated label; not in a tick-by-tick (zhubi) item. */
    public boolean hasLabelView = true;
    /**
     * When true, the last-updated label stays hidden even if `hasLabelView` is set.
     */
    public boolean zhubitem;
    public ImageView footerArrow;
    public TextView footerText;
    public ProgressBar footerProgressBar;


    /**
     * Rotate the footer arrow from 0 to -180 degrees and back over 250 ms. Fill-after keeps the
     * arrow at the end angle.
     */
    public RotateAnimation flipUpAnimation, flipDownAnimation;

    public LayoutInflater inflater;
    // 用于判断是否可以拉动
    public int scrollTreshold = 5;
    // 某个时候Touch的y坐标
    public int downY;
    // 某个时候Touch的x坐标
    public int downX;
    // HeaderView的初始的头部高度
    public int headerHeight;
    // FooterView的高度,加载更多时高度为它
    public int footerHeight;

    /**
     * Header and footer states live in separate fields, and their numbers overlap, so a value only
     * means something within its own group. Both fields start at 0, which matches none of these
     * constants.
     */
    private static final int HEADER_STATE_RELEASE_REFRESH = 3; // 释放刷新状态
    private static final int HEADER_STATE_PULL_REFRESH = 2; // 下拉刷新状态
    private static final int HEADER_STATE_REFRESHING = 4; // 正在刷新状态
    private static final int FOOTER_STATE_RELEASED_LOAD = 2;
    private static final int FOOTER_STATE_PULl_LOAD = 3;
    private static final int FOOTER_STATE_LOADING = 4;	//正在加载更多

    // 头布局当前的状态
    public int headerState;
    public int footerState;
    // 触发拉动的最小滑动距离
    public int touchSlop;

    //总页数
    public int totalPage = -1;
    /**
     * `setTotalPage` sets `lastPage` when `currentPage` equals the total. While `lastPage` is
     * true, dragging up only shows a toast.
     */
    public int currentPage = 1;

    // 是否已加载完毕
    public boolean lastPage = false;
    // 是否回滚了
    public boolean arrowFlipped = true;
    // 表示是否支持下拉刷新
    public boolean pullRefreshEnabled = true;
    // 标识是否支持加载更多
    public boolean pullLoadEnabled = true;
    // 是否在释放的时候刷新的标识
    public boolean refreshOrRelease = true;

    // 上次更新时间
    public Date lastUpdatedDate = null;

    // 拉动的方向，0表示向上拉(加载更多)，1表示向下拉(刷新)
    public int pullDirection;

    /**
     * A single reused runnable, so `removeCallbacks` in `scrollHeaderTo` can cancel any scroll
     * still in progress.
     */
    public ScrollRunnable scrollTask = new ScrollRunnable();

	public LoadAndRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		flipUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		// 实例化HeaderView
		if(AppConfig.getLayoutType() == 1){
			// Layout type 1 picks a different header layout and a taller header height.
			// `moveHeaderBy` and the load threshold use this height.
			headerView = inflater.inflate(R.layout.refresh_header_new2, this, false);
			headerHeight = getResources().getDimensionPixelSize(R.dimen.dip60);
		}else{
			headerView = inflater.inflate(R.layout.refresh_header_new, this, false);
			headerHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
		}
		ImageView loadingView = (ImageView) headerView.findViewById(R.id.dzhLoading);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		// 后期需要这个高度来判断，所以我们在这里就把它保存下来
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the height places the header just above the visible top.
		params.topMargin = -headerHeight;
		addView(headerView, params);
		// 获取系统的touchslop（滑动像素点的误差）
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}



	private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }


	/**
	 * Applies half of the finger movement. With a 150 px header at -150, a 40 px drag down gives
	 * -130. A move that would cross -headerHeight against `pullDirection` is refused, and the
	 * current margin is returned unchanged. For example, an upward pull of +40 from -150 would
	 * give -130, which is at or above -150, so it is refused.
	 */
	public final int moveHeaderBy(int move) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // 这个就是阻尼的效果
        float moveRatio = 0.5f;
        float newTopMargin = move * moveRatio + params.topMargin;
        if (pullDirection == 1 && newTopMargin <= -headerHeight) {
            return params.topMargin;
        }
        if (pullDirection == 0 && newTopMargin >= -headerHeight) {
        	return params.topMargin;
        }
        int topMargin = (int) newTopMargin;
        scrollHeaderTo(topMargin, false, null);
        return topMargin;
	}

	/**
	 * Adds the footer after the inflated XML children, so it is always the last child. Header,
	 * content and footer make at least three children; fewer throws.
	 */
	@Override
    public void onFinishInflate() {
		super.onFinishInflate();

		 footerView = inflater.inflate(R.layout.refresh_footer, this, false);
         // 初始化为不可见，准备刷新  状态
         footerView.setVisibility(View.GONE);
         // The footer stays GONE until the first upward drag in `onTouchEvent` shows it.
         footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
         footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
         footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
         footerHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
         // 后期需要这个高度来判断，所以我们在这里就把它保存下来
         LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);

         // 我们的这个方式，一直把footerview这货放在底部。
         addView(footerView, params);

         int childCount = getChildCount();
         if (childCount < 3) {
             throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
         }

        // The footer is skipped, but the header at index 0 is also scanned. The header falls into
        // the last branch, so `otherChild` ends up as the last child that is neither kind, which
        // can be the header itself.
        for (int i = 0; i < childCount - 1; i++) {
             View child = getChildAt(i);
             if (child instanceof AdapterView) {
                 adapterView = (AdapterView<?>) child;
                 // Overscroll and fading edges are turned off on the content, so the pull is the
                 // only edge effect.
                 adapterView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                 adapterView.setHorizontalFadingEdgeEnabled(false);
                 adapterView.setVerticalFadingEdgeEnabled(false);
             } else if (child instanceof ScrollView) {
                 scrollView = (ScrollView) child;
                 scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                 scrollView.setHorizontalFadingEdgeEnabled(false);
                 scrollView.setVerticalFadingEdgeEnabled(false);
             }  else {
            	 otherChild = child;
             }
         }
         // 记录刷新时间
         lastUpdatedDate = new Date();
    }


	/**
	 * Uses raw screen coordinates, and `downY` stays at the ACTION_DOWN position. A drag is
	 * claimed only when the vertical distance exceeds the touch slop and is larger than the
	 * horizontal distance. Once claimed, `onTouchEvent` receives the rest of the gesture.
	 */
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = y;
            downX = x;
            break;
        case MotionEvent.ACTION_MOVE:
        	int deltaY = y - downY;
        	int deltaX = x - downX;
            if (Math.abs(deltaY) > touchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
                // 判断是否满足了可以拉动的条件
                boolean ifNeedMove = false;
                // While a refresh or load runs, gestures stay with the content.
                if (headerState == HEADER_STATE_REFRESHING || footerState == FOOTER_STATE_LOADING) {
                    return false;
                }
                if(pullLoadEnabled || pullRefreshEnabled) {
                	if (adapterView != null) {
                		if (deltaY > 0) {
                			View firstChild = adapterView.getChildAt(0);
                			if (firstChild == null) {
                				break;
                			}
                			// The content is at its top when the first item is at position 0 and
                			// touches the top. Up to 8 px of offset from the top padding is also
                			// accepted.
                			if (adapterView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
                				ifNeedMove = true;
                				pullDirection = 1;
                			} else {
                				int top = firstChild.getTop();
                				int padding = adapterView.getPaddingTop();
                				if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                					ifNeedMove = true;
                					pullDirection = 1;
                				}
                			}
                		} else if (deltaY < 0) {
                			View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                			if (lastChild == null) {
                				break;
                			}
                			// The content is at its end when the last child's bottom fits inside
                			// this layout and the last item is visible.
                			if (lastChild.getBottom() <= getHeight()
                					&& adapterView.getLastVisiblePosition() == adapterView.getCount() -1) {
                				ifNeedMove = true;
                				pullDirection = 0;
                			}
                		}
                	}
                	if (scrollView != null) {
                		// 子scroll view
                		View child = scrollView.getChildAt(0);
                		if (deltaY > 0 && scrollView.getScrollY() == 0) {
                			ifNeedMove = true;
                			pullDirection = 1;
                		} else if (deltaY < 0) {
                			int scrolly = scrollView.getScrollY();
                			int height = child.getMeasuredHeight();
                			int measuredHeight = getHeight();
                			// The ScrollView is at its end when its content height is no more than
                			// the scroll offset plus this layout's height.
                			if (height <= scrolly + measuredHeight) {
                				ifNeedMove = true;
                				pullDirection = 0;
                			}
                		}
                	}
                	// This check runs after the others, so if it matches it overrides the
                	// direction they set.
                	if (otherChild != null && deltaY > 0 && otherChild.getScrollY() == 0) {
                		if (otherChild.getTop() >= 0) {
	                		ifNeedMove = true;
	                		pullDirection = 1;
                		}
                	}
                } else {
                	break;
                }
                if (ifNeedMove) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * `downY` is reset at the end of every move, so each `deltaY` is the movement since the
	 * previous event, not since the touch began.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = y;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	int topMargin = getHeaderTopMargin();
        	// Resetting this on release means the next upward pull starts with the arrow treated
        	// as pointing down, so the first crossing below the threshold plays the flip-up
        	// animation.
        	arrowFlipped = true;
            if (pullRefreshEnabled && pullDirection == 1) {
            	 // `refreshOrRelease` is true only while the last move left the header past the
            	 // threshold. It then animates to margin 0 and runs `PullRefreshRunnable`;
            	 // otherwise the header collapses to hidden.
            	 if (refreshOrRelease) {
                     // 刷新操作
                     scrollHeaderTo(0, true, new PullRefreshRunnable(this));
                 } else {
                     scrollHeaderTo(-headerHeight, true, null);
                 }
            } else if(pullLoadEnabled && !lastPage && pullDirection == 0) {
            	// The load starts only when the pull went up by at least the footer height. For
            	// example, with a 150 px header and a 100 px footer, the margin must be at or
            	// below -250.
            	if (Math.abs(topMargin) >= headerHeight + footerHeight) {
            		footerState = FOOTER_STATE_LOADING;
            		 // 隐藏箭头，显示进度条
                    footerArrow.setVisibility(View.GONE);
                    footerArrow.clearAnimation();
                    footerArrow.setImageDrawable(null);
                    footerProgressBar.setVisibility(View.VISIBLE);
                    // 改变footer的显示文字
                    footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
                    // Pins the margin so the footer stays visible while loading.
                    scrollHeaderTo(-(headerHeight + footerHeight), false, null);
                    if (footerListener != null) {
                        footerListener.onFooterLoad(footerView);
                    }
            	} else {
                    // 加载没到一半就放弃的那种逻辑
                    scrollHeaderTo(-headerHeight, false, null);
                }

            } else if(lastPage && pullLoadEnabled && pullDirection == 0) {
            	// Upward pulls on the last page load nothing. The release just shows the toast and
            	// leaves the margin where the drag left it.
            	Toast.makeText(getContext(), "没有数据可加载了", Toast.LENGTH_SHORT).show();
            }
            break;

        case MotionEvent.ACTION_MOVE:
        	int deltaY = y - downY;
            if(pullRefreshEnabled && pullDirection == 1) {
            	int newTopMargin = moveHeaderBy(deltaY);
                int topPadding = (newTopMargin + headerHeight - headerHeight / 2) * 100 / (headerHeight + scrollTreshold);
                // For example, with `scrollTreshold` at 5, a margin of 5 or more switches to
                // release-to-refresh once, guarded by the state check.
                if (newTopMargin - scrollTreshold >= 0
                        && headerState != HEADER_STATE_RELEASE_REFRESH) {
                    headerText.setText(R.string.pull_to_refresh_release_label);
                    arrowFlipped = false;
                    refreshOrRelease = true;
                    headerState = HEADER_STATE_RELEASE_REFRESH;
                } else if (newTopMargin - scrollTreshold < 0 && newTopMargin > -headerHeight) {
                	// Unlike the branch above, this one runs on every move between hidden and the
                	// threshold.
                	arrowFlipped = true;
                    long now = new Date().getTime();
                    String dateStirng;
                    // Elapsed minutes, truncated. Under 2 minutes gives the just-now text, and
                    // over 60 shows whole hours: 125 minutes gives 2 hours. Anything else shows
                    // minutes.
                    long updateTime = (now - lastUpdatedDate.getTime()) / 60000;
                    if (updateTime < 2) {
                    	dateStirng = "最后更新:刚刚";
                    } else if (updateTime > 60) {
                    	dateStirng = "最后更新:" + ((now - lastUpdatedDate.getTime()) / 3600000) + "小时前";
                    } else {
                    	dateStirng = "最后更新:" + updateTime + "分钟前";
                    }
                    updatedAtText.setText(dateStirng);
                    updatedAtText.setVisibility(hasLabelView && !zhubitem ? View.VISIBLE : View.GONE);
                    refreshOrRelease = false;
                    headerText.setText(R.string.pull_to_refresh_pull_label);
                    headerState = HEADER_STATE_PULL_REFRESH;
                }
            } else if(pullLoadEnabled && !lastPage && pullDirection == 0) {
            	footerView.setVisibility(View.VISIBLE);
            	int newTopMargin = moveHeaderBy(deltaY);
            	// The state check makes the label switch happen once per crossing. The arrow flips
            	// down only if it was flipped up.
            	if (Math.abs(newTopMargin) >= headerHeight + footerHeight && footerState != FOOTER_STATE_PULl_LOAD) {
            		footerText.setText(R.string.pull_to_refresh_footer_release_label);
            		if (!arrowFlipped) {
            			footerArrow.clearAnimation();
                		footerArrow.startAnimation(flipDownAnimation);
                    }
            		arrowFlipped = true;
            		footerState = FOOTER_STATE_PULl_LOAD;
            	} else if (Math.abs(newTopMargin) < headerHeight + footerHeight) {
            		// The arrow flips up only if it currently points down, so repeated moves do
            		// not restart the animation.
            		if (arrowFlipped) {
            			footerArrow.clearAnimation();
                		footerArrow.startAnimation(flipUpAnimation);
                    }
            		arrowFlipped = false;
            		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            		footerState = FOOTER_STATE_RELEASED_LOAD;
            	}
            }
            // Stores this event's position as the base for the next move.
            downY = y;

        }
        return super.onTouchEvent(event);
	}


    /**
     * 把头部滚动到不同的位置
     *
     * @param topMargin
     *            最终滚动到的上边距
     * @param needRefresh
     *            是否以动画方式滚动
     * @param scrollRunable
     *            滚动到指定位置后调用的函数
     */
    public final void scrollHeaderTo(int topMargin, boolean needRefresh, Runnable scrollRunable) {
        // The header's own LayoutParams object is modified in place. The animated path hands it to
        // `scrollTask`.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();

        // 都先把runable cancel了吧
        removeCallbacks(scrollTask);

        // The animated path runs its first step immediately on the calling thread. `distance` is
        // current minus target and stays fixed, so every step has the same size.
        if (needRefresh) {
            // 需要执行自动的动画，就给他启动了的好
            scrollTask.targetPosition = topMargin;
            scrollTask.runable = scrollRunable;
            scrollTask.params = params;
            scrollTask.distance = params.topMargin - topMargin;
            scrollTask.run();
        } else {
            params.topMargin = topMargin;
            headerView.setLayoutParams(params);
        }
    }

    /**
     * 用于自动的滚动的Runnable
     *
     */
    public class ScrollRunnable implements Runnable {

        /**
         * Target margin, the runnable to call on arrival, the fixed total distance, and the header
         * params being stepped.
         */
        public int targetPosition;
        public Runnable runable;
        public int distance;
        public LayoutParams params;

        @Override
        public void run() {
        	int u;
        	// Steps are a fifth of the distance when heading to 0, and a quarter otherwise.
        	if (targetPosition == 0) {
        		u = params.topMargin - distance / 5;
        	} else {
        		u = params.topMargin - distance / 4;
        	}
            // The margin only steps downward, and stepping stops once the next value would reach
            // the target or the step would be zero. For example, going from 40 to 0: distance 40
            // gives steps of 8, so 32, 24, 16, 8, then the margin snaps to 0. Steps are posted 1
            // ms apart.
            if (u > targetPosition && u != params.topMargin) {
                params.topMargin = u;
                headerView.setLayoutParams(params);
                postDelayed(this, 1);
            } else {
                // 滚到最上面后，需要调用的runable
                if (runable != null) {
                    // The runnable is called before the final margin is set.
                    runable.run();
                }
                params.topMargin = targetPosition;
                headerView.setLayoutParams(params);
            }
        }
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        this.footerListener = listener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
    	this.headerRefreshListener = listener;
    }

    /**
     * This only ever sets `lastPage` to true. `setLastPage` is the way to clear it.
     */
    public void setTotalPage(int totalpage){
    	totalPage = totalpage;
    	if(currentPage == totalPage)
    		lastPage = true;
    }

    public void setLastPage(boolean lastCell){
    	lastPage = lastCell;
    }


    /**
     * 实现这个接口。你就可以在你的 Activity/Fragment/View 中实现加载更多的监听了
     *
     */
    public interface OnFooterLoadListener {
        void onFooterLoad(View view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(View view);
    }

    /**
     * The header's and footer's texts take the look's colour: dark on white, light on black.
     */
    public void changeLookFace(LookFace lookFace) {
        // The footer text stays null until `onFinishInflate`, hence the null checks.
        int color = lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFCCCCCC;
        TextView[] texts = {headerText, updatedAtText, footerText};
        for (TextView text : texts) {
            if (text != null) {
                text.setTextColor(color);
            }
        }
    }

    /**
     * The refresh the header started is done: it says so, and a second later it scrolls away.
     */
    public void onRefreshComplete(boolean showDate) {
        // The delayed task goes through this view's handler queue. `scrollHeaderTo` cancels only
        // `scrollTask`, so it does not cancel this task.
        headerText.setText("完成刷新");
        postDelayed(new DelayedRefreshTask(this, showDate), 1000L);
    }

}
