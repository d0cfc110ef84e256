// Stand-in for the Google Maps API's SupportMapFragment: no map tiles are drawn; its view lists
// the markers' titles, and onMapReady is called once that view exists.
package com.google.android.gms.maps

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

class SupportMapFragment : Fragment() {
    private var callback: OnMapReadyCallback? = null
    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val markers = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        map = GoogleMap(markers)
        return ScrollView(inflater.context).apply { addView(markers) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.onMapReady(map!!)
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        this.callback = callback
        map?.let { callback.onMapReady(it) }
    }
}
