/*
 * Receives the reverse geocode started by LocationCallback. From a successful answer it picks the
 * most specific place name and stores it on the activity, then asks the activity to refresh.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

class RegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

	final LocationCallback locationCallback;

	RegeocodeListener(LocationCallback locationCallback) {
		this.locationCallback = locationCallback;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with an address counts as success; any other answer leaves address and
		// locationType as they were.
		if (rCode == 0 && result != null
				&& result.getRegeocodeAddress() != null) {
			RegeocodeAddress aoi = result.getRegeocodeAddress();
			// Preference order is building, then neighborhood, then the full formatted address: an
			// empty building and an empty neighborhood fall through to the formatted address.
			if (TextUtils.isEmpty(aoi.getBuilding())) {
				String area = aoi.getNeighborhood();
				if (TextUtils.isEmpty(area))
					locationCallback.activity.address = aoi.getFormatAddress();
				else
					locationCallback.activity.address = area;
			} else {
				locationCallback.activity.address = result
						.getRegeocodeAddress().getBuilding();
			}
			locationCallback.activity.locationType = 0;
		}
		// The lookup has answered: the place line shows the address, else the coordinates.
		locationCallback.activity.handler.post(new RefreshRunnable(locationCallback.activity));
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
}
