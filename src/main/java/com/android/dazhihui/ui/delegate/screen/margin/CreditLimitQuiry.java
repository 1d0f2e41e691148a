/*
 * Shows a one-screen list of credit limit figures for a margin account. init loads a field table
 * of display labels and matching field codes, or a built-in pair of arrays if the table is
 * missing. It sizes values to the codes and sends one query. handleResponse copies the reply's
 * first row into values in code order, then attaches a CreditLimitAdapter that pairs labels[i]
 * with values[i]. The adapter reads the activity's labels, values and inflater directly, so it is
 * only built after all three are set.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 信用额度查询
 */
public class CreditLimitQuiry extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	/**
	 * Kept so handleResponse can pick out this query's reply by reference.
	 */
	public ValidationRequest queryRequest;
	public String[] labels = null;

	public String[] codes = null;
	public DzhHeader header;
	public ListView listView = null;

	public String[] values = null;
	public CreditLimitAdapter adapter = null;
	public LayoutInflater inflater = null;

	/**
	 * Caches a row's two text views so recycled rows skip findViewById.
	 */
	public class CreditLimitViewHolder {
		public TextView nameView = null;
		public TextView dataView = null;

		public CreditLimitViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tv_name);
			dataView = (TextView) view.findViewById(R.id.tv_data);
		}
	}

	/**
	 * 
	 *  信用额度列表的adapter
	 */
	public class CreditLimitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows values, which init sizes to codes.length, so getView needs
			// labels to be at least as long.
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CreditLimitViewHolder holder = null;
			if (convertView == null) {
                convertView = inflater.inflate(R.layout.credit_adapter_layout, null);
                holder = new CreditLimitViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CreditLimitViewHolder) convertView.getTag();
			}

			String name = labels[position];
			holder.nameView.setText(name);
			try {
				// Shrinks long labels between sizes 1 and 16 in steps of 1, where unit 2 is
				// TypedValue.COMPLEX_UNIT_SP. Any exception is dropped, so the row still shows at
				// its default size.
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 1, 16 ,1, 2);
			} catch (Exception e) {
			}
			String value = values[position];
			holder.dataView.setText(value);			
			return convertView;
		}

	}

	@Override
	public void handleResponse(Requestable requestobj, Response response) {
		super.handleResponse(requestobj, response);
		DataPacket message = ((ResponsePacket) response).message;
		if (message == null) {
			return;
		}
		if (requestobj == queryRequest) {
			RequestPacket rp = RequestPacket.parse(message.payload);
			if (!rp.isOk()) {
				promptTrade(rp.getMessage());
				return;
			}
			int count = rp.getRowCount();
			// A reply with no rows only shows a toast and leaves the list without an adapter; a
			// negative count does nothing.
			if (count == 0) {
				showShortToast("无记录");
				return;
			} else if (count > 0) {
				for (int i = 0; i < codes.length; i++) {
					String code = codes[i];
					// Every field comes from row 0. For example, codes[2] fills values[2], which
					// is shown beside labels[2].
					String value = rp.getString(0, code);
					values[i] = value;
				}
				if (values != null && labels != null) {
					adapter = new CreditLimitAdapter();
					listView.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_credit_limit_inquiry);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		listView = (ListView) this.findViewById(R.id.lv_credit_limit);

		// arr[0] holds the labels and arr[1] the field codes; they line up by index.
		String[][] arr = PriceFormat.loadFieldTable("12353");
		labels = arr[0];
		codes = arr[1];
		// If either array is missing, both are replaced, so the built-in labels and codes stay
		// paired index for index.
		if (labels == null || codes == null) {
			labels = new String[] { "融资金额", " 融券金额", "融资额度", "融券额度",
					"融资授信额度", "融券授信额度", " 融资已用信用额度", "融券已用信用额度",
					"可用信用额度", "授信额度", "已用信用额度", "币种" };
			codes = new String[] { "1730", "1652", "1776", "1781", "1475",
					"1485", "1836", "1835", "1532", "1705", "1533", "1028" };
		}
		values = new String[codes.length];

		inflater = LayoutInflater.from(this);
		RequestPacket trans = TradeManager.createPacket("12352");
		DataPacket datapacket = new DataPacket(trans.getData());
		queryRequest = new ValidationRequest(new DataPacket[] { datapacket });
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		header.refreshSkin();

	}

	@Override
	public boolean OnChildClick(View v) {
		// Expects an Integer tag on the clicked view. Tag 0 closes the screen and other tags are
		// ignored; false is returned either way.
		int type = (Integer) v.getTag();
		if (type == 0) {
			finish();
		}
		return false;
	}

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.title  = getResources().getString(R.string.MarginCommonQueryMenu_XYSXCX);
        headerParams.height = 40;
        headerParams.listener = this;
    }

	@Override
    public void getTitle(DzhHeader header) {
        this.header = header;
	}

}
