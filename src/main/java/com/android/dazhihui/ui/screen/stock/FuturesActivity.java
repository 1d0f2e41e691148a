/*
 * Shows a paged, sortable quote table for a futures market and refills it from binary responses
 * with code 2938. init reads the MarketVo extra, chooses the normal 13-column or the wider
 * 15-column Bohai layout, resolves sub-markets for the header popup and sends the first list
 * request. requestList and requestData write the same packet layout from the shared fields
 * marketId, sortType, pageIndex and isBohai. Each request carries its start row as extra, so
 * handleResponse can tell the table where the parsed rows belong. resetPaging must run before a
 * new list request whenever the market changes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.stock.chart.detail.FuturesScrollListener;
import app.stock.chart.detail.FuturesTableListener;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.melnero.ui.model.stock.adapter.PopupListAdpater;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class FuturesActivity extends BaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	/**
	 * table布局
	 */
	public TableLayoutGroup tableLayout;
	/**
	 * 表头,单列点击排序
	 */
	public boolean[] clickable = new boolean[] { false, false, true, false,	false, false, false, false, false, false, false, false, false };
	/**
	 * Market id written as a 16-bit short in every request; a popup pick or init replaces it.
	 */
	public int marketId;
	/**
	 * 标题标头
	 */
	public String[] headerTitle;
	/**
	 * Sent as one byte in each request and put back to 0 by resetPaging.
	 */
	public int pageIndex = 0;
	/**
	 * 默认排序
	 */
	public int sortType = 1;
	/**
	 * 每页初始行数,初始数量和没拉一次要请求的数量都是页面行数
	 */
	public int pageSize;
	/**
	 * First row asked for by requestList; it also travels as the request extra and comes back as
	 * the row offset in handleResponse.
	 */
	public int startPos = 0;
	/**
	 * 市场名称
	 */
	public String title = null;
	/**
	 * Name of the chosen market or sub-market, which resetPaging copies into header column 0.
	 */
	public String selectedTitle = null;
	/**
	 * 筛选下拉框列表
	 */
	public String[] childTitle = null;
	/**
	 * Parallel to childTitle: entry i of each describes the same sub-market, and the popup adapter
	 * and click handler index both arrays by position.
	 */
	public int[] childMarketId = null;
	public DzhHeader mHeader = null;
	/**
	 * 是否为渤海期货
	 */
	public boolean isBohai;
	
	/**
	 * Fails fast with NullPointerException if AppConfig has no instance; otherwise sets 30 rows
	 * per page.
	 */
	public FuturesActivity(){
		if (AppConfig.getInstance() == null) {
			throw new NullPointerException();
		}
		pageSize = 30;
		AppConfig.getInstance();
		isBohai = false;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.market_tablelayout_activity);
		mHeader = (DzhHeader) findViewById(R.id.tablelayout_title);
		mHeader.setOnHeaderButtonClickListener(this);
		Bundle bundle = getIntent().getExtras();
		headerTitle = getResources().getStringArray(R.array.future_table_header);
		tableLayout = (TableLayoutGroup) findViewById(R.id.table_tableLayout);
		MarketVo vo = (MarketVo) bundle.getParcelable("market_vo");
		// When this check passes, the Bohai layout is used: two more header titles and a 15-entry
		// clickable array, so the two arrays keep the same length.
		if (vo != null && "".equals(vo.getName())) {
			headerTitle = getResources().getStringArray(R.array.future_table_header_bohai);
			clickable = new boolean[] { false, false, true, false, false, false,	false, false, false, false, false, false,
					false, false, false };
			isBohai = true;
		}
		tableLayout.setHeaderColumn(headerTitle);
		tableLayout.setColumnClickable(clickable);
		tableLayout.setContinuousLoading(true);
		// With the default sortType of 1 this passes true, so column 0 starts out flagged as
		// sorted.
		tableLayout.setSortColumn(0, sortType != 0);
		tableLayout.setOnContentScrollChangeListener(new FuturesScrollListener(this));
		tableLayout.setColumnClickable(clickable);

		tableLayout
				.setOnTableLayoutClickListener(new FuturesTableListener(this));

		// 是否跳转市场，是的话请求
		if (vo != null) {
			MarketVo storeVo = (MarketVo) getIntent().getExtras().getParcelable(
					"market_vo");
			if (storeVo != null) {
				ArrayList<MarketVo> mMarketVos;
				title = null;
				childTitle = null;
				childMarketId = null;
				// Clears any earlier market state so neither branch below can leave stale
				// sub-market arrays behind.
				marketId = 0;
				// 一级菜单点击请求数据
				if (storeVo.isMenu())
					mMarketVos = MarketManager.get().getChildList(
							storeVo.getName());
				else
					mMarketVos = null;

				// A menu entry with children gets a popup, and the first child is selected at
				// first. A plain entry, or a menu with no children, uses its own id and name.
				if (mMarketVos != null && mMarketVos.size() != 0) {
					childTitle = new String[mMarketVos.size()];
					childMarketId = new int[mMarketVos.size()];
					for (int i = 0; i < mMarketVos.size(); i++) {
						childTitle[i] = mMarketVos.get(i).getName();
						childMarketId[i] = mMarketVos.get(i).getId();
					}
					// 设置标题
					title = storeVo.getName();
					selectedTitle = childTitle[0];
					marketId = childMarketId[0];
					if (mMarketVos.get(0).getType() != 7)
						mMarketVos.get(0).getType();
				} else {
					title = storeVo.getName();
					marketId = storeVo.getId();
					selectedTitle = title;
					if (storeVo.getType() != 7)
						storeVo.getType();
				}
			}
			// Must come after tableLayout and headerTitle are set, because it clears the table and
			// writes selectedTitle into headerTitle[0].
			resetPaging();
		}

		mHeader.create(this, this);
		// Always sends the first page, even with no MarketVo, in which case marketId is still 0.
		requestList(true);
	}

	@Override
	public boolean OnChildClick(View view) {
		// 0: 返回, 2: 刷新, 3: 搜索
		switch ((Integer) view.getTag()) {
		// The header button tag is cast to Integer, so every button routed here needs an Integer
		// tag.
		case 0:
			finish();
			break;
		case 3:
			startActivity(new Intent(FuturesActivity.this,
					SearchStockScreen.class));
			break;
		case 2:
			// Refresh reloads from the first visible row, not from row 0, so the visible rows are
			// replaced in place.
			requestData(tableLayout.getContentVisibleBeginPosition(), pageSize, true);
			break;
		}
		return true;
	}

	@Override
	public void getTitle(DzhHeader header) {

	}

	/**
	 * Builds the same packet as requestList, but the start row comes from the caller. The second
	 * argument goes into the field where requestList writes pageSize.
	 */
	public final void requestData(int beginPosition, int endPosition, boolean showDialog) {
		BaseRequest baseRequest = null;
		PacketWriter packet = new PacketWriter(2938);
		// A negative id is masked to its low 16 bits before writing, e.g. -2 becomes 65534.
		packet.writeShort(marketId <0 ?marketId & 0xffff: marketId);
		packet.writeByte(sortType);
		packet.writeByte(pageIndex);
		packet.writeShort(beginPosition);
		packet.writeShort(endPosition);
		// Only Bohai requests carry this trailing byte, which matches the extra price-level block
		// that handleResponse reads for Bohai rows.
		if (isBohai) {
			packet.writeByte(1);
		}
		baseRequest = new ScreenRequest(packet);
		registRequestListener(baseRequest);
		// handleResponse reads this value back with getExtra and uses it as the table offset for
		// the returned rows.
		baseRequest.extra = beginPosition;
		sendRequest(baseRequest);
		// The spinner started here is stopped in handleResponse, netException or handleTimeout,
		// whichever ends the request.
		if (showDialog && mHeader != null) {
			mHeader.setMoreRefresh(true);
			mHeader.startRefresh();
		}
	}

	/**
	 * 请求列表
	 */
	public final void requestList(boolean showDialog) {
		BaseRequest baseRequest = null;
		PacketWriter outgoingPacket = new PacketWriter(2938);
		outgoingPacket.writeShort(marketId <0 ?marketId & 0xffff: marketId);
		outgoingPacket.writeByte(sortType);
		outgoingPacket.writeByte(pageIndex);
		outgoingPacket.writeShort(startPos);
		outgoingPacket.writeShort(pageSize);
		if (isBohai) {
			outgoingPacket.writeByte(1);
		}
		baseRequest = new ScreenRequest(outgoingPacket);
		registRequestListener(baseRequest);
		baseRequest.extra = startPos;
		sendRequest(baseRequest);
		if (showDialog&&mHeader!=null) {
			mHeader.setMoreRefresh(true);
			mHeader.startRefresh();
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		// A list whose single entry repeats the market title, or an empty list, is dropped so the
		// header shows no popup.
		if (childTitle != null && childTitle.length == 1 && childTitle[0].equals(title)) {
			childTitle = null;
		}
		if (childTitle != null && childTitle.length == 0) {
			childTitle = null;
		}
		if (childTitle == null) {
			params.style = 8744;
			params.title = title;
			params.showExtra = false;
		} else {
			params.style = 8776;
			params.title = title;
			params.showExtra = false;
			params.popupAdapter = new PopupListAdpater(context, childMarketId, childTitle);
			// Picking an entry switches marketId, resets paging and sort, and reloads from row 0.
			// The bounds check covers only the title lookup, not the id lookup above it.
			params.popupItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					marketId = childMarketId[position];
					if (childTitle != null && childTitle.length > position) {
						selectedTitle = childTitle[position];
						resetPaging();
						requestList(true);
					}
				}
			};
		}
	}

	/**
	 * 重置该页面，用于标题切换
	 */
	public final void resetPaging() {
		// Returns paging and sort to their defaults and clears old rows before new data arrives.
		// Like the constructor, it throws if AppConfig has no instance.
		pageIndex = 0;
		sortType = 1;
		startPos = 0;
		if (AppConfig.getInstance() == null) {
			throw new NullPointerException();
		}
		pageSize = 30;
		tableLayout.clearData();
		headerTitle[0] = selectedTitle;
		tableLayout.setHeaderColumn(headerTitle);
	}

	@Override
	public void handleResponse(Requestable requestMessage, Response response) {
		try {
			// Responses for other codes, and responses with no payload data, are ignored; the
			// finally block still stops the spinner.
			Packet incomingPacket = (Packet) response;
			if (incomingPacket == null) {
				return;
			}
			Packet.Payload payload = incomingPacket.payload;
			if (payload != null && payload.code == 2938 && payload.data != null) {
				PacketReader packetReader = new PacketReader(payload.data);
				// The first short is read and discarded; the second gives the number of rows that
				// follow.
				packetReader.readShort();
				int count = packetReader.readShort();
				int cid = ((Integer) requestMessage.getExtra()).intValue();
				ArrayList<TableLayoutGroup.RowData> mList = new ArrayList<TableLayoutGroup.RowData>();
				// 渤海期货首档和末档价格,解析失败时沿用上一行的值
				int lastLevelPrice = 0;
				int firstLevelPrice = 0;
				// The loop runs count times and only counts down. Rows are appended in the order
				// they are read from the packet.
				for (int i = count - 1; i >= 0; i--) {
					TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
					String[] header;
					int[] headerColor;
					if (isBohai) {
						header = new String[15];
						headerColor = new int[15];
					} else {
						header = new String[13];
						headerColor = new int[13];
					}
					// 代码
					String keyword = packetReader.readString();
					// 名称
					header[0] = packetReader.readString();
					headerColor[0] = -25600;
					int decimal;
					int nowPrice;
					int lastClose;
					int volume;
					int highPrice;
					int lowPrice;
					int settlement;
					int openPrice;
					int lastSettlement;
					int openInterest;
					int lastOpenInterest;
					try {
						// The quote fields must be read in exactly this order because the reader
						// is sequential. The readShort and the readInt after settlement are
						// skipped values.
						decimal = packetReader.readSignedByte();
						packetReader.readShort();
						nowPrice = packetReader.readInt();
						lastClose = packetReader.readInt();
						volume = packetReader.readInt();
						highPrice = packetReader.readInt();
						lowPrice = packetReader.readInt();
						settlement = packetReader.readInt();
						packetReader.readInt();
						openPrice = packetReader.readInt();
						lastSettlement = packetReader.readInt();
						openInterest = packetReader.readInt();
						lastOpenInterest = packetReader.readInt();
						if (isBohai) {
							int levelCount = packetReader.readShort();
							for (int ki = 0; ki < levelCount; ki++) {
								int price = packetReader.readInt();
								packetReader.readInt();
								if (ki == 0)
									firstLevelPrice = price;
								if (ki + 1 == levelCount)
									lastLevelPrice = price;
							}
						}
					} catch (Exception e) {
						// If reading fails, the row is still shown with zero prices and 2
						// decimals, so formatIntOrBlank leaves those cells to the formatter's zero
						// handling.
						decimal = 2;
						nowPrice = 0;
						lastClose = 0;
						volume = 0;
						highPrice = 0;
						lowPrice = 0;
						settlement = 0;
						openPrice = 0;
						lastSettlement = 0;
						openInterest = 0;
						lastOpenInterest = 0;
					}
					// 涨跌比较的基准价
					int basePrice;
					// Change is measured against the previous settlement, and against the previous
					// close when no settlement was sent. For example, lastSettlement 0, lastClose
					// 1000 and nowPrice 1050 give a base of 1000 and a difference of +50 in raw
					// units.
					if (lastSettlement == 0)
						basePrice = lastClose;
					else
						basePrice = lastSettlement;
					header[1] = PriceFormat.formatIntOrBlank(nowPrice, decimal);
					headerColor[1] = PriceFormat.diffColorInt(nowPrice, basePrice);
					header[2] = PriceFormat.formatRate(nowPrice, basePrice);
					headerColor[2] = headerColor[1];
					header[3] = PriceFormat.formatDifference(nowPrice, basePrice, decimal);
					headerColor[3] = headerColor[1];
					// Column 4 shows how far open interest moved from the previous value, e.g.
					// 5200 - 5000 gives 200.
					header[4] = PriceFormat.padInt(openInterest - lastOpenInterest, 0);
					headerColor[4] = -1;
					header[5] = Functions.formatVolume(PriceFormat.unpackLong(volume));
					headerColor[5] = -16711681;
					header[6] = Functions.formatAmount(String.valueOf(openInterest));
					headerColor[6] = -256;
					header[7] = PriceFormat.formatIntOrBlank(openPrice, decimal);
					headerColor[7] = PriceFormat.diffColorInt(openPrice, basePrice);
					header[8] = PriceFormat.formatIntOrBlank(lastSettlement, decimal);
					headerColor[8] = PriceFormat.diffColorInt(lastSettlement, basePrice);
					header[9] = PriceFormat.formatIntOrBlank(settlement, decimal);
					headerColor[9] = -1;
					header[10] = PriceFormat.formatIntOrBlank(highPrice, decimal);
					headerColor[10] = PriceFormat.diffColorInt(highPrice, basePrice);
					header[11] = PriceFormat.formatIntOrBlank(lowPrice, decimal);
					headerColor[11] = PriceFormat.diffColorInt(lowPrice, basePrice);
					header[12] = PriceFormat.formatIntOrBlank(lastClose, decimal);
					headerColor[12] = -1;
					if (isBohai) {
						// 第4列之后整体后移两列,空出的两列放首末档价格
						for (int k = 12; k > 3; k--) {
							// The copy runs from the highest index down, so each cell is moved
							// before it can be overwritten. Column 12 ends in 14 and column 4 ends
							// in 6.
							header[k + 2] = header[k];
							headerColor[k + 2] = headerColor[k];
						}
						header[4] = PriceFormat.formatIntOrBlank(lastLevelPrice, decimal);
						headerColor[4] = -1;
						header[5] = PriceFormat.formatIntOrBlank(firstLevelPrice, decimal);
						headerColor[5] = -1;
					}
					rowData.values = header;
					rowData.colors = headerColor;
					rowData.code = keyword;
					rowData.rowType = 7;
					mList.add(rowData);
				}
				// cid is the start row the request carried, so paged results land at their own
				// offset instead of replacing the top of the table.
				tableLayout.refreshData(mList, cid);
				packetReader.close();
			}
		} catch (Exception e) {
			Functions.logException(e);
		} finally {
			// Runs even when parsing throws, so the refresh indicator never stays on after a
			// response.
			if (mHeader != null) {
				mHeader.stopRefresh();
			}
		}
	}

	@Override
	public void netException(Requestable requestMessage, Exception exception) {
		// Like handleTimeout below, this stops the spinner that requestList or requestData
		// started, so a failed request does not leave it running.
		super.netException(requestMessage, exception);
		if (mHeader != null) {
			mHeader.stopRefresh();
		}
	}

	@Override
	public void handleTimeout(Requestable requestMessage) {
		super.handleTimeout(requestMessage);
		if (mHeader != null) {
			mHeader.stopRefresh();
		}
	}

	/**
	 * 切换皮肤
	 */
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace != null) {
			// Only BLACK and WHITE restyle the table and header; any other value only gets the
			// base class handling.
			switch (lookFace) {
			case BLACK:
				if (tableLayout != null) {
					tableLayout.setBackgroundColor(getResources().getColor(
							R.color.theme_black_market_list_bg));
					tableLayout.changeLookFace(lookFace);
				}
				if (mHeader != null) {
					mHeader.refreshLookFace();
				}
				break;
			case WHITE:
				if (tableLayout != null) {
					tableLayout.setBackgroundColor(getResources().getColor(
							R.color.theme_white_market_list_bg));
					tableLayout.changeLookFace(lookFace);
				}
				if (mHeader != null) {
					mHeader.refreshLookFace();
				}
				break;
			}
		}
	}
}
