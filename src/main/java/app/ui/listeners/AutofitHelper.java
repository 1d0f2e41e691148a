package app.ui.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * Resizes the TextView's text between minTextSize and maxTextSize so it fits the content width in
 * maxLines lines. The text watcher and layout listener re-run the fit while it is enabled.
 */
public class AutofitHelper {
    private static final float DEFAULT_MIN_TEXT_SIZE = 8;
    private static final float DEFAULT_PRECISION = 0.5f;

    public TextView textView;
    public TextPaint textPaint;

    public float originalTextSize;
    public float minTextSize;
    public float maxTextSize;
    public float precision;
    public int maxLines;

    public boolean sizeToFit;
    public boolean isUpdating;

    public TextWatcher textWatcher = new AutofitTextWatcher();

    public View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    public ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * Interface definition for a callback to be invoked when the text size changes.
     */
    public interface OnTextSizeChangeListener {
        /**
         * Called when the text size changes.
         * @param textSize the text size after the change
         * @param oldTextSize the text size before the change
         */
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    /**
     * Sizes are in pixels. maxTextSize starts at the view's current size. minTextSize starts at 8
     * scaled pixels, so a scaledDensity of 2 gives 16 px. sizeToFit stays false until
     * setEnabled(true).
     */
    public AutofitHelper(TextView view) {
        float scaledDensity = view.getContext().getResources()
                .getDisplayMetrics().scaledDensity;

        textView = view;
        textPaint = new TextPaint();

        // save original text size
        final float textSize = view.getTextSize();
        // originalTextSize is still 0 here, so this copies any non-zero size. setEnabled(false)
        // restores this value.
        if (originalTextSize != textSize) {
            originalTextSize = textSize;
        }

        // single-line text always counts as one line
        TransformationMethod textTransformation = view.getTransformationMethod();
        if(textTransformation!=null && textTransformation instanceof SingleLineTransformationMethod)
            maxLines = 1;
        else
            maxLines = view.getMaxLines();

        minTextSize = DEFAULT_MIN_TEXT_SIZE * scaledDensity;
        maxTextSize = originalTextSize;
        precision = DEFAULT_PRECISION;
    }

    /**
     * Attribute values override the default minimum size and precision. sizeToFit defaults to
     * true, so the helper attaches its listeners even when attrs is null.
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs,
                                       int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);

        boolean sizeToFit = true;

        if (attrs != null) {
            final Context context = view.getContext();

            // Truncated to int because getDimensionPixelSize takes and returns whole pixels.
            int minTextSize = (int) helper.minTextSize;
            float precision = helper.precision;

            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.AutofitTextView, defStyle, 0);

            sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit,
                    true);
            minTextSize = ta.getDimensionPixelSize(
                    R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision,
                    precision);

            ta.recycle();

            // Each setter calls autofit() when its value changes, even though sizeToFit is not yet
            // set.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            helper.setPrecision(precision);
        }

        // sizeToFit starts false, so passing false changes nothing and keeps the current size.
        helper.setEnabled(sizeToFit);

        return helper;
    }

    /**
     * Re-sizes the textSize of the TextView so that the text entirely fits within the bounds of the
     * View.
     */
    public final void autofit() {
        // The old size is kept so listeners hear only about real changes.
        final float oldTextSize = textView.getTextSize();
        isUpdating = true;

        {
            final TextView view = textView;
            final TextPaint paint = textPaint;
            final float textSize = minTextSize;
            float minTextSize = textSize;
            float maxTextSize = this.maxTextSize;
            final int maxLines = this.maxLines;
            final float precision = this.precision;

            float targetTextSize = maxTextSize;

            // A non-positive maxLines or Integer.MAX_VALUE means no line limit, and the size is
            // left as is.
            if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {

                final int targetWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

                // The width is 0 before the first layout. The layout listener fits again once the
                // view is measured.
                if (targetWidth > 0) {

                    CharSequence text = view.getText();
                    final TransformationMethod method = view.getTransformationMethod();

                    if (method != null) {
                        text = method.getTransformation(text, view);
                    }

                    final Context context = view.getContext();

                    Resources res = Resources.getSystem();
                    DisplayMetrics displayMetrics;

                    float size = maxTextSize;

                    if (context != null) {
                        res = context.getResources();
                    }

                    // The larger of the content max width and the current content width. Example:
                    // maxWidth 300, padding 10 and 10, width 200 gives 280.
                    final int widthLimit = view.getMaxWidth() - view.getPaddingLeft() -
                            view.getPaddingRight() > targetWidth ? view.getMaxWidth() -
                            view.getPaddingLeft() - view.getPaddingRight() : targetWidth;

                    displayMetrics = res.getDisplayMetrics();

                    // Copies the view's paint so the typeface and flags match the drawn text.
                    paint.set(view.getPaint());
                    paint.setTextSize(size);

                    if (maxLines == 1 && paint.measureText(text, 0, text.length()) > widthLimit) {
                        // A single line that is already too wide needs a smaller size.
                        targetTextSize = findFittingSize(text, paint, targetWidth, maxLines,
                                minTextSize, maxTextSize, precision, displayMetrics, widthLimit, 10);
                    } else {
                        // With COMPLEX_UNIT_PX, applyDimension returns the size unchanged.
                        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                maxTextSize, displayMetrics));
                        final StaticLayout layout = new StaticLayout(text, paint, widthLimit,
                                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

                        if (layout.getLineCount() > maxLines) {
                            // Too many lines at the maximum size, so search for a smaller one.
                            targetTextSize = findFittingSize(text, paint, targetWidth, maxLines,
                                    minTextSize, maxTextSize, precision, displayMetrics, widthLimit, 10);
                        }
                    }

                    // The search can return values below the minimum, so the result is clamped.
                    if (targetTextSize < minTextSize)
                        targetTextSize = minTextSize;

                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
                }
            }
        }

