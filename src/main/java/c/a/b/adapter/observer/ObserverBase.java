package c.a.b.adapter.observer;

import b.r.a.m;

/**
 * Declares no members of its own.
 */
public abstract class ObserverBase<T> extends m.b_2 {

}
