/*
 * Hosts the sponsor list in a RecyclerView, as a single column or as a grid. newInstance stores
 * the column count in the arguments, onCreate reads it back, and onCreateView builds the adapter
 * over SponsorData.ITEMS and registers it with Dupa.addItem. The host context must implement
 * OnListFragmentInteractionListener: onAttach enforces this and onDetach clears the reference.
 * Because onAttach runs before onCreateView, the listener is already set when the adapter is
 * built.
 */
package pl.velbedor.niuconxi.sponsors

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
import pl.velbedor.niuconxi.sponsors.dummy.Sponsor
import pl.velbedor.niuconxi.sponsors.dummy.SponsorData

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [SponsorFragment.OnListFragmentInteractionListener] interface.
 */
class SponsorFragment : Fragment() {


    /**
     * Stays 1 when no arguments are supplied, which gives a single-column list.
     */
    private var columnCount = 1

    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getInt returns 0 when the key is missing, which still falls into the single-column
            // branch, since any value up to 1 selects it.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sponsor_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                // The adapter receives the listener reference held at this moment.
                adapter =
                        MySponsorRecyclerViewAdapter(
                                SponsorData.ITEMS,
                                listener
                        )
                // The unchecked cast gives the adapter the generic ViewHolder type that it is
                // passed to Dupa.addItem as.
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
            // Throwing here makes a host without the interface fail as soon as it attaches, not
            // later when a row is tapped.
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Sponsor?)
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
                SponsorFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}