        isUpdating = false;

        final float textSize = textView.getTextSize();

        // Listeners are notified only when the size actually changed and a list exists.
        if (textSize != oldTextSize && listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(textSize, oldTextSize);
            }
        }
    }

    /**
     * Recursive binary search to find the best size for the text.
     */
    public static float findFittingSize(final CharSequence text, final TextPaint paint,
                                         final float targetWidth, final int maxLines, float low,
                                         float high, final float precision, final DisplayMetrics metrics,
                                         final int widthLimit, final int iteration) {
        // Each call halves [low, high]. Example: low 16 and high 48 give mid 32. iteration caps
        // the depth at the starting count, and at 0 the midpoint is returned as is.
        final float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        if (iteration < 1)
            return mid;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));

        // For one line no StaticLayout is built: lineCount stays 1, layout stays null, and only
        // the measured width decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                    true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            // The text is too large. Recurse on the lower half of the range.
            return (high - low) < precision ? low : findFittingSize(text, paint, targetWidth,
                    maxLines, low, mid, precision, metrics, widthLimit, iteration - 1);
        } else if (lineCount < maxLines) {
            // The text may be too small. Recurse on the upper half of the range.
            return findFittingSize(text, paint, targetWidth, maxLines, mid, high, precision,
                    metrics, widthLimit, iteration - 1);
        } else {
            // Check these values since we may not have called StaticLayout
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // Once the range is narrower than precision, the lower end is returned.
            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > targetWidth && targetWidth < widthLimit) {
                return findFittingSize(text, paint, targetWidth + 2, maxLines, low, high, precision,
                        metrics, widthLimit, iteration - 1);
            } else if (maxLineWidth > targetWidth) {
                return findFittingSize(text, paint, targetWidth, maxLines, low, mid, precision,
                        metrics, widthLimit, iteration - 1);
            } else if (maxLineWidth < targetWidth) {
                return findFittingSize(text, paint, targetWidth, maxLines, mid, high, precision,
                        metrics, widthLimit, iteration - 1);
            } else {
                // The widest line exactly equals the target width.
                return mid;
            }
        }
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within its bounds.
     * Lower precision is more precise and takes more time.
     *
     * @param precision How much to adjust the TextView's textSize to find the "best" fit.
     */
    public AutofitHelper setPrecision(float precision) {
        // Re-fits only when the value changes.
        if (this.precision != precision) {
            this.precision = precision;
            autofit();
        }

        return this;
    }

    /**
     * Set the minimum text size to the given value, interpreted in the given unit.
     *
     * @param unit the unit of the size.
     * @param size the size in the given unit.
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        // Converted to pixels with the view's metrics, or the system metrics when there is no
        // context. Example: 12 sp at scaledDensity 2 is 24 px.
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        float rawSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());

        if (rawSize != minTextSize) {
            minTextSize = rawSize;
            autofit();
        }

        return this;
    }

    /**
     * If true, the text will automatically be resized to fit its constraints; if false, it will
     * act like a normal TextView.
     *
     * @param enabled enable sizing to fit the text if true, disable if false.
     */
    public AutofitHelper setEnabled(boolean enabled) {
        // Enabling attaches the listeners and fits at once. Disabling detaches them and restores
        // the size captured at construction.
        if (sizeToFit != enabled) {
            sizeToFit = enabled;

            if (sizeToFit) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    /**
     * Re-fits on every text change.
     */
    public class AutofitTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            autofit();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Re-fits on every layout change, including ones caused by a new text size.
     */
    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            autofit();
        }
    }

}
