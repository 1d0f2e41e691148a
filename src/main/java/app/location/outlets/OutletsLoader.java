/*
 * Receives outlet records for the current request and builds OutletInfo items, with coordinates
 * when both are present. It fills the outlets list of the page controller set as callback, sorting
 * by distance from the activity's current location when outletsType is 0. Timeouts, network errors
 * and empty replies dismiss the loading dialog and show a failure toast. Both paths cast the
 * callback to OutletsPageController, so it must be one.
 */
package app.location.outlets;

import android.location.Location;
import android.text.TextUtils;
import android.widget.ListView;

import app.outlet.OutletAdapter;
import app.outlet.OutletInfo;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import app.location.OutletsPageController;

import com.android.businessoutlets.ui.businessoutlets.OutletsActivity;
import com.baidu.mapapi.model.inner.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;

public class OutletsLoader implements RequestListener
{
	public OutletsCallback callback = null;
	public ScreenRequest request = null;

	/** 营业部数据更新回调函数 */
	public static interface OutletsCallback
	{

	}

	/** 计算两点之间的距离 */
	public static float distanceMeters(OutletsLoader loader, GeoPoint point1, GeoPoint point2)
	{
		float[] results = new float[3];
		// distanceBetween writes the distance in meters to results[0]; the E6 integers are divided
		// back into degrees first.
		Location.distanceBetween(point1.getLatitudeE6() / 1E6, point1.getLongitudeE6() / 1E6, point2
				.getLatitudeE6()
				/ 1E6, point2.getLongitudeE6() / 1E6, results);
		return results[0];
	}

	public void handleResponse(Requestable request, Response response)
	{
		if (request != this.request)
		{
			return;
		}
		Packet resp = (Packet) response;
		if (resp == null)
		{
			// 出错了
			notifyError();
			return;
		}
		if (resp.payload == null)
		{
			notifyError();
			return;
		}
		PacketReader r = new PacketReader(resp.payload.data);
		// The reply holds a record count as a short, then six strings per record in fixed order:
		// name, address, phone, branch address, longitude, latitude.
		int count = r.readShort();
		ArrayList<OutletInfo> outletsList = new ArrayList<OutletInfo>();
		for (int i = 0; i < count; i++)
		{
			OutletInfo info = new OutletInfo();
			info.name = r.readString();
			info.address = r.readString();
			info.phone = r.readString();
			info.branchAddress = r.readString();
			String lon = r.readString();
			String lat = r.readString();
			// Coordinates are kept only when both strings are non-empty; otherwise location stays
			// unset.
			if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat))
			{
				// The raw longitude text is stored in area and the latitude text in remark.
				info.area = lon;
				info.remark = lat;
				// 经纬度乘以1e6后取整
				double latitude = (int) (Double.valueOf(lat) * 1e6);
				double longitude = (int) (Double.valueOf(lon) * 1e6);
				info.location = new GeoPoint(latitude, longitude);
			}
			outletsList.add(info);
		}
		OutletsCallback callback2 = callback;
		if (callback2 != null)
		{
			final OutletsPageController controller = (OutletsPageController) callback2;
			// The loading dialog is dismissed before the adapter is set on both branches.
			controller.activity.getLoadingDialog().dismiss();
			if (controller.activity.outletsType == 0)
			{
				// 按距离排序
				Collections.sort(outletsList, new DistanceComparator(controller.activity.outletsLoader, controller.activity
						.currentLocation));
				// 设置营业部的列表信息
				controller.activity.outletsList.setAdapter(new OutletAdapter(outletsList, controller.activity));
			}
			else
			{
				controller.activity.outletsList.setAdapter(new OutletAdapter(outletsList, controller.activity));
			}
		}
		// The reader is closed only after the list has been updated.
		r.close();
	}

	public void handleTimeout(Requestable request)
	{
		if (request != this.request)
		{
			return;
		}
		notifyError();
	}

	public void netException(Requestable request, Exception e)
	{
		if (request != this.request)
		{
			return;
		}
		notifyError();
	}

	/** 请求失败时关闭加载框并提示 */
	public final void notifyError()
	{
		// With no callback set, failures produce no dialog change or toast.
		OutletsCallback callback2 = callback;
		if (callback2 != null)
		{
			OutletsPageController controller = (OutletsPageController) callback2;
			controller.activity.getLoadingDialog().dismiss();
			controller.activity.showShortToast("获取营业部信息失败!");
		}
	}
}
