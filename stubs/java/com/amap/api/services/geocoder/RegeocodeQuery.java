package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map SDK's reverse-geocode query: a point, a radius in metres, a coordinate type.
 */
public class RegeocodeQuery {
    final LatLonPoint point;

    /**
     * The radius and latLonType arguments are dropped here and only the point is kept, while the
     * map SDK's query uses them to set the search range and the coordinate system of the point.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
