/*
 * Shows a paged table built from protocol 2998 responses, fetched 30 rows at a time from a row
 * offset. refresh() derives the offset from the table's first visible row and calls requestPage,
 * which sends a one-off request and installs a periodic request for the same offset.
 * handleResponse decodes each reply into table rows placed at the offset stored in the request,
 * and every reply, timeout or network error ends with finishLoading. onCreateView wires the table
 * to listeners and to ParityCellDrawer, which reads tableLayout, textSize and smallTextSize from
 * here.
 */
package app.dravotec.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class ParityListFragment extends BaseMarketFragment {

	public TextView infoText;
	public ImageView infoCloseButton;
	/**
	 * Static, so the value is shared by every instance of this fragment; onCreateView hides the
	 * info panel when it is false.
	 */
	public static boolean showInfoPanel = true;

	/**
	 * Searched from index 1 onward to choose the sort column: with sortType 1, indexes 1 and 2
	 * hold 0, so the match is index 3 and sortColumnIndex becomes 3.
	 */
	public static final int[] sortTypeValues = new int[] { 0, 0, 0, 1 };
	public int sortType = 1;

	/**
	 * Written as the single byte after the frame header in both page and auto requests;
	 * setSortColumn gets true as its second argument only when this is not 1.
	 */
	public byte requestMode = 1;
	public int sortColumnIndex = 1;
	public boolean firstLoad = true;

	public ScreenRequest request;
	public TableLayoutGroup tableLayout;
	public String[] headerTitles;
	public View contentView;
	public View infoLayout;
	public float textSize;
	public float smallTextSize;

	public final void requestPage(int offset, boolean reloadForce) {
		PacketWriter writer = CommonHelper.createFrame(2998, offset, 30);
		writer.writeByte(requestMode);
		writer.tag = "市场-AH股价--begin=" + offset;
		request = new ScreenRequest(writer);
		// The offset stored here is what handleResponse uses to place rows and decide whether more
		// rows can load; with no extra, no rows are set.
		request.extra = offset;
		registRequestListener(request);
		sendRequest(request);
		// Replaces the periodic request so automatic refresh follows the page just requested.
		startAutoRequest(offset);
		if (reloadForce && getLoadingDialog() != null)
			getLoadingDialog().show();
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace == null || getActivity() == null)
			return;
		// 0: black theme, 1: white theme
		switch (lookFace.ordinal()) {
		case 0:
			if (contentView != null) {
				tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
				tableLayout.setLookFace(lookFace);
				infoLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
				infoText.setTextColor(0xff7c8794);
			}
			break;
		case 1:
			if (contentView != null) {
				tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
				tableLayout.setLookFace(lookFace);
				infoLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
				infoText.setTextColor(0xff666666);
			}
			break;
		}
	}

	@Override
	public void onPageVisible(boolean visiable) {
		if (contentView != null && visiable)
			contentView.scrollTo(0, 0);
		refresh();
	}

	@Override
	public void onPageSelected(int pageIndex) {
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		try {
			Packet packet = (Packet) response;
			if (packet == null) {
				return;
			}
			Packet.Payload payload = packet.payload;
			if (payload != null && payload.code == 2998) {
				byte[] bytes = payload.data;
				if (bytes != null && tableLayout != null) {
					PacketReader reader = new PacketReader(bytes);
					// Header is the total row count, a short that is skipped, then the number of
					// rows in this packet.
					int count = reader.readShort();
					reader.readShort();
					int numberInPacket = reader.readShort();
					// More rows load only if rows remain past this packet. Example: offset 0, 30
					// rows, total 100 gives true; offset 90, 10 rows, total 100 gives 100 < 100,
					// so false.
					boolean canLoadDown = (request.getExtra() != null)
							&& ((int) request.getExtra() + numberInPacket < count)
							&& (numberInPacket >= 30 || ((int) request.getExtra() + 30 < count));
					tableLayout.setLoadingDown(canLoadDown);
					// One Stock2998Vo is reused; each decode overwrites it, while cell and color
					// arrays are new for every row.
					Stock2998Vo stockVo = new Stock2998Vo();
					ArrayList<TableLayoutGroup.RowData> rowList = new ArrayList<TableLayoutGroup.RowData>();
					for (int i = 0; i < numberInPacket; i++) {
						TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
						String[] cell = new String[headerTitles.length];
						int[] color = new int[headerTitles.length];
						// A failed decode drops the whole packet: no rows are set, though finally
						// still calls finishLoading.
						if (stockVo.decode(reader)) {
							stockVo.getData(headerTitles, cell, color);
							rowData.texts = cell;
							rowData.ints = color;
							rowData.colorKey = Functions.stripMarketPrefix(stockVo.codeH);
							rowData.enabled = true;
							// The row tag carries both codes so click handlers can read them back.
							rowData.tag = new Object[] { stockVo.codeH, stockVo.codeA };
							rowList.add(rowData);
						} else {
							reader.close();
							return;
						}
					}
					reader.close();
					if (request.getExtra() != null) {
						tableLayout.setRows(rowList, (int) request.getExtra());
						// Scrolls to the sort column only on the first page that is set.
						if (firstLoad)
							tableLayout.scrollToColumn(sortColumnIndex);
						firstLoad = false;
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// Runs on every path, including early returns and swallowed exceptions, so loading
			// state always ends.
			finishLoading();
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		finishLoading();
	}

	public final void startAutoRequest(int offset) {
		PacketWriter writer = CommonHelper.createFrame(2998, offset, 30);
		writer.writeByte(requestMode);
		writer.tag = "市场-自动包-AH股价--begin=" + offset;
		BaseRequest request = new ScreenRequest(writer);
		request.extra = offset;
		registRequestListener(request);
		int period = AppConfig.getInstance().refreshPeriod;
		// A period of 0 falls back to 5 seconds; the value is in seconds, so 3 becomes 3000 ms.
		if (period == 0)
			period = 5;
		setAutoRequestPeriod(period * 1000);
		setAutoRequest(request);
	}

	@Override
	public void netException(Requestable request, Exception e) {
		finishLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.ah_parity_list_fragment_tablelayout, null);

		FragmentActivity activity = getActivity();

		if (contentView != null && activity != null) {
			infoLayout = contentView.findViewById(R.id.info_ll);
			infoText = (TextView) contentView.findViewById(R.id.info_tv);
			infoCloseButton = (ImageView) contentView.findViewById(R.id.info_close);
			// Uses the shared static flag so a panel closed in one instance stays hidden when the
			// view is rebuilt.
			if (!showInfoPanel)
				infoLayout.setVisibility(View.GONE);
			infoCloseButton.setOnClickListener(new CloseBannerListener(this));

			tableLayout = (TableLayoutGroup) contentView.findViewById(R.id.tablelayout);
			tableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			headerTitles = getResources().getStringArray(R.array.ah_module_table_header);
			getResources().getDimension(R.dimen.dip17);
			textSize = getResources().getDimension(R.dimen.dip15);
			smallTextSize = getResources().getDimension(R.dimen.font_smallest);

			// With sortType 0 the default column 1 stays; the loop starts at 1, so column 0 is
			// never picked.
			if (sortType != 0) {
				for (int i = 1; i < sortTypeValues.length; i++) {
					if (sortType == sortTypeValues[i]) {
						sortColumnIndex = i;
						break;
					}
				}
			}
			tableLayout.setContinuousLoading(true);
			tableLayout.setFirstColumnAlign(Paint.Align.LEFT);
			tableLayout.setColumnAlign(Paint.Align.CENTER);
			// Flags are given per column in header order; here only the last header column is
			// clickable for sorting.
			tableLayout.setColumnClickable(new boolean[] { false, false, false, true });
			tableLayout.setColumnDrawable(new boolean[] { false, true, true, false });
			tableLayout.setHeaderColumn(headerTitles);
			tableLayout.setSortColumn(sortColumnIndex, (requestMode != 1));
			tableLayout.setmContentColumnClickArray(new boolean[] { false, true, false, false });
			tableLayout.setOnLoadingListener(new ScrollLoadListener(this));
			tableLayout.setOnContentScrollChangeListener(new ScrollChangeListener(this));
			tableLayout.setOnTableLayoutClickListener(new TableClickListener(this));
			tableLayout.setOnDrawContentCellCallBack(new ParityCellDrawer(this));
			// Applies the current theme now that the views exist; changeLookFace skips all styling
			// while contentView is null.
			changeLookFace(mLookFace);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Requests fresh data before the base class resumes.
		refresh();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void refresh() {
		super.refresh();
		// Reloading from the first visible row keeps the user's place; before the view exists the
		// request starts at row 0.
		if (tableLayout != null)
			requestPage(tableLayout.getContentVisibleBeginPosition(), true);
		else
			requestPage(0, true);
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
	}

	@Override
	public void show() {
		refresh();
		super.show();
	}
}
