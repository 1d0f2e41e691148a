/*
 * A ListView that shows ShortThreadVo records for one stock, asking for them only when the
 * attached holder's stock code is SH000001. Each constructor calls initView to build a hidden
 * header, a hidden footer and the adapter, but nothing is requested until setHolder supplies a
 * holder and startAutoRefresh sends a 3205 packet through requestAdapter. requestAdapter passes
 * replies to handleResponse, which decodes 2977, 3205 or 2976 payloads into the shared
 * shortThreads list and refreshes the adapter. stopRefresh cancels the request and empties the
 * list.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.ShortThreadConfig;
import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.model.stock.adapter.ShortThreadListAdapter;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MinShortThreadListView extends NoScrollListView implements RequestListener, AdapterView.OnItemClickListener {

	/**
	 * "查看更多" footer that opens the full list activity; it is shown only while shortThreads holds
	 * at least one record.
	 */
	public TextView footerView;
	public MinShortThreadListView(Context context) {
		super(context);
		initView();
	}

	public MinShortThreadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MinShortThreadListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MinShortThreadListView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * The packet built by startAutoRefresh; handleResponse compares the incoming entity against it
	 * to tell a full reload from an append.
	 */
	public ScreenRequest request;

	public int refreshPeriod = 5000;
	/**
	 * Sent as the record count field of the 3205 request.
	 */
	public int itemCount = 10;
	public MinChartContainer chartHolder;
	/**
	 * Shared with the adapter through setListDatas, so every change here is followed by refresh or
	 * notifyDataSetChanged.
	 */
	public List<ShortThreadVo> shortThreads = new ArrayList<ShortThreadVo>();
	public TextView headerView;
	public ShortThreadListAdapter shortThreadAdapter;
	/**
	 * Runs from every constructor after field initializers, so selfStockCodes, shortThreads and
	 * requestAdapter already exist here, while chartHolder is still null.
	 */
	public final void initView() {
		setOnItemClickListener(this);
		selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
		// Only self-selected entries whose type is 1 contribute their code to selfStockCodes.
		for (int i = 0; i < selfStocks.size(); i++) {
			if (selfStocks.get(i).type == 1) {
				selfStockCodes.add(selfStocks.get(i).getStockCode());
			}
		}
		if(shortThreads != null){
			shortThreads.clear();
		}
		// chartHolder is always null when called from a constructor, so this returns at once; the
		// real start happens in setHolder.
		startAutoRefresh();
		footerView = new TextView(getContext());
		footerView.setHeight((int) getResources().getDimension(R.dimen.dip40));
		footerView.setText("查看更多");
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addFooterView(footerView);
		// Hidden until handleResponse finds a non-empty list.
		footerView.setVisibility( View.GONE );
		footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK, which Android enforces.
				if(!(getContext() instanceof Activity)){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.setClass(getContext(), ShortThreadListActivity.class);
				getContext().startActivity(intent);
				Functions.countEvent( "", 20468 );
			}
		});
		// One-pixel header whose background is set by applyTheme; like the footer it is visible
		// only when the list has records.
		headerView = new TextView(getContext());
		headerView.setHeight( 1 );
		addHeaderView(headerView);
		headerView.setVisibility( View.GONE );
		shortThreadAdapter = new ShortThreadListAdapter(getContext());
		shortThreadAdapter.setListDatas(shortThreads);
		this.setAdapter(shortThreadAdapter);
		// Needs headerView and footerView to exist, so it must stay after both are created.
		applyTheme( AppSettings2.getInstance().lookFace );
	}

	public List<SelfStock> selfStocks = null;
	public Vector<String> selfStockCodes = new Vector<String>();
	/**
	 * Quietly does nothing without a holder or when the holder's code is not SH000001 (compared
	 * case-insensitively), so calling it for another stock sends no request.
	 */
	public final void startAutoRefresh() {
		if (chartHolder == null){
			return;
		}
		String code = "";
		if(chartHolder != null && chartHolder.getStockVo() != null){
			code = chartHolder.getStockVo().getCode();
		}
		// only the Shanghai composite index requests the list
		if(!"SH000001".equalsIgnoreCase(code)){
			return;
		}
		Functions.log("MinShortThreadListView", "setAutoRefresh\t" +code);
		int flags = ShortThreadConfig.getInstance().computeFlags(false);
		// Request body in order: one byte, one int, the short itemCount and the int flags from
		// ShortThreadConfig.
		PacketWriter writer=new PacketWriter(3205);
		writer.writeByte(0x03);
		writer.writeInt(-1);
		writer.writeShort(itemCount);
		writer.writeInt(flags);
		request = new ScreenRequest(writer);
		request.name = "MinShortThreadListView 3205 or 2976----自动包  mAutoRequest";
		// The listener is registered and the period set before sending, so the first reply and
		// later periodic replies reach handleResponse.
		requestAdapter.registRequestListener(request);
		requestAdapter.setAutoRequestPeriod(refreshPeriod);
		requestAdapter.sendRequest(request);
		// Below SDK level 15 the request is also set as the adapter's auto request.
		if(Functions.getSdkLevel()<15){
			requestAdapter.setAutoRequest(request);
		}
	}

	/**
	 * Besides cancelling, clears shortThreads and hides the footer; the header keeps whatever
	 * visibility it had.
	 */
	public void stopRefresh() {
		String code = "";
		if(chartHolder != null && chartHolder.getStockVo() != null){
			code = chartHolder.getStockVo().getCode();
		}
		Functions.log("MinShortThreadListView", "stop\t" +code);
		requestAdapter.stop();
		requestAdapter.removeRequest(request);
		requestAdapter.clearRequest();

		shortThreads.clear();
		shortThreadAdapter.notifyDataSetChanged();
		footerView.setVisibility( View.GONE );
	}

	/**
	 * Passes response, timeout and network-error callbacks from the request machinery on to this
	 * view's RequestListener methods.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {
		@Override
		public void handleResponseEx(Requestable request, Response response) {
			MinShortThreadListView.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(Requestable request) {
			MinShortThreadListView.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(Requestable request, Exception ex) {
			MinShortThreadListView.this.netException(request, ex);
		}
	};
	/**
	 * A reply for the current request replaces shortThreads, while a reply whose entity is null is
	 * added after the existing records. Any other entity changes nothing but still updates header
	 * and footer visibility. Decode exceptions are swallowed, so records read before the failure
	 * stay in the list.
	 */
	@Override
	public void handleResponse(Requestable entity, Response baseResponse) {
		if(entity == request){
			Packet response = (Packet)baseResponse;
			if(response == null){
				return;
			}
			PacketReader reader;
			byte[] data;
			// The payload code picks the layout: 2977 has two ints then a short count, 3205 adds a
			// leading signed byte, and 2976 has 14 shorts and two ints before the count.
			if(response.payload.code == 2977){
				data = response.payload.data;
				// Cleared before the null or empty check, so an empty payload leaves the list
				// empty.
				shortThreads.clear();
				if (data == null || data.length == 0) {

				} else {
					reader = new PacketReader(data);
					try {
						reader.readInt();
						reader.readInt();
						int listCount = reader.readShort();
						for (int i = 0; i < listCount; i++) {
							ShortThreadVo minShortThreadVo = new ShortThreadVo();
							minShortThreadVo.decode2977(reader);
							// Inserting each record at index 0 reverses wire order: records A, B,
							// C end up as C, B, A.
							shortThreads.add(0, minShortThreadVo);
						}
					} catch (Exception e) {
	
					}
					reader.close();
				}
				shortThreadAdapter.refresh();
			}else if(response.payload.code == 3205){
				data = response.payload.data;
				shortThreads.clear();
				if (data == null || data.length == 0) {

				} else {
					reader = new PacketReader(data);
					try {
						reader.readSignedByte();
						reader.readInt();
						reader.readInt();
						int listCount = reader.readShort();
						for (int i = 0; i < listCount; i++) {
							ShortThreadVo minShortThreadVo = new ShortThreadVo();
							minShortThreadVo.decode3205(reader);
							shortThreads.add(0, minShortThreadVo);
						}
					} catch (Exception e) {
	
					}
					reader.close();
				}
				shortThreadAdapter.refresh();
			}else if(response.payload.code == 2976){
			data = response.payload.data;
			shortThreads.clear();
			// Unlike the other two codes, only null is tested here; an empty array goes on to the
			// reader.
			if (data == null) {

			} else {
				reader = new PacketReader(data);
				try {
					// skip the header fields in front of the list
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readInt();
					reader.readInt();
					int listCount = reader.readShort();
					for (int i = 0; i < listCount; i++) {
						ShortThreadVo minShortThreadVo = new ShortThreadVo();
						minShortThreadVo.decode2976(reader);
						// 2976 records have code and name set to null after decoding, so their
						// rows carry no stock code for onItemClick.
						minShortThreadVo.code = null;
						minShortThreadVo.name = null;
						shortThreads.add(0, minShortThreadVo);
					}
				} catch (Exception e) {

				}
				reader.close();
			}
			shortThreadAdapter.refresh();
		}
		}else if(entity == null){
			Packet response = (Packet)baseResponse;
			if(response == null){
				return;
			}
			PacketReader reader;
			byte[] data;
			if(response.payload.code == 2977){
				data = response.payload.data;
				if (data == null || data.length == 0) {

				} else {
					reader = new PacketReader(data);
					try {
						reader.readInt();
						reader.readInt();
						int listCount = reader.readShort();
						// length is taken once before the loop, so each new record is inserted at
						// the same index and pushes the earlier new ones back: existing [X] plus
						// incoming A, B gives [X, B, A].
						int length = shortThreads.size();
						for (int i = 0; i < listCount; i++) {
							ShortThreadVo minShortThreadVo = new ShortThreadVo();
							minShortThreadVo.decode2977(reader);
							shortThreads.add(length, minShortThreadVo);
						}
					} catch (Exception e) {
	
					}
					reader.close();
				}
				shortThreadAdapter.refresh();
			}else if(response.payload.code == 3205){
				data = response.payload.data;
				if (data == null || data.length == 0) {

				} else {
					reader = new PacketReader(data);
					try {
						reader.readSignedByte();
						reader.readInt();
						reader.readInt();
						int listCount = reader.readShort();
						int length = shortThreads.size();
						for (int i = 0; i < listCount; i++) {
							ShortThreadVo minShortThreadVo = new ShortThreadVo();
							minShortThreadVo.decode3205(reader);
							shortThreads.add(length, minShortThreadVo);
						}
					} catch (Exception e) {
	
					}
					reader.close();
				}
				shortThreadAdapter.refresh();
			}else if(response.payload.code == 2976){
			data = response.payload.data;
			if (data == null) {

			} else {
				reader = new PacketReader(data);
				try {
					// skip the header fields in front of the list
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readShort();
					reader.readInt();
					reader.readInt();
					int listCount = reader.readShort();
					int length = shortThreads.size();
					for (int i = 0; i < listCount; i++) {
						ShortThreadVo minShortThreadVo = new ShortThreadVo();
						minShortThreadVo.decode2976(reader);
						minShortThreadVo.code = null;
						minShortThreadVo.name = null;
						shortThreads.add(length, minShortThreadVo);
					}
				} catch (Exception e) {

				}
				reader.close();
			}
			shortThreadAdapter.refresh();
		}
		}
		// Reached for every non-null response, whatever the entity or code.
		footerView.setVisibility( shortThreads.size() == 0 ? View.GONE : View.VISIBLE );
		headerView.setVisibility( shortThreads.size() == 0 ? View.GONE : View.VISIBLE );
	}

	/**
	 * Timeouts and network errors are ignored; the list keeps its current contents.
	 */
	@Override
	public void handleTimeout(Requestable request) {
	}

	@Override
	public void netException(Requestable request, Exception e) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions include the header view
		int index = position - getHeaderViewsCount();
		// Positions on the header or footer fall outside this range and are ignored.
		if(index >= 0 && index < shortThreads.size()){
			// The stock is opened only by the record's code; the name argument is left empty.
			StockVo stockVo = new StockVo("", shortThreads.get(index).code, 1, false);
			Bundle bundle = new Bundle();
			bundle.putParcelable( "stock_vo", stockVo );
			StockNavigator.openStockDetail( getContext(), stockVo, bundle );
		}
	}

	/**
	 * Setting the holder is what starts the request, since startAutoRefresh needs a non-null
	 * holder.
	 */
	public void setHolder(MinChartContainer chartContainer) {
		this.chartHolder = chartContainer;
		startAutoRefresh();
	}
	
	public void applyTheme(LookFace face) {
		shortThreadAdapter.notifyDataSetChanged();
		if( face != null ) {
			// Only BLACK and WHITE change background, divider and header colour; a null face or
			// any other value leaves them as they were.
			switch( face ) {
			case BLACK :
				setBackgroundColor( 0xff11141a );
				setDivider(new ColorDrawable( 0xff1d2029 ) );
				setDividerHeight( 1 );
				headerView.setBackgroundColor( 0xff1b2027 );
				break;
			case WHITE :
				setBackgroundColor( 0xffFFFFFF );
				setDivider(new ColorDrawable( 0xffE5E5E5 ) );
				setDividerHeight( 1 );
				headerView.setBackgroundColor( 0xfff0f0f0 );
				break;
			}
		}
		// Every face other than BLACK, null included, gets the white-theme text colour.
		footerView.setTextColor( getResources().getColor( face==LookFace.BLACK ? R.color.min_tab_txt_theme_black : R.color.min_tab_txt_theme_white ) );

	}
}
