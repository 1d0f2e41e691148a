/*
 * Holds a load-more footer state and applies it to a view holder. convert passes true to setGone
 * for the one child view that matches the state (loading for 2, failed for 3, end for 4) and false
 * for the other two. In the default state 1 it passes false for all three.
 */
package c.a.b.adapter.loadmore;

import app.core.ads.list.adapter.IndicatorViewHolder;

import com.android.melnero.R;

public abstract class LoadMoreView {

    // 1: default, 2: loading, 3: load failed, 4: load end
    public int loadMoreState = 1;
    public boolean loadEnd = false;

    public void convert(IndicatorViewHolder holder) {

        // States outside 1 to 4 match no case and there is no default, so no setGone call is made
        // and the views keep whatever the previous call left.
        if (loadMoreState != 1) {
            switch (loadMoreState) {
                case 2:{
                    holder.setGone(R.id.load_more_loading_view, true);
                    holder.setGone(R.id.load_more_load_fail_view, false);
                    setLoadEndGone(holder, false);
                    break;
                }
                case 3:{
                    holder.setGone(R.id.load_more_loading_view, false);
                    holder.setGone(R.id.load_more_load_fail_view, true);
                    setLoadEndGone(holder, false);
                    break;
                }
                case 4:{
                    holder.setGone(R.id.load_more_loading_view, false);
                    holder.setGone(R.id.load_more_load_fail_view, false);
                    setLoadEndGone(holder, true);
                    break;
                }
            }
        } else {
            holder.setGone(R.id.load_more_loading_view, false);
            holder.setGone(R.id.load_more_load_fail_view, false);
            setLoadEndGone(holder, false);
        }
    }


    /**
     * Final, so subclasses cannot change how the end view is toggled; the flag is passed to
     * setGone unchanged, and the call is skipped when the id is zero.
     */
    public final void setLoadEndGone(IndicatorViewHolder holder, boolean visible) {
        int loadEndId = R.id.load_more_load_end_view;
        if(loadEndId != 0) {
            holder.setGone(loadEndId, visible);
        }
    }
}
