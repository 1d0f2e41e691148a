/*
 * Loads the bold, medium and regular typefaces from the app's assets and sets them on Paint
 * objects on request. getInstance builds the shared instance lazily with the application context,
 * so through it the asset files are read only once.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.dazhihui.DzhApplication;

public class FontManager {

    public static volatile FontManager instance;
    public Context context;
    public Typeface boldTypeface;
    public Typeface mediumTypeface;
    public Typeface regularTypeface;

    public FontManager(Context context) {
        this.context = context;
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/dzh_bold.ttf");
        }
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/dzh_medium.ttf");
        }
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/dzh_regular.ttf");
        }
    }

    /**
     * The volatile field together with the second null check inside the lock keeps two threads
     * that both saw null from building two instances.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager(DzhApplication.instance.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null paint is ignored.
     */
    public void applyMediumFont(Paint paint) {
        if (paint != null) {
            paint.setTypeface(mediumTypeface);
        }
    }

    /** The digits' regular face; a null paint is ignored. */
    public void applyTypeface(Paint paint) {
        if (paint != null) {
            paint.setTypeface(regularTypeface);
        }
    }
}
