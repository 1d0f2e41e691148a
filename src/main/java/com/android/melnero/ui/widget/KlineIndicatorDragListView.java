/*
 * Lets the user reorder list rows by dragging a row's handle. On ACTION_DOWN over a row's handle,
 * onInterceptTouchEvent snapshots the row into a bitmap, swaps the row's item in the adapter for
 * placeholderItem and floats the bitmap in a window at the row's screen position. onTouchEvent
 * then moves that window with the finger and keeps the placeholder under the finger by swapping it
 * with neighbouring items. On ACTION_UP it puts dragItem where the placeholder sits and removes
 * the window. fromPosition and toPosition both track the placeholder's index, and onDraw nudges
 * the scroll by 3 px while the finger is above the top or below the bottom.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.NoScrollListView;

public class KlineIndicatorDragListView extends NoScrollListView {

    public Context context;
    public int downPosition;
    public int fromPosition;
    public int toPosition;
    public ViewGroup dragView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams dragParams;
    public ImageView dragImage;
    /**
     * Finger distance from the dragged row's top, kept so the floating image holds the same spot
     * under the finger.
     */
    public int touchOffsetY;
    /**
     * Difference between screen y and view y at the down event, used to place the floating image
     * in screen coordinates.
     */
    public int rawYOffset;
    /**
     * Last move y in view coordinates; 0 means no drag is under way, which turns off edge
     * scrolling in onDraw.
     */
    public int lastTouchY = 0;
    /**
     * A single instance holds the dragged row's slot in the adapter for the whole drag.
     */
    public SettingKlineIndicator.IndicatorItem placeholderItem = new SettingKlineIndicator.IndicatorItem();
    public SettingKlineIndicator.IndicatorAdapter adapter;
    public SettingKlineIndicator.IndicatorItem dragItem;

    public KlineIndicatorDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Acts only while a floating image exists, so a second call does nothing; it also resets the
     * dragged row's background to a colour resource.
     */
    public void removeDragView() {
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
            dragView.setBackgroundColor(context.getResources().getColor(R.color.touming_color));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs on each postInvalidate from a move event, so the list shifts 3 px per move
        // while the finger stays past an edge; +3 on the first visible row's top reveals earlier
        // rows and -3 reveals later ones.
        if (lastTouchY != 0) {
            if (lastTouchY != 0 && lastTouchY <= 0) {
                setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() + 3);
            } else if (lastTouchY >= getHeight()) {
                setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() - 3);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            // A touch outside any row gives INVALID_POSITION and goes to the normal list handling.
            downPosition = pointToPosition(x, y);
            if (downPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }

            fromPosition = downPosition;
            toPosition = downPosition;
            dragItem = adapter.getItem(downPosition);

            // getChildAt takes an index among the visible children, hence the subtraction of the
            // first visible position.
            dragView = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
            touchOffsetY = y - dragView.getTop();
            rawYOffset = (int) (ev.getRawY() - y);
            // Dragging only starts when the touch lies within the drag handle
            View dragHandle = dragView.findViewById(R.id.drag);
            // Only the horizontal position is checked against the handle; a touch anywhere else on
            // the row leaves the list to scroll or click as usual.
            if (dragHandle != null && (x > dragHandle.getLeft() && x < dragHandle.getRight())) {
                dragView.setDrawingCacheEnabled(true);
                // The snapshot is taken before the adapter changes, so it shows the row as it was.
                Bitmap bm = Bitmap.createBitmap(dragView.getDrawingCache());
                adapter.removeItem(dragItem);
                adapter.insertItem(placeholderItem, downPosition);
                removeDragView();

                dragParams = new WindowManager.LayoutParams();
                dragParams.gravity = Gravity.TOP;
                dragParams.x = 0;
                // Places the image at the row's top in screen coordinates: with touch y 140, row
                // top 120 and raw y 440, touchOffsetY is 20, rawYOffset is 300 and the image goes
                // to 140 - 20 + 300 = 420.
                dragParams.y = y - touchOffsetY + rawYOffset;
                dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The floating window is neither focusable nor touchable, so it never takes the
                // touch stream away from the list.
                dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                dragParams.format = PixelFormat.TRANSLUCENT;
                dragParams.windowAnimations = 0;
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(bm);
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(imageView, dragParams);
                dragImage = imageView;

                // Keeps parents from taking over the gesture during the drag; returning true sends
                // the following events to onTouchEvent.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Without an active drag, the list behaves as a plain list.
        if (dragImage == null || downPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
                removeDragView();
                // After the last move, toPosition holds the placeholder, so this swaps the
                // placeholder for the dragged item.
                SettingKlineIndicator.IndicatorItem dragInfo = adapter.getItem(toPosition);
                adapter.removeItem(dragInfo);
                adapter.insertItem(dragItem, toPosition);
                lastTouchY = 0;
                dragView.destroyDrawingCache();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                lastTouchY = y;
                int moveY = (int) ev.getRawY();
                // y is clamped to the list before the row lookup, so a finger past an edge maps to
                // the edge row; lastTouchY keeps the unclamped value for edge scrolling.
                if (y < 0) {
                    y = 0;
                } else if (y > getHeight()) {
                    y = getHeight();
                }
                postInvalidate();
                if (dragImage != null) {
                    dragParams.alpha = 0.8F;
                    // Raw finger y minus the in-row offset keeps the image's top the same distance
                    // above the finger as at the start.
                    dragParams.y = moveY - touchOffsetY;
                    windowManager.updateViewLayout(dragImage, dragParams);
                }

                int tempPosition = pointToPosition(0, y);
                if (tempPosition == INVALID_POSITION) {

                } else {
                    toPosition = tempPosition;
                    // Swaps the placeholder and the target item. Moving down from 1 to 2 in [A, P,
                    // B, C]: removing P and B gives [A, C], then inserting B at 1 and P at 2 gives
                    // [A, B, P, C].
                    if (toPosition > fromPosition) {
                        SettingKlineIndicator.IndicatorItem infoItemInfo = adapter.getItem(toPosition);
                        adapter.removeItem(adapter.getItem(fromPosition));
                        adapter.removeItem(infoItemInfo);
                        adapter.insertItem(infoItemInfo, fromPosition);
                        adapter.insertItem(placeholderItem, toPosition);
                        fromPosition = toPosition;
                    } else if (toPosition < fromPosition) {
                        // Mirror case: moving up from 2 to 1 in [A, B, P, C] gives [A, P, B, C].
                        SettingKlineIndicator.IndicatorItem infoItemInfo = adapter.getItem(toPosition);
                        adapter.removeItem(adapter.getItem(fromPosition));
                        adapter.removeItem(infoItemInfo);
                        adapter.insertItem(placeholderItem, toPosition);
                        adapter.insertItem(infoItemInfo, fromPosition);
                        fromPosition = toPosition;
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Keeps a typed reference; an adapter of any other type fails this cast with a
        // ClassCastException.
        this.adapter = (SettingKlineIndicator.IndicatorAdapter) getAdapter();
    }
}
