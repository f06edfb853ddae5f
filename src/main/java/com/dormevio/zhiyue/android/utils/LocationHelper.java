/*
 * Wraps an AMapLocationClient: the constructor installs a listener that filters fixes, and start
 * and stop switch the updates on and off. Call stop after start so updates end.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

/**
 * Asks the map SDK for the device's position while started and hands each fix to the listener.
 */
public class LocationHelper {
    public interface LocationListener {
        void onLocationChanged(AMapLocation location);
    }

    private final AMapLocationClient client;

    public LocationHelper(Context context, final LocationListener listener) {
        client = new AMapLocationClient(context);
        client.setLocationListener(location -> {
            // Null fixes are dropped here, so the listener only ever receives a non-null location.
            if (location != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    /**
     * Each fix after this reaches the listener until stop.
     */
    public void start() {
        client.startLocation();
    }

    public void stop() {
        client.stopLocation();
    }
}
