/*
 * Orders OutletInfo items by straight-line distance in meters from a fixed origin, with nearer
 * items first. Both distances are recomputed through OutletsLoader.distanceMeters on every
 * comparison.
 */
package app.location.outlets;

import app.outlet.OutletInfo;

import com.baidu.mapapi.model.inner.GeoPoint;

import java.util.Comparator;

/** 用于将营业部列表按照距离升序排序 */
public class DistanceComparator implements Comparator
{
	public final OutletsLoader loader;
	public final GeoPoint origin;

	public DistanceComparator(OutletsLoader loader, GeoPoint origin)
	{
		this.loader = loader;
		this.origin = origin;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		OutletInfo item1 = (OutletInfo) o1;
		OutletInfo item2 = (OutletInfo) o2;
		float distance1 = OutletsLoader.distanceMeters(loader, item1.location, origin);
		float distance2 = OutletsLoader.distanceMeters(loader, item2.location, origin);
		// Float.compare returns 0 for equal distances and gives a consistent order.
		return Float.compare(distance1, distance2);
	}
}
