package com.amap.api.services.geocoder;

/**
 * Stand-in for the map SDK's forward-geocode result; only its type is used.
 */
public class GeocodeResult {
}
