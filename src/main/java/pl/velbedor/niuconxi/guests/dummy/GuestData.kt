package pl.velbedor.niuconxi.guests.dummy

object GuestData {

    /**
     * A list of guests.
     */
    val ITEMS: MutableList<Guest> = ArrayList()

    /**
     * A map of guests, by ID.
     */
    val ITEM_MAP: MutableMap<Int, Guest> = HashMap()


    /**
     * A repeated id replaces the map entry, but ITEMS keeps both entries.
     */
    fun addItem(item: Guest) {
        ITEMS.add(item)
        ITEM_MAP[item.id] = item
    }

    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
