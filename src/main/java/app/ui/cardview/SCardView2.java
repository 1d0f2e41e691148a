package app.ui.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card: its content inside a RoundRectDrawableWithShadow background (colour, corner radius,
 * elevation and its shadow), drawn through a CardViewImpl. The padding keeps room for the shadow
 * (and for the corners when preventCornerOverlap), and the card is never smaller than its corners
 * and shadow need. cornerVisibility names the corners drawn square (0: all four round).
 */
public class SCardView2 extends FrameLayout {
    static final CardViewImpl IMPL = new CardViewApi21();

    static {
        IMPL.initStatic();
    }

    public Drawable cardBackground;
    public boolean preventCornerOverlap = true;
    public int cornerVisibility;
    public final Rect contentPadding = new Rect();
    public final Rect shadowBounds = new Rect();

    public SCardView2(Context context) {
        this(context, null);
    }

    public SCardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        IMPL.initialize(this, context, ColorStateList.valueOf(Color.WHITE), 4 * density, 2 * density, 2 * density,
                0, 0, 0, 0);
    }

    public Drawable getCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(Drawable drawable) {
        cardBackground = drawable;
        setBackground(drawable);
    }

    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

    public void setPreventCornerOverlap(boolean prevent) {
        if (prevent != preventCornerOverlap) {
            preventCornerOverlap = prevent;
            IMPL.updateCardBackground(this);
        }
    }

    /** The least size the corners and the shadow need. */
    public void setMinSize(int width, int height) {
        if (width > getMinimumWidth()) {
            super.setMinimumWidth(width);
        }
        if (height > getMinimumHeight()) {
            super.setMinimumHeight(height);
        }
    }

    /** The room the shadow takes on each side, kept around the content's own padding. */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowBounds.set(left, top, right, bottom);
        super.setPadding(left + contentPadding.left, top + contentPadding.top, right + contentPadding.right,
                bottom + contentPadding.bottom);
    }

    public void setRadius(float radius) {
        IMPL.setRadius(this, radius);
    }

    public float getRadius() {
        return IMPL.getRadius(this);
    }

    public void setCardBackgroundColor(int color) {
        IMPL.setBackgroundColor(this, ColorStateList.valueOf(color));
    }

    public void setCardElevation(float elevation) {
        IMPL.setShadowSize(this, elevation);
    }

    public void setMaxCardElevation(float elevation) {
        IMPL.setMaxElevation(this, elevation);
    }
}
