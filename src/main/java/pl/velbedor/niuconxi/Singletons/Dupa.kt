/*
 * Keeps a process-wide list of RecyclerView adapters so any caller can make every registered list
 * redraw at once.
 */
package pl.velbedor.niuconxi.Singletons

import android.support.v7.widget.RecyclerView

object Dupa {
    val ITEMS: MutableList<RecyclerView.Adapter<RecyclerView.ViewHolder>> = ArrayList()
    fun addItem(item: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        ITEMS.add(item)
    }

    fun refreshViews() {
        ITEMS.forEach { it.notifyDataSetChanged() }
    }
}
