/*
 * Requests the next page of a trade query once a list stops scrolling with its last item visible,
 * so pages load only when the user reaches the bottom.
 */
package app.trade.cancel;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.android.melnero.ui.delegate.screen.trade.TradeQuery;

public class TradeQueryScrollListener implements OnScrollListener{
	public final TradeQuery query;

	public TradeQueryScrollListener(TradeQuery query) {
		super();
		this.query = query;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/** 在每次滚动结束后，需要判断是否滚动到底部，如果是，加载更多 */
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Without a server total (-1), the hasMore flag decides. With a total, loading goes on
			// while the adapter count is below adapter.total; for example, 40 shown of 55 loads
			// again.
			if(this.query.totalCount == -1){/* 未返回记录总数，正常加载*/
		        //当显示最后一个item的时候加载更多 
		        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
		           // 判断是否还有更多数据，如果为true，说明还有更多数据，继续加载，否则说明已经全部加载完毕 
		        	if(this.query.hasMore){
		        		this.query.requestData(false);
		        	}		            
		        }
				
			}else{/* 按记录总数加载*/
				//当显示最后一个item的时候加载更多 
		        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
		        	// 已显示条数小于记录总数时继续加载
		        	if(this.query.adapter.getCount() < this.query.adapter.total){
		        		this.query.requestData(false);
		        	}
				}
			}	        
		}
	}
	
}
