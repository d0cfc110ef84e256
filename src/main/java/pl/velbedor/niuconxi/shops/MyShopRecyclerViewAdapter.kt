/*
 * Binds the shops list to rows showing name, address and description, and passes a tapped row's
 * shop to the listener given at construction.
 */
package pl.velbedor.niuconxi.shops

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.shops.dummy.Shop

/**
 * [RecyclerView.Adapter] that can display a [Shop] and hands a tapped one to the
 * specified [ShopFragment.OnListFragmentInteractionListener].
 */
class MyShopRecyclerViewAdapter(
    private val mValues: List<Shop>,
    private val mListener: ShopFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyShopRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_shop, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mView.findViewById<TextView>(R.id.shop_name).text = item.name
        // Shows shopAddress as is; the shop's icon, priority and location are not displayed here.
        holder.mView.findViewById<TextView>(R.id.shop_address).text = item.shopAddress
        holder.mView.findViewById<TextView>(R.id.shop_description).text = item.description
        // A null listener ignores the tap. The interface's method also has an empty default body,
        // so a host that does not override it ignores taps as well.
        holder.mView.setOnClickListener { mListener?.onListFragmentInteraction(item) }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)
}
