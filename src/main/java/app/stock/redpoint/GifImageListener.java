package app.stock.redpoint;

import app.avatar.ImageLoader;

import com.android.melnero.ui.widget.adv.GifView;

/** Hands the bytes an image URL loaded to the GifView that asked for them. */
public class GifImageListener implements ImageLoader.LoadListener {
    public final GifView view;

    public GifImageListener(GifView view) {
        this.view = view;
    }

    @Override
    public void loadOver(String key, byte[] bytes) {
        if (bytes != null) {
            view.setImage(bytes);
        }
    }
}
