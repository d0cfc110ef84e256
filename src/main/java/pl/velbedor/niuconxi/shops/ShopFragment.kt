package pl.velbedor.niuconxi.shops

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.Singletons.Dupa
import pl.velbedor.niuconxi.shops.dummy.Shop
import pl.velbedor.niuconxi.shops.dummy.ShopData

/**
 * A fragment representing the list of shops.
 * Activities containing this fragment MUST implement the
 * [ShopFragment.OnListFragmentInteractionListener] interface.
 */
class ShopFragment : Fragment() {

    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_shop_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                adapter = MyShopRecyclerViewAdapter(ShopData.ITEMS, listener)
                // Registered so that a reload redraws this list (Dupa.refreshViews).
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
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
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
        fun onListFragmentInteraction(shop: Shop?) {
        }
    }
}
