/*
 * Builds its view in code: a list of rows (name, code, purchase price) with a centred empty label
 * on top, filled through PribeRaStockLoader callbacks that land on this fragment. The stocks list
 * holds the same entries in the same order as the adapter rows, which is how a tapped position
 * finds its stock for the issue-terms dialog. Arguments are read once when the view is created.
 * With no arguments bundle, type stays 0 and newStock stays null.
 */
package app.pribera.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.login.listeners.BaseTradeFragment;

import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the three-board new stock purchase screen: the new stocks open for purchase (type 4097)
 * or for inquiry (4098), loaded by PribeRaStockLoader. A tap shows the stock's issue terms; a
 * stock handed over as "new_stock" is shown the same way when the tab opens.
 */
public class NewStockListFragment extends BaseTradeFragment implements PribeRaStockLoader.StockListCallback {
    /**
     * Read from the "type" argument and passed unchanged to loadNewStocks. It is 0 when no
     * arguments were given.
     */
    public int type;
    public PribeRaNewStock newStock;
    public ListView listView;
    public TextView emptyView;
    public ArrayAdapter<String> adapter;
    /**
     * Kept in step with the adapter: index i is the stock behind row i, and the item click depends
     * on that.
     */
    public List<PribeRaNewStock> stocks = new ArrayList<>();
    public PribeRaStockLoader loader;
    /** The code-entry form StockCodeTextWatcher and StockCodeClearWatcher watch: its field, the stock found, its texts. */
    public EditText stockCodeEdit;
    public TextView stockNameText, priceText, volumeText, amountText, lowerLimitText, upperLimitText, statusText;
    public View resultLayout;
    public boolean searchEnabled = true;
    public PribeRaNewStock lastStock;
    /** Holds the delayed message 1 the code watchers post and withdraw. */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            newStock = args.getParcelable("new_stock");
        }
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        emptyView = new TextView(getActivity());
        emptyView.setText("暂无数据");
        emptyView.setVisibility(View.GONE);
        root.addView(listView);
        // The empty label sits over the list at the centre. onStocksLoaded and onEmpty switch
        // which of the two is visible.
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Starts with its own empty row list. Each load replaces all of the rows.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only while stocks and the adapter rows share order and length, which
                // onStocksLoaded and onEmpty keep.
                showStock(stocks.get(position));
            }
        });
        loader = new PribeRaStockLoader();
        // Set before loadNewStocks, so any callback the load makes reaches this fragment.
        loader.listener = this;
        loader.loadNewStocks(type);
        // A stock handed in as an argument is shown at once, without waiting for the list to load.
        if (newStock != null) {
            showStock(newStock);
        }
        return root;
    }

    /** The issue terms of one stock in a dialog. */
    public void showStock(PribeRaNewStock stock) {
        // A dialog with only a confirm button. Each term is shown exactly as its getter returns
        // it.
        BaseDialog dialog = new BaseDialog();
        dialog.title = stock.getStockName() + " " + stock.getStockCode();
        dialog.content = "申购价格：" + stock.getPurchasePrice()
                + "\n价格上限：" + stock.getPriceCap() + "\n价格下限：" + stock.getPriceLimit()
                + "\n申购上限：" + stock.getPurchaseCap() + "\n申购下限：" + stock.getPurchaseLimit()
                + "\n申购单位：" + stock.getUnit()
                + "\n开始日期：" + stock.getIssueDate() + "\n截止日期：" + stock.getEndDate();
        dialog.confirmText = "确定";
        dialog.hasConfirmButton = true;
        dialog.showSafely(getActivity());
    }

    @Override
    public void onStocksLoaded(List<PribeRaNewStock> loaded) {
        // Keeps the loader's list itself, so row positions index it directly.
        stocks = loaded;
        ArrayList<String> rows = new ArrayList<>();
        for (PribeRaNewStock stock : loaded) {
            rows.add(stock.getStockName() + "  " + stock.getStockCode() + "  " + stock.getPurchasePrice());
        }
        // Clearing before adding keeps rows from an earlier load out of the list.
        adapter.clear();
        adapter.addAll(rows);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmpty() {
        // Resets stocks together with the rows so the two stay in step. The list is then hidden
        // and the empty label shown.
        stocks = new ArrayList<>();
        adapter.clear();
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog only while the fragment has an activity, is added, and a dialog
        // exists; otherwise the callback does nothing.
        if (getActivity() != null && isAdded() && getLoadingDialog() != null) {
            getLoadingDialog().show();
        }
    }

    @Override
    public void hideLoading() {
        // Also requires the dialog to be showing, so a hide without a matching show does nothing.
        if (getActivity() != null && isAdded() && getLoadingDialog() != null && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }
}
