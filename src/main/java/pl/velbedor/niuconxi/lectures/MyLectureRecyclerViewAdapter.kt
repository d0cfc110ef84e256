/*
 * Binds one room's lectures to rows showing title, time span, nickname and description. Tapping a
 * row passes that lecture to the listener, or does nothing when the listener is null.
 */
package pl.velbedor.niuconxi.lectures

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.lectures.dummy.Lecture

/**
 * [RecyclerView.Adapter] that can display a [Lecture] and hands a tapped one to the
 * specified [LectureFragment.OnListFragmentInteractionListener].
 */
class MyLectureRecyclerViewAdapter(
    private val mValues: List<Lecture>,
    private val mListener: LectureFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<MyLectureRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_lecture, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mView.findViewById<TextView>(R.id.lecture_title).text = item.title
        // Joins day, start and end with a space and an en dash. For example, day Saturday with
        // start 10:00 and end 11:00 gives "Saturday 10:00–11:00".
        holder.mView.findViewById<TextView>(R.id.lecture_time).text = "${item.day} ${item.startTime}–${item.endTime}"
        // A null nickname is written as an empty string, so the field is always set and a recycled
        // row keeps no earlier nickname.
        holder.mView.findViewById<TextView>(R.id.lecture_nickname).text = item.nickname ?: ""
        holder.mView.findViewById<TextView>(R.id.lecture_description).text = item.description
        holder.mView.setOnClickListener { mListener?.onListFragmentInteraction(item) }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)
}
