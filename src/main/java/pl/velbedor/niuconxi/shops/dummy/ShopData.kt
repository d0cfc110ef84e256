/*
 * Holds loaded shops: ITEMS keeps order and duplicates, while ITEM_MAP keeps only the last shop
 * per id.
 */
package pl.velbedor.niuconxi.shops.dummy

object ShopData {
    val ITEMS: MutableList<Shop> = ArrayList()
    val ITEM_MAP: MutableMap<Int, Shop> = HashMap()
    fun addItem(item: Shop) {
        ITEMS.add(item)
        ITEM_MAP[item.id] = item
    }
    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
