// Stand-in for the Google Maps API's GoogleMap: keeps the markers and the camera that are set,
// and shows each marker's title in the map fragment's view.
package com.google.android.gms.maps

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap(private val view: LinearLayout) {
    val markers = ArrayList<MarkerOptions>()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    fun addMarker(options: MarkerOptions) {
        markers.add(options)
        view.addView(TextView(view.context).apply {
            text = options.title
            setCompoundDrawablesWithIntrinsicBounds(options.icon?.bitmap?.let { android.graphics.drawable.BitmapDrawable(resources, it) }, null, null, null)
        })
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition)
    }
}
