/*
 * Binds the news list to rows showing title, date and description, and passes a tapped row's news
 * item to the listener given at construction.
 */
package pl.velbedor.niuconxi.news

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.news.dummy.News

/**
 * [RecyclerView.Adapter] that can display a [News] and hands a tapped one to the
 * specified [newsFragment.OnListFragmentInteractionListener].
 */
class MyNewsRecyclerViewAdapter(
    private val mValues: List<News>,
    private val mListener: newsFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyNewsRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_news, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mView.findViewById<TextView>(R.id.news_title).text = item.title
        // date is shown exactly as received, with no parsing or formatting.
        holder.mView.findViewById<TextView>(R.id.news_date).text = item.date
        holder.mView.findViewById<TextView>(R.id.news_description).text = item.description
        // With a null listener a tap does nothing. The click handler is reset on each bind, so a
        // recycled row reports its current item.
        holder.mView.setOnClickListener { mListener?.onListFragmentInteraction(item) }
    }

    /**
     * Size is read on every call and is never cached.
     */
    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)
}
