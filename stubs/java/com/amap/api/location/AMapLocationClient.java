package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Stand-in for the map SDK's location client: it hands on to the platform's location manager,
 * asking the GPS and network providers for fixes while started.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                // Passes platform fixes unconverted; the map SDK instead gives GCJ-02 coordinates
                // inside mainland China.
                listener.onLocationChanged(new AMapLocation(location));
            }
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 1000L, 0f, platformListener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(platformListener);
    }
}
