package com.android.dazhihui.ui.widget.stockchart.bond.left;

/**
 * Zoom and horizontal scroll of the bond tick charts. The content is scale times the slide
 * width wide (scale 1 to MAX_SCALE, progress 0 to MAX_PROGRESS on the seek bar) and scrollX is
 * its left edge, kept within 0 and desireWidth - slideWidth.
 */
public class MoveManager {

    public interface ProgressListener {
        void onProgressChange(int progress);
    }

    public static final int MAX_PROGRESS = 100;
    public static final float MAX_SCALE = 5f;

    public final ProgressListener listener;
    public float slideWidth;
    public float scale = 1f;
    public float beginScale = 1f;
    public float scrollX;
    public int progress;
    public boolean pressed;

    public MoveManager(ProgressListener listener) {
        this.listener = listener;
    }

    public float getDesireWidth() {
        return slideWidth * scale;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScale() {
        return scale;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * The seek bar's zoom: the listener is not told, the bar already shows it.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        changeScale(1f + (MAX_SCALE - 1f) * this.progress / MAX_PROGRESS);
    }

    public void onSizeChange(float slideWidth) {
        this.slideWidth = Math.max(slideWidth, 0f);
        clampScroll();
    }

    public void onScaleBegin() {
        beginScale = scale;
    }

    /**
     * A pinch's factor against the scale at its start; the seek bar follows through the listener.
     */
    public void onScale(float scaleFactor) {
        changeScale(Math.max(1f, Math.min(MAX_SCALE, beginScale * scaleFactor)));
        progress = Math.round((scale - 1f) / (MAX_SCALE - 1f) * MAX_PROGRESS);
        if (listener != null) {
            listener.onProgressChange(progress);
        }
    }

    /**
     * A finger moving right (dx > 0) shows earlier content.
     */
    public void onScroll(float dx) {
        scrollX -= dx;
        clampScroll();
    }

    public void reset() {
        scale = 1f;
        beginScale = 1f;
        scrollX = 0f;
        progress = 0;
        pressed = false;
    }

    /**
     * Zooms about the centre of the visible part.
     */
    private void changeScale(float newScale) {
        float oldWidth = getDesireWidth();
        float center = scrollX + slideWidth / 2f;
        scale = newScale;
        if (oldWidth > 0) {
            scrollX = center * getDesireWidth() / oldWidth - slideWidth / 2f;
        }
        clampScroll();
    }

    private void clampScroll() {
        float max = Math.max(getDesireWidth() - slideWidth, 0f);
        if (scrollX > max) {
            scrollX = max;
        }
        if (scrollX < 0f) {
            scrollX = 0f;
        }
    }

    /**
     * The part of the content scrolled out on the left, as a share of the whole content width.
     */
    public float getScrollRatio() {
        float width = getDesireWidth();
        return width > 0 ? scrollX / width : 0f;
    }

    /**
     * The x of item index in a chart areaWidth wide holding totalCount slots.
     */
    public float getPosition(int index, int totalCount, int areaWidth) {
        float contentWidth = areaWidth * scale;
        return contentWidth * (index + 1) / totalCount - getScrollRatio() * contentWidth;
    }

    /**
     * The slot under x in a chart areaWidth wide holding totalCount slots, not clamped.
     */
    public int getIndex(float x, int totalCount, int areaWidth) {
        float contentWidth = areaWidth * scale;
        if (contentWidth <= 0 || totalCount <= 0) {
            return 0;
        }
        return (int) ((x + getScrollRatio() * contentWidth) * totalCount / contentWidth);
    }

    public int getBeginIndex(int totalCount) {
        return Math.max(0, (int) (getScrollRatio() * totalCount));
    }

    public int getEndIndex(int totalCount) {
        float width = getDesireWidth();
        if (width <= 0) {
            return totalCount;
        }
        int end = (int) Math.ceil((scrollX + slideWidth) / width * totalCount);
        return Math.min(end, totalCount);
    }
}
