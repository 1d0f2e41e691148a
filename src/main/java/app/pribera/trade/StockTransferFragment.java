/*
 * Shows a vertical list of stocks for one list type. onCreateView inflates the layout, reads the
 * type from the arguments, adds row spacing, and starts a PribeRaStockLoader whose callbacks go to
 * a StockTransferListener; that listener fills recyclerView and adapter later, so those fields are
 * shared with it.
 */
package app.pribera.trade;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.listeners.BaseTradeFragment;
import app.core.base.ui.trade.screen.threetrade.adapter.StockAdapter;

import com.android.melnero.R;

public class StockTransferFragment extends BaseTradeFragment {
    public RecyclerView recyclerView;
    public StockAdapter adapter;
    public int type;
    public PribeRaStockLoader presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_trade_stock_transfer_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        Bundle arguments = getArguments();
        // Without arguments the type is 0x1001; with arguments but no "type" key, Bundle.getInt
        // gives 0.
        if (arguments != null)
            type = arguments.getInt("type");
        else
            type = 0x1001;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacingDecoration(getActivity()));
        presenter = new PribeRaStockLoader();
        // Assigned before loadNewStocks so any callback the load raises reaches this fragment.
        presenter.listener = new StockTransferListener(this);
        presenter.loadNewStocks(type);

        return view;
    }

    /**
     * Gives every row only a bottom offset of the dip10 dimension and paints the row view white
     * each time offsets are computed.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.dip10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            outRect.bottom = spacing;
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
