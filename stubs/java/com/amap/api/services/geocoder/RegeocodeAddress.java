package com.amap.api.services.geocoder;

/**
 * Stand-in for the map SDK's address: building, neighbourhood and the whole address line.
 */
public class RegeocodeAddress {
    private final String building;
    private final String neighborhood;
    private final String formatAddress;

    RegeocodeAddress(String building, String neighborhood, String formatAddress) {
        this.building = building;
        this.neighborhood = neighborhood;
        this.formatAddress = formatAddress;
    }

    public String getBuilding() {
        return building;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
