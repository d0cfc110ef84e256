/*
 * Holds loaded news: ITEMS keeps order and duplicates, while ITEM_MAP keeps only the last item per
 * id.
 */
package pl.velbedor.niuconxi.news.dummy

object NewsData {
    val ITEMS: MutableList<News> = ArrayList()
    val ITEM_MAP: MutableMap<Int, News> = HashMap()
    fun addItem(item: News) {
        ITEMS.add(item)
        ITEM_MAP[item.id] = item
    }
    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
