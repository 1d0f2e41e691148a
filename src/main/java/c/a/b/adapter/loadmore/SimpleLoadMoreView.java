/*
 * Concrete load-more view that keeps all of LoadMoreView's state handling unchanged.
 */
package c.a.b.adapter.loadmore;

public final class SimpleLoadMoreView extends LoadMoreView {
}
