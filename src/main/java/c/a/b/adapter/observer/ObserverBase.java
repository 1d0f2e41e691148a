/*
 * Abstract base for DiffUtil item comparison callbacks, adding nothing to ItemCallback.
 */
package c.a.b.adapter.observer;

import androidx.recyclerview.widget.DiffUtil;

public abstract class ObserverBase<T> extends DiffUtil.ItemCallback<T> {

}
