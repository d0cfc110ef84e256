// Stand-in for the Google Maps API (play-services-maps with support fragments is not served).
package com.google.android.gms.maps

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
