/*
 * Table fragment for picking a contract by code within a chosen market. The code input is capped
 * at eight characters and watched by DateInputWatcher. Tapping the Shanghai or Shenzhen tab
 * switches market and reloads. Each outgoing page request has the code, an empty 2287 and the
 * market number added in postprocessResponse. Filling a row with a valid index returns that row's
 * 2285 value to the calling activity under the extra "code" and finishes the activity.
 */
package app.zenvevel.callback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import app.trade.packet.RequestPacket;
import app.trade.history.query.TradeBaseTableFragment;

public class ZenveVelSearchFragment extends TradeBaseTableFragment implements
		View.OnClickListener {

	/** 代码输入框 */
	public EditText mEdit;
	/** 市场：1 上海，2 深圳 */
	public int market = 1;
	/**
	 * Sent with every request under key 2285; null is sent as an empty string.
	 */
	public String code;
	/** 上海指示器布局 */
	public LinearLayout mShareholdersShLay;
	/** 深圳指示器布局 */
	public LinearLayout mShareholdersSzLay;
	/** 上海指示器 */
	public View mShareholdersShV;
	/** 深圳指示器 */
	public View mShareholdersSzV;
	/** 上海指示器文字 */
	public TextView mShareholdersShTv;
	/** 深圳指示器文字 */
	public TextView mShareholdersSzTv;
	/**
	 * The members of the six-digit stock code lookup of another version of this page (CodeTextWatcher):
	 * this page takes eight-character contract codes through DateInputWatcher, so they stay unset.
	 */
	public String searchCode;
	public EditText codeEdit;
	public TextView nameText;
	public TextView szLayout;
	public TextView shText;

	@Override
	public void initViews() {
		LinearLayout contentView = (LinearLayout) layoutInflater.inflate(
				R.layout.zenvevel_searchfragment, null);
		setContentView(contentView);
		mEdit = (EditText) contentView.findViewById(R.id.edit);
		mShareholdersShLay = (LinearLayout) contentView
				.findViewById(R.id.lay_sh);
		mShareholdersSzLay = (LinearLayout) contentView
				.findViewById(R.id.lay_sz);
		mShareholdersShV = contentView.findViewById(R.id.v_sh);
		mShareholdersSzV = contentView.findViewById(R.id.v_sz);
		mShareholdersShTv = (TextView) contentView.findViewById(R.id.tv_sh);
		mShareholdersSzTv = (TextView) contentView.findViewById(R.id.tv_sz);

		mShareholdersShLay.setOnClickListener(this);
		mShareholdersSzLay.setOnClickListener(this);

		// The length filter rejects any input beyond eight characters, so the watcher never sees
		// longer text.
		mEdit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(8),
				});
		// The watcher receives this fragment and so has access to its public fields.
		mEdit.addTextChangedListener(new DateInputWatcher(this));
	}

	@Override
	public void loadData() {
		requestPage(false);
	}

	@Override
	public void onSetupBottom() {
		isPriceColumns = true;
	}

	@Override
	public void fillRow(TableLayoutGroup.TableRow2 rowData, int index, String[] keys,
			String[] titles) {
		// Only indexes inside the data model act; any other index leaves the activity open.
		if (index >= 0 && index < tableLayout.getDataModel().size()) {
			Map map = getRowData(index);
			// A row without a 2285 entry yields null, which is put into the bundle as is.
			String name = (String) map.get("2285");
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("code", name);
			intent.putExtras(mBundle);
			// Result code 0 and the "code" extra go back to the starting activity before finish
			// closes this screen.
			this.getActivity().setResult(0, intent);
			this.getActivity().finish();
		}
	}

	@Override
	public RequestPacket postprocessResponse(RequestPacket request) {
		// A null code becomes an empty string, so the 2285 parameter is always present.
		request.params.put("2285", code == null ? ""
				: code);
		request.params.put("2287", "");
		// market holds 1 or 2, as set by the tab handlers, and is sent as its decimal string.
		request.params.put("2288", String.valueOf(market));
		return request;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_sh:
			// Tapping the tab that is already selected returns before reload, so no duplicate
			// request is sent.
			if (market == 1)
				return;
			mShareholdersShV.setVisibility(View.VISIBLE);
			mShareholdersSzV.setVisibility(View.GONE);
			// The inactive tab's text turns grey and the active tab's text blue; the underline
			// views swap visibility to match.
			mShareholdersSzTv.setTextColor(Color.parseColor("#ff999999"));
			mShareholdersShTv.setTextColor(Color.parseColor("#ff508cee"));
			market = 1;
			break;
		case R.id.lay_sz:
			if (market == 2)
				return;
			mShareholdersShV.setVisibility(View.GONE);
			mShareholdersSzV.setVisibility(View.VISIBLE);
			mShareholdersShTv.setTextColor(Color.parseColor("#ff999999"));
			mShareholdersSzTv.setTextColor(Color.parseColor("#ff508cee"));
			market = 2;
			break;
		}
		// Reached after a real market change, or for any other view id, since the switch has no
		// default; later requests carry the new market through postprocessResponse.
		reload();
	}
}
