/*
 * Lists artists so that at most one row is expanded, because mExpandedPosition holds a single
 * position and onBindViewHolder expands only the row that matches it. A collapsed row shows the
 * header image, and an expanded row hides it and shows a details panel with three description
 * images and a link button. Tapping a row toggles mExpandedPosition and asks for two rebinds: the
 * row remembered in previousExpandedPosition and the row that was tapped. Image names from each
 * Artist are turned into resource ids when the row is bound, with ic_artists shown when no
 * resource matches. The ViewHolder keeps the bound artist's button URL and opens it with an
 * ACTION_VIEW intent.
 */
package pl.velbedor.niuconxi.artists

import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.artists.ajax.Artist

/**
 * [RecyclerView.Adapter] that can display a [Artist]; tapping an item expands its details.
 */
class MyArtistRecyclerViewAdapter(
    private val mValues: List<Artist>, private val mListener: ArtistFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyArtistRecyclerViewAdapter.ViewHolder>() {


    private val mOnClickListener: View.OnClickListener

    /**
     * A value of -1 means no row is expanded. previousExpandedPosition is written only while the
     * expanded row is being bound, so a later tap can collapse that row.
     */
    private var mExpandedPosition = -1
    private var previousExpandedPosition = -1

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Artist
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener?.onListFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_artist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // A row is expanded only when its position equals mExpandedPosition. The view state is set
        // on every bind, because recycled holders may still carry the previous row's visibility.
        val isExpanded = position == mExpandedPosition
        holder.mDetails.visibility = if (isExpanded) View.VISIBLE else View.GONE
        holder.mView.findViewById<ImageView>(R.id.artist_img).visibility =
                if (isExpanded) View.GONE else View.VISIBLE
        holder.itemView.isActivated = isExpanded

        holder.mIdView.text = item.name
        holder.mContentView.text = item.description
        holder.firstImageId = item.descriptionImage1Id
        holder.secondImageId = item.descriptionImage2Id
        holder.secondImageUri = item.descriptionImage2Uri
        holder.thirdImageId = item.descriptionImage3Id
        holder.thirdImageUri = item.descriptionImage3Uri
        holder.headerImageId = item.headerImageId

        // Description images are resolved only for the expanded row, since they are hidden in
        // every other row.
        if (isExpanded)
            holder.updateImages()

        // getIdentifier returns 0 when no mipmap with that name exists in the package. An empty or
        // unknown headerImageId therefore shows ic_artists.
        val resId = holder.mView.resources.getIdentifier(item.headerImageId, "mipmap", "pl.velbedor.niuconxi")
        val artist_img = holder.mView.findViewById<ImageView>(R.id.artist_img)
        artist_img.setImageResource(if (resId != 0) resId else R.drawable.ic_artists)

        holder.uri = item.buttonUrl
        holder.mButton.text = item.buttonText

        if (isExpanded)
            previousExpandedPosition = position

        // The listener is replaced on every bind so that it captures this bind's isExpanded and
        // position. For example, with row 2 expanded, tapping row 5 sets mExpandedPosition to 5
        // and refreshes rows 2 and 5. Row 2 then rebinds collapsed, and row 5 rebinds expanded and
        // becomes the previous position. Tapping row 5 again sets the value to -1 and collapses
        // it.
        holder.itemView.setOnClickListener(View.OnClickListener {
            mExpandedPosition = if (isExpanded) -1 else position
            // Have to notify both previously and currently expanded artists to
            // be updated.
            notifyItemChanged(previousExpandedPosition)
            notifyItemChanged(position)
        })
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mIdView: TextView = mView.findViewById(R.id.artist_title)
        val mContentView: TextView = mView.findViewById(R.id.artist_details)
        val mButton: Button = mView.findViewById(R.id.artist_button)
        var uri: String = "http://festival.example"
        val mDetails: ConstraintLayout = mView.findViewById(R.id.artist_Details_expand)


        /**
         * These hold the resource names copied from the Artist in onBindViewHolder, and
         * updateImages resolves them later. They are empty strings until the first bind.
         */
        var firstImageId: String = ""
        var firstImageUri: String = ""
        var secondImageId: String = ""
        var secondImageUri: String = ""
        var thirdImageId: String = ""
        var thirdImageUri: String = ""
        var headerImageId: String = ""

        init {
            // uri is read at click time, so the button opens the URL of whichever artist was most
            // recently bound to this holder.
            mButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    v.context.startActivity(browserIntent)
                }
            })
        }

        /**
         * Looks up the three description images as drawables and the header as a mipmap. Each
         * lookup falls back to ic_artists when getIdentifier returns 0. The header is set even
         * though it is hidden while the row is expanded.
         */
        fun updateImages() {
            var resId: Int = mView.resources.getIdentifier(firstImageId, "drawable", "pl.velbedor.niuconxi")
            var artistImage: ImageView = mView.findViewById<ImageView>(R.id.artistImage1)
            artistImage.setImageResource(if (resId != 0) resId else R.drawable.ic_artists)
            resId = mView.resources.getIdentifier(secondImageId, "drawable", "pl.velbedor.niuconxi")
            artistImage = mView.findViewById<ImageView>(R.id.artistImage2)
            artistImage.setImageResource(if (resId != 0) resId else R.drawable.ic_artists)
            resId = mView.resources.getIdentifier(thirdImageId, "drawable", "pl.velbedor.niuconxi")
            artistImage = mView.findViewById<ImageView>(R.id.artistImage3)
            artistImage.setImageResource(if (resId != 0) resId else R.drawable.ic_artists)
            resId = mView.resources.getIdentifier(headerImageId, "mipmap", "pl.velbedor.niuconxi")
            mView.findViewById<ImageView>(R.id.artist_img).setImageResource(if (resId != 0) resId else R.drawable.ic_artists)
        }

        private fun redirectToUri(uri: String) {
        }

        override fun toString(): String {
            // Appends the details text, in quotes, to the default holder description.
            return super.toString() + " '" + mContentView.text + "'"
        }
    }
}
