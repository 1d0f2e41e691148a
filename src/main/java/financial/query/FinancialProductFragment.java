/*
 * Lists financial products page by page in a pull-from-end refresh list. onCreateView builds the
 * list and sends the first 12604 query, which asks for pageSize records starting at startIndex.
 * handleResponse accepts only the reply to the latest queryRequest. It parses the reply into
 * product objects, appends them to products and notifies ProductAdapter. The adapter renders each
 * product, and its buy button opens a detail screen for that product. A reply, a timeout or a
 * network error each end the refresh spinner, so the pull gesture can be repeated.
 */
package financial.query;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.login.listeners.BaseTradeFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialProductDetail;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 理财产品总览联接界面
 */
public class FinancialProductFragment extends BaseTradeFragment {

    public boolean hasMore;// 是否有更多数据

    public ValidationRequest queryRequest;// 查询请求

    public DzhRefreshListView refreshListView;

    public ListView listView;
    public LayoutInflater inflater;
    public ImageView noRecordView;

    /**
     * Accumulates products across pages; handleResponse only ever appends to it.
     */
    public List<FinancialProductInfo> products = new ArrayList<FinancialProductInfo>();
    public ProductAdapter adapter;
    public int pageSize = 20;// 每页产品个数
    public int startIndex = 0;// 第一次查询索引0
    /**
     * Holds the "1289" value from the last successful reply. A value of -1 is what triggers
     * recomputing hasMore.
     */
    public int nextPosition = 0;
    public int loadCount = 20;// 下次刷新加载的产品数，默认一次请求的产品个数
    public View rootView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_financial_product_query, container,
                false);

        refreshListView = (DzhRefreshListView) rootView
                .findViewById(R.id.listView);
        noRecordView = (ImageView) rootView.findViewById(R.id.norecordIv);
        noRecordView = (ImageView) rootView.findViewById(R.id.norecordIv);


        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_END means the user pulls up at the bottom of the list, the gesture that asks
        // for further pages.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        refreshListView.setOnRefreshListener(new ProductRefreshListener(this));

        listView = refreshListView.getRefreshableView();

        this.inflater = LayoutInflater.from(getContext());
        adapter = new ProductAdapter();
        listView.setAdapter(adapter);

        // The first page is requested as soon as the view exists; the false flag marks it as not a
        // refresh.
        sendQuery(false);

        return rootView;
    }

    public final void sendQuery(boolean isRefersh) {
        // When trading is not ready, no request is built and queryRequest keeps its previous
        // value.
        if(!TradeManager.isTradeReady()){
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12604));
        // 查询起始索引
        requestPacket.params.put("1206", String
                .valueOf(startIndex));
        // 查询记录数量/上页记录数量
        requestPacket.params.put("1277",
                String.valueOf(pageSize));
        requestPacket.params.put("2315", "2");
        DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
        // Replacing queryRequest means a late reply to an earlier query no longer matches in
        // handleResponse and is ignored there.
        queryRequest = new ValidationRequest(dataPackets);
        queryRequest.extra = isRefersh;
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        if (request == queryRequest) {
            // The spinner is stopped before the connection check, so it also ends when the link is
            // down or the reply reports failure.
            refreshListView.refreshComplete(true);
            DataPacket message = ((ResponsePacket) response).message;
            // 判断是否断线
            if (DataPacket.checkConnected(message, getContext())) {
                RequestPacket recordinfo = RequestPacket.parse(message.payload);
                if (recordinfo.isSuccess()) {


                    int count = recordinfo.getCount();

                    nextPosition = RequestPacket.getInt(recordinfo.params,
                            "1289");

                    // hasMore is recomputed only when "1289" is -1. A full page sets it true: for
                    // example, 20 rows with pageSize 20. A short page such as 13 rows sets it
                    // false. Any other nextPosition leaves hasMore unchanged.
                    if (nextPosition == -1) {
                        if (count == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }

                    // An empty page shows the no-record image and hides the list when nothing has
                    // been loaded yet. It returns before the adapter is notified.
                    if (count == 0) {
                        // If earlier pages already loaded products, an empty page leaves the list
                        // visible as it is.
                        if (products.isEmpty()) {
                            noRecordView.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                        }

                        return;
                    }

                    // 获取流水列表,加到属性列表的最后
                    if (AppConfig.useLastRow) {
                        recordinfo.getValue(count - 1, "1972");

                    } else {
                        recordinfo.getValue(0, "1972");
                    }
                    // Any non-empty page hides the no-record image and shows the list again,
                    // undoing an earlier empty result.
                    noRecordView.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);

                    // Only a non-empty converted list is appended, yet the adapter is notified
                    // either way.
                    List<FinancialProductInfo> fpProducts = PriceFormat.toProductList(recordinfo);
                    if (fpProducts.size() > 0)
                        products.addAll(fpProducts);//数组追加

                    adapter.notifyDataSetChanged();

                } else {
                    // On failure, the reply's message is shown and the list is hidden, but the
                    // no-record image is not shown.
                    showShortToast(recordinfo.getMessage());
                    refreshListView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        // Stopping the spinner on timeout lets the user pull again to retry.
        refreshListView.refreshComplete(true);
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        super.netException(request, ex);
        refreshListView.refreshComplete(true);
    }

    public class ProductAdapter extends BaseAdapter {

        @Override
        public boolean isEnabled(int position) {

            // Rows ignore taps themselves; the buy button is the only interactive part of an item.
            return false;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProductViewHolder viewHolder;
            // A new row view is inflated only when there is none to recycle. Its child views are
            // looked up once and kept in a holder stored as the tag.
            if (convertView == null) {
                viewHolder = new ProductViewHolder();
                convertView = inflater.inflate(R.layout.financial_product_item,
                        parent, false);
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.name);
                viewHolder.codeView = (TextView) convertView
                        .findViewById(R.id.code);
                viewHolder.yearIncomeView = (TextView) convertView.findViewById(R.id.tv_year_income);
                viewHolder.netWorthView = (TextView) convertView.findViewById(R.id.tv_net_worth);
                viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                viewHolder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.buyButton = (Button) convertView.findViewById(R.id.btn_buy_now);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProductViewHolder) convertView.getTag();
            }
            final FinancialProductInfo product = products.get(position);
            // The click listener is replaced on every bind, because a recycled view still carries
            // the listener for its previous position. A click passes products.get(position) as the
            // parcelable "product_detail".
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product_detail", products.get(position));
                    startScreen(FinancialProductDetail.class, bundle);
                }
            });
            viewHolder.nameView.setText(product.name);
            viewHolder.codeView.setText(product.code);

            viewHolder.yearIncomeView.setText(PriceFormat.formatIncome(product.yearIncome));
            viewHolder.netWorthView.setText(PriceFormat.formatNetWorth(product.netWorth));
            // An empty minimum amount counts as "0". BigDecimal.intValue drops the fraction, so
            // "1000.50" displays as "1000起购".
            String amount = TextUtils.isEmpty(product.minAmount) ? "0" : product.minAmount;
            viewHolder.amountView.setText(String.format("%s起购", new BigDecimal(amount).intValue()));
            viewHolder.levelView.setText(product.level);
            viewHolder.statusView.setText(product.status);
            // The button label is derived from the product status by PriceFormat, the same status
            // shown in statusView.
            viewHolder.buyButton.setText(PriceFormat.buyButtonText(product.status));

            return convertView;
        }

    }


    /**
     * Holds one row's child views so that rebinding a recycled row needs no further findViewById
     * calls.
     */
    public class ProductViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView yearIncomeView;
        public TextView netWorthView;
        public TextView amountView;
        public TextView levelView;
        public TextView statusView;
        public Button buyButton;
    }
}
