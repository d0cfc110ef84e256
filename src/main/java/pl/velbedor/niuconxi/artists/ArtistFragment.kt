/*
 * Builds a list of artists from ArtistData.ITEMS inside a RecyclerView. newInstance stores a
 * column count in the arguments bundle, onCreate reads it back, and onCreateView uses it to choose
 * a vertical list or a grid. The hosting context must implement OnListFragmentInteractionListener:
 * onAttach captures it and onDetach clears it. Because onAttach runs before onCreateView, the
 * adapter is built with the current listener. Each new adapter is also passed to Dupa.addItem.
 */
package pl.velbedor.niuconxi.artists

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.Singletons.Dupa
import pl.velbedor.niuconxi.artists.ajax.Artist
import pl.velbedor.niuconxi.artists.ajax.ArtistData

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [ArtistFragment.OnListFragmentInteractionListener] interface.
 */
class ArtistFragment : Fragment() {

    /**
     * Stays 1 when the fragment has no arguments; if arguments exist without the key, getInt
     * yields 0, which still selects the list layout.
     */
    private var columnCount = 1

    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_artist_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                // A count of 0 or 1 gives a one-column vertical list, while 3 gives a three-column
                // grid.
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                adapter = MyArtistRecyclerViewAdapter(ArtistData.ITEMS, listener)
                // The cast presents the adapter with the generic ViewHolder type that Dupa.addItem
                // takes, and the annotation silences the unchecked-cast warning.
                @Suppress("UNCHECKED_CAST")
                Dupa.addItem(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            }
        }
        return view
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            // Fails at attach time, so a host that does not implement the callback never gets as
            // far as showing the list.
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the fragment's reference to the host once it is detached.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Artist?)
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
                ArtistFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}
