/*
 * Holds loaded games: ITEMS keeps order and duplicates, while ITEM_MAP keeps only the last game
 * per id.
 */
package pl.velbedor.niuconxi.gry.dummy

object GameData {
    val ITEMS: MutableList<Game> = ArrayList()
    val ITEM_MAP: MutableMap<Int, Game> = HashMap()
    fun addItem(item: Game) {
        ITEMS.add(item)
        ITEM_MAP[item.id] = item
    }
    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
