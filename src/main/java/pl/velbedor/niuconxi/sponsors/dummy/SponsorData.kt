/*
 * Holds loaded sponsors: ITEMS keeps order and duplicates, while ITEM_MAP keeps only the last
 * sponsor per id.
 */
package pl.velbedor.niuconxi.sponsors.dummy

object SponsorData {
    val ITEMS: MutableList<Sponsor> = ArrayList()
    val ITEM_MAP: MutableMap<Int, Sponsor> = HashMap()
    fun addItem(item: Sponsor) {
        ITEMS.add(item)
        ITEM_MAP[item.id] = item
    }
    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
