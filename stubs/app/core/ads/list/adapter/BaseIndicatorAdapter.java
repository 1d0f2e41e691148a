package app.core.ads.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Stand-in for the RecyclerView adapter of the library that the app bundles under its own package
 * names (BaseRecyclerViewAdapterHelper, served by no registry): the BaseQuickAdapter stand-in whose
 * rows get a holder of the subclass's holder type (an inner holder class is built for this
 * adapter), made in onCreateDefViewHolder. It has no header rows.
 */
public abstract class BaseIndicatorAdapter<T, K extends IndicatorViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseIndicatorAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseIndicatorAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseIndicatorAdapter() {
        super(0);
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public K createHolder(View view) {
        Class<?> holderType = holderType();
        if (holderType != null && holderType != IndicatorViewHolder.class) {
            try {
                if (holderType.isMemberClass() && !Modifier.isStatic(holderType.getModifiers())) {
                    Constructor<?> constructor = holderType.getDeclaredConstructor(holderType.getEnclosingClass(), View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
                Constructor<?> constructor = holderType.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                // falls back to the plain holder
            }
        }
        return (K) new IndicatorViewHolder(view);
    }

    /** The holder class named as the second type argument by the nearest generic superclass. */
    public Class<?> holderType() {
        for (Class<?> c = getClass(); c != null && c != BaseIndicatorAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && IndicatorViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }
}
