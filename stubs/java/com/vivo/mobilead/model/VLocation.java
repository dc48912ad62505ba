// Stand-in for the vivo ad SDK's VLocation: a location the app may hand to the SDK, a plain holder.
package com.vivo.mobilead.model;

public class VLocation {
    private double longitude;
    private double latitude;

    public VLocation() {
    }

    public VLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
