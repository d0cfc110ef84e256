/*
 * Builds 25 sample items once, when the object is first used, and keeps them both as an ordered
 * list and as a map keyed by id so callers can browse by position or look up by id.
 */
package pl.velbedor.niuconxi.lectures.dummy

/**
 * Helper class for providing sample content for user interfaces.
 */
object DummyContent {
    val ITEMS: MutableList<DummyItem> = ArrayList()
    val ITEM_MAP: MutableMap<String, DummyItem> = HashMap()
    private const val COUNT = 25

    init {
        for (i in 1..COUNT) {
            addItem(
                createDummyItem(i)
            )
        }
    }

    private fun addItem(item: DummyItem) {
        ITEMS.add(item)
        // Ids come from 1..COUNT, so they are unique; a repeated id would replace the map entry
        // while the list kept both copies.
        ITEM_MAP.put(item.id, item)
    }

    private fun createDummyItem(position: Int): DummyItem {
        return DummyItem(position.toString(), "Item $position", makeDetails(position))
    }

    private fun makeDetails(position: Int): String {
        val builder = StringBuilder()
        builder.append("Details about Item: ").append(position)
        // Item n gets n extra detail lines, so item 3 has the heading plus three repeated lines.
        for (i in 0 until position) {
            builder.append("\nMore details information here.")
        }
        return builder.toString()
    }

    /**
     * A dummy item representing a piece of content.
     */
    data class DummyItem(val id: String, val content: String, val details: String) {
        override fun toString(): String = content
    }
}
