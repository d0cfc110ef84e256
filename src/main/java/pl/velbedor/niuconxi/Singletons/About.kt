/*
 * Shows the About screen by inflating a fixed layout; it reads no arguments and keeps no state.
 */
package pl.velbedor.niuconxi.Singletons

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.velbedor.niuconxi.R

/**
 * The About section: a few words on the app.
 */
class About : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_about, container, false)

    /**
     * Declares a callback for a hosting activity; nothing in this fragment calls it.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
