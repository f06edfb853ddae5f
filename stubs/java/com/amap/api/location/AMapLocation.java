package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the map SDK's location fix: a platform Location.
 */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
