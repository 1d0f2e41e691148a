/*
 * Shows one outlet on a map. init reads the city and address extras, registers this activity as
 * the POI search listener and starts a PoiSearchThread. onGetPoiResult centres on the first hit at
 * zoom 18 and adds a marker. On an ambiguous keyword it can retry in a suggested city; in the
 * other cases it uses the lon and lat extras instead. Lifecycle calls are forwarded to the
 * MapView, and onDestroy destroys the search and marks the activity as destroyed.
 */
package com.android.businessoutlets.ui.businessoutlets;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import app.core.outlets.ui.screen.MapBackClickListener;
import app.core.outlets.ui.screen.MapGotoClickListener;
import app.core.outlets.ui.screen.PoiSearchThread;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.businessoutlets.melnero.R;

import java.util.List;

public class OutletMapActivity extends BaseActivity implements OnGetPoiSearchResultListener {
	
	public MapView mapView = null;
	public BaiduMap baiduMap = null;
	public ImageView backButton = null;
	public Button gotoButton = null;
	public PoiSearch poiSearch = null;

	public Thread searchThread = null;
	public boolean destroyed;
	
	public String city = "";
	public String address = "";
	
	/**
	 * One marker image is shared by the search result and the fallback point.
	 */
	public BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.outlet_map_layout);

		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		
		backButton = (ImageView) findViewById(R.id.ivBack);
		gotoButton = (Button) findViewById(R.id.btnGoto);
		
		backButton.setOnClickListener(new MapBackClickListener(this));
		
		gotoButton.setOnClickListener(new MapGotoClickListener(this));
		
		// With no intent, no search is created and poiSearch and searchThread stay null. onDestroy
		// checks poiSearch for null for this reason.
		if (getIntent() == null)
			return;
		
		city = getIntent().getStringExtra("city");
		address = getIntent().getStringExtra("address");
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// The thread is started only after the result listener is set above, so its results have
		// somewhere to go.
		searchThread = new PoiSearchThread(this, address, city);
		searchThread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		MapView.setMapCustomEnable(false);
		if (poiSearch != null) {
			poiSearch.destroy();
		}
		destroyed = true;
		searchThread = null;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		try {
			// Any exception in here, such as from an empty POI list or missing lon/lat extras, is
			// swallowed by the empty catch, and nothing further is drawn.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				List<PoiInfo> allPoi = result.getAllPoi();
				MapStatus.Builder builder = new MapStatus.Builder();
				// Only the first POI in the result is used.
				builder.target(allPoi.get(0).location).zoom(18.0f);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
				MarkerOptions option = new MarkerOptions()
						.position(allPoi.get(0).location).icon(markerIcon)
						.zIndex(8).draggable(true);

				baiduMap.addOverlay(option);
			} else {
				// For an ambiguous keyword, the first suggested city whose name appears in the
				// address or the current city, and differs from the current city, restarts the
				// search there. The rest fall back to the extras.
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
					boolean isRightCity = false;
					List<CityInfo> list = result.getSuggestCityList();
					for (CityInfo info : list) {
						// Keeps the text before 市, so "X市" becomes "X".
						String cityName = info.city.split("市")[0];
						// Requiring a city different from the current one stops the same search
						// from repeating. The current city is updated before the new thread
						// starts.
						if (!cityName.equals(city) && (address.contains(cityName) || this.city.contains(cityName))) {
							city = cityName;
							isRightCity = true;
							searchThread = new PoiSearchThread(this, address, cityName);
							searchThread.start();
							break;
						}
					}

					if (!isRightCity) {
						moveToExtraLocation();
					}
				} else {
					moveToExtraLocation();
				}
			}
		} catch (Exception e) {
		}
	}

	public final void moveToExtraLocation() {
		// parseDouble throws on a missing or malformed extra. When called from onGetPoiResult,
		// that exception ends in its catch.
		double lon = Double.parseDouble(getIntent().getStringExtra("lon"));
		double lat = Double.parseDouble(getIntent().getStringExtra("lat"));
		// LatLng takes latitude first, the reverse of the order in which the extras are read
		// above.
		LatLng latlon = new LatLng(lat, lon);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(latlon).zoom(18.0f);
		baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
		MarkerOptions option = new MarkerOptions().position(latlon)
				.icon(markerIcon).zIndex(8).draggable(true);

		baiduMap.addOverlay(option);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		SearchResult.ERRORNO error = result.error;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		SearchResult.ERRORNO error = result.error;
	}
}
