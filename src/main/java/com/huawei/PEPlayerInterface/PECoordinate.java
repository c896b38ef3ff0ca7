package com.huawei.PEPlayerInterface;

/**
 * Viewing direction (longitude and latitude in radians), handed to the core.
 */
public class PECoordinate {
    /**
     * Radians, not degrees: 90 degrees is about 1.5708. The setters store any value unchecked.
     */
    public double longitude;
    public double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
