/*
 * Holds an application context and a location client and stops the client on demand; stopLocation
 * does nothing while locationClient is null.
 */
package app.location.outlets;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationController
{
	public LocationClient locationClient;
	public Context context = null;
	public LocationController(Context applicationContext)
	{
		context = applicationContext;
	}
	public void stopLocation()
	{
		if (locationClient != null)
		{
			locationClient.stop();
		}
	}
}
