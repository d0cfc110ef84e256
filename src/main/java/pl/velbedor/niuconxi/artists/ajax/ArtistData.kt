/*
 * Shared singleton holding artists in insertion order and by id; adding a duplicate id lists both
 * but maps only the latest.
 */
package pl.velbedor.niuconxi.artists.ajax

object ArtistData {
    val ITEMS: MutableList<Artist> = ArrayList()
    val ITEM_MAP: MutableMap<Int, Artist> = HashMap()
    fun addItem(item: Artist) {
        ITEMS.add(item)
        ITEM_MAP[item.id] = item
    }
    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
