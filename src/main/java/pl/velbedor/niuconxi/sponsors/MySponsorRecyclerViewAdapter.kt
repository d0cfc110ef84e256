/*
 * Shows the sponsor list as an accordion in which at most one row is expanded at a time.
 * onBindViewHolder copies a Sponsor into the row's views, but only the row whose position equals
 * mExpandedPosition shows its hidden section and loads its photo. Tapping a row changes that index
 * and rebinds both the old and the new expanded row. Each ViewHolder keeps the link and image name
 * of the sponsor it currently shows, so its button opens the matching link.
 */
package pl.velbedor.niuconxi.sponsors

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.sponsors.dummy.Sponsor

/**
 * [RecyclerView.Adapter] that can display a [Sponsor] and makes a call to the
 * specified [SponsorFragment.OnListFragmentInteractionListener].
 */
class MySponsorRecyclerViewAdapter(
    private val mValues: List<Sponsor>,
    private val mListener: SponsorFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MySponsorRecyclerViewAdapter.ViewHolder>() {

    /**
     * Reads the Sponsor from the clicked view's tag and passes it to the listener when one is set.
     */
    private val mOnClickListener: View.OnClickListener

    /**
     * -1 means no row is expanded.
     */
    private var mExpandedPosition = -1
    /**
     * Remembers the last row bound as expanded, so a tap elsewhere can rebind it to collapse it.
     */
    private var previousExpandedPosition = -1


    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Sponsor
            mListener?.onListFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_sponsor, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]

        // For example, with mExpandedPosition 2 only the row at position 2 shows its hidden
        // section; all others are GONE.
        val isExpanded = position==mExpandedPosition

        holder.mView.findViewById<LinearLayout>(R.id.sponsor_hidden).visibility=
            if (isExpanded) View.VISIBLE
            else View.GONE

        holder.mView.findViewById<TextView>(R.id.sponsor_Name).text=item.name
        holder.mView.findViewById<TextView>(R.id.sponsor_description).text=item.description

        holder.mView.findViewById<Button>(R.id.sponsor_button).text=item.buttonName

        holder.firstUri=item.buttonUrl

        holder.image=item.image
        holder.mView.findViewById<TextView>(R.id.sponsor_type).text=item.type
        // The drawable lookup runs only for the expanded row, where the photo is visible.
        if (isExpanded) holder.updateImages()

        holder.itemView.isActivated = isExpanded
        if (isExpanded)
        {
            previousExpandedPosition = position
        }
        // The lambda captures this bind's isExpanded and position. For example, with row 1
        // expanded, tapping row 3 sets the index to 3 and rebinds rows 1 and 3; row 1 collapses,
        // and row 3 expands and becomes the previous position. Tapping row 3 again sets the index
        // to -1 and rebinds row 3 twice.
        holder.itemView.setOnClickListener{
            // -1 collapses the currently expanded item
            mExpandedPosition = if (isExpanded){
                -1
            } else{
                position
            }
            // notify the adapter now the dataSource is changed
            notifyItemChanged(previousExpandedPosition)
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * Overwritten on every bind and read only when the button is clicked, so a recycled holder
         * opens the sponsor it currently shows.
         */
        var firstUri : String =""
        var image : String =""

        init {
            mView.findViewById<Button>(R.id.sponsor_button).setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(firstUri))
                it.context.startActivity(intent)
            }

        }

        fun updateImages(){
            // getIdentifier returns 0 when no drawable has the name in image, and the row then
            // shows ic_sponsors instead.
            val id = mView.resources.getIdentifier(image, "drawable", "pl.velbedor.niuconxi")

            mView.findViewById<ImageView>(R.id.sponsor_photo).setImageResource(  if(id!=0) id else R.drawable.ic_sponsors)
        }

    }
}
