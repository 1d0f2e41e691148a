package app.format.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for the app's own list views (CardStackView): the items shown, and the observable
 * its view listens on; observable.notifyChanged() after displayItems changed makes the view again.
 */
public class BaseListAdapter<T> {
    public final Context context;
    public final List<T> displayItems = new ArrayList<>();
    public final DataObservable observable = new DataObservable();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return displayItems.size();
    }

    public T getItem(int position) {
        return displayItems.get(position);
    }

    /** The view of one item; subclasses make it (null shows nothing). */
    public View getView(int position, ViewGroup parent) {
        return null;
    }

    /** The views that show an adapter's items, told when they change. */
    public static class DataObservable {
        private final List<Runnable> observers = new ArrayList<>();

        public void register(Runnable observer) {
            observers.add(observer);
        }

        public void unregister(Runnable observer) {
            observers.remove(observer);
        }

        public void notifyChanged() {
            for (Runnable observer : new ArrayList<>(observers)) {
                observer.run();
            }
        }
    }
}
