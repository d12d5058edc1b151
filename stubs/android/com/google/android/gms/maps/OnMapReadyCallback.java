/*
 * Stand-in for Google Maps (play-services-maps), which draws only through Google Play services on
 * a device and cannot run here. It holds just what MapsActivity calls; see README.md.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
