package pl.velbedor.niuconxi.lectures.dummy

object RoomData {

    /**
     * A list of rooms.
     */
    val ITEMS: MutableList<Room> = ArrayList()

    /**
     * A map of rooms, by ID.
     */
    val ITEM_MAP: MutableMap<Int, Room> = HashMap()

    /**
     * A repeated ID replaces the map entry but adds a second list entry.
     */
    fun addItem(item: Room) {
        ITEMS.add(item)
        ITEM_MAP.put(item.id, item)
    }

    fun clear() {
        ITEMS.clear()
        ITEM_MAP.clear()
    }
}
