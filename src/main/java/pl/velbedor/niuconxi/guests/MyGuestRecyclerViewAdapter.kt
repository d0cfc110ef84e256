/*
 * Binds each Guest to a row that can expand to show a description, a photo and up to three link
 * buttons, and only one row is expanded at a time. mExpandedPosition records the open row, and
 * previousExpandedPosition records the last row bound open. A tap updates the open row and rebinds
 * both rows, so the old row redraws collapsed and the new one redraws expanded. Each ViewHolder
 * keeps the current item's links and image name in fields, which its buttons and updateImages read
 * later.
 */
package pl.velbedor.niuconxi.guests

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
import pl.velbedor.niuconxi.guests.dummy.Guest

/**
 * [RecyclerView.Adapter] that can display a [Guest].
 */
class MyGuestRecyclerViewAdapter(
    private val mValues: List<Guest>,
    private val mListener: GuestFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyGuestRecyclerViewAdapter.ViewHolder>() {

  private val mOnClickListener: View.OnClickListener
  /**
   * -1 means no row is expanded, because no position equals it.
   */
  private var mExpandedPosition = -1
  private var previousExpandedPosition = -1

  init {
    mOnClickListener = View.OnClickListener { v ->
      val item = v.tag as Guest
      mListener?.onListFragmentInteraction(item)
    }
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): ViewHolder {
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_guest, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(
      holder: ViewHolder,
      position: Int
  ) {
    val item = mValues[position]
    // With mExpandedPosition at 2, for example, only the row at position 2 binds expanded and
    // every other row binds collapsed.
    val isExpanded = (position == mExpandedPosition)
    // Control visibility of the expandable components
    holder.mView.findViewById<LinearLayout>(R.id.buttons).visibility = (if (isExpanded) View.VISIBLE else View.GONE)
    holder.mView.findViewById<TextView>(R.id.guest_description).visibility = (if (isExpanded) View.VISIBLE else View.GONE)
    holder.mView.findViewById<ImageView>(R.id.guest_photo).visibility = (if (isExpanded) View.VISIBLE else View.GONE)
    holder.mView.findViewById<ImageView>(R.id.guest_icon).visibility = (if (isExpanded) View.GONE else View.VISIBLE)

    // Textual data
    holder.mView.findViewById<TextView>(R.id.guest_type).text = item.type
    holder.mView.findViewById<TextView>(R.id.guest_name).text = item.name
    holder.mView.findViewById<TextView>(R.id.guest_description).text = item.description

    // Holders
    holder.headerImageId = item.icon
    // Null links are stored as empty strings, so the button listeners always have a non-null value
    // to parse.
    holder.firstUri = item.firstUri ?: ""
    holder.secondUri = item.secondUri ?: ""
    holder.thirdUri = item.thirdUri ?: ""
    holder.mView.findViewById<Button>(R.id.first_guest_button).text = item.fistUriText
    holder.mView.findViewById<Button>(R.id.second_guest_button).text = item.secondUriText
    holder.mView.findViewById<Button>(R.id.third_guest_button).text = item.thirdUriText

    // Main image handling
    var resID: Int = holder.mView.resources.getIdentifier(item.icon, "mipmap", "pl.velbedor.niuconxi")
    if (resID == 0) resID = R.drawable.ic_guests
    holder.mView.findViewById<ImageView>(R.id.guest_icon).setImageResource(resID)
    // The photo is loaded only for the expanded row, since collapsed rows hide it.
    if (isExpanded)
      holder.updateImages()

    // Button visibility
    holder.mView.findViewById<Button>(R.id.first_guest_button).visibility = (if (item.firstUri.isNullOrEmpty()) View.GONE else View.VISIBLE)
    holder.mView.findViewById<Button>(R.id.second_guest_button).visibility = (if (item.secondUri.isNullOrEmpty()) View.GONE else View.VISIBLE)
    holder.mView.findViewById<Button>(R.id.third_guest_button).visibility = (if (item.thirdUri.isNullOrEmpty()) View.GONE else View.VISIBLE)

    holder.mView.isActivated = isExpanded
    if (isExpanded)
      // The position is remembered so that the next tap can rebind this row collapsed.
      previousExpandedPosition = position

    // position and isExpanded are captured at bind time. For example, with row 1 open, tapping row
    // 4 sets 4 and rebinds rows 1 and 4, while tapping row 1 again sets -1.
    holder.itemView.setOnClickListener {
      mExpandedPosition = if (isExpanded) {
        -1
      } else {
        position
      }
      notifyItemChanged(previousExpandedPosition)
      notifyItemChanged(position)
    }
  }

  override fun getItemCount(): Int = mValues.size

  inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
    var firstUri = ""
    var secondUri = ""
    var thirdUri = ""
    var headerImageId = ""

    init {
      // Associate listeners
      mView.findViewById<Button>(R.id.first_guest_button).setOnClickListener {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(firstUri))
        it.context.startActivity(intent)
      }
      mView.findViewById<Button>(R.id.second_guest_button).setOnClickListener {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(secondUri))
        it.context.startActivity(intent)
      }
      mView.findViewById<Button>(R.id.third_guest_button).setOnClickListener {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(thirdUri))
        it.context.startActivity(intent)
      }
    }

    fun updateImages() {
      // The photo is looked up among drawables under the header image name, unlike the icon, which
      // is a mipmap, and it falls back to the guest icon when that lookup gives 0.
      var resID: Int = mView.resources.getIdentifier(headerImageId, "drawable", "pl.velbedor.niuconxi")
      if (resID == 0) resID = R.drawable.ic_guests
      mView.findViewById<ImageView>(R.id.guest_photo).setImageResource(resID)
    }
  }
}
