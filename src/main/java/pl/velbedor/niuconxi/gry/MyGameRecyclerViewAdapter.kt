/*
 * Binds the games list to rows showing each game's name and description, and passes a tapped row's
 * game to the listener given at construction. The list is read at bind time and is not copied.
 */
package pl.velbedor.niuconxi.gry

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.gry.dummy.Game

/**
 * [RecyclerView.Adapter] that can display a [Game] and hands a tapped one to the
 * specified [GameFragment.OnListFragmentInteractionListener].
 */
class MyGameRecyclerViewAdapter(
    private val mValues: List<Game>,
    private val mListener: GameFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyGameRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_game, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // Views are found again on every bind, since ViewHolder keeps only the row's root view.
        holder.mView.findViewById<TextView>(R.id.game_name).text = item.name
        holder.mView.findViewById<TextView>(R.id.game_description).text = item.description
        // A null listener makes taps do nothing. The handler is replaced on each bind, so a
        // recycled row reports its current game.
        holder.mView.setOnClickListener { mListener?.onListFragmentInteraction(item) }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)
}
