/*
 * Shows the guest list in a RecyclerView, as a single column or as a grid depending on a column
 * count passed in through the arguments. newInstance stores the count in the arguments bundle,
 * onCreate reads it back, and onCreateView uses it to pick the layout manager and builds an
 * adapter over GuestData.ITEMS. The host activity must act as the click listener: onAttach
 * captures it, the adapter receives it when the view is created, and onDetach clears the field.
 */
package pl.velbedor.niuconxi.guests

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
import pl.velbedor.niuconxi.guests.dummy.Guest
import pl.velbedor.niuconxi.guests.dummy.GuestData

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [GuestFragment.OnListFragmentInteractionListener] interface.
 */
class GuestFragment : Fragment() {
  private var columnCount = 1

  private var listener: OnListFragmentInteractionListener? = null

  private var listAdapter: MyGuestRecyclerViewAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    arguments?.let {
      // A missing key makes getInt return 0, which the layout choice below handles the same way as
      // 1.
      columnCount = it.getInt(ARG_COLUMN_COUNT)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_guest_list, container, false)

    // Set the adapter
    if (view is RecyclerView) {
      with(view) {
        layoutManager = when {
          // Counts of 0 or below also fall back to a vertical list, while a count of 3, for
          // example, gives a three-column grid.
          columnCount <= 1 -> LinearLayoutManager(context)
          else             -> GridLayoutManager(context, columnCount)
        }
        // The listener is already set here because onAttach runs before onCreateView in the
        // fragment lifecycle.
        adapter = MyGuestRecyclerViewAdapter(GuestData.ITEMS, listener)
        // The cast widens the adapter's holder type so that the adapter can be handed to
        // Dupa.addItem.
        @Suppress("UNCHECKED_CAST")
        Dupa.addItem(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)

      }
    }
    return view
  }


  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Attaching to a host that does not implement the interface fails immediately with a
    // RuntimeException.
    if (context is OnListFragmentInteractionListener) {
      listener = context
    } else {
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
    fun onListFragmentInteraction(item: Guest?)
  }

  companion object {

    const val ARG_COLUMN_COUNT = "column-count"

    @JvmStatic
    fun newInstance(columnCount: Int) =
        GuestFragment().apply {
          arguments = Bundle().apply {
            putInt(ARG_COLUMN_COUNT, columnCount)
          }
        }
  }
}
