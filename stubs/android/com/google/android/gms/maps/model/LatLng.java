/*
 * Stand-in for Google Maps (play-services-maps), which draws only through Google Play services on
 * a device and cannot run here. It holds just what MapsActivity calls; see README.md.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
