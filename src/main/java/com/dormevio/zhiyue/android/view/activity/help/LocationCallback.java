/*
 * Turns a location fix into state on the activity. It stores the coordinates as text, then starts
 * an asynchronous reverse geocode, and RegeocodeListener writes that answer back as an address.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dormevio.zhiyue.android.utils.LocationHelper;

class LocationCallback implements LocationHelper.LocationListener {

	final HelpTougaoActivity activity;

	LocationCallback(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Latitude, a comma, then longitude: 30.5 and 114.3 give "30.5,114.3". This text is what
		// the place line shows if the lookup finds no address.
		activity.location = amapLocation.getLatitude() + ","
				+ amapLocation.getLongitude();

		GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
		geocoderSearch.setOnGeocodeSearchListener(new RegeocodeListener(this));
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
				amapLocation.getLatitude(), amapLocation.getLongitude()), 100.0F,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

}
